/*
 * Looks up resource ids by name and type in the app's package, and converts dp to pixels, using
 * the global context.
 */
package com.e4a.runtime;

import android.content.res.Resources;

public class 系统相关类 {
	public static int 取资源索引(String 资源名称, String 资源类型) {
		  Resources res = 上下文操作.取全局上下文().getResources();
		  int i = res.getIdentifier(资源名称, 资源类型, 上下文操作.取全局上下文().getPackageName());
	      return i;
    }
	//把dp转换成绝对像素
	public static int 取绝度像素(int dp) {
		final float scale = 上下文操作.取全局上下文().getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest: 10 dp at density 1.5 gives 15.5, cast to
		// 15.
		return (int) (dp * scale + 0.5f);
		}
    
}
