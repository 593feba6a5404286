// Stand-in for the chat SDK 2.x (not served): the contact list, kept in memory, telling its listener.
package com.easemob.chat;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import com.easemob.exceptions.EaseMobException;

public class EMContactManager {

	private static final EMContactManager instance = new EMContactManager();

	private static final Set<String> contacts = new LinkedHashSet<String>();

	private EMContactListener contactListener;

	public static EMContactManager getInstance() {
		return instance;
	}

	public void setContactListener(EMContactListener listener) {
		contactListener = listener;
	}

	public void addContact(String username, String reason) throws EaseMobException {
		contacts.add(username);
		if (contactListener != null) {
			contactListener.onContactAdded(Collections.singletonList(username));
		}
	}

	public void deleteContact(String username) throws EaseMobException {
		contacts.remove(username);
		if (contactListener != null) {
			contactListener.onContactDeleted(Collections.singletonList(username));
		}
	}
}
