package com.baidu.beautify;

public final class R {

	public static final class anim {
		public static final int translate_gallery = 0x7f040044;
	}

	public static final class attr {
		public static final int bg_drawable = 0x7f0100b3;
		public static final int bound_width = 0x7f0100b4;
		public static final int hide = 0x7f010113;

		public static final int label = 0x7f010112;
		public static final int minus = 0x7f010110;
		public static final int plus = 0x7f01010f;

		public static final int small = 0x7f010111;
	}

	public static final class color {
		public static final int beautify_bg_color = 0x7f0a0083;
		public static final int beautify_bottom_text_color = 0x7f0a0084;
		public static final int beautify_bottom_text_color_select = 0x7f0a0085;
		public static final int beautify_common_border = 0x7f0a0086;
		public static final int beautify_common_divider = 0x7f0a0087;
		public static final int beautify_common_main_color = 0x7f0a0088;
		public static final int beautify_common_main_text_color = 0x7f0a0089;
		public static final int beautify_degree_bar_color = 0x7f0a008a;
		public static final int beautify_setting_item_select = 0x7f0a008b;
		public static final int beautify_text_color_main_gray = 0x7f0a008c;
		public static final int beautify_title_text_color = 0x7f0a008d;
		public static final int beautify_transparent_black_fully = 0x7f0a008e;
		public static final int beautify_txt_bottom_normal = 0x7f0a008f;
		public static final int beautify_txt_bottom_selected = 0x7f0a0090;
		public static final int beautify_white = 0x7f0a0091;

		public static final int color_livefilter_dushi = 0x7f0a00bb;
		public static final int color_livefilter_fugu = 0x7f0a00bc;
		public static final int color_livefilter_fupian = 0x7f0a00bd;
		public static final int color_livefilter_gete = 0x7f0a00be;
		public static final int color_livefilter_heibai = 0x7f0a00bf;
		public static final int color_livefilter_huiyi = 0x7f0a00c0;
		public static final int color_livefilter_liunian = 0x7f0a00c1;
		public static final int color_livefilter_lomo = 0x7f0a00c2;
		public static final int color_livefilter_original = 0x7f0a00c3;
		public static final int color_livefilter_qiuse = 0x7f0a00c4;
		public static final int color_livefilter_xianhuo = 0x7f0a00c5;

	}

	public static final class dimen {
		public static final int action_gallery_padding_bottom = 0x7f090001;
		public static final int action_gallery_padding_top = 0x7f090002;
		public static final int bottom_gallery_item_size_small = 0x7f090124;
		public static final int bottom_menu_height = 0x7f090125;
		public static final int bottom_selector_big_margin = 0x7f090126;
		public static final int bottom_selector_bottom_margin = 0x7f090127;
		public static final int bottom_selector_small_margin = 0x7f090128;
		public static final int bottom_selector_top_margin = 0x7f090129;
		public static final int bottom_width_55 = 0x7f09012c;
		public static final int bottom_width_60 = 0x7f09012d;
		public static final int bottom_width_70 = 0x7f09012e;
		public static final int crop_scale_button_height = 0x7f090199;
		public static final int crop_scale_button_width = 0x7f09019a;
		public static final int crop_symbol_size = 0x7f09019b;
		public static final int degreebar_normal_thumb_offset = 0x7f0901a5;
		public static final int gallary_focus_width = 0x7f090229;
		public static final int gallery_padding_bottom = 0x7f09022b;
		public static final int gallery_padding_top = 0x7f09022c;
		public static final int imageViewMargin = 0x7f09023b;
		public static final int imageViewMarginVertical = 0x7f09023c;
		public static final int part_effect_layout_height = 0x7f090033;
		public static final int part_effect_layout_padding_bottom = 0x7f090034;
		public static final int photowonder_bounce_big = 0x7f090293;
		public static final int photowonder_bounce_drawable_padding = 0x7f090294;
		public static final int photowonder_bounce_mid = 0x7f090295;
		public static final int photowonder_bounce_small = 0x7f090296;
		public static final int shape_touch_move = 0x7f0902b1;
		public static final int text_layout_margin_left = 0x7f0902b7;
		public static final int text_layout_margin_right = 0x7f0902b8;
		public static final int text_layout_margin_top = 0x7f0902b9;
		public static final int text_size_mid_little = 0x7f0902ba;
		public static final int text_size_mid_reduce = 0x7f0902bb;
		public static final int title_bar_height = 0x7f090046;
		public static final int top_menu_height = 0x7f090047;
		public static final int top_menu_real_height = 0x7f0902cc;
		public static final int viewer_bottom_bar_height = 0x7f0902d8;
	}

	public static final class drawable {
		public static final int accessoryoperater = 0x7f020053;
		public static final int back_icon = 0x7f02008e;
		public static final int back_icon_pressed = 0x7f02008f;
		public static final int beautify_guide_blackeye = 0x7f0200a3;
		public static final int beautify_guide_enlarge = 0x7f0200a4;
		public static final int beautify_guide_shape = 0x7f0200a5;
		public static final int beautify_guide_smooth = 0x7f0200a6;
		public static final int beautify_guide_thin = 0x7f0200a7;
		public static final int bg_dialog_btn_gray_disabled = 0x7f0200ab;
		public static final int bg_dialog_btn_gray_normal = 0x7f0200ac;
		public static final int bg_dialog_btn_gray_pressed = 0x7f0200ad;
		public static final int bg_dialog_btn_red = 0x7f0200ae;
		public static final int bg_dialog_btn_red_disable = 0x7f0200af;
		public static final int bg_dialog_btn_red_normal = 0x7f0200b0;
		public static final int bg_dialog_btn_red_pressed = 0x7f0200b1;
		public static final int bg_motu_progress_dialog = 0x7f0200b7;
		public static final int bg_switch_off = 0x7f0200bc;
		public static final int bg_switch_off_alpha = 0x7f0200bd;
		public static final int bg_switch_off_alpha_rotate270 = 0x7f0200be;
		public static final int bg_switch_on = 0x7f0200bf;
		public static final int bg_switch_on_alpha = 0x7f0200c0;
		public static final int bg_switch_on_alpha_rotate270 = 0x7f0200c1;
		public static final int bg_zoom_view = 0x7f0200c4;
		public static final int bottom = 0x7f0200c5;
		public static final int bottom_selector_left_ = 0x7f0200c8;
		public static final int bottom_selector_left_btn_checked = 0x7f0200c9;
		public static final int bottom_selector_left_btn_normal = 0x7f0200ca;
		public static final int bottom_selector_mid_ = 0x7f0200cb;
		public static final int bottom_selector_mid_btn_checked = 0x7f0200cc;
		public static final int bottom_selector_mid_btn_normal = 0x7f0200cd;
		public static final int bottom_selector_right_ = 0x7f0200ce;
		public static final int bottom_selector_right_btn_checked = 0x7f0200cf;
		public static final int bottom_selector_right_btn_normal = 0x7f0200d0;
		public static final int bottom_selector_split_ = 0x7f0200d1;
		public static final int bottom_selector_split_normal = 0x7f0200d2;
		public static final int bottom_selector_split_switch = 0x7f0200d3;
		public static final int button_redo = 0x7f020110;
		public static final int button_undo = 0x7f020115;
		public static final int degreebar_normal_style = 0x7f0202e8;
		public static final int degreebar_thumb_normal = 0x7f0202e9;
		public static final int double_finger_move = 0x7f0202f6;
		public static final int edit_bg = 0x7f02030c;
		public static final int filter_selected_bg = 0x7f020325;
		public static final int filter_selected_bg_new = 0x7f020326;

		public static final int filter_selector_bg_new = 0x7f020327;
		public static final int filter_unselected_bg = 0x7f020328;
		public static final int i_accessory_del = 0x7f02033f;
		public static final int i_cancel = 0x7f020341;
		public static final int i_cosmesis_ = 0x7f020342;
		public static final int i_cosmesis_normal = 0x7f020343;
		public static final int i_cosmesis_selected = 0x7f020344;
		public static final int i_crop_drag_mid_point = 0x7f02034e;
		public static final int i_crop_drag_point = 0x7f02034f;
		public static final int i_crop_drag_point_down = 0x7f020350;
		public static final int i_crop_preview = 0x7f020353;
		public static final int i_crop_reset_disable = 0x7f020354;
		public static final int i_crop_reset_enable = 0x7f020355;
		public static final int i_crop_return = 0x7f020356;
		public static final int i_crop_scale_bg = 0x7f020357;
		public static final int i_crop_scale_disable = 0x7f020358;
		public static final int i_crop_scale_enable = 0x7f020359;
		public static final int i_edit_ = 0x7f02035a;
		public static final int i_edit_normal = 0x7f02035b;
		public static final int i_edit_selected = 0x7f02035c;
		public static final int i_effect_ = 0x7f02035d;
		public static final int i_effect_normal = 0x7f02035e;
		public static final int i_effect_selected = 0x7f02035f;
		public static final int i_eraser = 0x7f020360;
		public static final int i_eraser_ = 0x7f020361;
		public static final int i_eraser_select = 0x7f020362;
		public static final int i_eyeenlarge_checked = 0x7f020363;
		public static final int i_mosaic_bar = 0x7f020366;
		public static final int i_mosaic_bar_ = 0x7f020367;
		public static final int i_mosaic_new = 0x7f020368;
		public static final int i_mosaic_select_bar = 0x7f020369;
		public static final int i_motu_progress_dialog_err = 0x7f02036a;
		public static final int i_motu_progress_dialog_ok = 0x7f02036b;
		public static final int i_ok = 0x7f02036c;
		public static final int i_rotate_ = 0x7f02036f;
		public static final int i_rotate_normal = 0x7f020372;
		public static final int i_rotate_selected = 0x7f020375;
		public static final int i_skinprocess_checked = 0x7f020383;
		public static final int ic_filters_intell_gete = 0x7f0203c2;
		public static final int ic_launcher = 0x7f0203d6;
		public static final int ic_popupmenu_switch_thumb = 0x7f0203e7;
		public static final int ic_popupmenu_switch_thumb_rotate270 = 0x7f0203e8;
		public static final int ic_settings_switch_thumb = 0x7f0203f2;
		public static final int ic_switch_off = 0x7f0203f4;
		public static final int ic_switch_on = 0x7f0203f5;
		public static final int item_background_ = 0x7f020426;
		public static final int line_settings_item_popup_menu = 0x7f020447;

		public static final int lose_weight_checked = 0x7f020457;
		public static final int lose_weight_normal = 0x7f020458;
		public static final int lost_weight_selector = 0x7f020459;
		public static final int newskin_bottom_txt_color_ = 0x7f0204a8;
		public static final int photowonder_back_selector = 0x7f0204b9;
		public static final int photowonder_bottom_textcolor_slecter = 0x7f0204ba;
		public static final int redo = 0x7f0204d3;
		public static final int redo_cannot = 0x7f0204d4;
		public static final int s_blackeye_checked = 0x7f0204dc;
		public static final int s_skinsmooth_checked = 0x7f0204df;
		public static final int seekbar_bg = 0x7f0204fa;
		public static final int seekbar_bg_1 = 0x7f0204fb;
		public static final int seekbar_bg_2 = 0x7f0204fc;
		public static final int seekbar_bg_3 = 0x7f0204fd;
		public static final int seekbar_bg_4 = 0x7f0204fe;
		public static final int seekbar_bg_5 = 0x7f0204ff;
		public static final int seekbar_point = 0x7f020500;
		public static final int seekbar_transparent = 0x7f020501;
		public static final int select_color = 0x7f020507;
		public static final int select_crop_color = 0x7f020508;
		public static final int selector_bottom_text = 0x7f02050c;

		public static final int shape_bottombar_bg = 0x7f02050f;
		public static final int shape_compare_bg = 0x7f020510;
		public static final int shape_dialog_bg = 0x7f020511;
		public static final int shape_topbar_bg = 0x7f020518;
		public static final int shape_topbar_button = 0x7f020519;
		public static final int shape_undoredo_bg = 0x7f02051a;
		public static final int share_pbar = 0x7f02051c;
		public static final int top_bar_button = 0x7f020556;
		public static final int top_bar_button_selecter = 0x7f020557;
		public static final int undo = 0x7f02057b;

		public static final int undo_cannot = 0x7f02057c;
	}

	public static final class id {
		public static final int actionLayout = 0x7f0f0752;
		public static final int action_gallery = 0x7f0f074a;
		public static final int auto_focus = 0x7f0f0004;
		public static final int auto_focus_succeeded = 0x7f0f0005;
		public static final int beautify_bottom_layout = 0x7f0f0316;
		public static final int beautify_guide_tips_2 = 0x7f0f0312;
		public static final int beautify_label = 0x7f0f0317;
		public static final int beautify_seek_layout = 0x7f0f0755;
		public static final int black_eye_bar = 0x7f0f031c;
		public static final int black_eye_layout = 0x7f0f0750;
		public static final int bottomMenu = 0x7f0f0748;
		public static final int bottomMenuFace = 0x7f0f074b;
		public static final int btn = 0x7f0f0315;
		public static final int btnRedo = 0x7f0f07a0;
		public static final int btnUndo = 0x7f0f079e;
		public static final int btn_cancel = 0x7f0f0292;
		public static final int btn_ok = 0x7f0f0291;
		public static final int btn_save = 0x7f0f0741;
		public static final int change_type_ok = 0x7f0f0006;
		public static final int cosmesis_button_layout = 0x7f0f031d;
		public static final int crop_button_layout = 0x7f0f0320;
		public static final int crop_scale_16_9 = 0x7f0f047b;
		public static final int crop_scale_1_1 = 0x7f0f0479;
		public static final int crop_scale_4_3 = 0x7f0f047a;
		public static final int cropbar_layout = 0x7f0f0756;
		public static final int cropbar_preview = 0x7f0f047d;
		public static final int cropbar_scale = 0x7f0f047e;
		public static final int cropbar_undo = 0x7f0f047c;
		public static final int decode = 0x7f0f0032;
		public static final int decode_book_cd = 0x7f0f0033;
		public static final int decode_book_cd_succeeded = 0x7f0f0034;
		public static final int decode_delay = 0x7f0f0035;
		public static final int decode_failed = 0x7f0f0036;
		public static final int decode_succeeded = 0x7f0f0037;
		public static final int decode_word = 0x7f0f0038;
		public static final int decode_word_succeeded = 0x7f0f0039;
		public static final int degree_bar = 0x7f0f04a7;
		public static final int degree_bar_background = 0x7f0f04a1;
		public static final int degree_bar_bg_1 = 0x7f0f04a2;
		public static final int degree_bar_bg_2 = 0x7f0f04a3;
		public static final int degree_bar_bg_3 = 0x7f0f04a4;
		public static final int degree_bar_bg_4 = 0x7f0f04a5;
		public static final int degree_bar_bg_5 = 0x7f0f04a6;
		public static final int degree_bar_small = 0x7f0f04a8;
		public static final int degree_label = 0x7f0f049e;
		public static final int degree_layout = 0x7f0f031a;
		public static final int dialog_line = 0x7f0f04c1;
		public static final int effect_button_layout = 0x7f0f031e;
		public static final int encode_failed = 0x7f0f005f;
		public static final int encode_succeeded = 0x7f0f0060;
		public static final int eye_degree_layout = 0x7f0f074f;
		public static final int gallery = 0x7f0f0758;
		public static final int image = 0x7f0f0108;
		public static final int image_2 = 0x7f0f0313;
		public static final int img_eraser = 0x7f0f079c;
		public static final int img_pen = 0x7f0f079b;
		public static final int iv_return_text = 0x7f0f073e;
		public static final int launch_product_query = 0x7f0f0066;
		public static final int layout_compare = 0x7f0f0318;
		public static final int layout_compare_text = 0x7f0f0319;
		public static final int lighten_eye_bar = 0x7f0f0739;
		public static final int lighten_eye_layout = 0x7f0f0751;
		public static final int main = 0x7f0f073b;
		public static final int message = 0x7f0f0134;
		public static final int minus_button = 0x7f0f049f;
		public static final int mosaic_layout = 0x7f0f0753;
		public static final int mosaic_undoredo_layout = 0x7f0f0754;
		public static final int move_only_btn = 0x7f0f031b;
		public static final int part_effect_layout = 0x7f0f0757;
		public static final int pbar = 0x7f0f07a1;
		public static final int plus_button = 0x7f0f04a0;
		public static final int previewImage = 0x7f0f0749;
		public static final int quit = 0x7f0f0090;
		public static final int redo_button_layout = 0x7f0f0740;
		public static final int restart_preview = 0x7f0f0091;
		public static final int return_scan_result = 0x7f0f0092;
		public static final int rl_bg = 0x7f0f060c;
		public static final int rotateflip_button_layout = 0x7f0f031f;
		public static final int screenLayout = 0x7f0f0747;
		public static final int search_book_contents_failed = 0x7f0f0096;
		public static final int search_book_contents_succeeded = 0x7f0f0097;
		public static final int seekbar_penwidth = 0x7f0f079d;
		public static final int selector = 0x7f0f060d;
		public static final int set_crop_scale = 0x7f0f0478;
		public static final int shape_layout = 0x7f0f074c;
		public static final int table = 0x7f0f074d;
		public static final int text = 0x7f0f009b;
		public static final int textLayout = 0x7f0f0759;
		public static final int thin_degree_layout = 0x7f0f074e;
		public static final int tip = 0x7f0f0311;
		public static final int tip_2 = 0x7f0f0314;
		public static final int title = 0x7f0f00a0;
		public static final int topMenu = 0x7f0f073c;
		public static final int topMenu_gc = 0x7f0f0742;
		public static final int topgc_layout = 0x7f0f0743;
		public static final int topur_layout = 0x7f0f073d;
		public static final int top_action_name = 0x7f0f0745;
		public static final int top_cancel_button_layout = 0x7f0f0744;
		public static final int top_ok_button_layout = 0x7f0f0746;
		public static final int undo_button_layout = 0x7f0f073f;
		public static final int undo_redo_line = 0x7f0f079f;
		public static final int zoom_frame_left = 0x7f0f075a;
		public static final int zoom_frame_right = 0x7f0f075c;
		public static final int zoom_view_left = 0x7f0f075b;
		public static final int zoom_view_right = 0x7f0f075d;
	}

	public static final class integer {
		public static final int effect_eye_enlarge_max_radius = 0x7f0b0000;
		public static final int effect_eye_enlarge_min_radius = 0x7f0b0001;
		public static final int effect_partial_skin_smooth_max_radius = 0x7f0b0002;
		public static final int effect_partial_skin_smooth_min_radius = 0x7f0b0003;
		public static final int effect_partial_thin_max_radius = 0x7f0b0006;
		public static final int effect_partial_thin_min_radius = 0x7f0b0007;
	}

	public static final class layout {
		public static final int beautify_guide = 0x7f030079;
		public static final int beautify_seek_layout = 0x7f03007a;
		public static final int blackeye_seek_layout = 0x7f03007b;
		public static final int bottom_menu = 0x7f03007c;
		public static final int crop_bar_layout = 0x7f0300dd;
		public static final int degree_layout = 0x7f0300e5;
		public static final int dialog_camera = 0x7f0300f6;
		public static final int item_bounce_gallery = 0x7f03013e;
		public static final int item_effect_gallery = 0x7f03013f;

		public static final int lighteneye_seek_layout = 0x7f030189;
		public static final int main = 0x7f03018b;
		public static final int mosaic_bar_layout = 0x7f03019d;
		public static final int mosaic_undoredo_layout = 0x7f03019e;
		public static final int motu_progress_dialog = 0x7f03019f;

		public static final int progress_dialog = 0x7f0301bc;
		public static final int shape_seek_layout = 0x7f0301c3;
		public static final int top_gc = 0x7f0301ce;
		public static final int top_ur = 0x7f0301cf;
	}

	public static final class string {
		public static final int app_name = 0x7f080042;
		public static final int beautify_betterskin_label = 0x7f0801b9;
		public static final int beautify_black_eye_toast = 0x7f0801ba;
		public static final int beautify_blackeye = 0x7f0801bb;
		public static final int beautify_boobs_enlarge = 0x7f0801bc;
		public static final int beautify_btn_cancel = 0x7f0801bd;
		public static final int beautify_btn_save = 0x7f0801be;
		public static final int beautify_cancel_button = 0x7f0801bf;
		public static final int beautify_compare = 0x7f0801c0;
		public static final int beautify_crop = 0x7f0801c1;
		public static final int beautify_crop_go_on = 0x7f0801c2;
		public static final int beautify_crop_original = 0x7f0801c3;
		public static final int beautify_crop_preview = 0x7f0801c4;
		public static final int beautify_crop_range_toast = 0x7f0801c5;
		public static final int beautify_crop_reset = 0x7f0801c6;
		public static final int beautify_crop_scale = 0x7f0801c7;
		public static final int beautify_crop_scale_16_9 = 0x7f0801c8;
		public static final int beautify_crop_scale_1_1 = 0x7f0801c9;
		public static final int beautify_crop_scale_4_3 = 0x7f0801ca;
		public static final int beautify_delete_dialog = 0x7f0801cb;
		public static final int beautify_double_finger_move_tips = 0x7f0801cc;
		public static final int beautify_edit = 0x7f0801cd;
		public static final int beautify_effect = 0x7f0801ce;
		public static final int beautify_enlarge_eye = 0x7f0801cf;
		public static final int beautify_eyeToast = 0x7f0801d0;
		public static final int beautify_eyeenlarge = 0x7f0801d1;
		public static final int beautify_eyeenlarge_label = 0x7f0801d2;
		public static final int beautify_face_detect_fail = 0x7f0801d3;
		public static final int beautify_face_detect_fail_hand = 0x7f0801d4;
		public static final int beautify_face_detecting = 0x7f0801d5;
		public static final int beautify_i_know = 0x7f0801d6;
		public static final int beautify_if_save_net_cancel = 0x7f0801d7;
		public static final int beautify_lighteneye = 0x7f0801d8;
		public static final int beautify_location_point = 0x7f0801d9;
		public static final int beautify_mbaby = 0x7f0801da;
		public static final int beautify_memory_low_expert_dit = 0x7f0801db;
		public static final int beautify_mosaic = 0x7f0801dc;
		public static final int beautify_mosaic_erase = 0x7f0801dd;
		public static final int beautify_ok = 0x7f0801de;
		public static final int beautify_oom = 0x7f0801df;
		public static final int beautify_open_error = 0x7f0801e0;
		public static final int beautify_pd1 = 0x7f0801e1;
		public static final int beautify_pd2 = 0x7f0801e2;
		public static final int beautify_portrait_cosmesis = 0x7f0801e3;
		public static final int beautify_processing_save = 0x7f0801e4;
		public static final int beautify_resizing = 0x7f0801e5;
		public static final int beautify_rlflip = 0x7f0801e6;
		public static final int beautify_rotate_left = 0x7f0801e7;
		public static final int beautify_rotate_right = 0x7f0801e8;
		public static final int beautify_rotateflip = 0x7f0801e9;
		public static final int beautify_save_dialog_title = 0x7f0801ea;
		public static final int beautify_save_fail_io = 0x7f0801eb;
		public static final int beautify_save_fail_memory = 0x7f0801ec;
		public static final int beautify_save_fail_unkown = 0x7f0801ed;
		public static final int beautify_save_to_local_fail = 0x7f0801ee;
		public static final int beautify_saved_to_local = 0x7f0801ef;
		public static final int beautify_sdcard_error = 0x7f0801f0;
		public static final int beautify_sdcard_full_text = 0x7f0801f1;

		public static final int beautify_sdcard_full_title = 0x7f0801f2;
		public static final int beautify_send_share_other_error = 0x7f0801f3;

		public static final int beautify_setting_image_save_no = 0x7f0801f4;
		public static final int beautify_setting_image_save_yes = 0x7f0801f5;
		public static final int beautify_shape = 0x7f0801f6;
		public static final int beautify_shape_toast = 0x7f0801f7;
		public static final int beautify_share_saving_file = 0x7f0801f8;

		public static final int beautify_skinprocess = 0x7f0801f9;
		public static final int beautify_skinsmooth = 0x7f0801fa;
		public static final int beautify_skinsmooth_label = 0x7f0801fb;
		public static final int beautify_smoothToast = 0x7f0801fc;
		public static final int beautify_thin = 0x7f0801fd;
		public static final int beautify_thinToast = 0x7f0801fe;
		public static final int beautify_thin_face = 0x7f0801ff;
		public static final int beautify_thin_label = 0x7f080200;
		public static final int beautify_udflip = 0x7f080201;
		public static final int effect_eye_enlarge_effect_factor = 0x7f080013;
		public static final int filters_name_intell_dushi = 0x7f08057f;
		public static final int filters_name_intell_fugu = 0x7f080580;
		public static final int filters_name_intell_fupian = 0x7f080581;
		public static final int filters_name_intell_gete = 0x7f080582;

		public static final int filters_name_intell_heibai = 0x7f080583;
		public static final int filters_name_intell_huiyi = 0x7f080584;
		public static final int filters_name_intell_liunian = 0x7f080585;
		public static final int filters_name_intell_lomo = 0x7f080586;
		public static final int filters_name_intell_qiuse = 0x7f080587;
		public static final int filters_name_intell_xianhuo = 0x7f080588;
		public static final int filters_name_original = 0x7f08058c;
		public static final int self_define = 0x7f080900;
	}

	public static final class style {
		public static final int BeautifyCompareText = 0x7f0c00e0;
		public static final int BeautifyText = 0x7f0c00e1;
		public static final int BottomMenuMosaic = 0x7f0c00e5;
		public static final int CommonTheme = 0x7f0c00e8;
		public static final int CropBar = 0x7f0c00ea;
		public static final int CropTextStyle = 0x7f0c00eb;
		public static final int DialogTheme = 0x7f0c00f1;
		public static final int HalfTransparentDialog = 0x7f0c0103;
		public static final int TextStyle = 0x7f0c0155;
		public static final int TopTextStyle = 0x7f0c017d;
		public static final int TransparentDialog = 0x7f0c0180;
		public static final int bottom_selector_txt_style = 0x7f0c01f1;
		public static final int bottom_txt_base_style = 0x7f0c01f3;
		public static final int camera_dialog = 0x7f0c01f5;
		public static final int camera_dialog_btn = 0x7f0c01f6;
		public static final int camera_dialog_btn_base = 0x7f0c01f7;
		public static final int motu_progress_dialog = 0x7f0c0257;
		public static final int setting_title_text = 0x7f0c0264;
		public static final int viewer_bottom = 0x7f0c027e;
	}

	public static final class styleable {
		public static final int[] BgSwitchView = { R.attr.bg_drawable,
				R.attr.bound_width, };
		public static final int BgSwitchView_bg_drawable = 0;
		public static final int BgSwitchView_bound_width = 1;
		public static final int[] DegreeBar = { R.attr.plus, R.attr.minus,
				R.attr.small, R.attr.label, R.attr.hide, };
		public static final int DegreeBar_hide = 4;
		public static final int DegreeBar_label = 3;
		public static final int DegreeBar_minus = 1;
		public static final int DegreeBar_plus = 0;
		public static final int DegreeBar_small = 2;
	}

}
