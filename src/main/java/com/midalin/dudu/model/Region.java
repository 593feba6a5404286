/*
 * A node in the region tree: a name plus the chlid list of lower-level regions, each of which can
 * nest further.
 */
package com.midalin.dudu.model;

import java.util.ArrayList;

/**
 * 省份/城市
 */
public class Region {
	private String region_id;
	private String region_name;
	private ArrayList<Region> chlid;	// 下级城市

	public String getRegion_name() {
		return region_name;
	}

	public ArrayList<Region> getChlid() {
		return chlid;
	}
}
