// Stand-in for the Baidu location SDK's BDLocation: one location fix (coordinates, address
// text, accuracy radius and direction) as handed to a BDLocationListener.
package com.baidu.location;

public class BDLocation {

	private double latitude;
	private double longitude;
	private String addrStr;
	private float radius;
	private float direction;

	public BDLocation() {
	}

	BDLocation(BDLocation other) {
		latitude = other.latitude;
		longitude = other.longitude;
		addrStr = other.addrStr;
		radius = other.radius;
		direction = other.direction;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	public float getRadius() {
		return radius;
	}

	void setRadius(float radius) {
		this.radius = radius;
	}

	public float getDirection() {
		return direction;
	}
}
