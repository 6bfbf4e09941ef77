package com.ralmetix.medicalimaging.wdiget;

import android.content.Context;
import android.graphics.Typeface;

import com.ralmetix.medicalimaging.utils.Typefaces;

public class FlatUI {

	/**
	 * The font asset named by the attributes, e.g. roboto_light.ttf; null when it cannot be loaded.
	 */
	public static Typeface getFont(Context context, Attributes attributes) {
		return Typefaces.get(context, attributes.fontFamily + "_" + attributes.fontWeight + "." + attributes.fontExtension);
	}
}
