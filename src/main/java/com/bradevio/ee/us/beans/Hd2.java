/*
 * Holds one Hd2 record: id, status, price, unit and isuse as ints; desc, title, thumb and cardno
 * as strings; ctime and etime as longs; and a double rating. Because it implements Serializable,
 * instances go through Java serialization, for example as an Intent extra. That works because
 * every field is a primitive or a String; a field of a non-serializable type would make it fail at
 * runtime.
 */
package com.bradevio.ee.us.beans;

import java.io.Serializable;

public class Hd2 implements Serializable {
    private int id;
    private int status;
    private int price;
    private int unit;
    private int isuse;
    private String desc;
    private String title;
    private String thumb;
    private String cardno;
    private long ctime;
    private long etime;
    /**
     * rating is a double here and in Hdxq, while WComment keeps its rating as a String.
     */
    private double rating;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public int getIsuse() {
        return isuse;
    }

    public void setIsuse(int isuse) {
        this.isuse = isuse;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public long getEtime() {
        return etime;
    }

    public void setEtime(long etime) {
        this.etime = etime;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }
}
