/*
 * Click listener that dials one phone number through TextUtil.callPhone. The context and number
 * are captured at construction and reused on every click.
 */
package com.midalin.dudu.common;

import android.content.Context;
import android.view.View;

import com.midalin.dudu.common.util.TextUtil;

/**
 * 点击拨打电话
 */
public class ContactListener implements View.OnClickListener {
	private Context mContext;
	private String mPhone;

	public ContactListener(Context context, String phone) {
		mContext = context;
		mPhone = phone;
	}

	@Override
	public void onClick(View v) {
		TextUtil.callPhone(mContext, mPhone);
	}
}
