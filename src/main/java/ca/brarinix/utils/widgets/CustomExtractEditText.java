/*
 * An ExtractEditText whose constructors apply a FontUtils typeface based on the XML attributes,
 * except while it is being rendered in the layout editor.
 */
package ca.brarinix.utils.widgets;

import android.content.Context;
import android.inputmethodservice.ExtractEditText;
import android.util.AttributeSet;

import ca.brarinix.utils.fonts.FontUtils;

public class CustomExtractEditText extends ExtractEditText {

    public CustomExtractEditText(Context context) {
        // A view built in code takes this path and reaches FontUtils with null attributes.
        this(context, null);
    }

    public CustomExtractEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The isInEditMode check keeps font initialization out of design-time previews; the
        // three-argument constructor repeats it.
        if (!isInEditMode()) {
            FontUtils.initTypeface(this, context, attrs);
        }
    }


    public CustomExtractEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            FontUtils.initTypeface(this, context, attrs);
        }
    }
}
