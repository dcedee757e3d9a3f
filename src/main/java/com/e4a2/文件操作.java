package com.e4a2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 文件操作: file helpers by path.
 */
public class 文件操作 {

	public static boolean 是否为目录(String 路径) {
		return new File(路径).isDirectory();
	}

	public static boolean 创建目录(String 路径) {
		return new File(路径).mkdirs();
	}

	public static boolean 文件是否存在(String 路径) {
		return new File(路径).exists();
	}

	public static boolean 删除文件(String 路径) {
		return new File(路径).delete();
	}

	// Renames or moves the file.
	public static boolean 修改文件名(String 原路径, String 新路径) {
		return new File(原路径).renameTo(new File(新路径));
	}

	// Writes the text in the given encoding; false when the path cannot be written.
	public static boolean 写出文本文件(String 路径, String 内容, String 编码) {
		try {
			Writer 写出 = new OutputStreamWriter(new FileOutputStream(路径), 编码);
			写出.write(内容);
			写出.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
