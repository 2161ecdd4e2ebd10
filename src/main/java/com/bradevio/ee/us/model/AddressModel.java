/*
 * Builds a list of Address beans from a JSON array, one bean per element and in the same order,
 * copying seven named fields. Missing keys become 0 or an empty string through the opt readers.
 */
package com.bradevio.ee.us.model;

import com.bradevio.ee.us.beans.Address;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressModel {

    public List<Address> getAddresslist(JSONArray ja) {
        List<Address> lists = new ArrayList<Address>();
        int len = ja.length();
        for (int i = 0; i < len; i++) {
            // Each element must be a JSON object, because optJSONObject returns null for anything
            // else and the reads below would then throw.
            JSONObject json = ja.optJSONObject(i);
            Address entity = new Address();
            entity.setId(ja.optJSONObject(i).optInt("id"));
            entity.setPro(json.optString("province"));
            entity.setCity(json.optString("city"));
            entity.setDis(json.optString("area"));
            entity.setFname(json.optString("name"));
            entity.setZip(json.optString("code"));
            entity.setAddress(json.optString("address"));

            lists.add(entity);
        }
        return lists;
    }
}
