/*
 * Read-only holder for a delivery recipient's name, phone, region, detailed address and postcode;
 * it has only getters, so its fields are filled by whatever deserializes it.
 */
package com.pritelin.model;

/**
 * 收货人信息
 */
public class ConsigneeInfo {

	private String consigneename; // 收货人
	private String consigneephone; // 联系电话
	private String consigneearea; // 所在地区
	private String consigneeaddress; // 详细地址
	private String consigneepostcode; // 邮编

	public String getConsigneename() {
		return consigneename;
	}

	public String getConsigneephone() {
		return consigneephone;
	}

	public String getConsigneearea() {
		return consigneearea;
	}

	public String getConsigneeaddress() {
		return consigneeaddress;
	}

	public String getConsigneepostcode() {
		return consigneepostcode;
	}
}
