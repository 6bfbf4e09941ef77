package com.ralmetix.medicalimaging;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
