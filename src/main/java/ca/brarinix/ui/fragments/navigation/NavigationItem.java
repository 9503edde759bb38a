/*
 * Immutable value holder for one navigation drawer entry, set once in the constructor and read
 * through getters.
 */
package ca.brarinix.ui.fragments.navigation;

import android.graphics.drawable.Drawable;

/**
 * One drawer entry: its text, and the icons shown when it is not selected and when it is.
 */
public class NavigationItem {

    private String mText;
    private Drawable mDrawable;
    private Drawable mSelectedDrawable;

    /**
     * Keeps the given references without copying or null checks, so the getters return the
     * caller's own Drawable objects.
     */
    public NavigationItem(String text, Drawable drawable, Drawable selectedDrawable) {
        mText = text;
        mDrawable = drawable;
        mSelectedDrawable = selectedDrawable;
    }

    public String getText() {
        return mText;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    public Drawable getSelectedDrawable() {
        return mSelectedDrawable;
    }
}
