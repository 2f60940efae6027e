package com.melsatia.org.util;

import hzkj.hzkj_data_library.base.global.HzkjStackKt;

/** The open activities, as the old screens reach them; hands on to the library's activity stack. */
public class CcActivityStack {
    private static final CcActivityStack INSTANCE = new CcActivityStack();

    public static CcActivityStack create() {
        return INSTANCE;
    }

    /** Finishes every open activity but the newest one, the screen that asks (e.g. the login screen). */
    public void finishAllActivity() {
        HzkjStackKt.get_hzkj_stack()._finish_all_other_activity();
    }
}
