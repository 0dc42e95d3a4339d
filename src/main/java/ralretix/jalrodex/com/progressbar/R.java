package ralretix.jalrodex.com.progressbar;

public final class R {
    public static final class attr {
        public static final int progress_reached_bar_height = 2130772358;
        public static final int progress_reached_color = 2130772357;
        public static final int progress_text_color = 2130772361;
        public static final int progress_text_offset = 2130772362;
        public static final int progress_text_size = 2130772360;
        public static final int progress_text_visibility = 2130772363;
        public static final int progress_unreached_bar_height = 2130772359;
        public static final int progress_unreached_color = 2130772356;
        public static final int radius = 2130772420;
    }
    public static final class drawable {
        public static final int ic_launcher = 2130837742;
        public static final int style_01 = 2130838032;
        public static final int style_02 = 2130838033;
        public static final int style_03 = 2130838034;
        public static final int style_04 = 2130838035;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131298281;
        public static final int activity_vertical_margin = 2131298345;
    }
    public static final class id {
        public static final int action_settings = 2131756175;
        public static final int invisible = 2131755133;
        public static final int visible = 2131755134;
    }
    public static final class menu {
        public static final int main = 2131820544;
    }
    public static final class string {
        public static final int action_settings = 2131361861;
        public static final int app_name = 2131361820;
        public static final int hello_world = 2131361876;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131427340;
        public static final int AppTheme = 2131427509;
    }
    public static final class styleable {
        public static final int[] HorizontalProgressBarWithNumber;
        public static final int HorizontalProgressBarWithNumber_progress_reached_bar_height = 2;
        public static final int HorizontalProgressBarWithNumber_progress_reached_color = 1;
        public static final int HorizontalProgressBarWithNumber_progress_text_color = 5;
        public static final int HorizontalProgressBarWithNumber_progress_text_offset = 6;
        public static final int HorizontalProgressBarWithNumber_progress_text_size = 4;
        public static final int HorizontalProgressBarWithNumber_progress_text_visibility = 7;
        public static final int HorizontalProgressBarWithNumber_progress_unreached_bar_height = 3;
        public static final int HorizontalProgressBarWithNumber_progress_unreached_color = 0;
        public static final int[] RoundProgressBarWidthNumber;
        public static final int RoundProgressBarWidthNumber_radius = 0;

        static {
            int[] r0 = new int[8];
            r0[0] = 2130772356;
            r0[1] = 2130772357;
            r0[2] = 2130772358;
            r0[3] = 2130772359;
            r0[4] = 2130772360;
            r0[5] = 2130772361;
            r0[6] = 2130772362;
            r0[7] = 2130772363;
            HorizontalProgressBarWithNumber = r0;
            r0 = new int[1];
            r0[0] = 2130772420;
            RoundProgressBarWidthNumber = r0;
        }
    }
}
