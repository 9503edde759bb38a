/*
 * A MultiAutoCompleteTextView that gets its font from FontUtils during construction. Each
 * constructor that takes attributes applies the font, and the one-argument form delegates to the
 * two-argument one, so the font is set once per instance.
 */
package ca.brarinix.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

import ca.brarinix.utils.fonts.FontUtils;

public class CustomMultiAutoCompleteTextView extends MultiAutoCompleteTextView {

    public CustomMultiAutoCompleteTextView(Context context) {
        this(context, null);
    }

    public CustomMultiAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Not run in the layout editor, so previews show the platform default typeface.
        if (!isInEditMode()) {
            FontUtils.initTypeface(this, context, attrs);
        }
    }

    public CustomMultiAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Same font setup for callers that supply a default style attribute.
        if (!isInEditMode()) {
            FontUtils.initTypeface(this, context, attrs);
        }
    }
}
