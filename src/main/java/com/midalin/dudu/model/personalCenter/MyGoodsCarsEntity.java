/*
 * A response wrapping the user's PersonalCar list next to BaseEntity's error fields.
 */
package com.midalin.dudu.model.personalCenter;

import com.midalin.dudu.model.BaseEntity;

import java.util.ArrayList;

/**
 * 我的车辆列表
 */
public class MyGoodsCarsEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private ArrayList<PersonalCar> list;

	public ArrayList<PersonalCar> getList() {
		return list;
	}
}
