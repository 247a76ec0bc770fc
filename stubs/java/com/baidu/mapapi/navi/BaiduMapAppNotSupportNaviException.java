// Stand-in for the Baidu map SDK's BaiduMapAppNotSupportNaviException: the Baidu Maps app is
// missing or too old to navigate.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BaiduMapAppNotSupportNaviException(String message) {
		super(message);
	}
}
