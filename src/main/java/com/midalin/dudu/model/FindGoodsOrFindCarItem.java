/*
 * Serializable, read-only row of the goods or car list. It holds a record id and position, a
 * person's contact and profile fields, counters and a like flag, all stored as strings.
 */
package com.midalin.dudu.model;

import java.io.Serializable;

/**
 * 找货/找车列表项
 */
public class FindGoodsOrFindCarItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String g_id;
	/**
	 * Latitude and longitude are kept as strings, so callers must parse them before using them as
	 * numbers.
	 */
	private String g_lat;		// 纬度
	private String g_lng;		// 经度
	private String du_id;
	private String du_name;
	private String du_avatar;
	private String du_phone;
	private String dc_name;
	/**
	 * The order count, like count and grade are also strings, so callers must convert them before
	 * doing any arithmetic.
	 */
	private String u_receive;	// 接单数
	private String du_heart;	// 点赞数
	private String du_grade;	// 评分
	private String is_support;	// 是否点赞 1 已点赞

	public String getG_id() {
		return g_id;
	}

	public String getG_lat() {
		return g_lat;
	}

	public String getG_lng() {
		return g_lng;
	}

	public String getDu_id() {
		return du_id;
	}

	public String getDu_name() {
		return du_name;
	}

	public String getDu_avatar() {
		return du_avatar;
	}

	public String getDu_phone() {
		return du_phone;
	}

	public String getDc_name() {
		return dc_name;
	}

	public String getU_receive() {
		return u_receive;
	}

	public String getDu_heart() {
		return du_heart;
	}

	public String getDu_grade() {
		return du_grade;
	}

	public String getIs_support() {
		return is_support;
	}
}
