/*
 * Inflates the feedback layout, sets up its shared header with a title and a right-side label, and
 * binds annotated views; it registers no click handlers of its own.
 */
package com.midalin.dudu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midalin.dudu.fragment.main.BaseFragment;
import com.fenneren.tbkkd.R;
import com.lidroid.xutils.ViewUtils;

public class UserFeedbackFragment extends BaseFragment {
	private View	mV;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mV = inflater.inflate(R.layout.fg_submit, null);
		setHeader(mV, "", true, "用户反馈", "提交", true);
		ViewUtils.inject(this, mV);
		return mV;
	}
}
