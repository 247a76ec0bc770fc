// Stand-in for the Baidu map SDK's overlayutil OverlayManager: puts a group of overlays on a
// BaiduMap (addToMap) and centres the map on them (zoomToSpan). Subclasses say which overlays by
// overriding getOverlayOptions(); this base class has none.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class OverlayManager implements BaiduMap.OnMarkerClickListener {

	protected final BaiduMap mBaiduMap;
	private final List<Overlay> added = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	protected List<OverlayOptions> getOverlayOptions() {
		return new ArrayList<OverlayOptions>();
	}

	public void addToMap() {
		for (OverlayOptions options : getOverlayOptions()) {
			added.add(mBaiduMap.addOverlay(options));
		}
	}

	/** Animates the map to the middle of the added markers, keeping the zoom. */
	public void zoomToSpan() {
		double lat = 0;
		double lng = 0;
		int n = 0;
		for (Overlay overlay : added) {
			if (overlay instanceof Marker && ((Marker) overlay).getPosition() != null) {
				lat += ((Marker) overlay).getPosition().latitude;
				lng += ((Marker) overlay).getPosition().longitude;
				n++;
			}
		}
		if (n == 0) {
			return;
		}
		MapStatus status = new MapStatus.Builder().target(new LatLng(lat / n, lng / n))
				.zoom(mBaiduMap.getMapStatus().zoom).build();
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));
	}

	/** Route markers have no action of their own: the click is not consumed. */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
