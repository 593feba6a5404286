// Stand-in for the chat UI library (not served): saves contacts into DemoDBManager's store.
package com.easemob.chatuidemo.db;

import android.content.Context;

import com.easemob.chatuidemo.domain.User;

public class UserDao {

	public UserDao(Context context) {
	}

	public void saveContact(User user) {
		DemoDBManager.contacts.put(user.getEid(), user);
	}
}
