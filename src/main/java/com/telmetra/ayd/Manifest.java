/*
 * Holds the generated name of the app's custom MAPS_RECEIVE permission.
 */
package com.telmetra.ayd;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.telmetra.ayd.permission.MAPS_RECEIVE";
    }
}
