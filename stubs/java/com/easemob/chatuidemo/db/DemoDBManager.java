// Stand-in for the chat UI library (not served): the contact store, in memory, keyed by eid (shared with UserDao).
package com.easemob.chatuidemo.db;

import java.util.HashMap;
import java.util.Map;

import com.easemob.chatuidemo.domain.User;

public class DemoDBManager {

	private static final DemoDBManager instance = new DemoDBManager();

	static final Map<String, User> contacts = new HashMap<String, User>();

	public static DemoDBManager getInstance() {
		return instance;
	}

	public void deleteContact(String eid) {
		contacts.remove(eid);
	}
}
