/*
 * Holds a code string, an int value and a ctime as a long. The fields have no checks, so value and
 * ctime read 0 until set.
 */
package com.bradevio.ee.us.beans;

public class ChargeItem {
    private String code;
    private int value;
    private long ctime;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }
}
