/*
 * Describes one line of an order: which product, in what color and size, how many, at what unit
 * price and the line total. All values are Strings and no method computes goodstotal from goodsnum
 * and goodsprice, so whoever fills the object must keep the three consistent.
 */
package com.pritelin.model;

public class GoodOrderInfo {
	private String goodscode; // 商品代码
	private String goodscolor; // 商品颜色
	private String goodssize; // 商品尺寸
	private String goodsnum; // 数量
	private String goodsprice; // 优惠价
	private String goodstotal; // 合计金额

	public String getGoodscode() {
		return goodscode;
	}

	public void setGoodscode(String goodscode) {
		this.goodscode = goodscode;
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

	public String getGoodsnum() {
		return goodsnum;
	}

	public void setGoodsnum(String goodsnum) {
		this.goodsnum = goodsnum;
	}

	public String getGoodsprice() {
		return goodsprice;
	}

	public void setGoodsprice(String goodsprice) {
		this.goodsprice = goodsprice;
	}

	public String getGoodstotal() {
		return goodstotal;
	}

	public void setGoodstotal(String goodstotal) {
		this.goodstotal = goodstotal;
	}

}
