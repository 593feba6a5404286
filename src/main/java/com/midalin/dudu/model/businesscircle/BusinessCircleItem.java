/*
 * Serializable, read-only business circle post. It holds its id, the poster's ids, name, avatar
 * and phone, the text, the publish time, and two image lists.
 */
package com.midalin.dudu.model.businesscircle;

import java.io.Serializable;
import java.util.List;

/**
 * 商务圈动态
 */
public class BusinessCircleItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String du_id;
	private String eid;
	private String name;
	private String photo_100;			// 头像
	private String detail;				// 内容
	private String dateline;			// 发布时间
	private String du_phone;
	/**
	 * Thumbnails and full-size images are kept as two separate lists. Nothing here checks that
	 * their lengths match.
	 */
	private List<String> photo_thumb;	// 缩略图
	private List<String> photo_arr;		// 大图

	public String getId() {
		return id;
	}

	public String getDu_id() {
		return du_id;
	}

	public String getEid() {
		return eid;
	}

	public String getName() {
		return name;
	}

	public String getPhoto_100() {
		return photo_100;
	}

	public String getDetail() {
		return detail;
	}

	public String getDateline() {
		return dateline;
	}

	public String getDu_phone() {
		return du_phone;
	}

	public List<String> getPhoto_thumb() {
		return photo_thumb;
	}

	public List<String> getPhoto_arr() {
		return photo_arr;
	}
}
