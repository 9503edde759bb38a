/*
 * A profile record holding a birthdate, insurance numbers, a name, trackedMedicationsObjectIDs, a
 * picture, a color and allergies, stored by ActiveAndroid in the Profiles table and passed between
 * Android components as a Parcelable. CREATOR and the private Parcel constructor rebuild it by
 * reading BaseModel's state and then the nine fields, in the order writeToParcel writes them.
 * Equality ignores letter case and the picture field.
 */
package ca.brarinix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

@Table(name = "Profiles")
public class Profile extends BaseModel implements Parcelable {

    @Expose
    @Column(name = "birthdate")
    public String birthdate;
    @Expose
    @Column(name = "healthInsuranceNumber")
    public String healthInsuranceNumber;
    @Expose
    @Column(name = "name")
    public String name;
    @Expose
    @Column(name = "trackedMedicationsObjectIDs")
    public String trackedMedicationsObjectIDs;
    @Column(name = "imageUUID")
    public String picture;
    @Expose
    @Column(name = "insurerName")
    public String insurerName;
    /**
     * Kept as a primitive int, so it defaults to 0 and is parceled with writeInt rather than
     * writeString.
     */
    @Expose
    @Column(name = "color")
    public int color;
    @Expose
    @Column(name = "allergies")
    public String allergies;
    @Expose
    @Column(name = "prescriptionDrugInsuranceNumber")
    public String prescriptionDrugInsuranceNumber;

    /**
     * Copies the eight fields that equals compares, so a copy equals its source; BaseModel's state
     * comes from the implicit no-argument constructor.
     */
    public Profile(Profile profile) {
        this.birthdate = profile.birthdate;
        this.healthInsuranceNumber = profile.healthInsuranceNumber;
        this.name = profile.name;
        this.trackedMedicationsObjectIDs = profile.trackedMedicationsObjectIDs;
        this.insurerName = profile.insurerName;
        this.color = profile.color;
        this.allergies = profile.allergies;
        this.prescriptionDrugInsuranceNumber = profile.prescriptionDrugInsuranceNumber;
    }

    public Profile() {
        super();
    }

    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel source) {
            return new Profile(source);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The nine fields follow the base state in a fixed order that the private Parcel constructor
     * must read back the same way. color is the only int among them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.birthdate);
        dest.writeString(this.healthInsuranceNumber);
        dest.writeString(this.name);
        dest.writeString(this.trackedMedicationsObjectIDs);
        dest.writeString(this.picture);
        dest.writeString(this.insurerName);
        dest.writeInt(this.color);
        dest.writeString(this.allergies);
        dest.writeString(this.prescriptionDrugInsuranceNumber);
    }

    private Profile(Parcel in) {
        super(in);
        this.birthdate = in.readString();
        this.healthInsuranceNumber = in.readString();
        this.name = in.readString();
        this.trackedMedicationsObjectIDs = in.readString();
        this.picture = in.readString();
        this.insurerName = in.readString();
        this.color = in.readInt();
        this.allergies = in.readString();
        this.prescriptionDrugInsuranceNumber = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        if (o instanceof Profile) {
            Profile profile = (Profile) o;

            // Every string is compared case-insensitively after orEmpty, so names "ABC" and "abc"
            // match. color goes through String.valueOf, and since digits have no case, -16777216
            // matches only -16777216.
            if (orEmpty(this.birthdate).equalsIgnoreCase(orEmpty(profile.birthdate)) &&
                    orEmpty(this.healthInsuranceNumber).equalsIgnoreCase(orEmpty(profile.healthInsuranceNumber)) &&
                    orEmpty(this.name).equalsIgnoreCase(orEmpty(profile.name)) &&
                    orEmpty(this.trackedMedicationsObjectIDs).equalsIgnoreCase(orEmpty(profile.trackedMedicationsObjectIDs)) &&
                    orEmpty(this.insurerName).equalsIgnoreCase(orEmpty(profile.insurerName)) &&
                    String.valueOf(this.color).equalsIgnoreCase(String.valueOf(profile.color)) &&
                    orEmpty(this.allergies).equalsIgnoreCase(orEmpty(profile.allergies)) &&
                    orEmpty(this.prescriptionDrugInsuranceNumber).equalsIgnoreCase(orEmpty(profile.prescriptionDrugInsuranceNumber))) {
                equal = true;
            }
        }
        return equal;
    }
}
