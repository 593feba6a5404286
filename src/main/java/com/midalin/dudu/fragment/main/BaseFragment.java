/*
 * Base fragment that gives subclasses the host activity as mContext, helpers for starting
 * activities with optional extras, and a shared title bar. setHeader looks up three TextViews by
 * id inside the view it is given. The left one finishes the host activity, and the right one calls
 * rightOnClick, which subclasses override. onTouch consumes every touch event passed to it.
 */
package com.midalin.dudu.fragment.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenneren.tbkkd.R;

public class BaseFragment extends Fragment implements View.OnTouchListener{
	/**
	 * Assigned in onCreate and still null before that callback runs.
	 */
	public Activity mContext;
	private String simpleName;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true marks the event as handled, so views using this listener keep touches
		// from reaching views beneath them.
		return true;
	}
	/***
	 * 跳转  
	 * @title toNextActivity
	 * @param toNext
	 * @param b
	 */
	public void toNextActivity(Class<?> toNext,Bundle b){
		// Builds the intent from mContext, so this only works after onCreate.
		Intent intent = new Intent(mContext,toNext);
		if (b !=null) {
			intent.putExtras(b);
		}
		startActivity(intent);
	}

	/**
	 * 设置头部 (include_global_title): 只有标题和左侧返回
	 */
	public void setHeader(View v, String title, boolean showLeft) {
		// Passes an empty left text and keeps the layout's own left label, and it hides the right
		// text.
		setHeader(v, "", showLeft, title, "", false);
	}

	/**
	 * 设置头部: 左侧文字点击关闭界面, 右侧文字点击调用 rightOnClick
	 */
	public void setHeader(View v, String left, boolean showLeft, String title, String right, boolean showRight) {
		TextView tv_left = (TextView) v.findViewById(R.id.tv_global_title_left);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_global_title);
		TextView tv_right = (TextView) v.findViewById(R.id.tv_global_title_right);
		// A null or empty left text leaves whatever text the layout already shows.
		if (!TextUtils.isEmpty(left)) {
			tv_left.setText(left);
		}
		tv_left.setVisibility(showLeft ? View.VISIBLE : View.GONE);
		tv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().finish();
			}
		});
		tv_title.setText(title);
		// The title is made visible even when the text is empty.
		tv_title.setVisibility(View.VISIBLE);
		tv_right.setText(right);
		tv_right.setVisibility(showRight ? View.VISIBLE : View.GONE);
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				rightOnClick(view);
			}
		});
	}

	/**
	 * 头部右侧文字点击
	 */
	protected void rightOnClick(View v) {
	}

	/**
	 * Same as toNextActivity with no extras.
	 */
	public void openActivity(Class<?> c) {
		toNextActivity(c, null);
	}
}
