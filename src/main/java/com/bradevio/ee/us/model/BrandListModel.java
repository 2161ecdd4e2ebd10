/*
 * Turns a JSON array of brand objects into Brand beans, with one BrandModel parsing every element.
 */
package com.bradevio.ee.us.model;

import com.bradevio.ee.us.beans.Brand;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BrandListModel {

	/**
	 * One Brand per element, in input order. A null array gives an empty list.
	 */
	public List<Brand> getBrandsList(JSONArray ja) {
		List<Brand> brands = new ArrayList<Brand>();
		if (ja == null) {
			return brands;
		}
		BrandModel model = new BrandModel();
		int len = ja.length();
		for (int i = 0; i < len; i++) {
			// optJSONObject gives null for an element that is not an object, and that null is
			// passed to getBrand as it is.
			brands.add(model.getBrand(ja.optJSONObject(i)));
		}
		return brands;
	}
}
