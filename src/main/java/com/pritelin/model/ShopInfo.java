/*
 * Read-only favourite shop entry with code, name and photo address, exposed through getters only.
 */
package com.pritelin.model;

/**
 * 收藏的店铺
 */
public class ShopInfo {

	private String shopcode; // 商家代码
	private String shopname; // 商家名称
	private String shopphoto; // 店铺图片

	public String getShopcode() {
		return shopcode;
	}

	public String getShopname() {
		return shopname;
	}

	public String getShopphoto() {
		return shopphoto;
	}
}
