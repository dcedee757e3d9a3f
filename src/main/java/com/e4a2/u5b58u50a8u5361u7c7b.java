package com.e4a2;

import android.os.Environment;

/**
 * 存储卡类: the storage card.
 */
public class u5b58u50a8u5361u7c7b {

	public static String 取存储卡路径() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
