// Stand-in for ShareSDK's OnekeyShare: keeps what is to be shared; show(Context) opens the
// system share chooser (ACTION_SEND, text/plain) with the title as subject and the text (plus the
// url when set) as text. The platform, image, site and comment are kept but not used.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class OnekeyShare {

	private int notificationIcon;
	private String notificationTitle;
	private String title;
	private String titleUrl;
	private String text;
	private String imagePath;
	private String url;
	private String site;
	private String siteUrl;
	private String comment;
	private boolean silent;
	private String platform;

	public void setNotification(int icon, String title) {
		this.notificationIcon = icon;
		this.notificationTitle = title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void show(Context context) {
		String body = text != null ? text : "";
		if (url != null && url.length() > 0) {
			body = body.length() > 0 ? body + "\n" + url : url;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		if (title != null) {
			send.putExtra(Intent.EXTRA_SUBJECT, title);
		}
		send.putExtra(Intent.EXTRA_TEXT, body);
		Intent chooser = Intent.createChooser(send, title);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
