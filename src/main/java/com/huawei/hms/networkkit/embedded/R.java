package com.huawei.hms.networkkit.embedded;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int huawei_module_network_services = 2130903044;

        private array() {
        }
    }

    public static final class string {
        public static final int networkkit_httpdns_domain = 2131886349;
        public static final int spec_ip_0 = 2131886448;
        public static final int spec_ip_1 = 2131886449;
        public static final int spec_ip_2 = 2131886450;

        private string() {
        }
    }
}
