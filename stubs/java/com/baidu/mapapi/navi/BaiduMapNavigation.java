// Stand-in for the Baidu map SDK's BaiduMapNavigation: hands a navigation to the Baidu Maps app.
// There is no such app here, so it always throws BaiduMapAppNotSupportNaviException.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {

	public static void openBaiduMapNavi(NaviParaOption option, Context context) {
		throw new BaiduMapAppNotSupportNaviException("Baidu Maps app not available");
	}
}
