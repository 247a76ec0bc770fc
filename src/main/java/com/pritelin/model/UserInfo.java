/*
 * Read-only buyer profile of phone, nickname, name and sex; MyFragment shows the nickname, or the
 * phone when the nickname is empty.
 */
package com.pritelin.model;

/**
 * 买家信息
 */
public class UserInfo {

	private String phone;
	private String nickname;
	private String name;
	private String sex;

	public String getPhone() {
		return phone;
	}

	public String getNickname() {
		return nickname;
	}

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}
}
