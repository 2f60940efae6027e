package com.huawei.hms.mlsdk.asr.sdk;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int huawei_module_network_services = 2130903044;

        private array() {
        }
    }

    public static final class color {
        public static final int emui_color_gray_1 = 2131099767;
        public static final int emui_color_gray_10 = 2131099768;
        public static final int emui_color_gray_7 = 2131099769;

        private color() {
        }
    }

    public static final class id {
        public static final int enable_service_text = 2131363984;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_endisable_service = 2131558548;

        private layout() {
        }
    }

    public static final class string {
        public static final int hms_apk_not_installed_hints = 2131886215;
        public static final int hms_bindfaildlg_message = 2131886216;
        public static final int hms_bindfaildlg_title = 2131886217;
        public static final int hms_confirm = 2131886218;
        public static final int hms_is_spoof = 2131886219;
        public static final int hms_spoof_hints = 2131886221;
        public static final int networkkit_httpdns_domain = 2131886349;
        public static final int spec_ip_0 = 2131886448;
        public static final int spec_ip_1 = 2131886449;
        public static final int spec_ip_2 = 2131886450;

        private string() {
        }
    }

    public static final class style {
        public static final int Base_Translucent = 2131951901;

        private style() {
        }
    }
}
