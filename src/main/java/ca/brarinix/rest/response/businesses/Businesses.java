/*
 * Parcelable wrapper around one Business, so a drugstore can travel in an Intent extra.
 * writeToParcel writes the eleven text fields and then the hours list in a fixed order. The
 * private constructor builds a new Business and reads them back in that same order, and CREATOR
 * exposes that constructor.
 */
package ca.brarinix.rest.response.businesses;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the drugstore answers, wrapping the business. In a Parcel only the business's
 * fields travel, not its row id.
 */
public class Businesses implements Parcelable {

    /**
     * Named like its type; in expressions such as Business.id the name refers to this field, not
     * the class.
     */
    public Business Business;

    public Businesses(Business business) {
        this.Business = business;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Reads the fields without a null check on Business, so a wrapper holding null throws
        // here.
        dest.writeString(Business.id);
        dest.writeString(Business.name);
        dest.writeString(Business.address);
        dest.writeString(Business.city);
        dest.writeString(Business.province);
        dest.writeString(Business.postal_code);
        dest.writeString(Business.distance);
        dest.writeString(Business.latitude);
        dest.writeString(Business.longitude);
        dest.writeString(Business.phone);
        dest.writeString(Business.website);
        dest.writeStringList(Business.hours);
    }

    /**
     * Reads in writeToParcel's order.
     */
    private Businesses(Parcel in) {
        // A fresh Business with no row id, so saving it inserts a new row.
        Business = new Business();
        Business.id = in.readString();
        Business.name = in.readString();
        Business.address = in.readString();
        Business.city = in.readString();
        Business.province = in.readString();
        Business.postal_code = in.readString();
        Business.distance = in.readString();
        Business.latitude = in.readString();
        Business.longitude = in.readString();
        Business.phone = in.readString();
        Business.website = in.readString();
        // Fills the empty list created by Business's field initializer, so that list must not be
        // null here.
        in.readStringList(Business.hours);
    }

    public static final Creator<Businesses> CREATOR = new Creator<Businesses>() {
        @Override
        public Businesses createFromParcel(Parcel source) {
            return new Businesses(source);
        }

        @Override
        public Businesses[] newArray(int size) {
            return new Businesses[size];
        }
    };
}
