package com.telrodex.bdmp;

public final class R {
    public static final class dimen {
       
        public static final int activity_horizontal_margin=0x7f070005;
        public static final int activity_vertical_margin=0x7f070006;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020042;
        public static final int icon_wdwz=0x7f02006a;
    }
    public static final class id {
       public static final int action_settings=0x7f0a015a;
    }
    public static final class layout {
       
        public static final int activity_main=0x7f03000b;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class string {
       
        public static final int app_name=0x7f06000b;
        public static final int hello_world=0x7f06000c;
        public static final int action_settings=0x7f06000d;
    }
    public static final class style {
       
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
}
