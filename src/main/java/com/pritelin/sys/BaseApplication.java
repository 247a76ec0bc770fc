/*
 * Holds the running application as a static instance, plus a list of open activities that exit()
 * finishes together before clearing the list. getInstance() returns null until onCreate has run.
 */
package com.pritelin.sys;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;
import java.util.List;

public class BaseApplication extends Application {

	private static BaseApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
	}

	// 添加Activity到容器中
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		// Removes only the first matching entry, so an activity added twice stays listed once.
		activityList.remove(activity);
	}

	// 遍历所有Activity并finish
	public void exit() {
		// Iterates over a copy, so removals during the loop cannot disturb it.
		for (Activity activity : new LinkedList<Activity>(activityList)) {
			activity.finish();
		}
		activityList.clear();
	}
}
