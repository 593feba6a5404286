/*
 * A response that holds a list of FindGoodsOrFindCarItem entries alongside the error fields
 * inherited from BaseEntity.
 */
package com.midalin.dudu.model;

import java.util.List;

/**
 * 找货/找车列表
 */
public class Commen_CarAndGoodsEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private List<FindGoodsOrFindCarItem> list;

	public List<FindGoodsOrFindCarItem> getList() {
		return list;
	}
}
