/*
 * Holds shared static values read directly by other classes: preference file names, a category
 * key, distance filter labels, an interval and contact numbers.
 */
package com.bradevio.ee.us.config;

public class Constants {

    public static String Account = "8886262";

    public static String CATE = "cate";

    public static String COMMON_NAME = "common";
    /**
     * LoginUtil opens the preferences file of this name for every key it stores.
     */
    public static String LOGIN_UTIL = "logininfo";
    public static String[] disArrays = {"500米", "1000米", "1500米", "2000米", "2500米", "全城"};

    public static String PICMODE = "picmode";

    public static int RESMSTIME = 120;
    public static final String CONTACT = "4001234567";
    public static final String CONTACT_KF = "4001234567";
    public static final String CONTACT_HZ = "010-12345678";

}
