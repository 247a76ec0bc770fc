/*
 * Wraps SharedPreferences in two ways. The string getter and setter open a named file through the
 * application instance, which must already have been created. putBoolean and putString write,
 * through the given context, to a file named after the package. Every write is committed
 * synchronously and its result ignored.
 */
package com.pritelin.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pritelin.sys.BaseApplication;

/**
 * SharedPreferences工具；首参数为偏好文件名
 */
public class PreferencesUtils {

	private static SharedPreferences get(String prefsFile) {
		return BaseApplication.getInstance().getSharedPreferences(prefsFile, Context.MODE_PRIVATE);
	}

	public static String getStringPreferences(String prefsFile, String key, String defValue) {
		return get(prefsFile).getString(key, defValue);
	}

	public static void setStringPreferences(String prefsFile, String key, String value) {
		get(prefsFile).edit().putString(key, value).commit();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
				.putBoolean(key, value).commit();
	}

	public static void putString(Context context, String key, String value) {
		context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}
}
