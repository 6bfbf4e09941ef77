/*
 * Loads each typeface from the app's assets once per asset path and reuses it from a process-wide
 * cache; every lookup is serialized on that cache.
 */
package com.ralmetix.medicalimaging.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

/**
 * Helper class for creating and caching custom {@link Typeface}s.
 */
public class Typefaces {

	private static final String TAG = "Typefaces";

	private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

	public static Typeface get(Context context, String assetPath) {
		synchronized (cache) {
			// A failed load is not cached, so each later call for that path tries again and
			// returns null if it still fails.
			if (!cache.containsKey(assetPath)) {
				try {
					Typeface t = Typeface.createFromAsset(context.getAssets(), assetPath);
					cache.put(assetPath, t);
				} catch (Exception e) {
					Log.e(TAG, "Could not get typeface '" + assetPath + "' because " + e.getMessage());
					return null;
				}
			}
			return cache.get(assetPath);
		}
	}
}
