// Stand-in for the Baidu map SDK's MapStatusUpdateFactory: makes MapStatusUpdates for a zoom level
// or a whole MapStatus.
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {

	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate(null, zoom);
	}

	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status.target, status.zoom);
	}
}
