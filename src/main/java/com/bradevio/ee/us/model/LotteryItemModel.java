/*
 * Converts a JSON array into LotteryItem beans in array order. "icon" fills the thumb and "number"
 * fills knumber, and the capitalised "Result" key must match exactly because JSON keys are case
 * sensitive.
 */
package com.bradevio.ee.us.model;

import com.bradevio.ee.us.beans.LotteryItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LotteryItemModel {

    public List<LotteryItem> getPictops(JSONArray ja) {
        List<LotteryItem> lists = new ArrayList<LotteryItem>();
        int len = ja.length();
        for (int i = 0; i < len; i++) {
            JSONObject obj = ja.optJSONObject(i);
            LotteryItem top = new LotteryItem();
            top.setId(obj.optInt("id"));
            top.setThumb(obj.optString("icon"));
            top.setName(obj.optString("name"));
            top.setStatus(obj.optInt("status"));
            top.setKnumber(obj.optString("number"));
            top.setResult(obj.optString("Result"));
            // "createtime" is read as a long and is 0 when absent.
            top.setCtime(obj.optLong("createtime"));
            lists.add(top);
        }
        return lists;
    }
}
