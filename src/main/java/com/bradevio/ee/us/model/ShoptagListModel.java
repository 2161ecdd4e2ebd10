/*
 * Works like HdtagModel: it takes the "info" array from an object and maps each element's id, icon
 * and title into Shoptag beans in order.
 */
package com.bradevio.ee.us.model;

import com.bradevio.ee.us.beans.Shoptag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShoptagListModel {

    public List<Shoptag> getPictops(JSONObject obj) {
        List<Shoptag> lists = new ArrayList<Shoptag>();
        JSONArray ja = obj.optJSONArray("info");
        // "info" must be present as an array, or ja is null and this line throws.
        int len = ja.length();
        for (int i = 0; i < len; i++) {
            Shoptag top = new Shoptag();
            JSONObject item = ja.optJSONObject(i);
            top.setId(item.optInt("id"));
            top.setIcon(item.optString("icon"));
            top.setTitle(item.optString("title"));
            lists.add(top);
        }
        return lists;
    }

}
