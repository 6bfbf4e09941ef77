/*
 * Holds the running flag that Post checks to skip overlapping requests.
 */
package com.ralmetix.medicalimaging.net;

public abstract class MLApi_Base implements MLInternetCall {
 protected boolean mMLHttpIsRunning = false;
}
