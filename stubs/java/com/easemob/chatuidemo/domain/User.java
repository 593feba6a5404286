// Stand-in for the chat UI library (not served): a contact.
package com.easemob.chatuidemo.domain;

public class User {

	private String username;
	private String nick;
	private String avatar;
	private String eid;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getEid() {
		return eid;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}
}
