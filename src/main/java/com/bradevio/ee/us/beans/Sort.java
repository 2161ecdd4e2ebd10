/*
 * Pairs a display name with a value; both are fixed at construction, since there are no setters.
 */
package com.bradevio.ee.us.beans;

public class Sort {
    private String name;
    private String value;

    public Sort(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
