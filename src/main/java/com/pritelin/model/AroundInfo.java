/*
 * Holds one shop with its distance, address, telephone and coordinates, plus a list of the goods
 * it offers. Every field, distance and coordinates included, is kept as a String, so callers that
 * sort by distance or place the shop on a map must parse the values and handle null or malformed
 * text themselves. Each item's own fields live in the nested goodslist class, reached through
 * getGoodslist.
 */
package com.pritelin.model;

import java.util.List;

public class AroundInfo {
	private String shopcode;// 商家代码
	private String shopname; // 商家名称
	private String distance; // 距离
	private String shopaddress; // 商家地址
	private String shoptelephone; // 商家联系电话
	private String shop_gps_longi;// 经度

	private String shop_gps_lat; // 纬度
	/**
	 * Package-private, unlike the other fields, so code in com.pritelin.model can read or replace
	 * the list without the accessors; it stays null until set.
	 */
	List<goodslist> goodslist;

	public String getShopcode() {
		return shopcode;
	}

	public void setShopcode(String shopcode) {
		this.shopcode = shopcode;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getShopaddress() {
		return shopaddress;
	}

	public void setShopaddress(String shopaddress) {
		this.shopaddress = shopaddress;
	}

	public String getShoptelephone() {
		return shoptelephone;
	}

	public void setShoptelephone(String shoptelephone) {
		this.shoptelephone = shoptelephone;
	}

	public String getShop_gps_longi() {
		return shop_gps_longi;
	}

	public void setShop_gps_longi(String shop_gps_longi) {
		this.shop_gps_longi = shop_gps_longi;
	}

	public String getShop_gps_lat() {
		return shop_gps_lat;
	}

	public void setShop_gps_lat(String shop_gps_lat) {
		this.shop_gps_lat = shop_gps_lat;
	}

	public List<goodslist> getGoodslist() {
		// Returns the stored list itself, so changes a caller makes to it show up in this object.
		return goodslist;
	}

	public void setGoodslist(List<goodslist> goodslist) {
		this.goodslist = goodslist;
	}

	/**
	 * A non-static inner class, so each instance is tied to an AroundInfo and must be created
	 * through one, as in around.new goodslist(); its shopname repeats the outer shop's field and
	 * nothing here keeps the two in step.
	 */
	public class goodslist {
		private String goodscode; // 商品代码
		private String goodsname; // 商品名称
		private String goodsphoto;// 商品图片路径
		private String goodskind; // 商品类型
		private String goodsprice; // 商品价格
		private String goodscheapprice; // 商品优惠价
		private String goodsstatus; // 商品状态
		private String shopname; // 商家名称
		private String collectcount;// 商品收藏数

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

		public String getShopname() {
			return shopname;
		}

		public void setShopname(String shopname) {
			this.shopname = shopname;
		}

		public String getCollectcount() {
			return collectcount;
		}

		public void setCollectcount(String collectcount) {
			this.collectcount = collectcount;
		}

	}

}
