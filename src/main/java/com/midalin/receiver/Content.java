/*
 * Serializable, read-only push payload: a type and an id, plus a user's id, name, avatar and chat
 * id, all stored as strings.
 */
package com.midalin.receiver;

import java.io.Serializable;

/**
 * 推送透传内容
 */
public class Content implements Serializable {
	private static final long serialVersionUID = 1L;
	private String type;
	private String id;
	private String u_id;
	private String u_name;
	private String u_avatar;
	private String ue_id;	// 环信id

	public String getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getU_id() {
		return u_id;
	}

	public String getU_name() {
		return u_name;
	}

	public String getU_avatar() {
		return u_avatar;
	}

	public String getUe_id() {
		return ue_id;
	}
}
