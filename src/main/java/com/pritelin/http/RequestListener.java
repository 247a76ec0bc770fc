package com.pritelin.http;

public interface RequestListener {
	// 预处理
	public void onPreRequest();

	// 请求结果成功
	public void onRequestSuccess(BaseResponse response);

	// 请求结果失败
	public void onRequestError(String code, String msg);

	/**
	 * VolleyHttpClient calls it with the reply's code and info when the code is not "200",
	 * and with an empty code and the transport error's text when no reply came or it was no JSON.
	 */
	public void onRequestFail(String code, String msg);
}
