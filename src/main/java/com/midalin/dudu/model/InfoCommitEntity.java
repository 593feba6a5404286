/*
 * Holds one comment, set entirely through the constructor. Only the name, content and date have
 * getters.
 */
package com.midalin.dudu.model;

/**
 * 信息部评论
 */
public class InfoCommitEntity {
	/**
	 * id and headurl are stored, but this class offers no way to read them back.
	 */
	private int id;
	private String headurl;
	private String u_name;
	private String i_evaluate_content;
	private String i_create_date;

	public InfoCommitEntity(int id, String headurl, String u_name, String i_evaluate_content, String i_create_date) {
		this.id = id;
		this.headurl = headurl;
		this.u_name = u_name;
		this.i_evaluate_content = i_evaluate_content;
		this.i_create_date = i_create_date;
	}

	public String getU_name() {
		return u_name;
	}

	public String getI_evaluate_content() {
		return i_evaluate_content;
	}

	public String getI_create_date() {
		return i_create_date;
	}
}
