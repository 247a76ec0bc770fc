/*
 * Deletes a file or a whole directory tree, children first, since a directory must be empty before
 * it can be deleted. Missing paths and failed deletes are skipped silently.
 */
package com.pritelin.util;

import java.io.File;

/**
 * 缓存文件清理
 */
public class TestReadFile {

	/**
	 * 删除文件或目录（含子目录），路径不存在时不做处理
	 */
	public static void deleteFile(String path) {
		if (path == null || path.length() == 0) {
			return;
		}
		deleteFile(new File(path));
	}

	private static void deleteFile(File file) {
		if (!file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		file.delete();
	}
}
