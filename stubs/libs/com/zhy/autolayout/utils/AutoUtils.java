// Stand-in for AutoLayout's AutoUtils (com.zhy.autolayout.utils), which no registry here serves: only
// the members this app calls. The app's layouts here are sized in dp rather than for a design frame in
// px, so sizes pass through as they are.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    public static void autoSize(View view) {
        // Already sized for the screen by its dp dimensions.
    }

    public static int getPercentWidthSize(int size) {
        return size;
    }

    public static int getPercentHeightSize(int size) {
        return size;
    }
}
