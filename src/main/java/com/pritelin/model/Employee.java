/*
 * Employee record from the server plus a local selection flag; sel is the only field that can
 * change after construction, and the grade getter never returns null.
 */
package com.pritelin.model;

/**
 * 员工
 */
public class Employee {

	private String empcode; // 员工代码
	private String empname; // 姓名
	private String empqq; // QQ
	private String empphone; // 手机号
	private String empgrade; // 级别：00店员 01店长
	private boolean sel; // 是否在弹窗中被选中（本地状态）

	public String getEmpcode() {
		return empcode;
	}

	public String getEmpname() {
		return empname;
	}

	public String getEmpqq() {
		return empqq;
	}

	public String getEmpphone() {
		return empphone;
	}

	// 调用方直接equals，不返回null
	public String getEmpgrade() {
		return empgrade == null ? "" : empgrade;
	}

	public boolean isSel() {
		return sel;
	}

	/**
	 * Changes only the local object; nothing in this class sends the flag anywhere.
	 */
	public void setSel(boolean sel) {
		this.sel = sel;
	}
}
