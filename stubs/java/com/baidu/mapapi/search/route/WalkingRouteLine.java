// Stand-in for the Baidu search SDK's WalkingRouteLine: one walking route, reduced to its start and
// terminal positions.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class WalkingRouteLine {

	private final LatLng start;
	private final LatLng terminal;

	WalkingRouteLine(LatLng start, LatLng terminal) {
		this.start = start;
		this.terminal = terminal;
	}

	public LatLng getStartLocation() {
		return start;
	}

	public LatLng getTerminalLocation() {
		return terminal;
	}
}
