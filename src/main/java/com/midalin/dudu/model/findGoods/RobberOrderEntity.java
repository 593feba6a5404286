/*
 * A response wrapping a list of usable CarEntity vehicles next to BaseEntity's error fields.
 */
package com.midalin.dudu.model.findGoods;

import com.midalin.dudu.model.BaseEntity;
import com.midalin.dudu.model.CarEntity;

import java.util.ArrayList;

/**
 * 可用车辆
 */
public class RobberOrderEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private ArrayList<CarEntity> list;

	public ArrayList<CarEntity> getList() {
		return list;
	}
}
