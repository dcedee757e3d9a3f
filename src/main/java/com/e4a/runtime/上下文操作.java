package com.e4a.runtime;

import android.content.Context;

/**
 * 上下文操作: holds the context that the screens set, for helpers that have none of their own.
 */
public class 上下文操作 {
	private static Context 全局上下文;

	public static void 置全局上下文(Context 上下文) {
		全局上下文 = 上下文;
	}

	public static Context 取全局上下文() {
		return 全局上下文;
	}
}
