/*
 * Concrete request class built from the Params, Internet and Delegate layers.
 */
package com.ralmetix.medicalimaging.net;

public class MLApi extends MLApi_Params{

}
