/*
 * Loads a network image into an ImageView through the shared Universal Image Loader, initializing
 * the loader on first use.
 */
package com.midalin.dudu.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class BitmapUtil {

	/**
	 * 加载网络图片
	 */
	public static void getNetBitmap(Context context, ImageView imageView, String url) {
		ImageLoaderHelper.getImageLoader(context, ImageLoader.getInstance()).displayImage(url, imageView);
	}
}
