/*
 * Generic list adapter that holds a data list and a row layout id. It reuses rows through
 * ViewHolder and leaves filling each row to the subclass's customSet.
 */
package com.midalin.dudu.common.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器
 */
public abstract class ComAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;
	private int mLayoutId;

	public ComAdapter(Context context, int layoutId, List<T> datas) {
		mContext = context;
		mLayoutId = layoutId;
		mDatas = datas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
		// customSet runs on every call, recycled rows included, so it must set every field or a
		// reused row keeps stale values.
		customSet(holder, getItem(position), position);
		return holder.getConvertView();
	}

	public abstract void customSet(ViewHolder holder, T item, int position);

	/**
	 * 刷新列表
	 */
	public void updateListView(List<T> datas) {
		// The list reference is replaced, not copied, so later changes to the passed list appear
		// on the next redraw.
		mDatas = datas;
		notifyDataSetChanged();
	}
}
