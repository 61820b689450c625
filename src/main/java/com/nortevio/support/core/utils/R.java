package com.nortevio.support.core.utils;

public final class R {
	private R(){}

	public static final class drawable {
		public static final int toast_background=0x7f0807f9;

		private drawable(){}
	}


	public static final class layout {
		public static final int toast_background=0x7f0c0517;

		private layout(){}
	}


	public static final class string {
		public static final int app_is_on_background=0x7f1000d1;
		public static final int app_name=0x7f1000d2;

		private string(){}
	}

}
