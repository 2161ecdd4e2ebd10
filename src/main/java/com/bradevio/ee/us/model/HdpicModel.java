/*
 * Reads a JSON array into Hdpic beans in order; the "thumb" key fills the icon field and "adstype"
 * fills the type.
 */
package com.bradevio.ee.us.model;

import com.bradevio.ee.us.beans.Hdpic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HdpicModel {

    public List<Hdpic> getPictops(JSONArray ja) {
        List<Hdpic> lists = new ArrayList<Hdpic>();
        int len = ja.length();
        for (int i = 0; i < len; i++) {
            Hdpic top = new Hdpic();
            // The array must hold objects, because a null from optJSONObject would make the next
            // line throw.
            JSONObject obj = ja.optJSONObject(i);
            top.setId(obj.optInt("id"));
            top.setIcon(obj.optString("thumb"));
            top.setType(obj.optInt("adstype"));
            top.setUrl(obj.optString("url"));
            lists.add(top);
        }
        return lists;
    }
}
