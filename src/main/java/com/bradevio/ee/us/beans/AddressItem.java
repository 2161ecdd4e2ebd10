/*
 * Pairs a name with a pcode; both are plain strings and stay null until set.
 */
package com.bradevio.ee.us.beans;

public class AddressItem {
    private String name;
    private String pcode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }
}
