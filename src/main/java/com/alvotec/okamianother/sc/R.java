package com.alvotec.okamianother.sc;

public final class R {
    private R() {
    }
    public static final class color {
        public static int ic_launcher_background=0x7f030011;
        private color() {
        }
    }
    public static final class drawable {
        public static int _corona_splash_screen=0x7f050000;
        public static int corona_statusbar_icon_default=0x7f050018;
        private drawable() {
        }
    }
    public static final class mipmap {
        public static int ic_launcher=0x7f090000;
        public static int ic_launcher_foreground=0x7f090001;
        private mipmap() {
        }
    }
    public static final class string {
        public static int admob_app_id=0x7f0b0000;
        public static int app_name=0x7f0b0002;
        public static int applovin_sdk_key=0x7f0b0003;
        public static int default_web_client_id=0x7f0b0017;
        public static int firebase_database_url=0x7f0b001c;
        public static int gcm_defaultSenderId=0x7f0b001d;
        public static int google_api_key=0x7f0b001e;
        public static int google_app_id=0x7f0b001f;
        public static int google_crash_reporting_api_key=0x7f0b0020;
        public static int google_storage_bucket=0x7f0b0021;
        public static int gpgs_app_id=0x7f0b0022;
        public static int project_id=0x7f0b0031;
        private string() {
        }
    }
    public static final class xml {
        public static int network_security_config=0x7f0e0003;
        private xml() {
        }
    }
}
