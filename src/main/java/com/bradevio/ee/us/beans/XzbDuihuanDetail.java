/*
 * A plain data holder for one record: goods id, price, a title and thumbnail, the text fields
 * dType, addres and sno, and a long ctime. Each setter stores its value with no check, so an unset
 * int or ctime reads 0 and an unset string reads null.
 */
package com.bradevio.ee.us.beans;

public class XzbDuihuanDetail {
    private int goodsid;
    private int price;
    private String dType;
    private String addres;
    private String sno;
    private String title;
    private String thumb;
    private long ctime;

    public int getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(int goodsid) {
        this.goodsid = goodsid;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * The accessors for dType keep its lowercase d, as getdType and setdType, so any code that
     * finds them by name must use that spelling.
     */
    public String getdType() {
        return dType;
    }

    public void setdType(String dType) {
        this.dType = dType;
    }

    public String getAddres() {
        return addres;
    }

    public void setAddres(String addres) {
        this.addres = addres;
    }

    public String getSno() {
        return sno;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }
}
