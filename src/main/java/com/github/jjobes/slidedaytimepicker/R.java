package com.github.jjobes.slidedaytimepicker;

public final class R {

    public static final class array {
        public static final int days_array = 2131230721;
    }

    public static final class color {
        public static final int gray_holo_dark = 2131558468;
        public static final int gray_holo_light = 2131558469;
    }

    public static final class drawable {
        public static final int selection_divider = 2130837794;
    }

    public static final class id {
        public static final int buttonHorizontalDivider = 2131624352;
        public static final int buttonVerticalDivider = 2131624354;
        public static final int cancelButton = 2131624353;
        public static final int customTab = 2131624080;
        public static final int dayPicker = 2131624193;
        public static final int okButton = 2131624355;
        public static final int slidingTabLayout = 2131624350;
        public static final int tabText = 2131624081;
        public static final int timePicker = 2131624280;
        public static final int viewPager = 2131624351;
    }

    public static final class layout {
        public static final int custom_tab = 2130903090;
        public static final int fragment_day = 2130903116;
        public static final int fragment_time = 2130903136;
        public static final int slide_day_time_picker = 2130903184;
    }

    public static final class string {
        public static final int friday = 2131099790;
        public static final int monday = 2131099885;
        public static final int saturday = 2131099906;
        public static final int sunday = 2131099907;
        public static final int tab_day = 2131099908;
        public static final int tab_time = 2131099909;
        public static final int thursday = 2131099924;
        public static final int tuesday = 2131099934;
        public static final int wednesday = 2131099948;
    }
}
