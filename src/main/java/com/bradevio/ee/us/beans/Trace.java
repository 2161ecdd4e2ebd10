/*
 * Holds one shipment trace step with address, atime and remark, all strings; TraceListAdapter
 * shows them as given.
 */
package com.bradevio.ee.us.beans;

public class Trace {
    private String address;
    /**
     * atime is text, not a number, so TraceListAdapter shows it without any date formatting.
     */
    private String atime;
    private String remark;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAtime() {
        return atime;
    }

    public void setAtime(String atime) {
        this.atime = atime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
