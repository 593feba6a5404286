/*
 * The response to a like action, carrying the updated like count as a string next to BaseEntity's
 * error fields.
 */
package com.midalin.dudu.model.distribution;

import com.midalin.dudu.model.BaseEntity;

/**
 * 点赞结果
 */
public class Zan extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private String u_heart;	// 点赞数

	public String getU_heart() {
		return u_heart;
	}
}
