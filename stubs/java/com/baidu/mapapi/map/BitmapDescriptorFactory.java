// Stand-in for the Baidu map SDK's BitmapDescriptorFactory: wraps a drawable resource id. It needs
// no SDK initialisation, so it works in field initialisers.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
