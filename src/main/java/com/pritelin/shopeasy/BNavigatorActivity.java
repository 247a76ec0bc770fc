/*
 * Shows a map with a marker at the route start point passed in the intent, and labels it with the
 * node's name and coordinates. It forwards pause, resume and destroy to the MapView. The title's
 * left button closes the screen and the right one is hidden.
 */
package com.pritelin.shopeasy;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;

/**
 * 导航页面：显示路线规划传入的起点
 */
public class BNavigatorActivity extends BaseActivity implements View.OnClickListener {

	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate because the base onCreate injects views and
		// needs them in place.
		setContentView(R.layout.activity_bnavigator);
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.titlename)).setText("导航");
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
		mMapView = (MapView) findViewById(R.id.bnavigator_bmapView);
		BNRoutePlanNode node = (BNRoutePlanNode) getIntent().getSerializableExtra("ROUTE_PLAN_NODE");
		// Without the extra, the map and the label stay at their defaults.
		if (node != null) {
			LatLng start = new LatLng(node.getLatitude(), node.getLongitude());
			((TextView) findViewById(R.id.tv_bnavigator_route)).setText(node.getName() + "："
					+ start.latitude + "," + start.longitude);
			mMapView.getMap().addOverlay(new MarkerOptions().position(start)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_st)));
			mMapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(16.0f));
		}
	}

	@Override
	public void onClick(View v) {
		// Only the left title button is registered, so any click closes the screen.
		finish();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}
