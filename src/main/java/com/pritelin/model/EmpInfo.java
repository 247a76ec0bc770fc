/*
 * Read-only holder for an employee profile (nickname, real name, sex and phone), exposed through
 * getters only.
 */
package com.pritelin.model;

/**
 * 员工个人信息
 */
public class EmpInfo {

	private String empnickname; // 昵称
	private String empname; // 姓名
	private String sex; // 性别
	private String empphone; // 手机号

	public String getEmpnickname() {
		return empnickname;
	}

	public String getEmpname() {
		return empname;
	}

	public String getSex() {
		return sex;
	}

	public String getEmpphone() {
		return empphone;
	}
}
