/*
 * Holds an id, an int type, an icon and a url, field for field like Hdpic. The two share no common
 * type, so code written for one does not accept the other.
 */
package com.bradevio.ee.us.beans;

public class Hdsug {
    private int id;
    private int type;
    private String icon;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
