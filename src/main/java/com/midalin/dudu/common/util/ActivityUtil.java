/*
 * Keeps a static list of activities added to it; the shown code only adds entries and never
 * removes them.
 */
package com.midalin.dudu.common.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityUtil {
	private static List<Activity> activityList = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activityList.add(activity);
	}
}
