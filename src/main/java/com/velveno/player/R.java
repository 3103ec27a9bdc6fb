package com.velveno.player;

public final class R {
    private R() {}

    public static final class attr {
        public static final int enableAudioFocus=2130968918;
        public static final int looping=2130969188;
        public static final int playerBackgroundColor=2130969349;
        public static final int screenScaleType=2130969402;

        private attr() {}
    }
    public static final class color {
        public static final int dkplayer_background_color=2131099758;
        public static final int dkplayer_theme_color=2131099759;
        public static final int dkplayer_theme_color_translucent=2131099760;

        private color() {}
    }
    public static final class dimen {
        public static final int dkplayer_controller_height=2131165333;
        public static final int dkplayer_controller_icon_padding=2131165334;
        public static final int dkplayer_controller_seekbar_max_size=2131165335;
        public static final int dkplayer_controller_seekbar_size_n=2131165336;
        public static final int dkplayer_controller_seekbar_size_s=2131165337;
        public static final int dkplayer_controller_text_size=2131165338;
        public static final int dkplayer_controller_time_text_size=2131165339;
        public static final int dkplayer_default_spacing=2131165340;
        public static final int dkplayer_play_btn_size=2131165341;

        private dimen() {}
    }
    public static final class drawable {
        public static final int dkplayer_battery_level=2131230849;
        public static final int dkplayer_ic_action_arrow_back=2131230850;
        public static final int dkplayer_ic_action_autorenew=2131230851;
        public static final int dkplayer_ic_action_battery=2131230852;
        public static final int dkplayer_ic_action_battery_10=2131230853;
        public static final int dkplayer_ic_action_battery_20=2131230854;
        public static final int dkplayer_ic_action_battery_30=2131230855;
        public static final int dkplayer_ic_action_battery_40=2131230856;
        public static final int dkplayer_ic_action_battery_50=2131230857;
        public static final int dkplayer_ic_action_battery_60=2131230858;
        public static final int dkplayer_ic_action_battery_70=2131230859;
        public static final int dkplayer_ic_action_battery_80=2131230860;
        public static final int dkplayer_ic_action_battery_90=2131230861;
        public static final int dkplayer_ic_action_brightness=2131230862;
        public static final int dkplayer_ic_action_close=2131230863;
        public static final int dkplayer_ic_action_fast_forward=2131230864;
        public static final int dkplayer_ic_action_fast_rewind=2131230865;
        public static final int dkplayer_ic_action_fullscreen=2131230866;
        public static final int dkplayer_ic_action_fullscreen_exit=2131230867;
        public static final int dkplayer_ic_action_lock_close=2131230868;
        public static final int dkplayer_ic_action_lock_open=2131230869;
        public static final int dkplayer_ic_action_pause=2131230870;
        public static final int dkplayer_ic_action_play_arrow=2131230871;
        public static final int dkplayer_ic_action_replay=2131230872;
        public static final int dkplayer_ic_action_volume_off=2131230873;
        public static final int dkplayer_ic_action_volume_up=2131230874;
        public static final int dkplayer_layer_progress_bar=2131230875;
        public static final int dkplayer_progress_loading=2131230876;
        public static final int dkplayer_seekbar_thumb=2131230877;
        public static final int dkplayer_seekbar_thumb_normal=2131230878;
        public static final int dkplayer_seekbar_thumb_pressed=2131230879;
        public static final int dkplayer_selector_full_screen_button=2131230880;
        public static final int dkplayer_selector_lock_button=2131230881;
        public static final int dkplayer_selector_play_button=2131230882;
        public static final int dkplayer_shape_back_bg=2131230883;
        public static final int dkplayer_shape_play_bg=2131230884;
        public static final int dkplayer_shape_standard_controller_top_bg=2131230885;
        public static final int dkplayer_shape_stardard_controller_bottom_bg=2131230886;
        public static final int dkplayer_shape_status_view_btn=2131230887;

        private drawable() {}
    }
    public static final class id {
        public static final int back=2131296384;
        public static final int bottom_container=2131296405;
        public static final int bottom_progress=2131296407;
        public static final int center_container=2131296431;
        public static final int complete_container=2131296455;
        public static final int curr_time=2131296469;
        public static final int fullscreen=2131296631;
        public static final int iv_battery=2131296709;
        public static final int iv_icon=2131296716;
        public static final int iv_play=2131296735;
        public static final int iv_refresh=2131296737;
        public static final int iv_replay=2131296738;
        public static final int loading=2131296974;
        public static final int lock=2131296978;
        public static final int message=2131297013;
        public static final int net_warning_layout=2131297069;
        public static final int pro_percent=2131297118;
        public static final int seekBar=2131297257;
        public static final int start_play=2131297300;
        public static final int status_btn=2131297316;
        public static final int stop_fullscreen=2131297318;
        public static final int sys_time=2131297331;
        public static final int thumb=2131297374;
        public static final int title=2131297376;
        public static final int title_container=2131297378;
        public static final int total_time=2131297393;
        public static final int tv_percent=2131297663;
        public static final int type_16_9=2131297799;
        public static final int type_4_3=2131297800;
        public static final int type_center_crop=2131297801;
        public static final int type_default=2131297802;
        public static final int type_match_parent=2131297803;
        public static final int type_original=2131297804;

        private id() {}
    }
    public static final class layout {
        public static final int dkplayer_layout_complete_view=2131493064;
        public static final int dkplayer_layout_error_view=2131493065;
        public static final int dkplayer_layout_gesture_control_view=2131493066;
        public static final int dkplayer_layout_live_control_view=2131493067;
        public static final int dkplayer_layout_prepare_view=2131493068;
        public static final int dkplayer_layout_standard_controller=2131493069;
        public static final int dkplayer_layout_title_view=2131493070;
        public static final int dkplayer_layout_vod_control_view=2131493071;

        private layout() {}
    }
    public static final class string {
        public static final int dkplayer_continue_play=2131820599;
        public static final int dkplayer_error_message=2131820600;
        public static final int dkplayer_lock_tip=2131820601;
        public static final int dkplayer_locked=2131820602;
        public static final int dkplayer_replay=2131820603;
        public static final int dkplayer_retry=2131820604;
        public static final int dkplayer_unlocked=2131820605;
        public static final int dkplayer_wifi_tip=2131820606;

        private string() {}
    }
    public static final class styleable {
        public static final int[] VideoView={
                2130968918, 2130969188, 2130969349, 2130969402
        };
        public static final int VideoView_enableAudioFocus=0;
        public static final int VideoView_looping=1;
        public static final int VideoView_playerBackgroundColor=2;
        public static final int VideoView_screenScaleType=3;

        private styleable() {}
    }
}
