package ca.brarinix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

/**
 * Professional row stored in the Professionals table. It is parcelable so it can be passed between
 * Android components.
 */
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
     * Copies only title, name and phoneNumber. Any state held by BaseModel is left as the implicit
     * no-arg super() sets it, not taken from the source.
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base state is written first. The Parcel constructor must read in exactly this order, or
        // the fields shift.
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

            if (this.title == null) this.title = "";
            if (professional.title == null) professional.title = "";

            if (this.name == null) this.name = "";
            if (professional.name == null) professional.name = "";

            if (this.phoneNumber == null) this.phoneNumber = "";
            if (professional.phoneNumber == null) professional.phoneNumber = "";

            if (this.title.equals(professional.title) &&
                    this.name.equals(professional.name) &&
                    this.phoneNumber.equals(professional.phoneNumber)) {
                equal = true;
            }
        }
        return equal;
    }
}
