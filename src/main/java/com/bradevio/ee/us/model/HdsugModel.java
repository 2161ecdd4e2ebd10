/*
 * Applies the same key mapping as HdpicModel, "thumb" to icon and "adstype" to type, and produces
 * Hdsug beans in array order.
 */
package com.bradevio.ee.us.model;

import com.bradevio.ee.us.beans.Hdsug;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HdsugModel {

    public List<Hdsug> getPictops(JSONArray ja) {
        List<Hdsug> lists = new ArrayList<Hdsug>();
        int len = ja.length();
        for (int i = 0; i < len; i++) {
            Hdsug top = new Hdsug();
            // A non-object element yields null here, and the reads below would then throw.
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
