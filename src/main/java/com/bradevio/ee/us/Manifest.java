/*
 * Holds the name string of the app's JPush message permission as a constant.
 */
package com.bradevio.ee.us;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.bradevio.ee.us.permission.JPUSH_MESSAGE";
    }
}
