// Stand-in for the Baidu map SDK's overlayutil WalkingRouteOverlay: shows a walking route as a start
// marker and a terminal marker, with the icons from getStartMarker()/getTerminalMarker() (null
// here; the app's subclasses supply their own). No route line is drawn.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteOverlay extends OverlayManager {

	private WalkingRouteLine route;

	public WalkingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(WalkingRouteLine route) {
		this.route = route;
	}

	public BitmapDescriptor getStartMarker() {
		return null;
	}

	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	@Override
	protected List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (route == null) {
			return options;
		}
		if (route.getStartLocation() != null) {
			options.add(new MarkerOptions().position(route.getStartLocation()).icon(getStartMarker()).zIndex(10));
		}
		if (route.getTerminalLocation() != null) {
			options.add(new MarkerOptions().position(route.getTerminalLocation()).icon(getTerminalMarker()).zIndex(10));
		}
		return options;
	}
}
