package com.pritelin.shopeasy;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pritelin.http.VolleyHttpClient;
import com.pritelin.sys.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

import butterknife.ButterKnife;

/**
 * Base for screens. On create it registers the activity with the application's list, makes an HTTP
 * client and shared image-display options, then injects views; on destroy it unregisters.
 * Subclasses must call setContentView before super.onCreate so the injection finds their views.
 */
public class BaseActivity extends FragmentActivity {

	protected VolleyHttpClient mHttpClient;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		mHttpClient = new VolleyHttpClient(this);
		imageLoader = ImageLoader.getInstance();
		// Every image shows the launcher icon while loading, for empty URIs and on failure. It is
		// cached in memory and on disk and decoded as RGB_565, which uses two bytes per pixel.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// 子类在super.onCreate之前setContentView，在此注入视图
		ButterKnife.inject(this);
	}

	@Override
	protected void onDestroy() {
		BaseApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 下拉刷新的更新时间
	 */
	public String setLastUpdateTime() {
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date());
	}
}
