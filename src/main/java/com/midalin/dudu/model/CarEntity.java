/*
 * Serializable record of one vehicle: its id, plate number, model and picture. Plate and model can
 * be replaced after creation, while id and picture are only read.
 */
package com.midalin.dudu.model;

import java.io.Serializable;

/**
 * 车辆
 */
public class CarEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String c_id;
	private String c_no;	// 车牌号
	private String c_type;	// 车型
	private String c_pic;	// 车辆图片

	public String getC_id() {
		return c_id;
	}

	public String getC_no() {
		return c_no;
	}

	public void setC_no(String c_no) {
		this.c_no = c_no;
	}

	public String getC_type() {
		return c_type;
	}

	public void setC_type(String c_type) {
		this.c_type = c_type;
	}

	public String getC_pic() {
		return c_pic;
	}
}
