/*
 * Keeps one process-wide Plist that caches a UserInfo, loading it lazily from JSON stored in
 * preferences.
 */
package com.pritelin.model;

import com.pritelin.util.PreferencesUtils;
import com.google.gson.Gson;

public class Plist {
	private static Plist instance;
	UserInfo userInfo = null;

	public static Plist getInstance() {
		if (instance == null) {
			instance = new Plist();
		}
		return instance;
	}

	public UserInfo getUserInfo() {
		if (userInfo == null) {
			String jsonStr = PreferencesUtils.getStringPreferences(
					"pre_userinfo",
					"pre_userinfo", null);
			// Null or empty text leaves userInfo null, so the next call reads the preferences
			// again.
			if (jsonStr != null && !jsonStr.equals("")) {
				Gson gson = new Gson();
				userInfo = gson.fromJson(jsonStr, UserInfo.class);
			}
		}
		return userInfo;
	}
	
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
