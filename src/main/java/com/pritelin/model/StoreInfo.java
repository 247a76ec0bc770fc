/*
 * Holds one shop's full profile: code, phone, name, address, a GPS address with longitude and
 * latitude, license and photo values, verification status, time and notes, payment and account
 * fields with a balance, and the empphones and empqqs strings. Every field is a private String
 * with a plain getter and setter, and toString prints all seventeen in declaration order.
 */
package com.pritelin.model;

public class StoreInfo {

	private String shopcode;
	private String shoptelephone;
	private String shopname;
	private String shopaddress;
	/**
	 * shop_gps_addr is separate from shopaddress; the class keeps both and never copies one into
	 * the other.
	 */
	private String shop_gps_addr;
	private String shop_gps_longi;
	private String shop_gps_lat;
	private String shoplicense;
	private String shopphoto;
	private String verifystatus;
	/**
	 * Verification status, time and notes are raw text; this class does not interpret or validate
	 * them.
	 */
	private String verifytime;
	private String verifyinfo;
	private String alipay;
	private String selaccount;
	/**
	 * The balance is text, so any arithmetic on it needs parsing and must cope with null or
	 * malformed values.
	 */
	private String accountbalance;
	/**
	 * empphones and empqqs each hold their values in one String; splitting them is up to the code
	 * that reads them.
	 */
	private String empphones;
	private String empqqs;

	public String getShopcode() {
		return shopcode;
	}

	public void setShopcode(String shopcode) {
		this.shopcode = shopcode;
	}

	public String getShoptelephone() {
		return shoptelephone;
	}

	public void setShoptelephone(String shoptelephone) {
		this.shoptelephone = shoptelephone;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getShopaddress() {
		return shopaddress;
	}

	public void setShopaddress(String shopaddress) {
		this.shopaddress = shopaddress;
	}

	public String getShop_gps_addr() {
		return shop_gps_addr;
	}

	public void setShop_gps_addr(String shop_gps_addr) {
		this.shop_gps_addr = shop_gps_addr;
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

	public String getShoplicense() {
		return shoplicense;
	}

	public void setShoplicense(String shoplicense) {
		this.shoplicense = shoplicense;
	}

	public String getShopphoto() {
		return shopphoto;
	}

	public void setShopphoto(String shopphoto) {
		this.shopphoto = shopphoto;
	}

	public String getVerifystatus() {
		return verifystatus;
	}

	public void setVerifystatus(String verifystatus) {
		this.verifystatus = verifystatus;
	}

	public String getVerifytime() {
		return verifytime;
	}

	public void setVerifytime(String verifytime) {
		this.verifytime = verifytime;
	}

	public String getVerifyinfo() {
		return verifyinfo;
	}

	public void setVerifyinfo(String verifyinfo) {
		this.verifyinfo = verifyinfo;
	}

	public String getAlipay() {
		return alipay;
	}

	public void setAlipay(String alipay) {
		this.alipay = alipay;
	}

	public String getSelaccount() {
		return selaccount;
	}

	public void setSelaccount(String selaccount) {
		this.selaccount = selaccount;
	}

	public String getAccountbalance() {
		return accountbalance;
	}

	public void setAccountbalance(String accountbalance) {
		this.accountbalance = accountbalance;
	}

	public String getEmpphones() {
		return empphones;
	}

	public void setEmpphones(String empphones) {
		this.empphones = empphones;
	}

	public String getEmpqqs() {
		return empqqs;
	}

	public void setEmpqqs(String empqqs) {
		this.empqqs = empqqs;
	}

	@Override
	public String toString() {
		// String concatenation turns any unset field into the text null, so a fresh StoreInfo
		// prints shopcode=null, shoptelephone=null and so on for all seventeen entries.
		return "StoreInfo [shopcode=" + shopcode + ", shoptelephone=" + shoptelephone + ", shopname=" + shopname + ", shopaddress=" + shopaddress + ", shop_gps_addr=" + shop_gps_addr
				+ ", shop_gps_longi=" + shop_gps_longi + ", shop_gps_lat=" + shop_gps_lat + ", shoplicense=" + shoplicense + ", shopphoto=" + shopphoto + ", verifystatus=" + verifystatus
				+ ", verifytime=" + verifytime + ", verifyinfo=" + verifyinfo + ", alipay=" + alipay + ", selaccount=" + selaccount + ", accountbalance=" + accountbalance + ", empphones="
				+ empphones + ", empqqs=" + empqqs + "]";
	}

}
