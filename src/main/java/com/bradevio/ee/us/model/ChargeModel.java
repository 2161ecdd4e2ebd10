/*
 * Turns each element of a JSON array into a ChargeItem and keeps the array order.
 */
package com.bradevio.ee.us.model;

import com.bradevio.ee.us.beans.ChargeItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChargeModel {

    public List<ChargeItem> getPictops(JSONArray ja) {
        List<ChargeItem> lists = new ArrayList<ChargeItem>();
        int len = ja.length();
        for (int i = 0; i < len; i++) {
            JSONObject obj = ja.optJSONObject(i);
            ChargeItem top = new ChargeItem();
            // "cardno" fills the code field, "value" is an int, and "createtime" is read as a long
            // that is 0 when absent.
            top.setCode(obj.optString("cardno"));
            top.setValue(obj.optInt("value"));
            top.setCtime(obj.optLong("createtime"));
            lists.add(top);
        }
        return lists;
    }
}
