/*
 * Keeps the login session in one private preferences file: a logged-in flag plus token, user id,
 * chat id, name and avatar strings. Each setter opens an editor and commits synchronously, and
 * each string getter returns "" for a key that was never written. LoginActivity writes all six
 * entries after a successful login.
 */
package com.midalin.dudu.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录信息: token, 用户id, 环信id, 用户名, 头像, 是否登录
 */
public class SharePreUtil {
	private static final String FILE_NAME = "dudu";
	private static final String IS_LOGIN = "isLogin";
	private static final String OAUTH = "oauth";
	private static final String USER_ID = "user_id";
	private static final String HUANXIN_ID = "huanxinId";
	private static final String LOGIN_NAME = "loginName";
	private static final String U_AVATAR = "u_avatar";

	private static SharedPreferences getSp(Context context) {
		// MODE_PRIVATE limits the file to this app, and the same FILE_NAME is used by every
		// accessor.
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	private static String getString(Context context, String key) {
		// A missing key reads as "", not null; TextUtil.isNotNull treats that as empty.
		return getSp(context).getString(key, "");
	}

	private static void setString(Context context, String key, String value) {
		// commit writes on the calling thread before returning, so a read right after sees the new
		// value.
		getSp(context).edit().putString(key, value).commit();
	}

	public static boolean getIsLogin(Context context) {
		// Defaults to false, so a fresh install reads as logged out.
		return getSp(context).getBoolean(IS_LOGIN, false);
	}

	public static void setIsLogin(Context context, boolean isLogin) {
		getSp(context).edit().putBoolean(IS_LOGIN, isLogin).commit();
	}

	public static String getOauth(Context context) {
		return getString(context, OAUTH);
	}

	public static void setOauth(Context context, String oauth) {
		setString(context, OAUTH, oauth);
	}

	public static String getUser_id(Context context) {
		return getString(context, USER_ID);
	}

	public static void setUser_id(Context context, String user_id) {
		setString(context, USER_ID, user_id);
	}

	public static String getHuanxinId(Context context) {
		return getString(context, HUANXIN_ID);
	}

	public static void setHuanxinId(Context context, String huanxinId) {
		setString(context, HUANXIN_ID, huanxinId);
	}

	public static String getLoginName(Context context) {
		return getString(context, LOGIN_NAME);
	}

	public static void setLoginName(Context context, String loginName) {
		setString(context, LOGIN_NAME, loginName);
	}

	public static String getU_avatar(Context context) {
		return getString(context, U_AVATAR);
	}

	public static void setU_avatar(Context context, String u_avatar) {
		setString(context, U_AVATAR, u_avatar);
	}
}
