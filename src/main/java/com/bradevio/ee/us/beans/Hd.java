/*
 * Holds one Hd record. It has numeric id, status, price, unit, type, tag, count, sum and favority
 * fields; text fields title, desc and store; the image strings sugicon, thumb and icon; and three
 * long times, start, end and publish. Hdxq repeats all of these fields and keeps a list of Hd
 * objects in its sugs field. The class has no logic, and every setter stores its value unchecked.
 */
package com.bradevio.ee.us.beans;

public class Hd {
    private int id;
    private int status;
    /**
     * price is an int and holds no fraction.
     */
    private int price;
    private int unit;
    /**
     * type and tag are plain ints; this class defines no allowed values for them.
     */
    private int type;
    private int tag;
    private int count;
    private int sum;
    private int favority;
    private String title;
    private String desc;
    private String store;
    private String sugicon;
    private String thumb;
    private String icon;
    /**
     * start, end and publish are longs. Nothing here fixes their unit or checks that start comes
     * before end.
     */
    private long start;
    private long end;
    private long publish;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public int getFavority() {
        return favority;
    }

    public void setFavority(int favority) {
        this.favority = favority;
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

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getSugicon() {
        return sugicon;
    }

    public void setSugicon(String sugicon) {
        this.sugicon = sugicon;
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

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getPublish() {
        return publish;
    }

    public void setPublish(long publish) {
        this.publish = publish;
    }
}
