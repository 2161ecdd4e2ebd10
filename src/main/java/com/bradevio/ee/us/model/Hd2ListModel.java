/*
 * Maps each element of a JSON array to a Hd2 bean in array order. Several keys feed setters with
 * other names: "name" fills the title, "icon" the thumb, "createtime" the ctime and "endtime" the
 * etime.
 */
package com.bradevio.ee.us.model;

import com.bradevio.ee.us.beans.Hd2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Hd2ListModel {

    public List<Hd2> getPictops(JSONArray ja) {
        List<Hd2> lists = new ArrayList<Hd2>();
        int len = ja.length();
        for (int i = 0; i < len; i++) {
            JSONObject obj = ja.optJSONObject(i);
            Hd2 top = new Hd2();
            top.setId(obj.optInt("id"));

            top.setStatus(obj.optInt("status"));
            top.setDesc(obj.optString("desc"));
            top.setCtime(obj.optLong("createtime"));
            top.setTitle(obj.optString("name"));
            top.setThumb(obj.optString("icon"));
            top.setPrice(obj.optInt("price"));
            top.setUnit(obj.optInt("unit"));
            top.setIsuse(obj.optInt("isuse"));
            top.setCardno(obj.optString("cardno"));
            top.setEtime(obj.optLong("endtime"));
            // optDouble without a fallback gives NaN when "Rating" is missing, unlike the int and
            // long reads, which give 0.
            top.setRating(obj.optDouble("Rating"));
            lists.add(top);
        }
        return lists;
    }
}
