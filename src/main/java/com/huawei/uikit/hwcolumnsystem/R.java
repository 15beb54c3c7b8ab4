package com.huawei.uikit.hwcolumnsystem;

public final class R {
    private R() {}

    public static final class integer {
        private integer() {}

        public static final int hwcolumnsystem_cs_bottomsheet_count = 2131427347;

        public static final int hwcolumnsystem_cs_bottomsheet_max_count = 2131427348;

        public static final int hwcolumnsystem_cs_bubble_count = 2131427349;

        public static final int hwcolumnsystem_cs_bubble_max_count = 2131427350;

        public static final int hwcolumnsystem_cs_button_count = 2131427351;

        public static final int hwcolumnsystem_cs_button_max_count = 2131427352;

        public static final int hwcolumnsystem_cs_card_button_count = 2131427353;

        public static final int hwcolumnsystem_cs_card_button_max_count = 2131427354;

        public static final int hwcolumnsystem_cs_card_count = 2131427355;

        public static final int hwcolumnsystem_cs_card_double_button_count = 2131427356;

        public static final int hwcolumnsystem_cs_card_double_button_max_count = 2131427357;

        public static final int hwcolumnsystem_cs_card_max_count = 2131427358;

        public static final int hwcolumnsystem_cs_content_count = 2131427359;

        public static final int hwcolumnsystem_cs_content_max_count = 2131427360;

        public static final int hwcolumnsystem_cs_double_button_count = 2131427361;

        public static final int hwcolumnsystem_cs_double_button_max_count = 2131427362;

        public static final int hwcolumnsystem_cs_large_bottomtab_count = 2131427363;

        public static final int hwcolumnsystem_cs_large_bottomtab_max_count = 2131427364;

        public static final int hwcolumnsystem_cs_large_toolbar_count = 2131427365;

        public static final int hwcolumnsystem_cs_large_toolbar_max_count = 2131427366;

        public static final int hwcolumnsystem_cs_lower_large_dialog_count = 2131427367;

        public static final int hwcolumnsystem_cs_lower_large_dialog_max_count = 2131427368;

        public static final int hwcolumnsystem_cs_lower_small_dialog_count = 2131427369;

        public static final int hwcolumnsystem_cs_lower_small_dialog_max_count = 2131427370;

        public static final int hwcolumnsystem_cs_menu_count = 2131427371;

        public static final int hwcolumnsystem_cs_menu_max_count = 2131427372;

        public static final int hwcolumnsystem_cs_small_bottomtab_count = 2131427373;

        public static final int hwcolumnsystem_cs_small_bottomtab_max_count = 2131427374;

        public static final int hwcolumnsystem_cs_small_toolbar_count = 2131427375;

        public static final int hwcolumnsystem_cs_small_toolbar_max_count = 2131427376;

        public static final int hwcolumnsystem_cs_toast_count = 2131427377;

        public static final int hwcolumnsystem_cs_toast_max_count = 2131427378;

        public static final int hwcolumnsystem_cs_total_count = 2131427379;

        public static final int hwcolumnsystem_cs_upper_large_dialog_count = 2131427380;

        public static final int hwcolumnsystem_cs_upper_large_dialog_max_count = 2131427381;

        public static final int hwcolumnsystem_cs_upper_small_dialog_count = 2131427382;

        public static final int hwcolumnsystem_cs_upper_small_dialog_max_count = 2131427383;
    }

    public static final class dimen {
        private dimen() {}

        public static final int hwcolumnsystem_cs_bottomsheet_gutter = 2131165814;

        public static final int hwcolumnsystem_cs_bottomsheet_margin = 2131165815;

        public static final int hwcolumnsystem_cs_bubble_gutter = 2131165816;

        public static final int hwcolumnsystem_cs_bubble_margin = 2131165817;

        public static final int hwcolumnsystem_cs_button_gutter = 2131165818;

        public static final int hwcolumnsystem_cs_button_margin = 2131165819;

        public static final int hwcolumnsystem_cs_card_button_gutter = 2131165820;

        public static final int hwcolumnsystem_cs_card_button_margin = 2131165821;

        public static final int hwcolumnsystem_cs_card_double_button_gutter = 2131165822;

        public static final int hwcolumnsystem_cs_card_double_button_margin = 2131165823;

        public static final int hwcolumnsystem_cs_card_gutter = 2131165824;

        public static final int hwcolumnsystem_cs_card_margin = 2131165825;

        public static final int hwcolumnsystem_cs_content_gutter = 2131165826;

        public static final int hwcolumnsystem_cs_content_margin = 2131165827;

        public static final int hwcolumnsystem_cs_double_button_gutter = 2131165828;

        public static final int hwcolumnsystem_cs_double_button_margin = 2131165829;

        public static final int hwcolumnsystem_cs_large_bottomtab_gutter = 2131165830;

        public static final int hwcolumnsystem_cs_large_bottomtab_margin = 2131165831;

        public static final int hwcolumnsystem_cs_large_toolbar_gutter = 2131165832;

        public static final int hwcolumnsystem_cs_large_toolbar_margin = 2131165833;

        public static final int hwcolumnsystem_cs_lower_large_dialog_gutter = 2131165834;

        public static final int hwcolumnsystem_cs_lower_large_dialog_margin = 2131165835;

        public static final int hwcolumnsystem_cs_lower_small_dialog_gutter = 2131165836;

        public static final int hwcolumnsystem_cs_lower_small_dialog_margin = 2131165837;

        public static final int hwcolumnsystem_cs_menu_gutter = 2131165838;

        public static final int hwcolumnsystem_cs_menu_margin = 2131165839;

        public static final int hwcolumnsystem_cs_small_bottomtab_gutter = 2131165840;

        public static final int hwcolumnsystem_cs_small_bottomtab_margin = 2131165841;

        public static final int hwcolumnsystem_cs_small_toolbar_gutter = 2131165842;

        public static final int hwcolumnsystem_cs_small_toolbar_margin = 2131165843;

        public static final int hwcolumnsystem_cs_toast_gutter = 2131165844;

        public static final int hwcolumnsystem_cs_toast_margin = 2131165845;

        public static final int hwcolumnsystem_cs_upper_large_dialog_gutter = 2131165846;

        public static final int hwcolumnsystem_cs_upper_large_dialog_margin = 2131165847;

        public static final int hwcolumnsystem_cs_upper_small_dialog_gutter = 2131165848;

        public static final int hwcolumnsystem_cs_upper_small_dialog_margin = 2131165849;
    }
}
