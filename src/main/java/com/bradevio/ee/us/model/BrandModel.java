/*
 * Copies three keys of one JSON object into a new Brand; "brand_id" is read as an int that is 0
 * when absent.
 */
package com.bradevio.ee.us.model;

import com.bradevio.ee.us.beans.Brand;

import org.json.JSONObject;

public class BrandModel {

    public Brand getBrand(JSONObject obj) {
        Brand b = new Brand();
        b.setId(obj.optInt("brand_id"));
        b.setTitle(obj.optString("brand_title"));
        b.setIcon(obj.optString("brand_icon"));
        return b;
    }
}
