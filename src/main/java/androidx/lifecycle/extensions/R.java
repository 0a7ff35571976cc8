package androidx.lifecycle.extensions;

public final class R {
    private R() {}

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material=2131165404;
        public static final int compat_button_inset_vertical_material=2131165405;
        public static final int compat_button_padding_horizontal_material=2131165406;
        public static final int compat_button_padding_vertical_material=2131165407;
        public static final int compat_control_corner_material=2131165408;
        public static final int compat_notification_large_icon_max_height=2131165409;
        public static final int compat_notification_large_icon_max_width=2131165410;
        public static final int notification_action_icon_size=2131166249;
        public static final int notification_action_text_size=2131166250;
        public static final int notification_big_circle_margin=2131166251;
        public static final int notification_content_margin_start=2131166252;
        public static final int notification_large_icon_height=2131166253;
        public static final int notification_large_icon_width=2131166254;
        public static final int notification_main_column_padding_top=2131166255;
        public static final int notification_media_narrow_margin=2131166256;
        public static final int notification_right_icon_size=2131166257;
        public static final int notification_right_side_padding_top=2131166258;
        public static final int notification_small_icon_background_padding=2131166259;
        public static final int notification_small_icon_size_as_large=2131166260;
        public static final int notification_subtext_size=2131166261;
        public static final int notification_top_pad=2131166262;
        public static final int notification_top_pad_large_text=2131166263;

        private dimen() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification=2131821017;
        public static final int TextAppearance_Compat_Notification_Info=2131821018;
        public static final int TextAppearance_Compat_Notification_Line2=2131821020;
        public static final int TextAppearance_Compat_Notification_Time=2131821023;
        public static final int TextAppearance_Compat_Notification_Title=2131821025;
        public static final int Widget_Compat_NotificationActionContainer=2131821267;
        public static final int Widget_Compat_NotificationActionText=2131821268;

        private style() {
        }
    }

    public static final class string
    {
        public static final int status_bar_notification_info_overflow=2131757528;

        private string()
        {
        }
    }

    public static final class styleable
    {
        public static final int[] ColorStateListItem;
        public static final int ColorStateListItem_alpha=0x00000002;
        public static final int ColorStateListItem_android_alpha=0x00000001;
        public static final int ColorStateListItem_android_color=0x00000000;
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;
        public static final int FontFamilyFont_android_font=0x00000000;
        public static final int FontFamilyFont_android_fontStyle=0x00000002;
        public static final int FontFamilyFont_android_fontVariationSettings=0x00000004;
        public static final int FontFamilyFont_android_fontWeight=0x00000001;
        public static final int FontFamilyFont_android_ttcIndex=0x00000003;
        public static final int FontFamilyFont_font=0x00000005;
        public static final int FontFamilyFont_fontStyle=0x00000006;
        public static final int FontFamilyFont_fontVariationSettings=0x00000007;
        public static final int FontFamilyFont_fontWeight=0x00000008;
        public static final int FontFamilyFont_ttcIndex=0x00000009;
        public static final int FontFamily_fontProviderAuthority=0x00000000;
        public static final int FontFamily_fontProviderCerts=0x00000001;
        public static final int FontFamily_fontProviderFetchStrategy=0x00000002;
        public static final int FontFamily_fontProviderFetchTimeout=0x00000003;
        public static final int FontFamily_fontProviderPackage=0x00000004;
        public static final int FontFamily_fontProviderQuery=0x00000005;
        public static final int[] Fragment;
        public static final int Fragment_android_id=0x00000001;
        public static final int Fragment_android_name=0x00000000;
        public static final int Fragment_android_tag=0x00000002;
        public static final int[] GradientColor;
        public static final int[] GradientColorItem;
        public static final int GradientColorItem_android_color=0x00000000;
        public static final int GradientColorItem_android_offset=0x00000001;
        public static final int GradientColor_android_centerColor=0x00000007;
        public static final int GradientColor_android_centerX=0x00000003;
        public static final int GradientColor_android_centerY=0x00000004;
        public static final int GradientColor_android_endColor=0x00000001;
        public static final int GradientColor_android_endX=0x0000000a;
        public static final int GradientColor_android_endY=0x0000000b;
        public static final int GradientColor_android_gradientRadius=0x00000005;
        public static final int GradientColor_android_startColor=0x00000000;
        public static final int GradientColor_android_startX=0x00000008;
        public static final int GradientColor_android_startY=0x00000009;
        public static final int GradientColor_android_tileMode=0x00000006;
        public static final int GradientColor_android_type=0x00000002;

        static
        {
            ColorStateListItem=new int[]{16843173, 16843551, 2130968646};
            FontFamily=new int[]{2130969022, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027};
            FontFamilyFont=new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969020, 2130969028, 2130969029, 2130969030, 2130969793};
            Fragment=new int[]{16842755, 16842960, 16842961};
            GradientColor=new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
            GradientColorItem=new int[]{16843173, 16844052};
        }

        private styleable()
        {
        }
    }

    public static final class layout {
        public static final int custom_dialog=2131493105;
        public static final int notification_action=2131493547;
        public static final int notification_action_tombstone=2131493548;
        public static final int notification_template_custom_big=2131493555;
        public static final int notification_template_icon_group=2131493556;
        public static final int notification_template_part_chronometer=2131493560;
        public static final int notification_template_part_time=2131493561;

        private layout() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum=2131361830;

        private integer() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter=2131100503;
        public static final int notification_icon_bg_color=2131100504;
        public static final int ripple_material_light=2131100584;
        public static final int secondary_text_default_material_light=2131100607;

        private color() {
        }
    }

    public static final class attr {

        public static final int alpha=2130968646;
        public static final int font=2130969020;
        public static final int fontProviderAuthority=2130969022;
        public static final int fontProviderCerts=2130969023;
        public static final int fontProviderFetchStrategy=2130969024;
        public static final int fontProviderFetchTimeout=2130969025;
        public static final int fontProviderPackage=2130969026;
        public static final int fontProviderQuery=2130969027;
        public static final int fontStyle=2130969028;
        public static final int fontVariationSettings=2130969029;
        public static final int fontWeight=2130969030;
        public static final int ttcIndex=2130969793;
        private attr() {
        }
    }

    public static final class anim {
        public static final int fragment_close_enter=2130772047;
        public static final int fragment_close_exit=2130772048;
        public static final int fragment_fade_enter=2130772049;
        public static final int fragment_fade_exit=2130772050;
        public static final int fragment_fast_out_extra_slow_in=2130772051;
        public static final int fragment_open_enter=2130772052;
        public static final int fragment_open_exit=2130772053;

        private anim() {
        }
    }

    public static final class id {
        public static final int accessibility_action_clickable_span=2131296295;
        public static final int accessibility_custom_action_0=2131296296;
        public static final int accessibility_custom_action_1=2131296297;
        public static final int accessibility_custom_action_10=2131296298;
        public static final int accessibility_custom_action_11=2131296299;
        public static final int accessibility_custom_action_12=2131296300;
        public static final int accessibility_custom_action_13=2131296301;
        public static final int accessibility_custom_action_14=2131296302;
        public static final int accessibility_custom_action_15=2131296303;
        public static final int accessibility_custom_action_16=2131296304;
        public static final int accessibility_custom_action_17=2131296305;
        public static final int accessibility_custom_action_18=2131296306;
        public static final int accessibility_custom_action_19=2131296307;
        public static final int accessibility_custom_action_2=2131296308;
        public static final int accessibility_custom_action_20=2131296309;
        public static final int accessibility_custom_action_21=2131296310;
        public static final int accessibility_custom_action_22=2131296311;
        public static final int accessibility_custom_action_23=2131296312;
        public static final int accessibility_custom_action_24=2131296313;
        public static final int accessibility_custom_action_25=2131296314;
        public static final int accessibility_custom_action_26=2131296315;
        public static final int accessibility_custom_action_27=2131296316;
        public static final int accessibility_custom_action_28=2131296317;
        public static final int accessibility_custom_action_29=2131296318;
        public static final int accessibility_custom_action_3=2131296319;
        public static final int accessibility_custom_action_30=2131296320;
        public static final int accessibility_custom_action_31=2131296321;
        public static final int accessibility_custom_action_4=2131296322;
        public static final int accessibility_custom_action_5=2131296323;
        public static final int accessibility_custom_action_6=2131296324;
        public static final int accessibility_custom_action_7=2131296325;
        public static final int accessibility_custom_action_8=2131296326;
        public static final int accessibility_custom_action_9=2131296327;
        public static final int action_container=2131296339;
        public static final int action_divider=2131296341;
        public static final int action_image=2131296348;
        public static final int action_text=2131296354;
        public static final int actions=2131296355;
        public static final int async=2131296407;
        public static final int blocking=2131296446;
        public static final int chronometer=2131296791;
        public static final int dialog_button=2131296951;
        public static final int forever=2131297286;
        public static final int fragment_container_view_tag=2131297293;
        public static final int icon=2131297442;
        public static final int icon_group=2131297444;
        public static final int info=2131297602;
        public static final int italic=2131297615;
        public static final int line1=2131297938;
        public static final int line3=2131297940;
        public static final int normal=2131298594;
        public static final int notification_background=2131298597;
        public static final int notification_main_column=2131298598;
        public static final int notification_main_column_container=2131298599;
        public static final int right_icon=2131298887;
        public static final int right_side=2131298888;
        public static final int tag_accessibility_actions=2131299490;
        public static final int tag_accessibility_clickable_spans=2131299491;
        public static final int tag_accessibility_heading=2131299492;
        public static final int tag_accessibility_pane_title=2131299493;
        public static final int tag_screen_reader_focusable=2131299497;
        public static final int tag_transition_group=2131299498;
        public static final int tag_unhandled_key_event_manager=2131299500;
        public static final int tag_unhandled_key_listeners=2131299501;
        public static final int text=2131299519;
        public static final int text2=2131299521;
        public static final int time=2131299546;
        public static final int title=2131299551;

        private id() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background=2131232341;
        public static final int notification_bg=2131232342;
        public static final int notification_bg_low=2131232343;
        public static final int notification_bg_low_normal=2131232344;
        public static final int notification_bg_low_pressed=2131232345;
        public static final int notification_bg_normal=2131232346;
        public static final int notification_bg_normal_pressed=2131232347;
        public static final int notification_icon_background=2131232348;
        public static final int notification_template_icon_bg=2131232349;
        public static final int notification_template_icon_low_bg=2131232350;
        public static final int notification_tile_bg=2131232351;
        public static final int notify_panel_notification_icon_bg=2131232352;

        private drawable() {
        }
    }
}
