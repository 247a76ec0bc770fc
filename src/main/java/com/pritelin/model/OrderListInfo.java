/*
 * Read-only order line for the order list. It holds the order, shop and goods codes and names, the
 * photo, color and size, and the unit price, quantity, total and status code. Prices and counts
 * are kept as strings, so any arithmetic must parse them first. Status is the only field
 * normalised, with null becoming an empty string.
 */
package com.pritelin.model;

/**
 * 订单列表项
 */
public class OrderListInfo {

	private String ordercode; // 订单编号
	private String shopcode; // 商家代码
	private String shopname; // 商家名称
	private String goodscode; // 商品代码
	private String goodsname; // 商品名称
	private String goodsphoto; // 商品图片
	private String goodscolor; // 颜色
	private String goodssize; // 尺寸
	private String goodsprice; // 单价
	private String goodsnum; // 数量
	private String goodstotal; // 总价
	private String status; // 状态：01待处理 02已取消 03待收货 04已收货

	public String getOrdercode() {
		return ordercode;
	}

	public String getShopcode() {
		return shopcode;
	}

	public String getShopname() {
		return shopname;
	}

	public String getGoodscode() {
		return goodscode;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public String getGoodsphoto() {
		return goodsphoto;
	}

	public String getGoodscolor() {
		return goodscolor;
	}

	public String getGoodssize() {
		return goodssize;
	}

	public String getGoodsprice() {
		return goodsprice;
	}

	public String getGoodsnum() {
		return goodsnum;
	}

	public String getGoodstotal() {
		return goodstotal;
	}

	// 调用方直接equals，不返回null
	public String getStatus() {
		return status == null ? "" : status;
	}
}
