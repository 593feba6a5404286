/*
 * Read-only review entry holding the reviewer's avatar and name, the review text and time, and a
 * star rating kept as a string.
 */
package com.midalin.dudu.model.findCar;

/**
 * 评价
 */
public class ZanUserEntity {
	private String u_avatar;
	private String u_name;
	private String e_content;		// 评价内容
	private String e_create_time;	// 评价时间
	private String u_star;			// 星级

	public String getU_avatar() {
		return u_avatar;
	}

	public String getU_name() {
		return u_name;
	}

	public String getE_content() {
		return e_content;
	}

	public String getE_create_time() {
		return e_create_time;
	}

	public String getU_star() {
		return u_star;
	}
}
