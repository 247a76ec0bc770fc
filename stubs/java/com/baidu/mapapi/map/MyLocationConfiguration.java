// Stand-in for the Baidu map SDK's MyLocationConfiguration: how the my-location layer is drawn.
// The stand-in map only keeps it.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL
	}

	final LocationMode mode;
	final boolean enableDirection;
	final BitmapDescriptor customMarker;

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
		this.mode = mode;
		this.enableDirection = enableDirection;
		this.customMarker = customMarker;
	}
}
