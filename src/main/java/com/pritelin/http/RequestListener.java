package com.pritelin.http;

public interface RequestListener {
	// 预处理
	public void onPreRequest();

	// 请求结果成功
	public void onRequestSuccess(BaseResponse response);

	// 请求结果失败
	public void onRequestError(String code, String msg);

	/**
	 * Carries the request tag and a message, unlike onRequestError, which gets a response code.
	 */
	public void onRequestFail(String requestTag, String msg);
}
