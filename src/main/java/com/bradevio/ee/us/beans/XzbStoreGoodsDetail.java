/*
 * A plain data holder for the full details of one goods item: the ints id, price, stock, onenum,
 * views and sold, and the text fields title, desc, content, deliveType, deliverAddress, tag, thumb
 * and icon. Every accessor copies the value with no check or conversion, so nothing here ties
 * stock to sold or keeps a count from going negative. An unset int reads 0 and an unset string
 * reads null.
 */
package com.bradevio.ee.us.beans;

public class XzbStoreGoodsDetail {
    private int id;
    private int price;
    private int stock;
    private int onenum;
    private int views;
    private int sold;
    private String title;
    private String desc;
    private String content;
    private String deliveType;
    private String deliverAddress;
    private String tag;
    private String thumb;
    private String icon;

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

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getOnenum() {
        return onenum;
    }

    public void setOnenum(int onenum) {
        this.onenum = onenum;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getSold() {
        return sold;
    }

    public void setSold(int sold) {
        this.sold = sold;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Accessor names follow each field's own spelling, deliveType here and deliverAddress below,
     * so lookups by name must match each one exactly.
     */
    public String getDeliveType() {
        return deliveType;
    }

    public void setDeliveType(String deliveType) {
        this.deliveType = deliveType;
    }

    public String getDeliverAddress() {
        return deliverAddress;
    }

    public void setDeliverAddress(String deliverAddress) {
        this.deliverAddress = deliverAddress;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
