/*
 * ActiveAndroid model base that lets subclasses carry their row id through a Parcel and compare
 * optional texts.
 */
package ca.brarinix.model;

import android.os.Parcel;

import com.activeandroid.Model;

/**
 * Base of the models (and of the DAOs, which are not tables). The row id travels through the
 * Parcel first, so an unparcelled model still reads and updates its own row.
 */
public class BaseModel extends Model {

    public BaseModel() {
        super();
    }

    protected BaseModel(Parcel in) {
        super();
        // Pairs with writeValue below, so an unsaved model's null id comes back as null.
        setId((Long) in.readValue(Long.class.getClassLoader()));
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(getId());
    }

    /**
     * The text, or "" for null: equals compares a missing text as an empty one.
     */
    protected static String orEmpty(String text) {
        return text != null ? text : "";
    }
}
