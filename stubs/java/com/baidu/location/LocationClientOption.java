// Stand-in for the Baidu location SDK's LocationClientOption: keeps the settings the app makes.
// The stand-in LocationClient does not act on them.
package com.baidu.location;

public class LocationClientOption {

	String coorType;
	int scanSpan;
	boolean isNeedAddress;
	String addrType;
	boolean needDeviceDirect;
	boolean openGps;
	String prodName;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		this.needDeviceDirect = needDeviceDirect;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}
}
