/*
 * One page of business circle posts together with totals, the overall count, next to BaseEntity's
 * error fields.
 */
package com.midalin.dudu.model.businesscircle;

import com.midalin.dudu.model.BaseEntity;

import java.util.List;

/**
 * 商务圈列表
 */
public class BusinessCircleBean extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private int totals;	// 总条数
	private List<BusinessCircleItem> list;

	public int getTotals() {
		return totals;
	}

	public List<BusinessCircleItem> getList() {
		return list;
	}
}
