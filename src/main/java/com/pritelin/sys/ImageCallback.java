/*
 * Callback that receives a loaded Bitmap together with its image URL.
 */
package com.pritelin.sys;

import android.graphics.Bitmap;

/**
 * 异步加载web图片的接口
 */
public interface ImageCallback {
	public void imageLoaded(Bitmap imageDrawable, Object imageUrl);
}
