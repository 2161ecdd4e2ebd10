/*
 * Holds one WComment with an int id, content, thumb and username strings, a ctime as a long, and a
 * rating.
 */
package com.bradevio.ee.us.beans;

public class WComment {
    private int id;
    private String content;
    private String thumb;
    private String username;
    private long ctime;
    /**
     * rating is a String here, while Comment, Hd2 and Hdxq keep ratings as numbers. Arithmetic on
     * it needs parsing first, which throws NumberFormatException on non-numeric text.
     */
    private String rating;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
