// Stand-in for the Baidu map SDK's BaiduMap: the map behind a MapView. It draws nothing; it keeps
// the overlays added to it, the map status and the shown InfoWindow, and passes taps on markers and
// on the map to the app's listeners (performMarkerClick, performMapClick; MapView calls the latter
// when its surface is tapped).
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	private final MapView mapView;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private MyLocationConfiguration myLocationConfiguration;
	private MyLocationData myLocationData;
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;
	private InfoWindow infoWindow;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update == null) {
			return;
		}
		LatLng target = update.target != null ? update.target : status.target;
		float zoom = update.zoom != null ? update.zoom : status.zoom;
		status = new MapStatus(target, zoom);
	}

	/** Same as setMapStatus: there is nothing to animate. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	/** The current centre and zoom. */
	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		this.myLocationConfiguration = configuration;
	}

	public void setMyLocationData(MyLocationData data) {
		this.myLocationData = data;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		this.mapClickListener = listener;
	}

	/** Adds the overlay described by options; for MarkerOptions the result is a Marker. */
	public Overlay addOverlay(OverlayOptions options) {
		if (options == null) {
			return null;
		}
		Overlay overlay = options.createOverlay();
		overlays.add(overlay);
		return overlay;
	}

	/** The overlays currently on the map, in the order they were added. */
	public List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	/** Removes every overlay. */
	public void clear() {
		overlays.clear();
	}

	/** Shows the window's view on top of the MapView (replacing any window shown before). */
	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		if (window == null || window.view == null) {
			return;
		}
		infoWindow = window;
		View view = window.view;
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		mapView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			mapView.removeView(infoWindow.view);
			infoWindow = null;
		}
	}

	/** The view of the InfoWindow being shown, or null. */
	public View getInfoWindowView() {
		return infoWindow != null ? infoWindow.view : null;
	}

	/** Taps a marker: calls the marker-click listener and returns its answer (false if none). */
	public boolean performMarkerClick(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}

	/** Taps the map at point: calls the map-click listener. */
	public void performMapClick(LatLng point) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(point);
		}
	}
}
