/*
 * Caches Typefaces in a static SparseArray keyed by type, so each font file is read from assets at
 * most once per process.
 */
package ca.brarinix.utils.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

/**
 * Loads the app's fonts from assets once and keeps them. The type is an index in FONTS, the
 * same values as the typeface attribute in attrs.xml.
 */
public class FontTypefaceManager {

    private static final String[] FONTS = {"fonts/Regular.ttf"};

    private static final SparseArray<Typeface> sTypefaces = new SparseArray<>();

    public static Typeface obtainTypeface(Context context, int type) {
        Typeface typeface = sTypefaces.get(type);
        if (typeface == null) {
            // type must be an index into FONTS, which holds only index 0 now. Any other value
            // throws ArrayIndexOutOfBoundsException.
            typeface = Typeface.createFromAsset(context.getAssets(), FONTS[type]);
            sTypefaces.put(type, typeface);
        }
        return typeface;
    }
}
