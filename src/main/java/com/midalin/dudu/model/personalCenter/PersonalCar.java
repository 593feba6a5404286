/*
 * Serializable, read-only record of one of the user's cars: id, picture, phone, plate and model
 * name. It describes the same kind of vehicle as CarEntity, but under different field names.
 */
package com.midalin.dudu.model.personalCenter;

import java.io.Serializable;

/**
 * 我的车辆
 */
public class PersonalCar implements Serializable {
	private static final long serialVersionUID = 1L;
	private String duc_id;
	private String duc_car_pic;	// 车辆图片
	private String duc_iphone;	// 电话
	private String duc_plate;	// 车牌号
	private String dct_name;	// 车型

	public String getDuc_id() {
		return duc_id;
	}

	public String getDuc_car_pic() {
		return duc_car_pic;
	}

	public String getDuc_iphone() {
		return duc_iphone;
	}

	public String getDuc_plate() {
		return duc_plate;
	}

	public String getDct_name() {
		return dct_name;
	}
}
