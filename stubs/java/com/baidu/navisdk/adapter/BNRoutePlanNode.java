// Stand-in for the Baidu navigation SDK's BNRoutePlanNode: a navigation start or end point
// (longitude, latitude, name). Serializable, as the app passes it in an Intent.
package com.baidu.navisdk.adapter;

import java.io.Serializable;

public class BNRoutePlanNode implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum CoordinateType {
		GCJ02
	}

	private final double longitude;
	private final double latitude;
	private final String name;

	public BNRoutePlanNode(double longitude, double latitude, String name, String description,
			CoordinateType coordinateType) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.name = name;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getName() {
		return name;
	}
}
