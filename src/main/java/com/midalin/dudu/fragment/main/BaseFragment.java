package com.midalin.dudu.fragment.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

public class BaseFragment extends Fragment implements View.OnTouchListener{
	public Activity mContext;
	private String simpleName;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
	/***
	 * 跳转  
	 * @title toNextActivity
	 * @param toNext
	 * @param b
	 */
	public void toNextActivity(Class<?> toNext,Bundle b){
		Intent intent = new Intent(mContext,toNext);
		if (b !=null) {
			intent.putExtras(b);
		}
		startActivity(intent);
	}
}
