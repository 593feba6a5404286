/*
 * Personal centre fragment. onCreateView inflates the layout, injects the views and sets the
 * title, and onResume refreshes the avatar and user name from saved preferences each time the
 * screen returns. Clicks on the bound rows open the profile, circle, company, car list,
 * recommendation and settings screens, but only when the saved login flag is set; otherwise they
 * open LoginActivity.
 */
package com.midalin.dudu.fragment.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalin.dudu.activity.LoginActivity;
import com.midalin.dudu.activity.personCenter.CompanyInfomationActivity;
import com.midalin.dudu.activity.personCenter.EditorUserActivity;
import com.midalin.dudu.activity.personCenter.MyCarListActivity;
import com.midalin.dudu.activity.personCenter.MyCircleActivity;
import com.midalin.dudu.activity.personCenter.RecommendFriendActivity;
import com.midalin.dudu.activity.personCenter.SettingActivity;
import com.midalin.dudu.common.util.LoadUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.fenneren.tbkkd.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MeFragment extends BaseFragment {
	private View mView;
	private Activity mContext;
	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;

	@ViewInject(R.id.ll_myCircle)
	private View ll_myCircle;

	@ViewInject(R.id.ll_editUser)
	private View ll_editUser;
	
	@ViewInject(R.id.ll_myCars)
	private View ll_myCars;
	
	@ViewInject(R.id.textView1_username)
	private TextView textView1_username;
	
	@ViewInject(R.id.imageView1)
	private ImageView imageView1;
	
	@ViewInject(R.id.ll_setting)
	private View ll_setting;
	
	@ViewInject(R.id.ll_recommend_friend)
	private View ll_recommend_friend;
	
	@ViewInject(R.id.ll_myCompany)
	private View ll_myCompany;
	
	@ViewInject(R.id.textView1_username)
	private TextView tv_user;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fg_personal, null);
		// Injection fills the @ViewInject fields, so tv_global_title can only be used after this
		// line.
		ViewUtils.inject(this, mView);
		mContext = getActivity();
		tv_global_title.setText("我的");

		return mView;
	}

	@Override
	public void onResume() {
		// init data
		String user_avatar = SharePreUtil.getU_avatar(mContext);
		if (TextUtil.isNotNull(user_avatar)) {
			// The avatar preference holds a file name, which is appended to the image host prefix.
			LoadUtil.loadImage(mContext, imageView1,
					"http://img.example/pic/" + user_avatar);
		}
		String user_name=SharePreUtil.getLoginName(mContext);
		if(TextUtil.isNotNull(user_name)){
			textView1_username.setText(user_name);
		}
		super.onResume();
	}

	/**
	 * Starts the given activity class from the given context with no extras.
	 */
	public void toAnotherActivity(Context from, Class to) {
		Intent intent = new Intent(from, to);
		startActivity(intent);
	}

	@OnClick({ R.id.ll_myCircle, R.id.ll_myCompany, R.id.tv_global_title_left, R.id.ll_editUser, R.id.ll_setting, R.id.ll_myCars, 2131362355, R.id.ll_recommend_friend })
	@SuppressLint("NewApi")
	public void onClick(View v) {
		// When not logged in, every bound click, including the title's left button, goes to the
		// login screen instead.
		if (!SharePreUtil.getIsLogin(mContext)) {
			Intent in = new Intent(mContext,LoginActivity.class);
			mContext.startActivity(in);
		} else {
			switch (v.getId()) {
				case R.id.tv_global_title_left:
					// Closes the hosting activity, not just this fragment.
					mContext.finish();
					break;
				case R.id.ll_editUser: {
					// 编辑资料
					Intent intent1 = new Intent(mContext,EditorUserActivity.class);
					startActivity(intent1);
					break;
				}
				case R.id.ll_myCircle: {
					// 我的圈子
					Intent  in = new Intent(mContext,MyCircleActivity.class);
					startActivity(in);
					break;
				}
				case R.id.ll_recommend_friend: {
					//推荐好友
					Intent recommendFriend_intent=new Intent(mContext,RecommendFriendActivity.class);
					startActivity(recommendFriend_intent);
					break;
				}
				case R.id.ll_myCompany: {
					//我的公司
					Intent myCompany_intent=new Intent(mContext,CompanyInfomationActivity.class);
					startActivity(myCompany_intent);
					break;
				}
				case R.id.ll_myCars: {
					// 我的车辆
					Intent intent2 = new Intent(mContext, MyCarListActivity.class);
					startActivity(intent2);
					break;
				}
				case R.id.ll_setting: {
					// 设置
					Intent intent3 = new Intent(mContext, SettingActivity.class);
					startActivity(intent3);
					break;
				}
			}
		}

	}

}
