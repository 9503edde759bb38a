/*
 * Switch whose label uses the app font chosen by the typeface attribute, applied in each
 * constructor outside edit mode.
 */
package ca.brarinix.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

import ca.brarinix.utils.fonts.FontUtils;

public class CustomSwitch extends Switch {

    public CustomSwitch(Context context) {
        // Chains to the attribute constructor with null, which leaves the default font index 0.
        this(context, null);
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            FontUtils.initTypeface(this, context, attrs);
        }
    }

    public CustomSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            FontUtils.initTypeface(this, context, attrs);
        }
    }
}
