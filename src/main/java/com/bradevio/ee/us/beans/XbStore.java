/*
 * Groups a name, an integer icon and an integer id as private fields, with no methods.
 */
package com.bradevio.ee.us.beans;

public class XbStore {
    private String name;
    private int icon;
    private int id;
}
