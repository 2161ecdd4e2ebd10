/*
 * A plain data holder for one topic: title, thumbnail, remark, url, three long times (etime, start
 * and end), and two lists, paks of Zthd entries and hds of Hd entries. The getters return the
 * stored lists themselves, so a caller that changes a returned list changes this object too. The
 * setters keep the reference they are passed.
 */
package com.bradevio.ee.us.beans;

import java.util.ArrayList;

public class Zhuanti {
    private String title;
    private String thumb;
    private String remark;
    private String url;
    private long etime;
    private long start;
    private long end;
    /**
     * Both lists stay null until their setters are called, so readers must check for null before
     * iterating.
     */
    private ArrayList<Zthd> paks;
    private ArrayList<Hd> hds;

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getEtime() {
        return etime;
    }

    public void setEtime(long etime) {
        this.etime = etime;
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

    public ArrayList<Zthd> getPaks() {
        return paks;
    }

    public void setPaks(ArrayList<Zthd> paks) {
        this.paks = paks;
    }

    public ArrayList<Hd> getHds() {
        return hds;
    }

    public void setHds(ArrayList<Hd> hds) {
        this.hds = hds;
    }
}
