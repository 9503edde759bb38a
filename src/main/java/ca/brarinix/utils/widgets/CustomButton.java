/*
 * Button whose constructors all apply the app font through FontUtils.initTypeface, except while
 * the layout editor renders a preview.
 */
package ca.brarinix.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import ca.brarinix.utils.fonts.FontUtils;

public class CustomButton extends Button {

    public CustomButton(Context context) {
        // Delegates with null attributes, so no typeface attribute is found and the first font is
        // used.
        this(context, null);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            FontUtils.initTypeface(this, context, attrs);
        }
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            FontUtils.initTypeface(this, context, attrs);
        }
    }
}
