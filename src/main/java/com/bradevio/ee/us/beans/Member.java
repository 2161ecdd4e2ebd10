/*
 * Holds one Member record. uid, type and score are strings, as are realname, username, sex,
 * idnumber, mobile, province, city, qu, address, email and pic. The ints yx, fav, charges,
 * lottery, orders and buy start at 0. The class has no logic, and its setters store values
 * unchecked.
 */
package com.bradevio.ee.us.beans;

public class Member {
    /**
     * uid is a String, so comparing two members by it needs equals, not ==.
     */
    private String uid;
    /**
     * type is also a String, unlike the int type fields of Hd and Hdxq.
     */
    private String type;
    private String realname;
    private String username;
    private String sex;
    private String idnumber;
    /**
     * mobile is a String, so leading zeros and a plus sign are kept as given.
     */
    private String mobile;
    private String province;
    private String city;
    private String qu;
    private String address;
    private String email;
    /**
     * score is a String rather than a number. Arithmetic on it needs parsing first, which throws
     * NumberFormatException on text that is not a number.
     */
    private String score;
    private String pic;
    /**
     * These counters are ints with no bounds check, so a negative value set here is kept as is.
     */
    private int yx;
    private int fav;
    private int charges;
    private int lottery;
    private int orders;
    private int buy;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getQu() {
        return qu;
    }

    public void setQu(String qu) {
        this.qu = qu;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getYx() {
        return yx;
    }

    public void setYx(int yx) {
        this.yx = yx;
    }

    public int getFav() {
        return fav;
    }

    public void setFav(int fav) {
        this.fav = fav;
    }

    public int getCharges() {
        return charges;
    }

    public void setCharges(int charges) {
        this.charges = charges;
    }

    public int getLottery() {
        return lottery;
    }

    public void setLottery(int lottery) {
        this.lottery = lottery;
    }

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public int getBuy() {
        return buy;
    }

    public void setBuy(int buy) {
        this.buy = buy;
    }
}
