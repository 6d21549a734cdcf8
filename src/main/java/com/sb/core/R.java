package com.sb.core;

public final class R {
    private R() {
    }

    public static final class font {
        public static int gilroy_bold = 2131230720;
        public static int gilroy_medium = 2131230721;
        public static int gilroy_regular = 2131230722;
        public static int gilroy_semibold = 2131230723;

        private font() {
        }
    }

    public static final class string {
        public static int _continue = 2131623936;
        public static int _default = 2131623937;
        public static int bluetooth_a2dp = 2131623968;
        public static int bluetooth_sco = 2131623969;
        public static int builtin_earpiece = 2131623970;
        public static int builtin_speaker = 2131623971;
        public static int cancel = 2131623979;
        public static int compressor_effect = 2131623982;
        public static int error_play = 2131623986;
        public static int feedback_alert_text = 2131623987;
        public static int feedback_alert_title = 2131623988;
        public static int gain_amplitude = 2131623989;
        public static int left_channel = 2131623992;
        public static int mic = 2131624051;
        public static int new_profile_name = 2131624053;
        public static int playback_device = 2131624055;
        public static int profile = 2131624056;
        public static int profile_exists = 2131624057;
        public static int record_device = 2131624060;
        public static int remote_submix = 2131624061;
        public static int request_permission = 2131624062;
        public static int right_channel = 2131624063;
        public static int save = 2131624064;
        public static int save_new_profile = 2131624065;
        public static int save_record_error = 2131624066;
        public static int save_record_success = 2131624067;
        public static int select_device_error = 2131624069;
        public static int start_listening = 2131624072;
        public static int start_recording = 2131624073;
        public static int stop_listening = 2131624078;
        public static int stop_recording = 2131624079;
        public static int telephony = 2131624082;
        public static int unknown = 2131624086;

        private string() {
        }
    }
}
