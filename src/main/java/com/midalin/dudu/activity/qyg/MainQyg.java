/*
 * Main screen with four tabs. Each tap builds a fresh fragment for the chosen tab, turns the
 * tapped tab red and the others gray, and swaps that fragment into the main_content area. Startup
 * shows the index tab.
 */
package com.midalin.dudu.activity.qyg;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.easemob.dudu.DuduBaseActivity;
import com.fenneren.tbkkd.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.midalin.dudu.fragment.main.BusinessCircleFragment;
import com.midalin.dudu.fragment.main.ContactChatFragmentReWrite;
import com.midalin.dudu.fragment.main.IndexFragment_New;
import com.midalin.dudu.fragment.main.MeFragment;

/**
 * 主界面: 首页 / 商务圈 / 联系人 / 我的
 */
public class MainQyg extends DuduBaseActivity {

	@ViewInject(R.id.tab_index)
	private TextView tab_index;
	@ViewInject(R.id.tab_circle)
	private TextView tab_circle;
	@ViewInject(R.id.tab_contact)
	private TextView tab_contact;
	@ViewInject(R.id.tab_me)
	private TextView tab_me;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_qyg);
		ViewUtils.inject(this);
		// Calling the click handler directly shows and highlights the first tab without user
		// input.
		onTabClick(tab_index);
	}

	@OnClick({ R.id.tab_index, R.id.tab_circle, R.id.tab_contact, R.id.tab_me })
	public void onTabClick(View v) {
		Fragment fragment;
		switch (v.getId()) {
		case R.id.tab_circle:
			fragment = new BusinessCircleFragment();
			break;
		case R.id.tab_contact:
			fragment = new ContactChatFragmentReWrite();
			break;
		case R.id.tab_me:
			fragment = new MeFragment();
			break;
		// The index tab lands here, as would any other id.
		default:
			fragment = new IndexFragment_New();
			break;
		}
		for (TextView tab : new TextView[] { tab_index, tab_circle, tab_contact, tab_me }) {
			tab.setSelected(tab == v);
			// Comparison is by identity with the clicked view, so exactly one tab is selected and
			// red.
			tab.setTextColor(tab == v ? Color.RED : Color.GRAY);
		}
		// Every tap replaces the shown fragment with a new instance, including a tap on the
		// current tab, so no tab keeps its earlier fragment state.
		getFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
	}
}
