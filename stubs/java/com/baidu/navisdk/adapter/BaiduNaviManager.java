// Stand-in for the Baidu navigation SDK's BaiduNaviManager: init answers initStart then
// initSuccess, and launchNavigator answers onJumpToNavigator (onRoutePlanFailed when fewer than
// two nodes are given), all on the main thread. Nothing is authenticated or navigated.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class BaiduNaviManager {

	public interface NaviInitListener {
		void onAuthResult(int status, String msg);

		void initSuccess();

		void initStart();

		void initFailed();
	}

	public interface RoutePlanListener {
		void onJumpToNavigator();

		void onRoutePlanFailed();
	}

	private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

	private BaiduNaviManager() {
	}

	public static BaiduNaviManager getInstance() {
		return INSTANCE;
	}

	public void setNativeLibraryPath(String path) {
	}

	/** ttsCallback: the app passes null; it is ignored. */
	public void init(Activity activity, String sdcardPath, String appFolderName,
			final NaviInitListener listener, Object ttsCallback) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.initStart();
				listener.initSuccess();
			}
		});
	}

	public boolean launchNavigator(Activity activity, final List<BNRoutePlanNode> nodes, int preference,
			boolean realGps, final RoutePlanListener listener) {
		if (listener == null) {
			return false;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (nodes != null && nodes.size() >= 2) {
					listener.onJumpToNavigator();
				} else {
					listener.onRoutePlanFailed();
				}
			}
		});
		return true;
	}
}
