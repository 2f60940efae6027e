package com.melsatia.org.util.photo;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class CcImageUtil {
    /** The bitmap as PNG bytes (e.g. a share thumbnail); needRecycle frees the bitmap afterwards. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
