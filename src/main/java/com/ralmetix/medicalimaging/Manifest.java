/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.ralmetix.medicalimaging;

/**
 * Permission definitions go here.
 */
public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE="com.ralmetix.medicalimaging.permission.JPUSH_MESSAGE";
    }
}
