/*
 * Adds tap-to-clear to an EditText by checking each touch against the area of the right compound
 * drawable.
 */
package ca.brarinix.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText whose text is cleared when its right compound drawable, if it has one, is tapped.
 */
public class ClearableEditText extends EditText {

    public ClearableEditText(Context context) {
        super(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Compound drawables come in left, top, right, bottom order, so index 2 is the right one.
        Drawable clear = getCompoundDrawables()[2];
        // Only a release clears the text; the down and moves still reach EditText. The zone runs
        // from one icon width inside the right padding to the edge: width 300, padding 16 and a
        // 48px icon clear at x ≥ 236.
        if (clear != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - clear.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
