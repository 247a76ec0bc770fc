// Stand-in for the Baidu search SDK's GeoCoder: reverseGeoCode answers the listener on the main
// thread with the coordinates formatted as "lat,lng" (6 decimals) as the address (NO_ERROR), or
// RESULT_NOT_FOUND with no address when no location is given; destroy drops the listener.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

public class GeoCoder {

	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		LatLng p = option != null ? option.location : null;
		final ReverseGeoCodeResult result;
		if (p == null) {
			result = new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		} else {
			result = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR,
					String.format(Locale.US, "%.6f,%.6f", p.latitude, p.longitude));
		}
		final OnGetGeoCoderResultListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					l.onGetReverseGeoCodeResult(result);
				}
			});
		}
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
