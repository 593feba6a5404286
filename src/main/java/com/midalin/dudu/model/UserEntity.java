/*
 * The login response. It carries the user's profile, car list, token and ids next to BaseEntity's
 * error fields. Name, avatar, password and cars can be replaced later, while the token and ids are
 * only read.
 */
package com.midalin.dudu.model;

import java.util.ArrayList;

/**
 * 用户(登录返回)
 */
public class UserEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private String u_avatar;
	private String u_name;
	/**
	 * The password can only be written: no getter in this class returns it.
	 */
	private String password;
	private ArrayList<CarEntity> carList;
	private String token;
	private String u_id;
	private String eid;	// 环信id

	public String getU_avatar() {
		return u_avatar;
	}

	public void setU_avatar(String u_avatar) {
		this.u_avatar = u_avatar;
	}

	public String getU_name() {
		return u_name;
	}

	public void setU_name(String u_name) {
		this.u_name = u_name;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public ArrayList<CarEntity> getCarList() {
		return carList;
	}

	public void setCarList(ArrayList<CarEntity> carList) {
		this.carList = carList;
	}

	public String getToken() {
		return token;
	}

	public String getU_id() {
		return u_id;
	}

	public String getEid() {
		return eid;
	}
}
