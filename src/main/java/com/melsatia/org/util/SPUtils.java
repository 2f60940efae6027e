package com.melsatia.org.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The old screens' preferences (the file "share_data"). */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    /** Stores the value under the key, an Integer as one (the login screen's isAuto), others as text. */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
