/*
 * Stand-in for the ad SDK's landing-page activity settings; the colours are kept and not used.
 */
package com.baidu.mobads;

public class AppActivity {
	private static final ActionBarColorTheme theme = new ActionBarColorTheme();

	public static ActionBarColorTheme getActionBarColorTheme() {
		return theme;
	}

	public static class ActionBarColorTheme {
		int backgroundColor, titleColor, closeColor;

		public void setBackgroundColor(int color) {
			backgroundColor = color;
		}

		public void setTitleColor(int color) {
			titleColor = color;
		}

		public void setCloseColor(int color) {
			closeColor = color;
		}
	}
}
