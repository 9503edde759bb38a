/*
 * RadioButton that takes its font from the app:typeface attribute through FontUtils.initTypeface,
 * skipped in editor previews.
 */
package ca.brarinix.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import ca.brarinix.utils.fonts.FontUtils;

public class CustomRadioButton extends RadioButton {

    public CustomRadioButton(Context context) {
        this(context, null);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            FontUtils.initTypeface(this, context, attrs);
        }
    }

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyle) {
        // The default style goes only to the superclass; initTypeface reads the typeface from
        // attrs alone.
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            FontUtils.initTypeface(this, context, attrs);
        }
    }
}
