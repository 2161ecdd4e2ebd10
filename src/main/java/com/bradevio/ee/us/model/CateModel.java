/*
 * Converts a JSON array into Cate beans in array order, copying id, name and icon as strings.
 */
package com.bradevio.ee.us.model;

import com.bradevio.ee.us.beans.Cate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CateModel {

    public List<Cate> getCates(JSONArray ja) {
        List<Cate> lists = new ArrayList<Cate>();
        int len = ja.length();
        for (int i = 0; i < len; i++) {
            JSONObject obj = ja.optJSONObject(i);
            Cate top = new Cate();
            // The id is read with optString, so a numeric 7 in the JSON becomes "7".
            top.setId(obj.optString("id"));
            top.setName(obj.optString("name"));
            top.setIcon(obj.optString("icon"));
            lists.add(top);
        }
        return lists;
    }
}
