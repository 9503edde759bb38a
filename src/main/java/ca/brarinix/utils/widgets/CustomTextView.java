/*
 * TextView that swaps in the app font from FontTypefaceManager at construction, preserving its
 * current style, except in the layout editor.
 */
package ca.brarinix.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import ca.brarinix.utils.fonts.FontUtils;

public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        // Views created in code get null attributes here, and therefore the first font.
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            FontUtils.initTypeface(this, context, attrs);
        }
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            FontUtils.initTypeface(this, context, attrs);
        }
    }
}
