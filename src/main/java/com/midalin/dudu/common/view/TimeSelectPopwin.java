/*
 * Wraps the given view in a popup sized to its content, which takes focus and accepts touches
 * outside its bounds.
 */
package com.midalin.dudu.common.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class TimeSelectPopwin extends PopupWindow {

	public TimeSelectPopwin(Context context, View view) {
		super(context);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
	}
}
