/*
 * Serializable record of one chat contact or local friend. It holds a user id, a chat id, a
 * display name and an avatar, each exposed through plain getters and setters.
 */
package com.easemob.dudu.bean;

import java.io.Serializable;

/**
 * 聊天对象/本地好友
 */
public class DuduChatBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String u_id;
	private String e_id;	// 环信id
	private String u_name;
	private String u_avatar;

	public DuduChatBean() {
	}

	/**
	 * Values are stored as given, with no null or format checks; DuduChatDao builds beans this way
	 * from cursor columns in this same order.
	 */
	public DuduChatBean(String u_id, String e_id, String u_name, String u_avatar) {
		this.u_id = u_id;
		this.e_id = e_id;
		this.u_name = u_name;
		this.u_avatar = u_avatar;
	}

	public String getU_id() {
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public String getE_id() {
		return e_id;
	}

	public void setE_id(String e_id) {
		this.e_id = e_id;
	}

	public String getU_name() {
		return u_name;
	}

	public void setU_name(String u_name) {
		this.u_name = u_name;
	}

	public String getU_avatar() {
		return u_avatar;
	}

	public void setU_avatar(String u_avatar) {
		this.u_avatar = u_avatar;
	}
}
