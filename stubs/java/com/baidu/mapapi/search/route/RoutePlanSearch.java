// Stand-in for the Baidu search SDK's RoutePlanSearch: walkingSearch answers the listener on the
// main thread with one straight WalkingRouteLine from the start node to the end node (NO_ERROR),
// or RESULT_NOT_FOUND with no lines when a node or its location is missing; destroy drops the
// listener.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class RoutePlanSearch {

	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result;
		if (option == null || option.from == null || option.to == null
				|| option.from.location == null || option.to.location == null) {
			result = new WalkingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		} else {
			result = new WalkingRouteResult(SearchResult.ERRORNO.NO_ERROR,
					new WalkingRouteLine(option.from.location, option.to.location));
		}
		final OnGetRoutePlanResultListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					l.onGetWalkingRouteResult(result);
				}
			});
		}
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
