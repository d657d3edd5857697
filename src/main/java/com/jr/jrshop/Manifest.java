package com.jr.jrshop;

/**
 * Permission definitions goes here
 * 
 */
public final class Manifest {

    /**
     * Push related permission
     */
    public static final class permission {

        /**
         * Permission name for push messages, placed under the app's package.
         */
        public static final String JPUSH_MESSAGE = "com.jr.jrshop.permission.JPUSH_MESSAGE";
    }
}
