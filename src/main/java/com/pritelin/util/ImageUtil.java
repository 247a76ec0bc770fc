/*
 * Reports whether a path names an existing regular file with content. Null or empty paths,
 * directories and empty files all give false.
 */
package com.pritelin.util;

import java.io.File;

/**
 * 图片工具
 */
public class ImageUtil {

	/**
	 * 图片文件是否存在（存在且非空）
	 */
	public static boolean IsImageFileExist(String path) {
		if (path == null || path.length() == 0) {
			return false;
		}
		File file = new File(path);
		return file.isFile() && file.length() > 0;
	}
}
