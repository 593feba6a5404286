/*
 * Shows a short toast, using the application instance when the caller passes no context.
 */
package com.midalin.dudu.common.util;

import android.content.Context;
import android.widget.Toast;

import com.midalin.dudu.DuduApplication;

public class ToastUtils {

	public static void showMessage(String msg, Context context) {
		if (context == null) {
			// This lets callbacks without an activity reference still toast, but only after
			// DuduApplication.onCreate has run.
			context = DuduApplication.getInstance();
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
