/*
 * Sets whether a PopupWindow is touch-modal by passing the flag straight through.
 */
package com.midalin.dudu.common.util;

import android.widget.PopupWindow;

public class PopWinUtils {

	public static void setPopupWindowTouchModal(PopupWindow popupWindow, boolean touchModal) {
		popupWindow.setTouchModal(touchModal);
	}
}
