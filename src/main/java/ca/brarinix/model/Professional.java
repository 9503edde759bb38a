/*
 * A parcelable record of a professional's title, name and phone number, stored by ActiveAndroid in
 * the Professionals table, with each column marked @Expose for Gson. CREATOR rebuilds instances
 * from a Parcel, reading BaseModel's state before the three strings. Two instances compare equal
 * by those three strings alone, and hashCode is built from the same values.
 */
package ca.brarinix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

@Table(name = "Professionals")
public class Professional extends BaseModel implements Parcelable {

    @Expose
    @Column(name = "title")
    public String title;

    @Expose
    @Column(name = "name")
    public String name;

    @Expose
    @Column(name = "phoneNumber")
    public String phoneNumber;

    /**
     * Copies only the three column fields; BaseModel's state comes from its implicit no-argument
     * constructor, not from the source.
     */
    public Professional(Professional professional) {
        this.title = professional.title;
        this.name = professional.name;
        this.phoneNumber = professional.phoneNumber;
    }

    public Professional() {
        super();
    }

    @Override
    public String toString() {
        return "Professional{" +
                "title='" + title + '\'' +
                ", name='" + name + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                '}';
    }

    public static final Creator<Professional> CREATOR = new Creator<Professional>() {
        @Override
        public Professional createFromParcel(Parcel source) {
            return new Professional(source);
        }

        @Override
        public Professional[] newArray(int size) {
            return new Professional[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the private Parcel constructor: base state first, then title, name
     * and phoneNumber. Reordering either side shifts every string into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.name);
        dest.writeString(this.phoneNumber);
    }

    private Professional(Parcel in) {
        super(in);
        this.title = in.readString();
        this.name = in.readString();
        this.phoneNumber = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        if (o instanceof Professional) {
            Professional professional = (Professional) o;

            // BaseModel's database state is not compared, so two rows holding the same three
            // values are equal.
            if (orEmpty(this.title).equals(orEmpty(professional.title)) &&
                    orEmpty(this.name).equals(orEmpty(professional.name)) &&
                    orEmpty(this.phoneNumber).equals(orEmpty(professional.phoneNumber))) {
                equal = true;
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // The newline separator keeps title "ab" with name "c" apart from title "a" with name
        // "bc". It uses the same orEmpty values as equals, so equal objects hash alike.
        return (orEmpty(title) + "\n" + orEmpty(name) + "\n" + orEmpty(phoneNumber)).hashCode();
    }
}
