package org.torbedex.gifview;

public final class R {
    public static final class attr {
        public static final int gif = 2130771987;
        public static final int gifViewStyle = 2130771989;
        public static final int paused = 2130771988;
    }
    public static final class drawable {
        public static final int pause = 2130838016;
    }
    public static final class layout {
        public static final int pause;

        static {
            pause = 2130903180;
        }
    }
    public static final class string {
        public static final int pause = 2131230817;
        public static final int play = 2131230816;
    }
    public static final class style {
        public static final int Widget_GifView;

        static {
            Widget_GifView = 2131296256;
        }
    }
    public static final class styleable {
        public static final int[] CustomTheme = { 2130771989 };
        public static final int CustomTheme_gifViewStyle = 0;
        public static final int[] GifView = { 2130771987, 2130771988 };
        public static final int GifView_gif = 0;
        public static final int GifView_paused = 1;
    }
}
