/*
 * Sits directly above the base class, adding only a LoginResult field.
 */
package com.ralmetix.medicalimaging.internet.control;

import com.ralmetix.medicalimaging.result.LoginResult;

public class MLControlObject_Login extends MLControlObject_Base {
	private LoginResult loginResult = null;
}
