/*
 * EditText that sets the app font on construction through FontUtils, keeping whatever text style
 * is already set.
 */
package ca.brarinix.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import ca.brarinix.utils.fonts.FontUtils;

public class CustomEditText extends EditText {

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // isInEditMode is true in the layout editor preview, where the font asset is not loaded.
        if (!isInEditMode()) {
            FontUtils.initTypeface(this, context, attrs);
        }
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            FontUtils.initTypeface(this, context, attrs);
        }
    }
}
