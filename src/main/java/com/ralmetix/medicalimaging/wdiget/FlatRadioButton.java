/*
 * Builds a radio button whose round indicator is drawn in code instead of coming from resources.
 * init reads optional XML attributes into a shared Attributes object. It then derives four
 * drawables from that object's size, radius, border width and color, and installs them as a state
 * list keyed on checked and enabled, followed by padding, text style and an optional custom font.
 * onThemeChange reruns init with no XML attributes, so a theme change rebuilds the drawables from
 * whatever Attributes now holds, while values read from XML earlier, such as dotMargin, are kept.
 */
package com.ralmetix.medicalimaging.wdiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.ralmetix.medicalimaging.R;

/**
 * A RadioButton whose button drawable, size and font are built from its theme attributes.
 */
public class FlatRadioButton extends RadioButton implements Attributes.AttributeChangeListener {

    /**
     * Created on the first init call and reused by later calls, so values read from XML survive a
     * theme-driven rebuild.
     */
    private Attributes attributes;
    // padding between dot and border
    private int dotMargin = 2;
    
    public FlatRadioButton(Context context) {
        super(context);
        init(null);
    }
    
    public FlatRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public FlatRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Runs more than once: each call creates new drawables and replaces the button drawable,
     * padding, text color, text size and typeface.
     */
    private void init(AttributeSet attrs) {
        if (attributes == null) {
            attributes = new Attributes(this, getResources());
        }
        
        if (attrs != null) {
            // indices into R.styleable.fl_FlatRadioButton
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.fl_FlatRadioButton);
            // Falls back to Attributes.DEFAULT_THEME when the XML gives no theme.
            int theme = ta.getResourceId(0, Attributes.DEFAULT_THEME);
            attributes.setThemeSilent(theme, getResources());
            attributes.setFontFamily(ta.getString(1));
            attributes.setFontWeight(ta.getString(2));
            attributes.setFontExtension(ta.getString(3));
            attributes.setSize(ta.getDimensionPixelSize(5, Attributes.DEFAULT_SIZE_PX));
            // Half the size makes the rounded corners meet in a full circle, e.g. 48 px gives a
            // radius of 24 px; this is derived only when XML attributes are present.
            attributes.setRadius(attributes.getSize() / 2);
            attributes.setBorderWidth(ta.getDimensionPixelSize(4, Attributes.DEFAULT_BORDER_WIDTH_PX));
            dotMargin = ta.getDimensionPixelSize(6, dotMargin);
            // Must come after the last read, since every value needed has already been copied into
            // attributes and dotMargin.
            ta.recycle();
        }
        
        // Drawables for the enabled state (unchecked ring, checked ring with dot)
        GradientDrawable gdo1 = new GradientDrawable();
        gdo1.setCornerRadius(attributes.getRadius());
        gdo1.setSize(attributes.getSize(), attributes.getSize());
        gdo1.setColor(Color.TRANSPARENT);
        gdo1.setStroke(attributes.getBorderWidth(), attributes.getColor(2));
        GradientDrawable gdo2 = new GradientDrawable();
        gdo2.setCornerRadius(attributes.getSize());
        gdo2.setSize(attributes.getSize(), attributes.getSize());
        gdo2.setColor(Color.TRANSPARENT);
        gdo2.setStroke(attributes.getBorderWidth(), attributes.getColor(2));
        PaintDrawable shapeDrawable = new PaintDrawable(attributes.getColor(2));
        shapeDrawable.setCornerRadius(attributes.getSize());
        shapeDrawable.setIntrinsicHeight(attributes.getSize()); 
        shapeDrawable.setIntrinsicWidth(attributes.getSize());
        // The dot is the filled shape inset by border width plus dotMargin on every side; with
        // size 48, border 4 and margin 2 the inset is 6, leaving a 36 px dot inside the ring.
        LayerDrawable ldr1 = new LayerDrawable(new Drawable[] {
        	gdo2,
        	new InsetDrawable(shapeDrawable, attributes.getBorderWidth() + dotMargin, 
        			attributes.getBorderWidth() + dotMargin, 
        			attributes.getBorderWidth() + dotMargin, 
        			attributes.getBorderWidth() + dotMargin)
        });

        // Drawables for the disabled state
        GradientDrawable gdo3 = new GradientDrawable();
        gdo3.setCornerRadius(attributes.getRadius());
        gdo3.setSize(attributes.getSize(), attributes.getSize());
        gdo3.setColor(Color.TRANSPARENT);
        gdo3.setStroke(attributes.getBorderWidth(), attributes.getColor(2));
        GradientDrawable gdo4 = new GradientDrawable();
        gdo4.setCornerRadius(attributes.getRadius());
        gdo4.setSize(attributes.getSize(), attributes.getSize());
        gdo4.setColor(Color.TRANSPARENT);
        gdo4.setStroke(attributes.getBorderWidth(), attributes.getColor(2));
        PaintDrawable shapeDrawable2 = new PaintDrawable(attributes.getColor(2));
        shapeDrawable2.setCornerRadius(attributes.getRadius());
        shapeDrawable2.setIntrinsicHeight(attributes.getSize()); 
        shapeDrawable2.setIntrinsicWidth(attributes.getSize());
        LayerDrawable ldr2 = new LayerDrawable(new Drawable[] {
        	gdo4,
        	new InsetDrawable(shapeDrawable2, attributes.getBorderWidth() + dotMargin, 
        			attributes.getBorderWidth() + dotMargin, 
        			attributes.getBorderWidth() + dotMargin, 
        			attributes.getBorderWidth() + dotMargin)
        });
        
        StateListDrawable sld = new StateListDrawable();
        // Each entry names both checked and enabled, so every one of the four combinations matches
        // exactly one drawable: the ring alone when unchecked, the ring plus dot when checked.
        sld.addState(new int[] { -android.R.attr.state_checked, android.R.attr.state_enabled }, gdo1);
        sld.addState(new int[] { android.R.attr.state_checked, android.R.attr.state_enabled }, ldr1);
        sld.addState(new int[] { -android.R.attr.state_checked, -android.R.attr.state_enabled }, gdo3);
        sld.addState(new int[] { android.R.attr.state_checked, -android.R.attr.state_enabled }, ldr2);
        setButtonDrawable(sld);
        // Left padding equal to the indicator size separates the text from it.
        setPadding(attributes.getSize(), 0, 0, 0);
        setTextColor(Color.BLACK);
        // The unit is scaled pixels (sp), the default for setTextSize(float).
        setTextSize(14);
        
        // Fonts are not loaded in the layout editor preview; a null typeface from FlatUI leaves
        // the current one in place.
        if (!isInEditMode()) {
            Typeface tf = FlatUI.getFont(getContext(), attributes);
            if (tf != null) {
                setTypeface(tf);
            }
        }
    }

    public Attributes getAttributes() {
        return attributes;
    }

    @Override
    public void onThemeChange() {
        // Passing null skips XML parsing, so only the drawables and text styling are rebuilt from
        // the current attributes.
        init(null);
    }

}
