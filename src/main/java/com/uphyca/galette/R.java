package com.uphyca.galette;

public final class R {

    public static final class raw {

        public static final int gtm_analytics = 2131165185;
    }

    public static final class id {

        public static final int none = 2131623960;
        public static final int adjust_width = 2131623995;
        public static final int adjust_height = 2131623994;
    }

    public static final class attr {

        public static final int imageAspectRatioAdjust = 2130772060;
        public static final int imageAspectRatio = 2130772061;
        public static final int circleCrop = 2130772062;
    }

    public static final class string {

        public static final int common_google_play_services_enable_button = 2131230740;
        public static final int common_google_play_services_enable_text = 2131230741;
        public static final int common_google_play_services_enable_title = 2131230742;
        public static final int common_google_play_services_install_button = 2131230743;
        public static final int common_google_play_services_install_title = 2131230745;
        public static final int common_google_play_services_notification_ticker = 2131230746;
        public static final int common_google_play_services_unknown_issue = 2131230747;
        public static final int common_google_play_services_unsupported_text = 2131230748;
        public static final int common_google_play_services_update_button = 2131230749;
        public static final int common_google_play_services_update_text = 2131230750;
        public static final int common_google_play_services_update_title = 2131230751;
        public static final int common_google_play_services_updating_text = 2131230752;
        public static final int common_open_on_phone = 2131230754;
    }

    public static final class drawable {

        public static final int common_full_open_on_phone = 2130837573;
    }

    public static final class integer {

        public static final int google_play_services_version = 2131492871;
    }

    public static final class color {
    }

    public static final class style {
    }

    public static final class styleable {

        public static final int[] LoadingImageView = {2130772060, 2130772061, 2130772062};
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_circleCrop = 2;
    }
}
