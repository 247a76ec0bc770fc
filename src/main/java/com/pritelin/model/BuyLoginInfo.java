/*
 * Read-only model pairing a buyer phone with a stored credential string.
 */
package com.pritelin.model;

/**
 * 买家快速登录凭证
 */
public class BuyLoginInfo {

	private String phone;
	private String aes;

	public String getPhone() {
		return phone;
	}

	public String getAes() {
		return aes;
	}
}
