/*
 * Turns a JSON array into an ArrayList of Hd beans with a subset of fields, in array order. It
 * returns ArrayList, which is the type HdxqModel passes to setSugs.
 */
package com.bradevio.ee.us.model;

import com.bradevio.ee.us.beans.Hd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RelatedModel {

    public ArrayList<Hd> getPictops(JSONArray ja) {
        ArrayList<Hd> lists = new ArrayList<Hd>();
        int len = ja.length();
        for (int i = 0; i < len; i++) {
            JSONObject obj = ja.optJSONObject(i);
            Hd top = new Hd();
            top.setId(obj.optInt("id"));
            // Here "name" fills the title and "thumb" fills the icon, unlike the mapping in
            // HdListModel.
            top.setTitle(obj.optString("name"));
            top.setDesc(obj.optString("desc"));
            top.setPrice(obj.optInt("price"));
            top.setUnit(obj.optInt("unit"));
            top.setType(obj.optInt("type"));
            top.setCount(obj.optInt("count"));
            top.setIcon(obj.optString("thumb"));
            lists.add(top);
        }
        return lists;
    }
}
