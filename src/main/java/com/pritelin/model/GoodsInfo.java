/*
 * Holds the full record for one product as shown with its shop: identity and kind, description and
 * specification, listing and delisting times, prices, status, color, size, icon and detail values,
 * plus the shop's address, name, phone and contact numbers. It implements Serializable and every
 * field is a String, so default Java serialization covers the whole object. Accessors only copy
 * values in and out; nothing checks formats or fills defaults, so unset fields read as null.
 */
package com.pritelin.model;

import java.io.Serializable;

public class GoodsInfo implements Serializable {
	private String shopcode;
	private String goodskindnods;

	public String getShopcode() {
		return shopcode;
	}

	public void setShopcode(String shopcode) {
		this.shopcode = shopcode;
	}

	public String getGoodskindnods() {
		return goodskindnods;
	}

	public void setGoodskindnods(String goodskindnods) {
		this.goodskindnods = goodskindnods;
	}

	private String goodscode; // 商品代码
	private String goodsname; // 商品名称
	private String goodskind; // 商品类型
	private String goodskindname; // 商品类型描述
	private String goodsnote; // 描述
	private String goodsnorms; // 型号规格
	/**
	 * Listing and delisting times are kept as raw text, so comparing them or checking whether an
	 * item is still on sale means parsing them first, and null is returned when a value was never
	 * set.
	 */
	private String goodsuptime; // 发布时间
	private String goodsendtime; // 下架时间
	/**
	 * Original and discounted price are separate Strings; no method derives one from the other or
	 * checks their order.
	 */
	private String goodsprice;// 商品原价
	private String goodscheapprice; // 商品优惠价

	private String goodsstatus;// 商品状态
	private String goodsdethtml;// 商品详图
	private String goodscolor;// 商品颜色
	private String goodssize; // 商品尺寸

	private String goodsicon; // 商品icon
	private String shopaddress;// 商家地址
	private String shopname; // 商家名称
	private String shoptelephone; // 商家电话

	/**
	 * Several contact numbers sit in one String; splitting them into separate numbers is left to
	 * the code that reads the value, which must also cope with an empty or null string.
	 */
	private String empqqs;// QQ号码1，QQ号码2，QQ号码3

	public String getGoodscode() {
		return goodscode;
	}

	public void setGoodscode(String goodscode) {
		this.goodscode = goodscode;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getGoodskind() {
		return goodskind;
	}

	public void setGoodskind(String goodskind) {
		this.goodskind = goodskind;
	}

	public String getGoodskindname() {
		return goodskindname;
	}

	public void setGoodskindname(String goodskindname) {
		this.goodskindname = goodskindname;
	}

	public String getGoodsnote() {
		return goodsnote;
	}

	public void setGoodsnote(String goodsnote) {
		this.goodsnote = goodsnote;
	}

	public String getGoodsnorms() {
		return goodsnorms;
	}

	public void setGoodsnorms(String goodsnorms) {
		this.goodsnorms = goodsnorms;
	}

	public String getGoodsuptime() {
		return goodsuptime;
	}

	public void setGoodsuptime(String goodsuptime) {
		this.goodsuptime = goodsuptime;
	}

	public String getGoodsendtime() {
		return goodsendtime;
	}

	public void setGoodsendtime(String goodsendtime) {
		this.goodsendtime = goodsendtime;
	}

	public String getGoodsprice() {
		return goodsprice;
	}

	public void setGoodsprice(String goodsprice) {
		this.goodsprice = goodsprice;
	}

	public String getGoodscheapprice() {
		return goodscheapprice;
	}

	public void setGoodscheapprice(String goodscheapprice) {
		this.goodscheapprice = goodscheapprice;
	}

	public String getGoodsstatus() {
		return goodsstatus;
	}

	public void setGoodsstatus(String goodsstatus) {
		this.goodsstatus = goodsstatus;
	}

	public String getGoodsdethtml() {
		return goodsdethtml;
	}

	public void setGoodsdethtml(String goodsdethtml) {
		this.goodsdethtml = goodsdethtml;
	}

	public String getGoodscolor() {
		return goodscolor;
	}

	public void setGoodscolor(String goodscolor) {
		this.goodscolor = goodscolor;
	}

	public String getGoodssize() {
		return goodssize;
	}

	public void setGoodssize(String goodssize) {
		this.goodssize = goodssize;
	}

	public String getGoodsicon() {
		return goodsicon;
	}

	public void setGoodsicon(String goodsicon) {
		this.goodsicon = goodsicon;
	}

	public String getShopaddress() {
		return shopaddress;
	}

	public void setShopaddress(String shopaddress) {
		this.shopaddress = shopaddress;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getShoptelephone() {
		return shoptelephone;
	}

	public void setShoptelephone(String shoptelephone) {
		this.shoptelephone = shoptelephone;
	}

	public String getEmpqqs() {
		return empqqs;
	}

	public void setEmpqqs(String empqqs) {
		this.empqqs = empqqs;
	}

}
