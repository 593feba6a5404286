/*
 * A response wrapping a list of ZanUserEntity reviews next to BaseEntity's error fields. The list
 * is only read.
 */
package com.midalin.dudu.model.findGoods;

import com.midalin.dudu.model.BaseEntity;
import com.midalin.dudu.model.findCar.ZanUserEntity;

import java.util.ArrayList;

/**
 * 评价详情
 */
public class GoodsMarkDetailEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private ArrayList<ZanUserEntity> list;

	public ArrayList<ZanUserEntity> getList() {
		return list;
	}
}
