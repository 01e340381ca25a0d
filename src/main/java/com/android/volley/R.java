package com.android.volley;

public final class R {
    public static final class color {
        public static final int photo_crop_dim_color = 2131492905;
        public static final int photo_crop_highlight_color = 2131492906;
        public static final int solid_black = 2131492921;
    }

    public static final class dimen {
        public static final int photo_crop_stroke_width = 2131296342;
        public static final int photo_crop_width = 2131296343;
        public static final int photo_preview_size = 2131296344;
    }

    public static final class string {
        public static final int auth_failed = 2131165208;
        public static final int generic_error = 2131165215;
        public static final int generic_server_down = 2131165216;
        public static final int generic_server_timeout = 2131165217;
        public static final int no_internet = 2131165229;
        public static final int no_network_connection = 2131165230;
        public static final int parsing_failed = 2131165232;
    }
}
