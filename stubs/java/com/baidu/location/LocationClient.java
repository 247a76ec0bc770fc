// Stand-in for the Baidu location SDK's LocationClient: start() delivers one fix to each registered
// listener on the main thread. The fix comes from the system property "pritelin.location"
// ("<lat>,<lng>", default 39.915,116.404) and its address text is the formatted coordinates.
// stop() prevents any further delivery. No coordinate conversion is done.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	private static final double DEFAULT_LATITUDE = 39.915;
	private static final double DEFAULT_LONGITUDE = 116.404;

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				BDLocation fix = currentFix();
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					// A listener may call stop(); the rest then get nothing.
					if (!started) {
						return;
					}
					l.onReceiveLocation(new BDLocation(fix));
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	/** Returns a copy of the given fix; the coordinates are not converted. */
	public static BDLocation getBDLocationInCoorType(BDLocation location, String coorType) {
		if (location == null) {
			return null;
		}
		return new BDLocation(location);
	}

	private static BDLocation currentFix() {
		double lat = DEFAULT_LATITUDE;
		double lng = DEFAULT_LONGITUDE;
		String value = System.getProperty("pritelin.location");
		if (value != null) {
			String[] parts = value.split(",");
			if (parts.length == 2) {
				try {
					double la = Double.parseDouble(parts[0].trim());
					double ln = Double.parseDouble(parts[1].trim());
					lat = la;
					lng = ln;
				} catch (NumberFormatException e) {
					// keep the default
				}
			}
		}
		BDLocation fix = new BDLocation();
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setAddrStr(String.format(Locale.US, "%.6f,%.6f", lat, lng));
		fix.setRadius(30f);
		return fix;
	}
}
