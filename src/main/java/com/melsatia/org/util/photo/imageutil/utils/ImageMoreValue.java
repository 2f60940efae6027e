package com.melsatia.org.util.photo.imageutil.utils;

import com.melsatia.org.util.model.SelPicInfo;

import java.util.ArrayList;
import java.util.List;

/** The pictures chosen on the screen being edited (local files and ones already uploaded), shared by the photo grid, the chooser and the pager. */
public class ImageMoreValue {
    public static List<SelPicInfo> selectPath = new ArrayList<>();

    /** Forgets the choice, when the screen closes. */
    public static void refresh() {
        selectPath.clear();
    }
}
