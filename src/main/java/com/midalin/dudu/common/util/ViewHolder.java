/*
 * Row holder for list adapters. It inflates a layout once, tags the root view with itself, and
 * caches child views by id in a SparseArray, so lookups after the first skip findViewById. get
 * returns the holder tagged on a recycled view, or builds a new one. The setters cast the cached
 * view to the widget type they need.
 */
package com.midalin.dudu.common.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 通用ViewHolder
 */
public class ViewHolder {
	private Context mContext;
	private SparseArray<View> mViews;
	private View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mContext = context;
		mViews = new SparseArray<View>();
		// Inflating with attachToRoot false applies the parent's layout params without adding the
		// row to it; the adapter returns the view instead.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag is how get recovers this holder from a recycled view.
		mConvertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// A recycled view must have been made by this class with the same layout; its tag is cast
		// without checking layoutId.
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	public View getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			// An id not found in the row caches null, and SparseArray returns null for it too, so
			// it is looked up again next time.
			mViews.put(viewId, view);
		}
		return view;
	}

	public void setText(int viewId, String text) {
		TextView tv = (TextView) getView(viewId);
		tv.setText(text);
	}

	/**
	 * 网络图片, url为null时显示加载失败的图片
	 */
	public void setImageResource(int viewId, String url, int loadingRes, int failRes) {
		ImageView iv = (ImageView) getView(viewId);
		// A null URL skips the loader entirely; an empty string still goes to the loader, which
		// shows failRes for empty URIs.
		if (url == null) {
			iv.setImageResource(failRes);
		} else {
			// The builder sets loadingRes for all three states, then the empty-URI and failure
			// images are overridden with failRes.
			DisplayImageOptions options = getDisplayBuild(loadingRes).showImageForEmptyUri(failRes)
					.showImageOnFail(failRes).build();
			ImageLoaderHelper.getImageLoader(mContext, ImageLoader.getInstance()).displayImage(url, iv, options);
		}
	}

	public void setImageResource(int viewId, int resId) {
		ImageView iv = (ImageView) getView(viewId);
		iv.setImageResource(resId);
	}

	public void setProgressBar(int viewId, int progress) {
		ProgressBar pb = (ProgressBar) getView(viewId);
		pb.setProgress(progress);
	}

	public static DisplayImageOptions.Builder getDisplayBuild(int resId) {
		// One image covers the loading, empty-URI and failure states, and results are cached in
		// memory and on disk.
		return new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageForEmptyUri(resId)
				.showImageOnFail(resId).cacheInMemory(true).cacheOnDisk(true);
	}
}
