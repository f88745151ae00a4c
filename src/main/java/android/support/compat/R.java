package android.support.compat;

/**
 * Tables of resource id numbers, grouped into nested classes.
 */
public final class R {

    public static final class styleable {
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * Each FontFamily_* constant is the position of its attribute in this array, so
         * FontFamily_fontProviderQuery is 5, the last of the six entries.
         */
        public static final int[] FontFamily = {2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739};
        public static final int FontFamilyFont_android_font = 0;
        /**
         * Indices follow the array's ascending id order, not name order. Style is 2 and weight is
         * 1 because 16844083 comes before 16844095.
         */
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        /**
         * A reordered array would make the index constants above read the wrong attributes.
         */
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968732, 2130968740, 2130968741};
    }

    /**
     * View id numbers. Code that finds views through these names gets whatever view carries the
     * number.
     */
    public static final class id {
        public static final int action_container = 2131296272;
        public static final int action_divider = 2131296275;
        public static final int action_image = 2131296276;
        public static final int action_text = 2131296283;
        public static final int actions = 2131296284;
        public static final int async = 2131296293;
        public static final int blocking = 2131296296;
        public static final int chronometer = 2131296310;
        public static final int forever = 2131296349;
        public static final int icon = 2131296356;
        public static final int icon_group = 2131296357;
        public static final int info = 2131296373;
        public static final int italic = 2131296374;
        public static final int line1 = 2131296378;
        public static final int line3 = 2131296379;
        public static final int normal = 2131296398;
        public static final int notification_background = 2131296399;
        public static final int notification_main_column = 2131296400;
        public static final int notification_main_column_container = 2131296401;
        public static final int right_icon = 2131296416;
        public static final int right_side = 2131296417;
        public static final int tag_transition_group = 2131296462;
        public static final int text = 2131296463;
        public static final int text2 = 2131296464;
        public static final int time = 2131296470;
        public static final int title = 2131296471;
    }
}
