/*
 * Holds one Dyq record: the ids id and hdid, an isuse flag kept as an int, a code, title and desc,
 * an end time as a long and money as a float. All fields start at their Java defaults, 0 or null,
 * and setters store values unchecked.
 */
package com.bradevio.ee.us.beans;

public class Dyq {
    private int id;
    private int hdid;
    private int isuse;
    private String code;
    private String title;
    private String desc;
    private long end;
    /**
     * money is a float, so a value such as 0.1 is stored only approximately and may need rounding
     * for display.
     */
    private float money;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHdid() {
        return hdid;
    }

    public void setHdid(int hdid) {
        this.hdid = hdid;
    }

    public int getIsuse() {
        return isuse;
    }

    public void setIsuse(int isuse) {
        this.isuse = isuse;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }
}
