// Stand-in for the Baidu map SDK's MapView: a FrameLayout holding a plain surface view at index 0
// and the BaiduMap returned by getMap(). Tapping the surface taps the map at its current centre.
// The lifecycle calls do nothing.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View surface = new View(context);
		surface.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				map.performMapClick(map.getMapStatus().target);
			}
		});
		addView(surface, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
