/*
 * Loads the province and city list from region.json in assets into a shared static list, with Gson
 * parsing the stream as UTF-8 JSON into Region objects.
 */
package com.midalin.dudu.common.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.midalin.dudu.model.Region;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 省份和城市, 读取assets下的region.json
 */
public class GetCityUtil {
	public static ArrayList<Region> list_province = new ArrayList<Region>();

	public static void getRegion(Context context) {
		try {
			InputStream in = context.getAssets().open("region.json");
			ArrayList<Region> list = new Gson().fromJson(new InputStreamReader(in, "UTF-8"),
					new TypeToken<ArrayList<Region>>() {
					}.getType());
			in.close();
			// Clearing before adding makes repeated calls replace the list, not append to it; if
			// opening or reading throws IOException, the old contents stay.
			list_province.clear();
			list_province.addAll(list);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
