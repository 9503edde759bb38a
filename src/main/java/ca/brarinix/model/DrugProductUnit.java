/*
 * Stores a drug product unit as an ActiveAndroid row in DrugProductUnits and passes it between
 * Android components as a Parcelable. The ID, name and display name are plain columns, and the
 * format is a foreign key. writeToParcel and the private Parcel constructor must handle the fields
 * in the same order: superclass state, ID, name, display name, then the format or null.
 */
package ca.brarinix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

/**
 * The DrugProductUnit class
 */

@Table(name = "DrugProductUnits")
public class DrugProductUnit extends BaseModel implements Parcelable {

    @Expose
    @Column(name = "drugProductUnitID")
    private Integer drugProductUnitID;

    @Expose
    @Column(name = "name")
    private String name;

    @Expose
    @Column(name = "displayName")
    private String displayName;

    /**
     * Foreign key column: deleting the referenced DrugProductFormat row also deletes this unit's
     * row through the cascade.
     */
    @Expose
    @Column(name = "DrugProductFormat", onDelete = Column.ForeignKeyAction.CASCADE)
    private DrugProductFormat drugProductFormat;

    public Integer getDrugProductUnitID() {
        return drugProductUnitID;
    }

    public void setDrugProductUnitID(Integer drugProductUnitID) {
        this.drugProductUnitID = drugProductUnitID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public DrugProductFormat getDrugProductFormat() {
        return drugProductFormat;
    }

    public void setDrugProductFormat(DrugProductFormat drugProductFormat) {
        this.drugProductFormat = drugProductFormat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeValue, unlike writeInt, can carry a null ID, and the constructor reads it back with
        // readValue.
        dest.writeValue(this.drugProductUnitID);
        dest.writeString(this.name);
        dest.writeString(this.displayName);
        // A format that lists this unit writes the unit in its own list: writing that format here
        // too would loop between the two, so the unit is written without it.
        boolean listed = drugProductFormat != null && drugProductFormat.getDrugProductUnits() != null
                && drugProductFormat.getDrugProductUnits().contains(this);
        // When the format is left out here, the rebuilt unit's format is null even though the
        // sender's was set.
        dest.writeParcelable(listed ? null : this.drugProductFormat, flags);
    }

    /**
     * Copy constructor.
     * @param drugProductUnit
     */
    public DrugProductUnit(DrugProductUnit drugProductUnit) {

        this.drugProductUnitID = drugProductUnit.getDrugProductUnitID();
        this.name = drugProductUnit.getName();
        this.displayName = drugProductUnit.getDisplayName();
        // Only the reference is copied, so both units share one format object. Superclass state
        // comes from the implicit no-arg super constructor, not from the source.
        this.drugProductFormat = drugProductUnit.getDrugProductFormat();
    }

    public DrugProductUnit() {
    }

    private DrugProductUnit(Parcel in) {
        super(in);
        // Reads must follow the write order in writeToParcel exactly, because a mismatch shifts
        // every later field.
        this.drugProductUnitID = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.displayName = in.readString();
        this.drugProductFormat = in.readParcelable(DrugProductFormat.class.getClassLoader());
    }

    public static final Parcelable.Creator<DrugProductUnit> CREATOR = new Parcelable.Creator<DrugProductUnit>() {
        public DrugProductUnit createFromParcel(Parcel source) {
            return new DrugProductUnit(source);
        }

        public DrugProductUnit[] newArray(int size) {
            return new DrugProductUnit[size];
        }
    };
}
