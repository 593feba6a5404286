/*
 * Lazily created singleton that posts form parameters to a URL with xUtils and passes the result
 * to the caller's callback.
 */
package com.midalin.dudu.common.util;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class HttpUtil {
	private static HttpUtil instance;

	private HttpUtil() {
	}

	public static HttpUtil getInstance() {
		if (instance == null) {
			instance = new HttpUtil();
		}
		return instance;
	}

	/**
	 * POST请求
	 */
	public void postRequest(Context context, String url, RequestParams params, RequestCallBack<Object> callBack) {
		// Each call builds a new HttpUtils client; the result reaches the caller only through the
		// callback.
		new HttpUtils().post(url, params, callBack);
	}
}
