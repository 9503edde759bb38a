/*
 * Two font helpers. One applies the XML-chosen app font to a TextView while keeping its style. The
 * other swaps a TextPaint's typeface for spans and imitates any style the new font lacks.
 */
package ca.brarinix.utils.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import ca.brarinix.R;

public class FontUtils {

    /**
     * Sets the font named by the view's app:typeface attribute (the first font when absent),
     * keeping the text style the view already has.
     */
    public static void initTypeface(TextView textView, Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFont);
        int type = a.getInt(R.styleable.CustomFont_typeface, 0);
        a.recycle();
        Typeface current = textView.getTypeface();
        textView.setTypeface(FontTypefaceManager.obtainTypeface(context, type),
                current != null ? current.getStyle() : Typeface.NORMAL);
    }

    /**
     * Sets the typeface on a span's paint. A bold or italic style the paint had and the font
     * lacks is imitated.
     */
    public static void setTypeface(TextPaint paint, Typeface typeface) {
        Typeface old = paint.getTypeface();
        // Keeps the style bits the old font had and the new one lacks. An old BOLD_ITALIC over a
        // BOLD font leaves only ITALIC, so just the skew is applied.
        int fake = (old != null ? old.getStyle() : Typeface.NORMAL) & ~typeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            // A negative horizontal skew slants the glyphs to the right, imitating italic.
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(typeface);
    }
}
