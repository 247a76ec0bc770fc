/*
 * Process-wide shared values: proxy host and port, empty and 0 by default, the main
 * FragmentActivity, and a SoftValueMap of Bitmaps keyed by any object.
 */
package com.pritelin.sys;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;

import com.pritelin.util.SoftValueMap;

public class GloableParams {
	// 网络代理模式
	public static String PROXY_IP = "";
	public static int PROXY_PORT = 0;
	public static FragmentActivity MAIN;
	public static SoftValueMap<Object, Bitmap> IMGCACHE = new SoftValueMap<Object, Bitmap>();

}
