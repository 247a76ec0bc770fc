/*
 * Describes one node of a category tree: its code, its parent's code, a name, an image name and a
 * level, all as Strings, so a level check must compare text such as "1" rather than a number.
 */
package com.pritelin.model;

public class TypeInfo {

	private String goodcode; // 类型代码
	private String parentid; // 类型父类
	private String goodname;// 类型名称
	private String goodimagename;// 类型图片
	private String level;// 类型等级1为键，二级2为项

	public String getGoodcode() {
		return goodcode;
	}

	public void setGoodcode(String goodcode) {
		this.goodcode = goodcode;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getGoodname() {
		return goodname;
	}

	public void setGoodname(String goodname) {
		this.goodname = goodname;
	}

	public String getGoodimagename() {
		return goodimagename;
	}

	public void setGoodimagename(String goodimagename) {
		this.goodimagename = goodimagename;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	@Override
	public String toString() {
		// Any field never set prints as null, e.g. a fresh TypeInfo gives goodcode=null.
		return "TypeInfo [goodcode=" + goodcode + ", parentid=" + parentid + ", goodname=" + goodname + ", goodimagename=" + goodimagename + ", level=" + level + "]";
	}

}
