/*
 * Holds one LotteryItem: an int id and status, strings for thumb, name, knumber and result, and a
 * ctime as a long. Its fields start at 0 or null and are set without checks.
 */
package com.bradevio.ee.us.beans;

public class LotteryItem {
    private int id;
    /**
     * status is a plain int; this class defines no named values for it, so its meaning comes from
     * whatever sets it.
     */
    private int status;
    private String thumb;
    private String name;
    private String knumber;
    private String result;
    private long ctime;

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

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKnumber() {
        return knumber;
    }

    public void setKnumber(String knumber) {
        this.knumber = knumber;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }
}
