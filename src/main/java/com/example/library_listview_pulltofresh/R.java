package com.example.library_listview_pulltofresh;

public final class R {
    public static final class anim {
        public static final int update_loading_progressbar_anim = 2130968584;
    }
    public static final class color {
        public static final int black = 2131034113;
        public static final int black_333333 = 2131034120;
        public static final int black_515151 = 2131034119;
        public static final int black_666666 = 2131034118;
        public static final int bule_01b8ec = 2131034128;
        public static final int bule_8f8f8f = 2131034129;
        public static final int color_f5f5f5 = 2131034130;
        public static final int gray_878787 = 2131034123;
        public static final int gray_999999 = 2131034124;
        public static final int gray_b3b3b3 = 2131034114;
        public static final int gray_f2f2f0 = 2131034122;
        public static final int gray_line = 2131034121;
        public static final int green_97ce01 = 2131034127;
        public static final int orange_fa9233 = 2131034126;
        public static final int orange_ff5000 = 2131034125;
        public static final int tab_press_selecor = 2131034117;
        public static final int theme_red = 2131034116;
        public static final int transparent = 2131034115;
        public static final int white = 2131034112;
    }
    public static final class dimen {
        public static final int picture_pull_to_refresh_footer_height = 2131165188;
        public static final int picture_pull_to_refresh_last_update_time_text_size = 2131165186;
        public static final int picture_pull_to_refresh_last_update_time_top_margin = 2131165187;
        public static final int picture_pull_to_refresh_loading_text_size = 2131165185;
        public static final int title_h = 2131165184;
    }
    public static final class drawable {
        public static final int ic_launcher = 2130837570;
        public static final int xsearch_loading = 2130837670;
        public static final int xsearch_msg_pull_arrow_down = 2130837671;
    }
    public static final class id {

		public static final int pull_to_refresh_header_text = 2131362078;
        public static final int action_settings = 2131362138;
		public static final int pull_to_load_footer_progressbar=2131362075;
		public static final int pull_to_load_footer_hint_textview=2131362076;
		public static final int pull_to_load_footer_content=2131362074;
		public static final int pull_to_refresh_header_content=2131362077;
		public static final int pull_to_refresh_header_hint_textview=2131362079;
		public static final int pull_to_refresh_header_arrow=2131362082;
		public static final int pull_to_refresh_header_progressbar=2131362083;
		public static final int pull_to_refresh_header_time=2131362081;
		public static final int pull_to_refresh_last_update_time_text=2131362080;
    }
    public static final class layout {
		public static final int newpull_to_load_footer=2130903095;
		public static final int pull_to_refresh_header=2130903096;
    }
    public static final class menu {
        public static final int main = 2131296256;
    }
    public static final class string {
		public static final int app_name=2131099659;
		public static final int hello_world=2131099660;
        public static final int action_settings = 2131099661;
        public static final int pull_to_refresh_footer_hint_ready=2131099655;
		public static final int pull_to_refresh_header_hint_loading=2131099653;
		public static final int pull_to_refresh_header_hint_normal=2131099650;
		public static final int pull_to_refresh_header_hint_normal2=2131099651;
		public static final int pull_to_refresh_header_hint_ready=2131099652;
		public static final int  pull_to_refresh_header_last_time=2131099654;
		public static final int  pull_to_refresh_network_error=2131099658;
		public static final int  pull_to_refresh_no_more_data=2131099657;
		public static final int  pull_to_refresh_refreshing_label=2131099656;
		public static final int  timeout=2131099649;
		public static final int  unknown_error_error_code=2131099648;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131230720;
		public static final int AppTheme=2131230721;
    }
}
