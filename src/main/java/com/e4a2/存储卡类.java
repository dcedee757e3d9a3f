package com.e4a2;

import android.os.Environment;

/**
 * 存储卡类: the storage card.
 */
public class 存储卡类 {

	public static String 取存储卡路径() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
