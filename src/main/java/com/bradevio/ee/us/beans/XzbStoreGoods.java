/*
 * A plain data holder for one goods entry: id, title, icon and an int price. The setters store
 * values as given, so unset fields stay 0 or null.
 */
package com.bradevio.ee.us.beans;

public class XzbStoreGoods {
    private int id;
    private String title;
    private String icon;
    private int price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
