package com.nortevio.support.core.ui;

public final class R {
	private R(){}

	public static final class attr {
		public static final int checked=0x7f0400c4;
		public static final int checkedImage=0x7f0400c9;
		public static final int uncheckedImage=0x7f04048e;

		private attr(){}
	}


	public static final class color {
		public static final int bg_btn_no_pressed_color=0x7f060075;
		public static final int bg_btn_pressed_color=0x7f060076;
		public static final int btn_dialog_negative_normal=0x7f060098;
		public static final int btn_dialog_negative_pressed=0x7f060099;
		public static final int btn_dialog_positive_normal=0x7f06009a;
		public static final int btn_dialog_positive_pressed=0x7f06009b;
		public static final int theme_accent=0x7f06034a;
		public static final int theme_default_primary=0x7f06034c;
		public static final int theme_window_background=0x7f06034d;

		private color(){}
	}


	public static final class dimen {
		public static final int common_title_height=0x7f0700fe;

		private dimen(){}
	}


	public static final class drawable {
		public static final int checkbox_checked=0x7f080298;
		public static final int checkbox_unchecked=0x7f08029a;
		public static final int clearable_edit_text_close=0x7f08029d;
		public static final int ic_action_previous=0x7f080589;

		private drawable(){}
	}


	public static final class string {
		public static final int app_name=0x7f1000d2;

		private string(){}
	}


	public static final class styleable {
		public static final int CheckView_checked=0;
		public static final int CheckView_checkedImage=1;
		public static final int CheckView_uncheckedImage=2;
		public static final int[] CheckView={
			0x7f0400c4, 0x7f0400c9, 0x7f04048e
		};

		private styleable(){}
	}

}
