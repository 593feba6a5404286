/*
 * Application subclass that exposes its running instance through a static accessor.
 */
package com.midalin.dudu;

import android.app.Application;

public class DuduApplication extends Application {
	private static DuduApplication instance;

	public static DuduApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// This is set only here, so getInstance returns null until the application has been
		// created.
		instance = this;
	}
}
