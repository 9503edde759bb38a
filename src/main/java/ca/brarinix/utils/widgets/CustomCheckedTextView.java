/*
 * A CheckedTextView that sets its font through FontUtils from its XML attributes when it is
 * created in a running app. Layout-editor previews keep the default font.
 */
package ca.brarinix.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import ca.brarinix.utils.fonts.FontUtils;

public class CustomCheckedTextView extends CheckedTextView {

	public CustomCheckedTextView(Context context) {
	    // Passing null attrs means FontUtils gets no XML attributes to read for this view.
	    this(context, null);
	}

	public CustomCheckedTextView(Context context, AttributeSet attrs) {
	    super(context, attrs);
        // Skipped in the layout editor preview, where font setup is not run.
        if (!isInEditMode()) {
            FontUtils.initTypeface(this, context, attrs);
        }
    }

	public CustomCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        if (!isInEditMode()) {
            FontUtils.initTypeface(this, context, attrs);
        }
	}
}
