package com.baidu.passport.sapi2;

public final class R {
	public static final class attr {
		public static final int sapi_sdk_border_color=0x7f01024d;
		public static final int sapi_sdk_border_width=0x7f01024c;
	}
	public static final class color {
		public static final int sapi_sdk_background_color=0x7f0a029c;
		public static final int sapi_sdk_btn_text_color=0x7f0a029d;
		public static final int sapi_sdk_edit_hint_color=0x7f0a029e;
		public static final int sapi_sdk_edit_neting_color=0x7f0a029f;
		public static final int sapi_sdk_edit_text_color=0x7f0a02a0;
		public static final int sapi_sdk_night_mode_color=0x7f0a02a1;
		public static final int sapi_sdk_tip_text_color=0x7f0a02a2;
	}
	public static final class dimen {
		public static final int sapi_sdk_activity_horizontal_margin=0x7f090065;
		public static final int sapi_sdk_activity_vertical_margin=0x7f0902a3;
		public static final int sapi_sdk_half_padding=0x7f0902a4;
		public static final int sapi_sdk_standard_margin=0x7f0902a5;
		public static final int sapi_sdk_standard_padding=0x7f0902a6;
		public static final int sapi_sdk_text_size=0x7f0902a7;
		public static final int sapi_sdk_title_left_btn_text_size=0x7f0902a8;
		public static final int sapi_sdk_title_padding_left=0x7f0902a9;
		public static final int sapi_sdk_title_padding_right=0x7f0902aa;
		public static final int sapi_sdk_title_right_btn_text_size=0x7f0902ab;
		public static final int sapi_sdk_title_text_size=0x7f0902ac;
	}
	public static final class drawable {
		public static final int sapi_sdk_btn_back=0x7f0204e1;
		public static final int sapi_sdk_btn_disabled=0x7f0204e2;
		public static final int sapi_sdk_btn_normal=0x7f0204e3;
		public static final int sapi_sdk_btn_pressed=0x7f0204e4;
		public static final int sapi_sdk_btn_selector=0x7f0204e5;
		public static final int sapi_sdk_default_portrait=0x7f0204e6;
		public static final int sapi_sdk_dialog_background_opaque=0x7f0204e7;
		public static final int sapi_sdk_dialog_loading=0x7f0204e8;
		public static final int sapi_sdk_dialog_loading_img=0x7f0204e9;
		public static final int sapi_sdk_icon_connection_failed=0x7f0204ea;
		public static final int sapi_sdk_icon_network_unavailable=0x7f0204eb;
		public static final int sapi_sdk_loading_dialog_bg=0x7f0204ec;
		public static final int sapi_sdk_negative_btn_normal=0x7f0204ed;
		public static final int sapi_sdk_negative_btn_pressed=0x7f0204ee;
		public static final int sapi_sdk_negative_btn_selector=0x7f0204ef;
		public static final int sapi_sdk_positive_btn_normal=0x7f0204f0;
		public static final int sapi_sdk_positive_btn_pressed=0x7f0204f1;
		public static final int sapi_sdk_positive_btn_selector=0x7f0204f2;
		public static final int sapi_sdk_share_account_ok_btn=0x7f0204f3;
		public static final int sapi_sdk_share_exchange=0x7f0204f4;
		public static final int sapi_sdk_title_bg=0x7f0204f5;
	}
	public static final class id {
		public static final int btn_network_settings=0x7f0f0409;
		public static final int btn_retry=0x7f0f0408;
		public static final int dialog_loading_view=0x7f0f06b7;
		public static final int domain_spinner=0x7f0f06b2;
		public static final int msg_text=0x7f0f06b0;
		public static final int negative_btn=0x7f0f06b4;
		public static final int neutral_btn=0x7f0f06b6;
		public static final int positive_btn=0x7f0f06b5;
		public static final int progressBar1=0x7f0f06b8;
		public static final int progress_bar=0x7f0f03ab;
		public static final int sapi_share_account_displayname=0x7f0f06c1;
		public static final int sapi_share_account_iv=0x7f0f06ba;
		public static final int sapi_share_account_ok_btn=0x7f0f06c2;
		public static final int sapi_share_account_portrait=0x7f0f06c0;
		public static final int sapi_share_account_prompt=0x7f0f06bf;
		public static final int sapi_share_accout_from_icon=0x7f0f06bc;
		public static final int sapi_share_accout_from_name=0x7f0f06bb;
		public static final int sapi_share_accout_to_icon=0x7f0f06bd;
		public static final int sapi_share_accout_to_name=0x7f0f06be;
		public static final int sapi_title_bg_layout=0x7f0f06c4;
		public static final int sapi_title_layout=0x7f0f06c3;
		public static final int sapi_webview=0x7f0f040a;
		public static final int spinner_layout=0x7f0f06b1;
		public static final int tipTextView=0x7f0f06b9;
		public static final int title=0x7f0f00a0;
		public static final int title_btn_left_iv=0x7f0f06c6;
		public static final int title_btn_left_tv=0x7f0f06c7;
		public static final int title_btn_right=0x7f0f06c8;
		public static final int title_left_btn_layout=0x7f0f06c5;
		public static final int view_switcher=0x7f0f06b3;
	}
	public static final class layout {
		public static final int layout_sapi_sdk_dialog_alert=0x7f030166;
		public static final int layout_sapi_sdk_loading_dialog=0x7f030167;
		public static final int layout_sapi_sdk_loading_timeout=0x7f030168;
		public static final int layout_sapi_sdk_network_unavailable=0x7f030169;
		public static final int layout_sapi_sdk_night_mode_mask=0x7f03016a;
		public static final int layout_sapi_sdk_progress_bar=0x7f03016b;
		public static final int layout_sapi_sdk_share_activity=0x7f03016c;
		public static final int layout_sapi_sdk_title_bar=0x7f03016d;
		public static final int layout_sapi_sdk_webview=0x7f03016e;
		public static final int layout_sapi_sdk_webview_with_title_bar=0x7f03016f;
	}
	public static final class string {
		public static final int sapi_sdk_account_center_cancel=0x7f08088c;
		public static final int sapi_sdk_account_center_day=0x7f08088d;
		public static final int sapi_sdk_account_center_month=0x7f08088e;
		public static final int sapi_sdk_account_center_ok=0x7f08088f;
		public static final int sapi_sdk_account_center_passport=0x7f080890;
		public static final int sapi_sdk_account_center_please_download_message_app=0x7f080891;
		public static final int sapi_sdk_account_center_please_relogin=0x7f080892;
		public static final int sapi_sdk_account_center_set_time_cancle=0x7f080893;
		public static final int sapi_sdk_account_center_set_time_ok=0x7f080894;
		public static final int sapi_sdk_account_center_voice_close=0x7f080895;
		public static final int sapi_sdk_account_center_voice_freeze=0x7f080896;
		public static final int sapi_sdk_account_center_voice_pending=0x7f080897;
		public static final int sapi_sdk_account_center_voice_reg_after_face_verify=0x7f080898;
		public static final int sapi_sdk_account_center_webview_title_common_problem=0x7f080899;
		public static final int sapi_sdk_account_center_webview_title_online_service=0x7f08089a;
		public static final int sapi_sdk_account_center_year=0x7f08089b;
		public static final int sapi_sdk_alert_dialog_change_environment=0x7f08089c;
		public static final int sapi_sdk_alert_dialog_default_msg_text=0x7f08089d;
		public static final int sapi_sdk_cancel=0x7f08089e;
		public static final int sapi_sdk_change_pwd_success=0x7f08089f;
		public static final int sapi_sdk_common_back_btn_text=0x7f0808a0;
		public static final int sapi_sdk_common_invalid_params=0x7f0808a1;
		public static final int sapi_sdk_common_loading_timeout=0x7f0808a2;
		public static final int sapi_sdk_common_network_unavailable=0x7f0808a3;
		public static final int sapi_sdk_common_retry_btn_text=0x7f0808a4;
		public static final int sapi_sdk_common_setting_btn_text=0x7f0808a5;
		public static final int sapi_sdk_filluprofile=0x7f0808a6;
		public static final int sapi_sdk_forget_password_title=0x7f0808a7;
		public static final int sapi_sdk_login_dialog_delete_account_btn_cancel=0x7f0808a8;
		public static final int sapi_sdk_login_dialog_delete_account_btn_ok=0x7f0808a9;
		public static final int sapi_sdk_login_dialog_delete_account_message=0x7f0808aa;
		public static final int sapi_sdk_modify_password_title=0x7f0808ab;
		public static final int sapi_sdk_ok=0x7f0808ac;
		public static final int sapi_sdk_operation_record_title=0x7f0808ad;
		public static final int sapi_sdk_share_account_prompt=0x7f0808ae;
		public static final int sapi_sdk_user_profile_sdcard_unavailable=0x7f0808af;
	}
	public static final class style {
		public static final int PassSDKProgress=0x7f0c0112;
		public static final int PassportSdkTheme=0x7f0c0113;
		public static final int SDKBaseTheme=0x7f0c0115;
		public static final int SDKTheme=0x7f0c0116;
		public static final int SapiSdkBeautyDialog=0x7f0c0117;
		public static final int sapi_sdk_loading_dialog=0x7f0c025c;
	}
	public static final class xml {
		public static final int pass_sdk_file_provider=0x7f060003;
	}
	public static final class styleable {
		public static final int[] sapi_sdk_circle_image_view=new int[]{
			0x7f01024c,
			0x7f01024d
		};
		public static final int sapi_sdk_circle_image_view_sapi_sdk_border_color=1;
		public static final int sapi_sdk_circle_image_view_sapi_sdk_border_width=0;
	}
}
