package com.dalmevik.drive;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
	public static final class anim {
		public static final int refresh = 0x7f040000;
	}

	public static final class attr {
	}

	public static final class color {
		public static final int OperationButton_text = 0x7f050008;
		public static final int appearance_text_color = 0x7f050006;
		public static final int background = 0x7f05000c;
		public static final int button_text = 0x7f050013;
		public static final int color_bar = 0x7f050004;
		public static final int color_bar_selected = 0x7f050005;
		public static final int color_gray = 0x7f050001;
		public static final int color_light_gray = 0x7f050002;
		public static final int color_white = 0x7f050000;
		public static final int hint_foreground = 0x7f05000b;
		public static final int primary_text = 0x7f050017;
		public static final int secondary_text = 0x7f050018;
		public static final int shadow_color = 0x7f05000a;
		public static final int shadow_text = 0x7f050014;
		public static final int text_black = 0x7f050003;
		public static final int text_count = 0x7f050015;
		public static final int text_count_bg = 0x7f050016;
		public static final int text_information = 0x7f050009;
		public static final int text_primary = 0x7f05000f;
		public static final int text_primary_inverse = 0x7f050010;
		public static final int text_secondary = 0x7f050011;
		public static final int text_secondary_inverse = 0x7f050012;
		public static final int textColorHighlight = 0x7f05000d;
		public static final int textColorLink = 0x7f05000e;
		public static final int titlebar_text_color = 0x7f050007;
	}

	public static final class dimen {
		public static final int appearance_text_size = 0x7f06000c;
		/** 按钮 */
		public static final int btn_bottom_text_size = 0x7f06000b;
		public static final int category_bar_height = 0x7f060018;
		public static final int category_button_text_size = 0x7f060007;
		public static final int category_legend_text_size = 0x7f060008;
		public static final int dialog_left_text_size = 0x7f060005;
		public static final int dialog_right_text_size = 0x7f060006;
		public static final int dialog_thumbnail_width = 0x7f060013;
		public static final int dialog_min_width = 0x7f06001e;
		public static final int dropdown_item_height = 0x7f06001a;
		public static final int dropdown_text_size = 0x7f060010;
		public static final int enable_sd_card_text_size = 0x7f06000f;
		public static final int grid_column_width = 0x7f060019;
		public static final int grid_item_height = 0x7f060017;
		public static final int grid_thumbnail_width = 0x7f060016;
		public static final int information_text_size = 0x7f060009;
		public static final int list_item_height = 0x7f060015;
		public static final int list_primary_text_size = 0x7f060011;
		public static final int list_secondary_text_size = 0x7f060012;
		public static final int list_thumbnail_width = 0x7f060014;
		public static final int no_file_text_size = 0x7f06000e;
		public static final int notification_text_size = 0x7f060004;
		public static final int operation_bar_text_size = 0x7f06000a;
		public static final int padding_large = 0x7f06002f;
		public static final int padding_medium = 0x7f06002e;
		public static final int padding_small = 0x7f06002d;
		public static final int path_pane_max_width = 0x7f06001c;
		public static final int permission_check_width = 0x7f06001b;
		public static final int progress_bar_height = 0x7f06001f;
		public static final int size_10 = 0x7f060025;
		public static final int size_15 = 0x7f060026;
		public static final int size_2 = 0x7f060022;
		public static final int size_20 = 0x7f060027;
		public static final int size_25 = 0x7f060028;
		public static final int size_3 = 0x7f060023;
		public static final int size_30 = 0x7f060029;
		public static final int size_35 = 0x7f06002a;
		public static final int size_45 = 0x7f06002b;
		public static final int size_5 = 0x7f060024;
		public static final int size_75 = 0x7f06002c;
		public static final int size_m5 = 0x7f060021;
		public static final int text_font_size_large = 0x7f060000;
		public static final int text_font_size_normal = 0x7f060001;
		public static final int text_font_size_small = 0x7f060002;
		public static final int text_font_size_tiny = 0x7f060003;
		public static final int text_input_min_width = 0x7f06001d;
		public static final int titlebar_height = 0x7f060020;
		public static final int titlebar_text_size = 0x7f06000d;
	}

	public static final class drawable {
		public static final int btn_refresh = 0x7f020000;
		public static final int btn_star_c = 0x7f020001;
		public static final int btn_star_d = 0x7f020002;
		public static final int btn_star_s = 0x7f020003;
		public static final int category_button_bg_left = 0x7f020004;
		public static final int category_button_bg_middle = 0x7f020005;
		public static final int category_button_bg_right = 0x7f020006;
		public static final int category_button_bg_selected = 0x7f020007;
		public static final int category_button_left = 0x7f020008;
		public static final int category_button_middle = 0x7f020009;
		public static final int category_button_right = 0x7f02000a;
		public static final int category_icon_accounts = 0x7f02000b;
		public static final int category_icon_document = 0x7f02000c;
		public static final int category_icon_more = 0x7f02000d;
		public static final int category_icon_music = 0x7f02000e;
		public static final int category_icon_other = 0x7f02000f;
		public static final int category_icon_picture = 0x7f020010;
		public static final int category_icon_version = 0x7f020011;
		public static final int category_icon_video = 0x7f020012;
		public static final int ic_action_search = 0x7f020013;
		public static final int ic_launcher = 0x7f020014;
		public static final int icon_cloud_nor = 0x7f020015;
		public static final int icon_cloud_sel = 0x7f020016;
		public static final int icon_file = 0x7f020017;
		public static final int icon_folder = 0x7f020018;
		public static final int icon_home_nor = 0x7f020019;
		public static final int icon_home_sel = 0x7f02001a;
		public static final int icon_image = 0x7f02001b;
		public static final int icon_local_nor = 0x7f02001c;
		public static final int icon_local_sel = 0x7f02001d;
		public static final int icon_muisc = 0x7f02001e;
		public static final int icon_refresh = 0x7f02001f;
		public static final int icon_refresh_2 = 0x7f020020;
		public static final int icon_refresh_pressed = 0x7f020021;
		public static final int icon_shared_nor = 0x7f020022;
		public static final int icon_shared_sel = 0x7f020023;
		public static final int icon_video = 0x7f020024;
	}

	public static final class id {
		public static final int admogo_layout = 0x7f0a0023;
		public static final int btn_addaccount = 0x7f0a0001;
		public static final int btn_refresh = 0x7f0a0002;
		public static final int category_accounts = 0x7f0a000f;
		public static final int category_accounts_text = 0x7f0a0012;
		public static final int category_buttons = 0x7f0a0003;
		public static final int category_document = 0x7f0a000a;
		public static final int category_document_count = 0x7f0a000b;
		public static final int category_more = 0x7f0a0013;
		public static final int category_more_text = 0x7f0a0014;
		public static final int category_music = 0x7f0a0004;
		public static final int category_music_count = 0x7f0a0005;
		public static final int category_other = 0x7f0a000c;
		public static final int category_other_count = 0x7f0a000d;
		public static final int category_picture = 0x7f0a0008;
		public static final int category_picture_count = 0x7f0a0009;
		public static final int category_search = 0x7f0a000e;
		public static final int category_search_text = 0x7f0a0010;
		public static final int category_version = 0x7f0a0011;
		public static final int category_video = 0x7f0a0006;
		public static final int category_video_count = 0x7f0a0007;
		public static final int dialog_icon = 0x7f0a0024;
		public static final int dialog_text_createdDate = 0x7f0a0028;
		public static final int dialog_text_editable = 0x7f0a002b;
		public static final int dialog_text_location = 0x7f0a002c;
		public static final int dialog_text_modifiedDate = 0x7f0a0027;
		public static final int dialog_text_readable = 0x7f0a002d;
		public static final int dialog_text_size = 0x7f0a0026;
		public static final int dialog_text_starred = 0x7f0a0029;
		public static final int dialog_text_viewed = 0x7f0a002a;
		public static final int dialog_title = 0x7f0a0025;
		public static final int file_item_image = 0x7f0a002e;
		public static final int file_item_status = 0x7f0a0031;
		public static final int file_item_time = 0x7f0a0030;
		public static final int file_item_title = 0x7f0a002f;
		public static final int listContainer = 0x7f0a0015;
		public static final int listView1 = 0x7f0a0016;
		public static final int list_account = 0x7f0a0000;
		public static final int menu_item_delete = 0x7f0a0038;
		public static final int menu_item_details = 0x7f0a0039;
		public static final int menu_item_download = 0x7f0a0037;
		public static final int menu_item_upload = 0x7f0a003a;
		public static final int menu_item_view = 0x7f0a0036;
		public static final int menu_settings = 0x7f0a0035;
		public static final int progressBar = 0x7f0a0033;
		public static final int progress_title = 0x7f0a0032;
		public static final int progress_value = 0x7f0a0034;
		public static final int tab_all = 0x7f0a001a;
		public static final int tab_all_image = 0x7f0a001b;
		public static final int tab_all_text = 0x7f0a001c;
		public static final int tab_home = 0x7f0a0017;
		public static final int tab_home_image = 0x7f0a0018;
		public static final int tab_home_text = 0x7f0a0019;
		public static final int tab_local = 0x7f0a0020;
		public static final int tab_local_image = 0x7f0a0021;
		public static final int tab_local_text = 0x7f0a0022;
		public static final int tab_shared = 0x7f0a001d;
		public static final int tab_shared_image = 0x7f0a001e;
		public static final int tab_shared_text = 0x7f0a001f;
	}

	public static final class layout {
		public static final int activity_accounts = 0x7f030000;
		public static final int activity_main = 0x7f030001;
		public static final int ad = 0x7f030002;
		public static final int dialog_drive_details = 0x7f030003;
		public static final int dialog_file_details = 0x7f030004;
		public static final int file_list_item = 0x7f030005;
		public static final int progress = 0x7f030006;
		public static final int simple_list_item = 0x7f030007;
	}

	public static final class menu {
		public static final int activity_accounts = 0x7f090000;
		public static final int activity_main = 0x7f090001;
		public static final int context_menu_drive = 0x7f090002;
		public static final int context_menu_local = 0x7f090003;
	}

	public static final class string {
		public static final int app_name = 0x7f070000;
		public static final int btn_addAccount = 0x7f070030;
		public static final int btn_cancel = 0x7f070016;
		public static final int btn_close = 0x7f07001b;
		public static final int btn_confrim = 0x7f070015;
		public static final int btn_drive = 0x7f070003;
		public static final int btn_home = 0x7f070002;
		public static final int btn_local = 0x7f070005;
		public static final int btn_no = 0x7f07001a;
		public static final int btn_share = 0x7f070004;
		public static final int btn_yes = 0x7f070019;
		public static final int category_accounts = 0x7f07002d;
		public static final int category_document = 0x7f07002b;
		public static final int category_moreApp = 0x7f07002f;
		public static final int category_music = 0x7f070028;
		public static final int category_other = 0x7f07002c;
		public static final int category_picture = 0x7f07002a;
		public static final int category_version = 0x7f07002e;
		public static final int category_video = 0x7f070029;
		public static final int dialog_createdDate = 0x7f070010;
		public static final int dialog_editable = 0x7f070012;
		public static final int dialog_location = 0x7f07000b;
		public static final int dialog_modifiedDate = 0x7f070011;
		public static final int dialog_msg_delete = 0x7f070018;
		public static final int dialog_msg_download = 0x7f070014;
		public static final int dialog_readable = 0x7f07000d;
		public static final int dialog_size = 0x7f07000c;
		public static final int dialog_starred = 0x7f07000e;
		public static final int dialog_title_delete = 0x7f070017;
		public static final int dialog_title_downloadFile = 0x7f070013;
		public static final int dialog_viewed = 0x7f07000f;
		public static final int menu_item_delete = 0x7f070008;
		public static final int menu_item_details = 0x7f070007;
		public static final int menu_item_download = 0x7f070009;
		public static final int menu_item_upload = 0x7f07000a;
		public static final int menu_item_view = 0x7f070006;
		public static final int menu_settings = 0x7f070001;
		public static final int msg_delete_fail = 0x7f070026;
		public static final int msg_delete_start = 0x7f070025;
		public static final int msg_delete_success = 0x7f070027;
		public static final int msg_dowload_start = 0x7f07001f;
		public static final int msg_download_fail = 0x7f070020;
		public static final int msg_download_success = 0x7f070021;
		public static final int msg_downloading = 0x7f070034;
		public static final int msg_purchased = 0x7f070036;
		public static final int msg_synchronous_fail = 0x7f07001e;
		public static final int msg_synchronous_start = 0x7f07001c;
		public static final int msg_synchronous_success = 0x7f07001d;
		public static final int msg_unpurchased = 0x7f070038;
		public static final int msg_upload_fail = 0x7f070023;
		public static final int msg_upload_start = 0x7f070022;
		public static final int msg_upload_success = 0x7f070024;
		public static final int notification_download_complete = 0x7f07003b;
		public static final int notification_purchased = 0x7f070039;
		public static final int notification_synchronous_complete = 0x7f07003c;
		public static final int notification_title_pro = 0x7f07003a;
		public static final int title_purchased = 0x7f070035;
		public static final int title_select_account = 0x7f070032;
		public static final int title_select_viewer = 0x7f070033;
		public static final int title_selectmarket = 0x7f070031;
		public static final int title_unpurchased = 0x7f070037;
	}

	public static final class style {
		public static final int AppTheme = 0x7f080000;
		public static final int CategoryButtonCountTextStyle = 0x7f080009;
		public static final int CategoryButtonStyle = 0x7f080006;
		public static final int CategoryButtonTextStyle = 0x7f080008;
		public static final int CategoryLegendStyle = 0x7f08000a;
		public static final int CategoryLegendStyleLand = 0x7f08000b;
		public static final int DatePrimary = 0x7f080002;
		public static final int Shadow = 0x7f080007;
		public static final int TextAppearance = 0x7f080004;
		public static final int TextAppearance_PrimaryItem = 0x7f080005;
		public static final int TextAppearance_SecondaryItem = 0x7f080003;
		public static final int TitlePrimary = 0x7f080001;
	}
}
