/*
 * Checks whether a string is null or holds only whitespace.
 */
package com.pritelin.util;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * 为null或只有空白时为空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
