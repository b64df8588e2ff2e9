/*
 * Parses the asset city.json once in the constructor, walking the letter groups A to Z under
 * result.city. Every city is appended to cities, the index where each letter's group begins goes
 * to letterMap, and letters lists only the letters present. The same pass keeps the JSON object of
 * the named city, with the first city as fallback, and the name, code, centre and district getters
 * all read from that object.
 */
package com.alvalio.android.utils.map;

import android.content.Context;

import com.alvalio.android.entry.AddressEntry;
import com.alvalio.android.entry.map.City;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads city.json: every city in letter order (for the city list) and the districts of one city.
 */
public class CityUtil {
	public ArrayList<City> cities = new ArrayList<City>();
	public ArrayList<String> letters = new ArrayList<String>();
	/** letter -> index of its first city in cities */
	public HashMap<String, Integer> letterMap = new HashMap<String, Integer>();
	private JSONObject city;

	/** cityName null or unknown selects the first city. */
	public CityUtil(Context context, String cityName) {
		JSONObject first = null;
		try {
			JSONObject json = new JSONObject(Utils.getAssetsFie(context, "city.json"))
					.getJSONObject("result").getJSONObject("city");
			// Letters are walked in order, so cities ends up sorted by group even if the JSON keys
			// are not.
			for (char c = 'A'; c <= 'Z'; c++) {
				JSONArray array = json.optJSONArray(String.valueOf(c));
				if (array == null) {
					continue;
				}
				letters.add(String.valueOf(c));
				// The group's start index is the list size before its cities are added: with 3
				// cities under A, B maps to 3.
				letterMap.put(String.valueOf(c), cities.size());
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					City model = new City();
					model.name = item.optString("name");
					model.code = item.optString("cityCode");
					// Only a group's first city carries the letter, marking where a new letter
					// section begins in the list.
					if (i == 0) {
						model.letter = String.valueOf(c);
					}
					cities.add(model);
					if (first == null) {
						first = item;
					}
					// When several cities share the name, the last one matched wins.
					if (item.optString("name").equals(cityName)) {
						city = item;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The fallback is the very first city parsed, so a null or unknown name still selects a
		// city whenever the file parsed.
		if (city == null) {
			city = first;
		}
	}

	public String getName() {
		return city.optString("name");
	}

	public String getCode() {
		return city.optString("cityCode");
	}

	/** {lat, lng} of the city's centre */
	public double[] getLaToLng() {
		// optDouble yields NaN for a missing field.
		return new double[] { city.optDouble("lat"), city.optDouble("lng") };
	}

	public ArrayList<String> getItsDistricts() {
		ArrayList<String> names = new ArrayList<String>();
		for (AddressEntry address : getAddress()) {
			names.add(address.getName());
		}
		return names;
	}

	public ArrayList<AddressEntry> getAddress() {
		ArrayList<AddressEntry> list = new ArrayList<AddressEntry>();
		JSONArray districts = city.optJSONArray("districts");
		// A city without a districts array gives an empty list.
		for (int i = 0; districts != null && i < districts.length(); i++) {
			JSONObject d = districts.optJSONObject(i);
			list.add(new AddressEntry(d.optString("name"), d.optString("adcode"),
					d.optDouble("lat"), d.optDouble("lng")));
		}
		return list;
	}
}
