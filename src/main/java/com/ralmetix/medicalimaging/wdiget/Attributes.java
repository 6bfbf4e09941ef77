package com.ralmetix.medicalimaging.wdiget;

import android.content.res.Resources;
import android.content.res.TypedArray;

import com.ralmetix.medicalimaging.R;

/**
 * Theme colours (one of the colour arrays, darkest first), size, border and font of a Flat widget.
 * setTheme tells the widget to rebuild itself; setThemeSilent does not.
 */
public class Attributes {

	public interface AttributeChangeListener {
		void onThemeChange();
	}

	public static final int DEFAULT_THEME = R.array.orange;
	public static final int DEFAULT_SIZE_PX = 40;
	public static final int DEFAULT_BORDER_WIDTH_PX = 2;

	private AttributeChangeListener listener;
	private int[] colors;
	// the font asset is fontFamily_fontWeight.fontExtension, see FlatUI.getFont
	String fontFamily = "roboto";
	String fontWeight = "light";
	String fontExtension = "ttf";
	private int size = DEFAULT_SIZE_PX;
	private int radius = DEFAULT_SIZE_PX / 2;
	private int borderWidth = DEFAULT_BORDER_WIDTH_PX;

	public Attributes(AttributeChangeListener listener, Resources resources) {
		this.listener = listener;
		setThemeSilent(DEFAULT_THEME, resources);
	}

	public void setTheme(int theme, Resources resources) {
		setThemeSilent(theme, resources);
		listener.onThemeChange();
	}

	public void setThemeSilent(int theme, Resources resources) {
		TypedArray ta = resources.obtainTypedArray(theme);
		colors = new int[ta.length()];
		for (int i = 0; i < colors.length; i++) {
			colors[i] = ta.getColor(i, 0);
		}
		ta.recycle();
	}

	public int getColor(int index) {
		return colors[index];
	}

	// A null value (attribute not set in XML) keeps the default.
	public void setFontFamily(String fontFamily) {
		if (fontFamily != null) this.fontFamily = fontFamily;
	}

	public void setFontWeight(String fontWeight) {
		if (fontWeight != null) this.fontWeight = fontWeight;
	}

	public void setFontExtension(String fontExtension) {
		if (fontExtension != null) this.fontExtension = fontExtension;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
	}
}
