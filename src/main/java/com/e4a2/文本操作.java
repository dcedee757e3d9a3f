package com.e4a2;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本操作: literal text helpers, no regular expressions.
 */
public class 文本操作 {

	// 0-based index of 寻找 at or after 起始位置, -1 when absent.
	public static int 寻找文本(String 文本, String 寻找, int 起始位置) {
		return 文本.indexOf(寻找, 起始位置);
	}

	// The text after the first 左边 up to the next 右边; "" when either is missing.
	public static String 取中间文本(String 文本, String 左边, String 右边) {
		String 中间 = 中间文本(文本, 左边, 右边);
		return 中间 == null ? "" : 中间;
	}

	// The same cut, but the text comes back unchanged when a marker is missing.
	public static String 取中间文本2(String 文本, String 左边, String 右边) {
		String 中间 = 中间文本(文本, 左边, 右边);
		return 中间 == null ? 文本 : 中间;
	}

	// The cut, or null when a marker is missing.
	private static String 中间文本(String 文本, String 左边, String 右边) {
		int 开始 = 文本.indexOf(左边);
		if (开始 == -1) {
			return null;
		}
		开始 = 开始 + 左边.length();
		int 结束 = 文本.indexOf(右边, 开始);
		if (结束 == -1) {
			return null;
		}
		return 文本.substring(开始, 结束);
	}

	public static String 子文本替换(String 文本, String 被替换, String 替换为) {
		return 文本.replace(被替换, 替换为);
	}

	// Element 0 is the text before the first separator; empty pieces are kept.
	public static String[] 分割文本(String 文本, String 分隔符) {
		List<String> 结果 = new ArrayList<String>();
		int 开始 = 0;
		int 位置 = 文本.indexOf(分隔符);
		while (位置 != -1) {
			结果.add(文本.substring(开始, 位置));
			开始 = 位置 + 分隔符.length();
			位置 = 文本.indexOf(分隔符, 开始);
		}
		结果.add(文本.substring(开始));
		return 结果.toArray(new String[0]);
	}

	// 0 when equal.
	public static int 文本比较(String a, String b) {
		return a.compareTo(b);
	}
}
