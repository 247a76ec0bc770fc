// Stand-in for the Baidu map SDK's Marker: a point overlay; getPosition() is the exact LatLng given
// to its MarkerOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

	private final LatLng position;
	final BitmapDescriptor icon;
	final int zIndex;

	Marker(LatLng position, BitmapDescriptor icon, int zIndex) {
		this.position = position;
		this.icon = icon;
		this.zIndex = zIndex;
	}

	public LatLng getPosition() {
		return position;
	}
}
