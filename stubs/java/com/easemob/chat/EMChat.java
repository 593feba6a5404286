// Stand-in for the chat SDK 2.x (not served): the SDK entry, which only records that the app is ready.
package com.easemob.chat;

public class EMChat {

	private static final EMChat instance = new EMChat();

	private boolean appInited;

	public static EMChat getInstance() {
		return instance;
	}

	public void setAppInited() {
		appInited = true;
	}
}
