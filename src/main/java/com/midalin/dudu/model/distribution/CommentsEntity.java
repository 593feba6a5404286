/*
 * A response that lists comments next to BaseEntity's error fields. Each comment is a nested
 * CommentsItem holding the commenter's avatar and name and the comment's text and time.
 */
package com.midalin.dudu.model.distribution;

import com.midalin.dudu.model.BaseEntity;

import java.util.ArrayList;

/**
 * 评论列表
 */
public class CommentsEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private ArrayList<CommentsItem> list;

	public ArrayList<CommentsItem> getList() {
		return list;
	}

	/**
	 * Declared static, so items exist without an outer instance. Unlike the outer class, it does
	 * not implement Serializable.
	 */
	public static class CommentsItem {
		private String u_avatar;
		private String u_name;
		private String e_content;		// 评论内容
		private String e_create_date;	// 评论时间

		public String getU_avatar() {
			return u_avatar;
		}

		public String getU_name() {
			return u_name;
		}

		public String getE_content() {
			return e_content;
		}

		public String getE_create_date() {
			return e_create_date;
		}
	}
}
