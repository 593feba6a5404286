// Stand-in for xUtils 2 (not served): a form-encoded POST over HttpURLConnection, answered on the main thread.
package com.lidroid.xutils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Sends the parameters as a UTF-8 form POST on a new thread, treats any I/O error or status
 * outside 200–299 as an HttpException, and hands the body text or the failure to the callback on
 * the main thread.
 */
public class HttpUtils {

	private static final int TIMEOUT = 15 * 1000;

	public HttpUtils() {
	}

	public <T> void post(final String url, final RequestParams params, final RequestCallBack<T> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					final String body = doPost(url, params);
					handler.post(new Runnable() {

						@Override
						@SuppressWarnings("unchecked")
						public void run() {
							ResponseInfo<T> responseInfo = new ResponseInfo<T>();
							responseInfo.result = (T) body;
							callBack.onSuccess(responseInfo);
						}
					});
				} catch (final HttpException e) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		}).start();
	}

	private static String doPost(String url, RequestParams params) throws HttpException {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			for (String[] param : params.getBodyParams()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(param[0], "UTF-8"));
				form.append('=');
				form.append(URLEncoder.encode(param[1] == null ? "" : param[1], "UTF-8"));
			}
			byte[] out = form.toString().getBytes(StandardCharsets.UTF_8);

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(out);
			os.close();

			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new HttpException("HTTP " + code);
			}
			InputStream is = conn.getInputStream();
			String body = new String(is.readAllBytes(), StandardCharsets.UTF_8);
			is.close();
			return body;
		} catch (IOException e) {
			throw new HttpException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
