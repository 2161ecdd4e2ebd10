/*
 * Holds one XzbDuihuan entry: goodsid, orderid and price as ints, plus thumb and title strings.
 */
package com.bradevio.ee.us.beans;

public class XzbDuihuan {
    /**
     * The ids are ints that start at 0, so an unset id reads as 0 rather than null.
     */
    private int goodsid;
    private int orderid;
    /**
     * price is an int and holds no fraction.
     */
    private int price;
    private String thumb;
    private String title;

    public int getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(int goodsid) {
        this.goodsid = goodsid;
    }

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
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
