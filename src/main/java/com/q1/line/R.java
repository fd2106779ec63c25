package com.q1.line;

public final class R {

    public static final class attr {

        /**
         * *********** CoordinatorLayout Attributes ************
         */
        public static final int keylines = 2130771981;
        public static final int layout_anchor = 2130771982;
        public static final int layout_anchorGravity = 2130771983;
        public static final int layout_behavior = 2130771984;
        public static final int layout_dodgeInsetEdges = 2130771985;
        public static final int layout_insetEdge = 2130771986;
        public static final int layout_keyline = 2130771987;
        public static final int statusBarBackground = 2130771988;
        public static final int coordinatorLayoutStyle = 2130771968;
        public static final int font = 2130771969;
        public static final int fontProviderAuthority = 2130771970;
        public static final int fontProviderCerts = 2130771971;
        public static final int fontProviderFetchStrategy = 2130771972;
        public static final int fontProviderFetchTimeout = 2130771973;
        public static final int fontProviderPackage = 2130771974;
        public static final int fontProviderQuery = 2130771975;
        public static final int fontStyle = 2130771976;
        public static final int fontWeight = 2130771977;
        public static final int freezesAnimation = 2130771978;
        public static final int gifSource = 2130771979;
        public static final int isOpaque = 2130771980;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130837504;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2130903040;
        public static final int notification_icon_bg_color = 2130903041;
        public static final int notification_material_background_media_default_color = 2130903042;
        public static final int primary_text_default_material_dark = 2130903043;
        public static final int ripple_material_light = 2130903044;
        public static final int secondary_text_default_material_dark = 2130903045;
        public static final int secondary_text_default_material_light = 2130903046;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2130968576;
        public static final int compat_button_inset_vertical_material = 2130968577;
        public static final int compat_button_padding_horizontal_material = 2130968578;
        public static final int compat_button_padding_vertical_material = 2130968579;
        public static final int compat_control_corner_material = 2130968580;
        public static final int notification_action_icon_size = 2130968581;
        public static final int notification_action_text_size = 2130968582;
        public static final int notification_big_circle_margin = 2130968583;
        public static final int notification_content_margin_start = 2130968584;
        public static final int notification_large_icon_height = 2130968585;
        public static final int notification_large_icon_width = 2130968586;
        public static final int notification_main_column_padding_top = 2130968587;
        public static final int notification_media_narrow_margin = 2130968588;
        public static final int notification_right_icon_size = 2130968589;
        public static final int notification_right_side_padding_top = 2130968590;
        public static final int notification_small_icon_background_padding = 2130968591;
        public static final int notification_small_icon_size_as_large = 2130968592;
        public static final int notification_subtext_size = 2130968593;
        public static final int notification_top_pad = 2130968594;
        public static final int notification_top_pad_large_text = 2130968595;
    }

    public static final class drawable {
        public static final int admob_native_ads_bg = 2131034112;
        public static final int admob_native_ads_hand_light = 2131034113;
        public static final int admob_native_ads_install_bg = 2131034114;
        public static final int admob_native_ads_install_hand = 2131034115;
        public static final int ic_launcher = 2131034116;
        public static final int loading = 2131034117;
        public static final int notification_action_background = 2131034118;
        public static final int notification_bg = 2131034119;
        public static final int notification_bg_low = 2131034120;
        public static final int notification_bg_low_normal = 2131034121;
        public static final int notification_bg_low_pressed = 2131034122;
        public static final int notification_bg_normal = 2131034123;
        public static final int notification_bg_normal_pressed = 2131034124;
        public static final int notification_icon_background = 2131034125;
        public static final int notification_template_icon_bg = 2131034126;
        public static final int notification_template_icon_low_bg = 2131034127;
        public static final int notification_tile_bg = 2131034128;
        public static final int notify_panel_notification_icon_bg = 2131034129;
    }

    public static final class id {
        public static final int action0 = 2131099648;
        public static final int action_container = 2131099649;
        public static final int action_divider = 2131099650;
        public static final int action_image = 2131099651;
        public static final int action_text = 2131099652;
        public static final int actions = 2131099653;
        public static final int all = 2131099654;
        public static final int async = 2131099655;
        public static final int banner_container = 2131099656;
        public static final int banner_id = 2131099657;
        public static final int blocking = 2131099658;
        public static final int bottom = 2131099659;
        public static final int cancel_action = 2131099660;
        public static final int center = 2131099661;
        public static final int center_horizontal = 2131099662;
        public static final int center_vertical = 2131099663;
        public static final int chronometer = 2131099664;
        public static final int clip_horizontal = 2131099665;
        public static final int clip_vertical = 2131099666;
        public static final int container = 2131099667;
        public static final int end = 2131099668;
        public static final int end_padder = 2131099669;
        public static final int fill = 2131099670;
        public static final int fill_horizontal = 2131099671;
        public static final int fill_vertical = 2131099672;
        public static final int forever = 2131099673;
        public static final int icon = 2131099674;
        public static final int icon_group = 2131099675;
        public static final int info = 2131099676;
        public static final int italic = 2131099677;
        public static final int left = 2131099678;
        public static final int line1 = 2131099679;
        public static final int line3 = 2131099680;
        public static final int media_actions = 2131099681;
        public static final int native_ads = 2131099682;
        public static final int none = 2131099683;
        public static final int normal = 2131099684;
        public static final int notification_background = 2131099685;
        public static final int notification_icon = 2131099686;
        public static final int notification_main_column = 2131099687;
        public static final int notification_main_column_container = 2131099688;
        public static final int right = 2131099689;
        public static final int right_icon = 2131099690;
        public static final int right_side = 2131099691;
        public static final int start = 2131099692;
        public static final int status_bar_latest_event_content = 2131099693;
        public static final int tag_transition_group = 2131099694;
        public static final int text = 2131099695;
        public static final int text2 = 2131099696;
        public static final int time = 2131099697;
        public static final int titie = 2131099698;
        public static final int title = 2131099699;
        public static final int top = 2131099700;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131165184;
        public static final int status_bar_notification_info_maxnum = 2131165185;
    }

    public static final class layout {
        public static final int banner_container = 2131230720;
        public static final int ep_custom_notification = 2131230721;
        public static final int facebook_banner_ads = 2131230722;
        public static final int native_native_ads = 2131230723;
        public static final int notification_action = 2131230724;
        public static final int notification_action_tombstone = 2131230725;
        public static final int notification_media_action = 2131230726;
        public static final int notification_media_cancel_action = 2131230727;
        public static final int notification_template_big_media = 2131230728;
        public static final int notification_template_big_media_custom = 2131230729;
        public static final int notification_template_big_media_narrow = 2131230730;
        public static final int notification_template_big_media_narrow_custom = 2131230731;
        public static final int notification_template_custom_big = 2131230732;
        public static final int notification_template_icon_group = 2131230733;
        public static final int notification_template_lines_media = 2131230734;
        public static final int notification_template_media = 2131230735;
        public static final int notification_template_media_custom = 2131230736;
        public static final int notification_template_part_chronometer = 2131230737;
        public static final int notification_template_part_time = 2131230738;
        public static final int splash_main = 2131230739;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131296256;
    }

    public static final class string {
        public static final int ad_attribution = 2131361792;
        public static final int adjust_id = 2131361793;
        public static final int app_id = 2131361794;
        public static final int app_misconfigured = 2131361795;
        public static final int app_name = 2131361796;
        public static final int bugly_id = 2131361797;
        public static final int channel_description = 2131361798;
        public static final int channel_id = 2131361799;
        public static final int channel_name = 2131361800;
        public static final int default_web_client_id = 2131361801;
        public static final int dialog_title = 2131361802;
        public static final int done = 2131361803;
        public static final int email_client_not_found = 2131361804;
        public static final int error_button = 2131361805;
        public static final int error_iap = 2131361806;
        public static final int error_title = 2131361807;
        public static final int facebook_app_id = 2131361808;
        public static final int fb_login_protocol_scheme = 2131361809;
        public static final int firebase_database_url = 2131361810;
        public static final int gcm_defaultSenderId = 2131361811;
        public static final int go = 2131361812;
        public static final int google_api_key = 2131361813;
        public static final int google_app_id = 2131361814;
        public static final int google_crash_reporting_api_key = 2131361815;
        public static final int google_storage_bucket = 2131361816;
        public static final int hb_class_name = 2131361817;
        public static final int iron_source_id = 2131361818;
        public static final int later = 2131361819;
        public static final int license_failed = 2131361820;
        public static final int mars_banner_id = 2131361821;
        public static final int mars_infeed_id = 2131361822;
        public static final int mars_interstitial_id = 2131361823;
        public static final int mars_reward_id = 2131361824;
        public static final int mars_splash_id = 2131361825;
        public static final int next = 2131361826;
        public static final int no_thanks = 2131361827;
        public static final int notification_error_ssl_cert_invalid = 2131361828;
        public static final int project_id = 2131361829;
        public static final int rate = 2131361830;
        public static final int rate_message = 2131361831;
        public static final int search = 2131361832;
        public static final int send = 2131361833;
        public static final int sign_in_failed = 2131361834;
        public static final int signin_other_error = 2131361835;
        public static final int status_bar_notification_info_overflow = 2131361836;
        public static final int talking_data_id = 2131361837;
        public static final int umeng_id = 2131361838;
        public static final int unknown_error = 2131361839;
        public static final int up_banner_id = 2131361840;
        public static final int up_interstitial_home_id = 2131361841;
        public static final int up_interstitial_id = 2131361842;
        public static final int up_interstitial_refresh_id = 2131361843;
        public static final int up_top_banner_id = 2131361844;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131427328;
        public static final int TextAppearance_Compat_Notification_Info = 2131427329;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131427330;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131427331;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131427332;
        public static final int TextAppearance_Compat_Notification_Media = 2131427333;
        public static final int TextAppearance_Compat_Notification_Time = 2131427334;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131427335;
        public static final int TextAppearance_Compat_Notification_Title = 2131427336;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131427337;
        public static final int Widget_Compat_NotificationActionContainer = 2131427338;
        public static final int Widget_Compat_NotificationActionText = 2131427339;
        public static final int Widget_Support_CoordinatorLayout = 2131427340;
    }

    public static final class styleable {

        public static final int[] CoordinatorLayout = {R.attr.keylines, R.attr.statusBarBackground};
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, R.attr.font, R.attr.fontStyle, R.attr.fontWeight};
        public static final int[] GifView = {R.attr.freezesAnimation};
        public static final int[] CoordinatorLayout_Layout = {16842931, R.attr.layout_anchor, R.attr.layout_anchorGravity, R.attr.layout_behavior, R.attr.layout_dodgeInsetEdges, R.attr.layout_insetEdge, R.attr.layout_keyline};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int GifView_freezesAnimation = 0;

        public static final int GifTextureView[] = {R.attr.gifSource, R.attr.isOpaque};

        public static final int GifTextureView_gifSource = 0;

        public static final int GifTextureView_isOpaque = 1;
    }
}
