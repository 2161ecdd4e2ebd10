package com.bradevio.ee.us.beans;

import java.util.ArrayList;

/**
 * Holds one comment with its user, content, ctime, a double rate and a list of CPic pictures; Hdxq
 * keeps a list of these. pics is null until setPics is called.
 */
public class Comment {
    private String user;
    private String content;
    private long ctime;
    private double rate;
    private ArrayList<CPic> pics;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show in this object.
     */
    public ArrayList<CPic> getPics() {
        return pics;
    }

    public void setPics(ArrayList<CPic> pics) {
        this.pics = pics;
    }
}
