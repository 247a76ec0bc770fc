/*
 * Gallery adapter that shows one full-size image per address. The constructor keeps only non-blank
 * addresses, trimmed. getView reuses or creates a stretched ImageView and asks the image loader to
 * fill it, using the options inherited from the base adapter.
 */
package com.pritelin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情顶部图片轮播适配器，每个地址一张图
 */
public class GalleryAdapter extends BaseAppAdapter {

	private Context context;
	private List<String> urls = new ArrayList<String>();
	private ImageLoader imageLoader;

	public GalleryAdapter(Context context, String[] urls, ImageLoader imageLoader) {
		this.context = context;
		this.imageLoader = imageLoader;
		// A null array leaves the list empty, so getCount returns 0 and the gallery shows nothing.
		if (urls != null) {
			for (String url : urls) {
				// 跳过空地址（如"a.jpg,,b.jpg"）
				if (url != null && url.trim().length() > 0) {
					this.urls.add(url.trim());
				}
			}
		}
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// A recycled view is reused only if it is an ImageView; otherwise a new one is built that
		// fills the gallery cell and stretches the image to fit.
		if (convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		// 服务器返回的路径可能带反斜杠
		String url = urls.get(position).replace("\\", "/");
		// Reuse is safe because the loader rebinds the view to the new address, replacing whatever
		// image it held before.
		imageLoader.displayImage(url, imageView, options);
		return imageView;
	}
}
