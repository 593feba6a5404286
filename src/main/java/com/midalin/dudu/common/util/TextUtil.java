/*
 * Small helpers: a check for blank or "null" strings, a phone dialer and a jump to the login
 * screen.
 */
package com.midalin.dudu.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.midalin.dudu.activity.LoginActivity;

public class TextUtil {

	/**
	 * 字符串不为空(null, "", "null")
	 */
	public static boolean isNotNull(String str) {
		// Examples: null, "   " and " null " give false; "0" and "a" give true.
		return str != null && str.trim().length() != 0 && !str.trim().equals("null");
	}

	/**
	 * 拨打电话
	 */
	public static void callPhone(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		// Starting from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or startActivity
		// throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// ACTION_CALL places the call directly and needs the CALL_PHONE permission.
		context.startActivity(intent);
	}

	/**
	 * 跳转到登录界面
	 */
	public static void toLoginActivity(Activity activity) {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
	}
}
