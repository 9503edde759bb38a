/*
 * A text span that swaps in a typeface from FontTypefaceManager for both measuring and drawing, so
 * the measured width of the spanned text matches the glyphs that are drawn.
 */
package ca.brarinix.utils.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class FontTypefaceSpan extends MetricAffectingSpan {
    private final Typeface mTypeface;

    public FontTypefaceSpan(Context context) {
        this(context, 0);
    }

    public FontTypefaceSpan(Context context, int type) {
        // Resolved once here and reused on every measure and draw pass.
        mTypeface = FontTypefaceManager.obtainTypeface(context, type);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        FontUtils.setTypeface(tp, mTypeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        FontUtils.setTypeface(paint, mTypeface);
    }

}
