/*
 * Fills one Member bean from a JSON object that holds counts and profile fields. Keys are matched
 * case sensitively, so "Charges", "Lottery", "Orders" and "Buys" must arrive capitalised, while
 * the other keys are lower case.
 */
package com.bradevio.ee.us.model;

import com.bradevio.ee.us.beans.Member;

import org.json.JSONObject;

public class MemberModel {

    public Member getPictops(JSONObject obj) {
        Member top = new Member();
        top.setUid(obj.optString("uid"));
        top.setType(obj.optString("membertype"));
        // Counts such as "yxnums" are read as ints and are 0 when absent, while uid and score stay
        // strings.
        top.setYx(obj.optInt("yxnums"));
        top.setFav(obj.optInt("favarity"));
        top.setCharges(obj.optInt("Charges"));
        top.setLottery(obj.optInt("Lottery"));
        top.setOrders(obj.optInt("Orders"));
        top.setBuy(obj.optInt("Buys"));
        top.setRealname(obj.optString("realname"));
        top.setUsername(obj.optString("username"));
        top.setSex(obj.optString("sex"));
        top.setIdnumber(obj.optString("idnumber"));
        top.setMobile(obj.optString("mobilenum"));
        top.setProvince(obj.optString("province"));
        top.setCity(obj.optString("city"));
        top.setQu(obj.optString("qu"));
        top.setAddress(obj.optString("address"));
        top.setEmail(obj.optString("email"));
        top.setScore(obj.optString("score"));
        top.setPic(obj.optString("pic"));
        return top;
    }

}
