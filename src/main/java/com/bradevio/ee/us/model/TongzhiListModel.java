/*
 * Maps a JSON array to Tongzhi beans in array order, copying id, title, desc, thumb, url and a
 * long createtime that is 0 when absent.
 */
package com.bradevio.ee.us.model;

import com.bradevio.ee.us.beans.Tongzhi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TongzhiListModel {

    public List<Tongzhi> getPictops(JSONArray ja) {
        List<Tongzhi> lists = new ArrayList<Tongzhi>();
        int len = ja.length();
        for (int i = 0; i < len; i++) {
            // Elements must be objects, because a null here would make the reads throw.
            JSONObject obj = ja.optJSONObject(i);
            Tongzhi top = new Tongzhi();
            top.setId(obj.optInt("id"));
            top.setTitle(obj.optString("title"));
            top.setDesc(obj.optString("desc"));
            top.setThumb(obj.optString("thumb"));
            top.setUrl(obj.optString("url"));
            top.setCreatetime(obj.optLong("createtime"));
            lists.add(top);
        }
        return lists;
    }

}
