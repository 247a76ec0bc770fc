/*
 * Represents one order: its code, the requesting phone, the consignee's name, phone, area and
 * postcode, the total amount, status and open and close times, plus the order's item lines. Every
 * value is a String, so amounts and times need parsing before use, and nothing here checks that
 * orderamount matches the sum of the item totals. Item lines live in the nested goodslist class
 * and are held in mxdata.
 */
package com.pritelin.model;

import java.util.List;

public class OrderInfo {

	/**
	 * Declared together, these are all private Strings that start out null until their setters
	 * run.
	 */
	private String ordercode, askphone, csgphone, csgname, csgarea, csgpostcode, orderamount, status, ordertime, closetime;
	/**
	 * Package-private, so other classes in com.pritelin.model can reach the list directly; it is
	 * null until setMxdata is called, and getMxdata hands back that same list rather than a copy.
	 */
	List<goodslist> mxdata;

	public String getOrdercode() {
		return ordercode;
	}

	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}

	public String getAskphone() {
		return askphone;
	}

	public void setAskphone(String askphone) {
		this.askphone = askphone;
	}

	public String getCsgphone() {
		return csgphone;
	}

	public void setCsgphone(String csgphone) {
		this.csgphone = csgphone;
	}

	public String getCsgname() {
		return csgname;
	}

	public void setCsgname(String csgname) {
		this.csgname = csgname;
	}

	public String getCsgarea() {
		return csgarea;
	}

	public void setCsgarea(String csgarea) {
		this.csgarea = csgarea;
	}

	public String getCsgpostcode() {
		return csgpostcode;
	}

	public void setCsgpostcode(String csgpostcode) {
		this.csgpostcode = csgpostcode;
	}

	public String getOrderamount() {
		return orderamount;
	}

	public void setOrderamount(String orderamount) {
		this.orderamount = orderamount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public String getClosetime() {
		return closetime;
	}

	public void setClosetime(String closetime) {
		this.closetime = closetime;
	}

	public List<goodslist> getMxdata() {
		return mxdata;
	}

	public void setMxdata(List<goodslist> mxdata) {
		this.mxdata = mxdata;
	}

	/**
	 * Non-static inner class: each item must be created through an OrderInfo instance, as in
	 * order.new goodslist(). Each line repeats an order code and carries its own shop code, name
	 * and photo, so lines in one order can carry different shops; nothing ties a line's ordercode
	 * to the enclosing order's.
	 */
	public class goodslist {
		private String goodscode, goodsname, goodscolor, goodsphoto, goodssize, shopcode, shopname, goodsnum, goodsprice, goodstotal, ordercode;
		private String shopphoto;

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

		public String getGoodsname() {
			return goodsname;
		}

		public void setGoodsname(String goodsname) {
			this.goodsname = goodsname;
		}

		public String getShopphoto() {
			return shopphoto;
		}

		public void setShopphoto(String shopphoto) {
			this.shopphoto = shopphoto;
		}

		public String getGoodsphoto() {
			return goodsphoto;
		}

		public void setGoodsphoto(String goodsphoto) {
			this.goodsphoto = goodsphoto;
		}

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

		public String getOrdercode() {
			return ordercode;
		}

		public void setOrdercode(String ordercode) {
			this.ordercode = ordercode;
		}
	}
}
