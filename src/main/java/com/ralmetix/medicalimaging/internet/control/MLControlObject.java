/*
 * Ends the control chain; getInstance lazily creates one MLControlObject and caches it per
 * receiver.
 */
package com.ralmetix.medicalimaging.internet.control;

public class MLControlObject extends MLControlObject_Update{
	private MLControlObject object = null;

	public MLControlObject getInstance() {
		if (object == null) {
			object = new MLControlObject();
		}
		return object;
	}
}
