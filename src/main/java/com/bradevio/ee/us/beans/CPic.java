/*
 * Holds an int id and a thumb string; Comment keeps a list of these in its pics field.
 */
package com.bradevio.ee.us.beans;

public class CPic {
    private int id;
    private String thumb;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
