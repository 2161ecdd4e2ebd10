/*
 * A plain data holder with an id, an int status, a title, the string qcode, a thumbnail and a long
 * end. The accessors copy values unchecked, and nothing here gives meaning to status values or a
 * unit to end, so unset numbers read 0 and strings read null.
 */
package com.bradevio.ee.us.beans;

public class Yxm {
    private int id;
    private int status;
    private String title;
    private String qcode;
    private String thumb;
    private long end;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQcode() {
        return qcode;
    }

    public void setQcode(String qcode) {
        this.qcode = qcode;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
