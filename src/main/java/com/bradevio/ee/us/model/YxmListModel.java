package com.bradevio.ee.us.model;

import com.bradevio.ee.us.beans.Yxm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Converts a JSON array into Yxm beans in array order; "code" fills qcode, "hdicon" fills the
 * thumb, and "end" is a long that is 0 when absent.
 */
public class YxmListModel {
    public List<Yxm> getPictops(JSONArray ja) {
        List<Yxm> lists = new ArrayList<Yxm>();
        int len = ja.length();
        for (int i = 0; i < len; i++) {
            JSONObject obj = ja.optJSONObject(i);
            Yxm top = new Yxm();
            top.setId(obj.optInt("id"));
            top.setTitle(obj.optString("title"));
            top.setEnd(obj.optLong("end"));
            top.setQcode(obj.optString("code"));
            top.setThumb(obj.optString("hdicon"));
            top.setStatus(obj.optInt("status"));
            lists.add(top);
        }
        return lists;
    }
}
