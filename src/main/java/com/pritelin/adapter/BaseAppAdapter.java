/*
 * Abstract list adapter base whose constructor builds one image display configuration, so every
 * subclass passes the same options to the image loader when it binds views.
 */
package com.pritelin.adapter;

import android.graphics.Bitmap;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pritelin.shopeasy.R;

/**
 * 适配器基类，提供统一的图片显示参数
 */
public abstract class BaseAppAdapter extends BaseAdapter {

	protected DisplayImageOptions options;

	public BaseAppAdapter() {
		// One placeholder covers loading, empty address and failure, and images are cached in
		// memory and on disk; RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher) // 加载中显示的图片
				.showImageForEmptyUri(R.drawable.ic_launcher) // 地址为空时显示的图片
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true) // 加载失败时显示的图片
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}
