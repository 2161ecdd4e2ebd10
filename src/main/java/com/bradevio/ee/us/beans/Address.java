/*
 * Holds one address record with an id and the fields pro, city, dis, fname, zip and address, all
 * set through plain setters. Serializable lets instances be written with Java serialization, for
 * example as an Intent extra, which needs every field to be serializable too; the int and String
 * fields here all are.
 */
package com.bradevio.ee.us.beans;

import java.io.Serializable;

public class Address implements Serializable {
    private int id;
    private String pro;
    private String city;
    private String dis;
    private String fname;
    private String zip;
    private String address;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPro() {
        return pro;
    }

    public void setPro(String pro) {
        this.pro = pro;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDis() {
        return dis;
    }

    public void setDis(String dis) {
        this.dis = dis;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
