/*
 * Keeps bitmaps in memory for Volley's ImageLoader, keyed by string, and evicts the least recently
 * used entries.
 */
package com.alvalio.android.map.yun.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Image cache for Volley's ImageLoader.<br/>
 * Use the lru cache.
 */
public class AMApCloudImageCache implements ImageLoader.ImageCache {

	/**
	 * sizeOf is not overridden, so the 5 * 1024 limit counts entries: at most 5120 bitmaps are
	 * held.
	 */
	final LruCache<String, Bitmap> mImageCache = new LruCache<String, Bitmap>(
			5 * 1024);

	@Override
	public Bitmap getBitmap(String key) {
		if (key == null || key.equals("")) {
			return null;
		}
		return mImageCache.get(key);

	}

	@Override
	public void putBitmap(String key, Bitmap bitmap) {

		if (key != null && bitmap != null) {
			// The put happens only when nothing is cached under the key, so the first bitmap
			// stored for a key is kept.
			if (getBitmap(key) == null)
				mImageCache.put(key, bitmap);
		}
	}

}
