package dk.landavio.stressafpa;

public final class R {
    private R() {}

    public static final class array {
        private array() {}

        public static final int learning_list = 0x7f020000;
        public static final int list_type = 0x7f020001;
        public static final int stressor_list = 0x7f020002;
        public static final int symptom_list = 0x7f020003;
    }

    public static final class attr {
        private attr() {}

        public static final int exampleColor = 0x7f03009b;
        public static final int exampleDimension = 0x7f03009c;
        public static final int exampleDrawable = 0x7f03009d;
        public static final int exampleString = 0x7f03009e;
    }

    public static final class color {
        private color() {}

        public static final int actionbar = 0x7f05001a;
        public static final int actionbar_background = 0x7f05001b;
        public static final int actionbar_button_pressed = 0x7f05001c;
        public static final int actionbar_foreground = 0x7f05001d;
        public static final int background = 0x7f05001e;
        public static final int black = 0x7f050023;
        public static final int bottom_background = 0x7f050024;
        public static final int hint_color = 0x7f050037;
        public static final int invisible = 0x7f050038;
        public static final int light_gray = 0x7f050039;
        public static final int note_background = 0x7f050046;
        public static final int note_background_selected = 0x7f050047;
        public static final int purple_200 = 0x7f050053;
        public static final int purple_500 = 0x7f050054;
        public static final int purple_700 = 0x7f050055;
        public static final int red = 0x7f050056;
        public static final int separator = 0x7f05005d;
        public static final int teal_200 = 0x7f050064;
        public static final int teal_700 = 0x7f050065;
        public static final int transparent = 0x7f050068;
        public static final int white = 0x7f050069;
    }

    public static final class dimen {
        private dimen() {}

        public static final int activity_horizontal_margin = 0x7f06004b;
        public static final int activity_vertical_margin = 0x7f06004c;
    }

    public static final class drawable {
        private drawable() {}

        public static final int actionbar_background = 0x7f070055;
        public static final int actionbar_background_2 = 0x7f070056;
        public static final int app_icon = 0x7f070057;
        public static final int app_icon_24 = 0x7f070058;
        public static final int app_icon_29 = 0x7f070059;
        public static final int app_icon_stressaf = 0x7f07005a;
        public static final int app_icon_stressdagbogen = 0x7f07005b;
        public static final int app_icon_stresstesten = 0x7f07005c;
        public static final int background = 0x7f07005d;
        public static final int bar_info_grey = 0x7f07005e;
        public static final int bar_play_grey = 0x7f07005f;
        public static final int bar_play_grey_filled = 0x7f070060;
        public static final int bjarne_toftegaard = 0x7f070061;
        public static final int button_play_backward = 0x7f070062;
        public static final int button_play_forward = 0x7f070063;
        public static final int button_play_pause = 0x7f070064;
        public static final int button_play_play = 0x7f070065;
        public static final int ic_launcher = 0x7f070066;
        public static final int ic_launcher_background = 0x7f070067;
        public static final int ic_launcher_foreground = 0x7f070068;
        public static final int list_indicator_lock = 0x7f070069;
        public static final int list_indicator_play = 0x7f07006a;
        public static final int list_row_background = 0x7f07006b;
        public static final int list_row_background_selected = 0x7f07006c;
        public static final int list_row_background_unselected = 0x7f07006d;
        public static final int listview_row = 0x7f07006e;
        public static final int pete_andersen = 0x7f07007b;
        public static final int play_backward = 0x7f07007c;
        public static final int play_backward_selected = 0x7f07007d;
        public static final int play_forward = 0x7f07007e;
        public static final int play_forward_selected = 0x7f07007f;
        public static final int play_pause = 0x7f070080;
        public static final int play_pause_selected = 0x7f070081;
        public static final int play_play = 0x7f070082;
        public static final int play_play_selected = 0x7f070083;
        public static final int stresscoaching = 0x7f070084;
    }

    public static final class id {
        private id() {}

        public static final int action_info = 0x7f0800ec;
        public static final int action_more_info = 0x7f08001c;
        public static final int action_play = 0x7f08001d;
        public static final int action_settings = 0x7f08001e;
        public static final int buy = 0x7f080036;
        public static final int circle_progress_indicator = 0x7f080040;
        public static final int container = 0x7f080044;
        public static final int content = 0x7f080045;
        public static final int days = 0x7f08004a;
        public static final int duration = 0x7f08005c;
        public static final int flow = 0x7f080069;
        public static final int forward = 0x7f08006b;
        public static final int fragment_details = 0x7f08006c;
        public static final int headline = 0x7f080073;
        public static final int image_right = 0x7f08007d;
        public static final int info_details_pager = 0x7f08007f;
        public static final int info_list_row_text = 0x7f080080;
        public static final int iv = 0x7f080083;
        public static final int line = 0x7f080088;
        public static final int list = 0x7f08008c;
        public static final int main = 0x7f08008f;
        public static final int message = 0x7f080091;
        public static final int play_pause = 0x7f0800a2;
        public static final int rewind = 0x7f0800ab;
        public static final int text = 0x7f0800db;
        public static final int text_switcher = 0x7f0800df;
        public static final int title = 0x7f0800e1;
        public static final int tv1 = 0x7f0800ea;
        public static final int tv2 = 0x7f0800eb;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_info_details = 0x7f0a001c;
        public static final int activity_info_list = 0x7f0a001d;
        public static final int activity_info_list_panel = 0x7f0a001e;
        public static final int activity_main = 0x7f0a001f;
        public static final int activity_main_row = 0x7f0a0020;
        public static final int activity_play = 0x7f0a0021;
        public static final int fragment_info_details = 0x7f0a0022;
        public static final int fragment_info_details_page_type1 = 0x7f0a0023;
        public static final int fragment_info_details_page_type2 = 0x7f0a0024;
        public static final int info_list_header = 0x7f0a0025;
        public static final int info_list_row = 0x7f0a0026;
        public static final int main_activity = 0x7f0a0027;
        public static final int main_fragment = 0x7f0a0028;
        public static final int sample_circle_progress_indicator = 0x7f0a0038;
    }

    public static final class menu {
        private menu() {}

        public static final int info_details = 0x7f0b0000;
        public static final int info_list = 0x7f0b0001;
        public static final int main = 0x7f0b0002;
        public static final int play = 0x7f0b0003;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 0x7f0c0000;
        public static final int ic_launcher_round = 0x7f0c0001;
    }

    public static final class raw {
        private raw() {}

        public static final int track1 = 0x7f0d0000;
        public static final int track2 = 0x7f0d0001;
        public static final int track3 = 0x7f0d0002;
        public static final int track4 = 0x7f0d0003;
        public static final int track5 = 0x7f0d0004;
    }

    public static final class string {
        private string() {}

        public static final int action_cancel = 0x7f0e0027;
        public static final int action_delete_all = 0x7f0e0028;
        public static final int action_delete_result = 0x7f0e0029;
        public static final int action_delete_selected = 0x7f0e002a;
        public static final int action_edit = 0x7f0e002b;
        public static final int action_email = 0x7f0e002c;
        public static final int action_home = 0x7f0e002d;
        public static final int action_info = 0x7f0e002e;
        public static final int action_list = 0x7f0e002f;
        public static final int action_log = 0x7f0e0030;
        public static final int action_more_info = 0x7f0e0031;
        public static final int action_play = 0x7f0e0032;
        public static final int action_save = 0x7f0e0033;
        public static final int action_save_note = 0x7f0e0034;
        public static final int action_select_all = 0x7f0e0035;
        public static final int action_settings = 0x7f0e0036;
        public static final int actionbar_cancel = 0x7f0e0037;
        public static final int actionbar_save = 0x7f0e0038;
        public static final int aggrigated_time = 0x7f0e0039;
        public static final int aggrigated_times = 0x7f0e003a;
        public static final int app_name = 0x7f0e003b;
        public static final int button_more_info_google_play = 0x7f0e003c;
        public static final int cancel = 0x7f0e003d;
        public static final int close = 0x7f0e003e;
        public static final int device = 0x7f0e003f;
        public static final int diary_date_time = 0x7f0e0040;
        public static final int edit_delete_all = 0x7f0e0041;
        public static final int edit_delete_no = 0x7f0e0042;
        public static final int edit_delete_result = 0x7f0e0043;
        public static final int edit_delete_text_many = 0x7f0e0044;
        public static final int edit_delete_text_one = 0x7f0e0045;
        public static final int edit_delete_title = 0x7f0e0046;
        public static final int edit_delete_yes = 0x7f0e0047;
        public static final int edit_save_changes = 0x7f0e0048;
        public static final int edit_save_title = 0x7f0e0049;
        public static final int edit_selected = 0x7f0e004a;
        public static final int empty = 0x7f0e004b;
        public static final int hello_world = 0x7f0e004c;
        public static final int info_1 = 0x7f0e004d;
        public static final int info_2 = 0x7f0e004e;
        public static final int info_3 = 0x7f0e004f;
        public static final int info_4 = 0x7f0e0050;
        public static final int info_5 = 0x7f0e0051;
        public static final int info_6 = 0x7f0e0052;
        public static final int info_7 = 0x7f0e0053;
        public static final int info_8 = 0x7f0e0054;
        public static final int info_head_1 = 0x7f0e0055;
        public static final int info_head_2 = 0x7f0e0056;
        public static final int info_head_3 = 0x7f0e0057;
        public static final int info_page_1 = 0x7f0e0058;
        public static final int info_page_2 = 0x7f0e0059;
        public static final int info_page_3 = 0x7f0e005a;
        public static final int info_page_4 = 0x7f0e005b;
        public static final int info_page_4x = 0x7f0e005c;
        public static final int info_page_4y = 0x7f0e005d;
        public static final int info_page_5 = 0x7f0e005e;
        public static final int info_page_5x = 0x7f0e005f;
        public static final int info_page_6 = 0x7f0e0060;
        public static final int info_page_7 = 0x7f0e0061;
        public static final int info_page_8 = 0x7f0e0062;
        public static final int learning = 0x7f0e0063;
        public static final int learning_header = 0x7f0e0064;
        public static final int learning_hint = 0x7f0e0065;
        public static final int learning_missing = 0x7f0e0066;
        public static final int menu_delete = 0x7f0e0067;
        public static final int menu_edit = 0x7f0e0068;
        public static final int none = 0x7f0e0069;
        public static final int ok = 0x7f0e006a;
        public static final int row_delete_all = 0x7f0e006b;
        public static final int row_delete_no = 0x7f0e006c;
        public static final int row_delete_result = 0x7f0e006d;
        public static final int row_delete_text_many = 0x7f0e006e;
        public static final int row_delete_text_one = 0x7f0e006f;
        public static final int row_delete_title = 0x7f0e0070;
        public static final int row_delete_yes = 0x7f0e0071;
        public static final int row_selected = 0x7f0e0072;
        public static final int select_view = 0x7f0e0074;
        public static final int stressor = 0x7f0e0076;
        public static final int stressor_header = 0x7f0e0077;
        public static final int stressor_hint = 0x7f0e0078;
        public static final int stressor_missing = 0x7f0e0079;
        public static final int symptom = 0x7f0e007a;
        public static final int symptom_header = 0x7f0e007b;
        public static final int symptom_hint = 0x7f0e007c;
        public static final int symptom_missing = 0x7f0e007d;
        public static final int title_activity_info_detailed = 0x7f0e007e;
        public static final int title_activity_info_detailed_2 = 0x7f0e007f;
        public static final int title_activity_info_details = 0x7f0e0080;
        public static final int title_activity_info_list = 0x7f0e0081;
        public static final int title_activity_info_list_dual = 0x7f0e0082;
        public static final int title_activity_list = 0x7f0e0083;
        public static final int title_activity_list_headline = 0x7f0e0084;
        public static final int title_activity_play = 0x7f0e0085;
        public static final int track4_text = 0x7f0e0086;
    }

    public static final class style {
        private style() {}

        public static final int AppBaseTheme = 0x7f0f0005;
        public static final int AppTheme = 0x7f0f0006;
        public static final int MyActionBar = 0x7f0f00a2;
        public static final int MyActionBarX = 0x7f0f00a3;
        public static final int MyAnimation = 0x7f0f00a4;
        public static final int Theme_TestStressAf = 0x7f0f0112;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] CircleProgressIndicator = {
            0x7f03009b, 0x7f03009c, 0x7f03009d, 0x7f03009e
        };
        public static final int CircleProgressIndicator_exampleColor = 0;
        public static final int CircleProgressIndicator_exampleDimension = 1;
        public static final int CircleProgressIndicator_exampleDrawable = 2;
        public static final int CircleProgressIndicator_exampleString = 3;
    }
}
