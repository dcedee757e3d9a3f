package utils;

import java.net.URL;

import ok.jiexi.OK302jing;

/**
 * Fetches a page with GET.
 */
public class HtmlParser {

	// The body decoded in 编码, or null when the fetch fails.
	public static String getHtmlContent(String url, String 编码) {
		try {
			return new String(OK302jing.readBytes3(new URL(url).openStream()), 编码);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
