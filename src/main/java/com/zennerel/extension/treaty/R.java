package com.zennerel.extension.treaty;

public final class R {

    public static final class layout {

        public static final int treaty_dialog = 0x7F0B0063;
    }

    public static final class id {

        public static final int treaty_close_img = 0x7F080192;
        public static final int treaty_content_layout = 0x7F080193;
        public static final int treaty_web = 0x7F080194;
    }

    public static final class drawable {
        public static final int treaty_close_white = 0x7F0700E9;
    }

    public static final class color {
        public static final int theme_brown = 0x7F05007A;
        public static final int theme_high_light = 0x7F05007B;
        public static final int theme_light = 0x7F05007C;
    }
}
