/*
 * Checks for a newer release on a background thread. It downloads the version XML into a
 * tag-to-text map and compares its version with the installed versionCode. If the downloaded
 * version is higher, it posts a dialog to the main thread that opens the given url in a viewer.
 * Any failure, such as no network, a missing version tag or non-numeric text, is swallowed without
 * a message.
 */
package com.pritelin.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.pritelin.sys.Constant;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 检查更新：读取服务器的v.xml（version、name、url），版本号大于本应用versionCode时提示更新
 */
public class UpdateManager {

	private Context mContext;
	/**
	 * Bound to the main looper, so the dialog is built on the UI thread even though the check runs
	 * elsewhere.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	public void checkUpdate() {
		new Thread() {
			@Override
			public void run() {
				try {
					final HashMap<String, String> info = readVersionXml();
					int versionCode = mContext.getPackageManager()
							.getPackageInfo(mContext.getPackageName(), 0).versionCode;
					// Example: version " 12 " trims to 12 and shows the dialog only when the
					// installed versionCode is 11 or less.
					if (Integer.parseInt(info.get("version").trim()) > versionCode) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								showNoticeDialog(info);
							}
						});
					}
				} catch (Exception e) {
					// 检查失败时不提示
				}
			}
		}.start();
	}

	private HashMap<String, String> readVersionXml() throws Exception {
		HashMap<String, String> info = new HashMap<String, String>();
		HttpURLConnection conn = (HttpURLConnection) new URL(Constant.API.URL_UPDATE).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		InputStream in = conn.getInputStream();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, Constant.ENCODING);
			String tag = null;
			// Builds a flat map. Text is stored under the most recent start tag and end tags reset
			// it, so <version>12</version> maps version to 12. Later text for the same tag
			// overwrites it.
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG) {
					tag = parser.getName();
				} else if (type == XmlPullParser.TEXT && tag != null) {
					info.put(tag, parser.getText());
				} else if (type == XmlPullParser.END_TAG) {
					tag = null;
				}
			}
		} finally {
			in.close();
			conn.disconnect();
		}
		return info;
	}

	private void showNoticeDialog(final HashMap<String, String> info) {
		new AlertDialog.Builder(mContext).setTitle("软件更新")
				.setMessage("发现新版本 " + info.get("name") + "，是否更新？")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.get("url"))));
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
