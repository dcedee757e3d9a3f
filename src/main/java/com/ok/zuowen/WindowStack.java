/*
 * Keeps a static list of opened activities: each is appended on creation, the last can be removed,
 * and 关闭所有窗口 calls finish on every entry in order, logging any that throws.
 */
package com.ok.zuowen;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/***
 * 窗口管理类，保存所有已经打开了的窗口
 * */
public final class WindowStack {
	public static List<Activity> lie = new ArrayList<Activity>(); // 窗口数组

	// 添加到窗口队列
	public static void add窗口(Activity 窗口) {
		lie.add(窗口);
	}

	// 从窗口队列移除
	public static void 删除窗口() {
		lie.remove(lie.size() - 1);
	}

	public static void 关闭所有窗口() {
		Activity 窗口;
		for (int i = 0; i < lie.size(); i++) {
			窗口 = lie.get(i);
			try {
				窗口.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
