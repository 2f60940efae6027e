package com.melsatia.org.util;

import android.util.Log;

/** Log of the old screens. */
public class L {
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
