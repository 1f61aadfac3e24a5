package com.zennerel.extension.hg6kwpay;

public final class R {
	public static final class color {
		public static final int hg6kw_gray=0x7f05003d;
		public static final int hg6kw_normal_text=0x7f05004b;
		public static final int theme_brown=0x7f05007a;
		public static final int theme_high_light=0x7f05007b;
		public static final int theme_light=0x7f05007c;
	}
	public static final class dimen {
		public static final int hg6kw_default_btn_text_size=0x7f060059;
		public static final int hg6kw_login_input_text_height=0x7f06005a;
	}
	public static final class drawable {
		public static final int hg6kw_arrow_left_white=0x7f070079;
		public static final int hg6kw_bg_rc_gradient_theme_brown_20=0x7f07007f;
		public static final int hg6kw_bg_rc_solid_gray=0x7f070080;
		public static final int hg6kw_close_white=0x7f070097;
		public static final int hg6kw_divider_gray=0x7f070099;
		public static final int hg6kw_pay_channel_selected=0x7f0700a8;
		public static final int hg6kw_pay_channel_unselected=0x7f0700a9;
		public static final int hg6kw_pic_alipay=0x7f0700aa;
		public static final int hg6kw_pic_wechat_pay=0x7f0700b8;
		public static final int hg6kw_selector_pay_channel=0x7f0700d0;
	}
	public static final class id {
		public static final int container_pay_channel=0x7f08008a;
		public static final int container_title_bar=0x7f08008e;
		public static final int hg6kw_content_layout=0x7f0800d0;
		public static final int iv_back=0x7f0800e7;
		public static final int iv_close=0x7f0800ec;
		public static final int radio_group_pay_channels=0x7f08013a;
		public static final int tv_pay_account=0x7f0801bc;
		public static final int tv_pay_account_desc=0x7f0801bd;
		public static final int tv_pay_confirm=0x7f0801be;
		public static final int tv_price=0x7f0801c3;
		public static final int tv_price_desc=0x7f0801c4;
		public static final int tv_product_name=0x7f0801c5;
		public static final int tv_product_name_desc=0x7f0801c6;
		public static final int tv_title=0x7f0801d0;
	}
	public static final class layout {
		public static final int hg6kw_dialog_in_app_pay=0x7f0b002a;
		public static final int hg6kw_layout_common_dialog_title_bar=0x7f0b0043;
	}
	public static final class string {
		public static final int hg6kw_payment_account=0x7f0d003f;
		public static final int hg6kw_payment_confirm=0x7f0d0040;
		public static final int hg6kw_payment_price=0x7f0d0041;
		public static final int hg6kw_payment_product_name=0x7f0d0042;
		public static final int hg6kw_template_price=0x7f0d005f;
	}
}
