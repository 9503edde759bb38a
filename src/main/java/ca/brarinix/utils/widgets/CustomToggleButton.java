/*
 * A ToggleButton whose on and off labels use a typeface set by FontUtils from the view's XML
 * attributes. The font is applied in every constructor except during layout-editor previews.
 */
package ca.brarinix.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import ca.brarinix.utils.fonts.FontUtils;

public class CustomToggleButton extends ToggleButton {

    public CustomToggleButton(Context context) {
        // Delegates with null attributes, so FontUtils receives no XML to read.
        this(context, null);
    }

    public CustomToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Font setup runs only at real runtime; isInEditMode is true in design previews.
        if (!isInEditMode()) {
            FontUtils.initTypeface(this, context, attrs);
        }
    }

    public CustomToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            FontUtils.initTypeface(this, context, attrs);
        }
    }
}
