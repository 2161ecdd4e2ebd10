/*
 * Holds one detailed Hdxq record. It carries every field of Hd, from id through publish, plus
 * onenum, commentsCount, dyq, content, a double rating, a vip flag, a list of Comment objects and
 * a list of Hd objects in sugs. It has no logic and no conversion from or to Hd, so code that
 * holds one and needs the other must copy the fields across.
 */
package com.bradevio.ee.us.beans;

import java.util.ArrayList;

public class Hdxq {
    private int id;
    private int status;
    private int price;
    private int unit;
    private int type;
    private int tag;
    private int count;
    private int sum;
    private int favority;
    private int onenum;
    /**
     * commentsCount is stored apart from comments, so it need not equal comments.size(); nothing
     * here keeps the two in step.
     */
    private int commentsCount;
    /**
     * dyq is a plain int field, not a Dyq object; this class holds no link to that bean.
     */
    private int dyq;
    private String title;
    private String desc;
    private String content;
    private String thumb;
    private String icon;
    private String store;
    private String sugicon;
    private long start;
    private long end;
    private long publish;
    private double rating;
    /**
     * vip is the only boolean field and is read through isVip rather than a get method.
     */
    private boolean vip;
    /**
     * comments and sugs stay null until set, so a reader must check for null before iterating
     * them.
     */
    private ArrayList<Comment> comments;
    private ArrayList<Hd> sugs;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public int getFavority() {
        return favority;
    }

    public void setFavority(int favority) {
        this.favority = favority;
    }

    public int getOnenum() {
        return onenum;
    }

    public void setOnenum(int onenum) {
        this.onenum = onenum;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public int getDyq() {
        return dyq;
    }

    public void setDyq(int dyq) {
        this.dyq = dyq;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getSugicon() {
        return sugicon;
    }

    public void setSugicon(String sugicon) {
        this.sugicon = sugicon;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getPublish() {
        return publish;
    }

    public void setPublish(long publish) {
        this.publish = publish;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes items changes
     * this object.
     */
    public ArrayList<Comment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    public ArrayList<Hd> getSugs() {
        return sugs;
    }

    /**
     * Stores the given list as is, so later changes the caller makes to it also show through
     * getSugs.
     */
    public void setSugs(ArrayList<Hd> sugs) {
        this.sugs = sugs;
    }
}
