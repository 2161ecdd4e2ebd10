/*
 * A plain data holder for one entry of a Zhuanti paks list: id, int price, thumbnail and title,
 * stored by the setters exactly as given.
 */
package com.bradevio.ee.us.beans;

public class Zthd {
    private int id;
    private int price;
    private String thumb;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
