/*
 * Keeps decoded bitmaps in one shared LRU cache keyed by image address, sized in kilobytes to an
 * eighth of the heap limit. Null keys and null values are ignored.
 */
package com.pritelin.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存（单例），按图片地址存取
 */
public class ImageCache {

	private static ImageCache instance;
	private LruCache<String, Bitmap> cache;

	private ImageCache() {
		// 使用最大可用内存的1/8，单位KB
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		// Example: a 256 MB heap limit is 262144 KB, so the cache holds 32768 KB of bitmaps.
		cache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Counted in KB and at least 1, so tiny bitmaps still use up room.
				return Math.max(1, bitmap.getRowBytes() * bitmap.getHeight() / 1024);
			}
		};
	}

	public static synchronized ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	/**
	 * 没有缓存时返回null
	 */
	public Bitmap get(String key) {
		if (key == null) {
			return null;
		}
		return cache.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		if (key == null || bitmap == null) {
			return;
		}
		cache.put(key, bitmap);
	}

	public void clear() {
		cache.evictAll();
	}
}
