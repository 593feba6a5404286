/*
 * A progress dialog that shows a fixed loading message from the moment it is built.
 */
package com.midalin.dudu.common.view;

import android.app.ProgressDialog;
import android.content.Context;

public class MyDialogPro extends ProgressDialog {

	public MyDialogPro(Context context) {
		super(context);
		setMessage("加载中...");
	}
}
