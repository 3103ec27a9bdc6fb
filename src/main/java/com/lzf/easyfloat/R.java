package com.lzf.easyfloat;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int arcWidth = 2130968634;
        public static final int circleColor = 2130968756;
        public static final int dotAngle = 2130968890;
        public static final int dotSize = 2130968891;
        public static final int durationTime = 2130968911;
        public static final int inRangeColor = 2130969040;
        public static final int loadingColor = 2130969185;
        public static final int normalColor = 2130969276;
        public static final int progressBgColor = 2130969371;
        public static final int progressColor = 2130969372;
        public static final int progressText = 2130969373;
        public static final int progressTextColor = 2130969374;
        public static final int progressTextSize = 2130969375;
        public static final int progressWidth = 2130969376;
        public static final int radius = 2130969381;
        public static final int shapeType = 2130969423;
        public static final int zoomSize = 2130969809;

        private attr() {
        }
    }

    public static final class drawable {
        public static final int add_normal = 2131230807;
        public static final int add_selected = 2131230808;
        public static final int icon_delete_normal = 2131230918;
        public static final int icon_delete_selected = 2131230919;

        private drawable() {
        }
    }

    public static final class id {
        public static final int circle = 2131296448;
        public static final int iv_add = 2131296700;
        public static final int iv_delete = 2131296714;
        public static final int oval = 2131297093;
        public static final int rect = 2131297189;
        public static final int tv_add = 2131297539;
        public static final int tv_delete = 2131297565;

        private id() {
        }
    }

    public static final class layout {
        public static final int default_add_layout;
        public static final int default_close_layout;

        static {
            default_add_layout = 2131492992;
            default_close_layout = 2131492993;
        }

        private layout() {
        }
    }

    public static final class string {
        public static final int add_floating_window = 2131820571;
        public static final int app_name = 2131820574;
        public static final int delete_floating_window = 2131820597;

        private string() {
        }
    }

    public static final class styleable {
        public static final int CircleLoadingView_arcWidth = 0;
        public static final int CircleLoadingView_dotAngle = 1;
        public static final int CircleLoadingView_dotSize = 2;
        public static final int CircleLoadingView_durationTime = 3;
        public static final int CircleLoadingView_loadingColor = 4;
        public static final int DefaultCloseView_inRangeColor = 0;
        public static final int DefaultCloseView_normalColor = 1;
        public static final int DefaultCloseView_shapeType = 2;
        public static final int DefaultCloseView_zoomSize = 3;
        public static final int TasksCompletedView_circleColor = 0;
        public static final int TasksCompletedView_progressBgColor = 1;
        public static final int TasksCompletedView_progressColor = 2;
        public static final int TasksCompletedView_progressText = 3;
        public static final int TasksCompletedView_progressTextColor = 4;
        public static final int TasksCompletedView_progressTextSize = 5;
        public static final int TasksCompletedView_progressWidth = 6;
        public static final int TasksCompletedView_radius = 7;
        public static final int[] CircleLoadingView = {attr.arcWidth, attr.dotAngle, attr.dotSize, attr.durationTime, attr.loadingColor};
        public static final int[] DefaultCloseView = {attr.inRangeColor, attr.normalColor, attr.shapeType, attr.zoomSize};
        public static final int[] TasksCompletedView = {attr.circleColor, attr.progressBgColor, attr.progressColor, attr.progressText, attr.progressTextColor, attr.progressTextSize, attr.progressWidth, attr.radius};

        private styleable() {
        }
    }
}
