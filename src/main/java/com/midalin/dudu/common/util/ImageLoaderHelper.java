/*
 * Makes sure the given Universal Image Loader is initialized with the default configuration before
 * returning it.
 */
package com.midalin.dudu.common.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderHelper {

	/**
	 * 初始化ImageLoader(只初始化一次)
	 */
	public static ImageLoader getImageLoader(Context context, ImageLoader imageLoader) {
		if (!imageLoader.isInited()) {
			// The application context keeps the loader's configuration from holding on to a
			// caller's activity.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return imageLoader;
	}
}
