/*
 * Carries one product's detail: its code, name, photo, kind, list and discounted prices, status,
 * size, a detail image value and the shop's coordinates. It is a plain bean whose accessors only
 * read and write the matching String field, with no validation or conversion, so a value that was
 * never set comes back as null.
 */
package com.pritelin.model;

public class GoodInfo {
	private String goodscode; // 商品代码
	private String goodsname; // 商品名称
	private String goodsphoto; // 商品图片
	private String goodskind; // 商品类型
	/**
	 * Both prices are text; any comparison or arithmetic between goodsprice and goodscheapprice
	 * needs parsing first, and a null or non-numeric value must be handled by the caller.
	 */
	private String goodsprice; // 商品原价
	private String goodscheapprice; // 商品优惠价
	private String goodsstatus; // 商品状态(领取、付款)
	private String goodssize; // 商品尺寸
	private String goodsdethtml; // 商品详图
	/**
	 * Latitude is declared before longitude here, the reverse of AroundInfo's order; only the
	 * names tell the two apart.
	 */
	private String shop_gps_lat; // 纬度
	private String shop_gps_longi;// 经度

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

	public String getGoodsphoto() {
		return goodsphoto;
	}

	public void setGoodsphoto(String goodsphoto) {
		this.goodsphoto = goodsphoto;
	}

	public String getGoodskind() {
		return goodskind;
	}

	public void setGoodskind(String goodskind) {
		this.goodskind = goodskind;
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

	public String getGoodssize() {
		return goodssize;
	}

	public void setGoodssize(String goodssize) {
		this.goodssize = goodssize;
	}

	public String getGoodsdethtml() {
		return goodsdethtml;
	}

	public void setGoodsdethtml(String goodsdethtml) {
		this.goodsdethtml = goodsdethtml;
	}

	public String getShop_gps_lat() {
		return shop_gps_lat;
	}

	public void setShop_gps_lat(String shop_gps_lat) {
		this.shop_gps_lat = shop_gps_lat;
	}

	public String getShop_gps_longi() {
		return shop_gps_longi;
	}

	public void setShop_gps_longi(String shop_gps_longi) {
		this.shop_gps_longi = shop_gps_longi;
	}

}
