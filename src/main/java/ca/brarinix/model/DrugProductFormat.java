/*
 * Stored drug product format with a name, display name, decimal flag, integer id, an owning
 * DrugProduct and an in-memory list of DrugProductUnit objects, plus Parcelable support. The units
 * list is filled by callers, while getDrugProductUnitsFromDB separately loads unit rows from the
 * database; this class does not keep the two in sync. Parcel writing and reading follow the same
 * field order.
 */
package ca.brarinix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

@Table(name = "DrugProductFormats")
public class DrugProductFormat extends BaseModel implements Parcelable {

    /**
     * Initialized empty so a format never starts with a null list; setters and the copy
     * constructor can still replace it.
     */
    @Column(name = "drugProductUnits")
    @Expose
    private List<DrugProductUnit> drugProductUnits = new ArrayList<>();

    @Column(name = "name")
    @Expose
    private String name;

    @Column(name = "displayName")
    @Expose
    private String displayName;

    @Column(name = "allowsDecimals")
    @Expose
    private Boolean allowsDecimals;

    @Column(name = "drugProductFormatID")
    @Expose
    private Integer drugProductFormatID;

    /**
     * Cascades on delete, so removing the referenced DrugProduct removes this format.
     */
    @Column(name = "drugProductID", onDelete = Column.ForeignKeyAction.CASCADE)
    @Expose
    private DrugProduct drugProductID;

    public DrugProductFormat() {
    }

    private DrugProductFormat(Parcel in) {
        super(in);
        this.name = in.readString();
        this.displayName = in.readString();
        this.allowsDecimals = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // A fresh list is needed because readList appends into the list it is given.
        this.drugProductUnits = new ArrayList<>();
        in.readList(this.drugProductUnits, DrugProductUnit.class.getClassLoader());
        this.drugProductFormatID = (Integer) in.readValue(Integer.class.getClassLoader());
        this.drugProductID = in.readParcelable(DrugProduct.class.getClassLoader());
    }

    public static final Creator<DrugProductFormat> CREATOR = new Creator<DrugProductFormat>() {
        @Override
        public DrugProductFormat createFromParcel(Parcel source) {
            return new DrugProductFormat(source);
        }

        @Override
        public DrugProductFormat[] newArray(int size) {
            return new DrugProductFormat[size];
        }
    };

    /**
     * Shares the units list and DrugProduct with the source, so adding a unit through the copy
     * also adds it to the source.
     */
    public DrugProductFormat(DrugProductFormat drugProductFormat) {
        this.name = drugProductFormat.getName();
        this.displayName = drugProductFormat.getDisplayName();
        this.allowsDecimals = drugProductFormat.getAllowsDecimals();
        this.drugProductUnits = drugProductFormat.getDrugProductUnits();
        this.drugProductFormatID = drugProductFormat.getDrugProductFormatID();
        this.drugProductID = drugProductFormat.getDrugProductID();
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

    public Boolean getAllowsDecimals() {
        return allowsDecimals;
    }

    public void setAllowsDecimals(Boolean allowsDecimals) {
        this.allowsDecimals = allowsDecimals;
    }

    public List<DrugProductUnit> getDrugProductUnits() {
        return drugProductUnits;
    }

    public List<DrugProductUnit> getDrugProductUnitsFromDB() {
        // Queries DrugProductUnit rows whose DrugProductFormat column holds this format's id,
        // independent of the in-memory list.
        return getMany(DrugProductUnit.class,"DrugProductFormat");
    }

    public void setDrugProductUnits(List<DrugProductUnit> drugProductUnits) {
        this.drugProductUnits = drugProductUnits;
    }

    public Integer getDrugProductFormatID() {
        return drugProductFormatID;
    }

    public void setDrugProductFormatID(Integer drugProductFormatID) {
        this.drugProductFormatID = drugProductFormatID;
    }
    public DrugProduct getDrugProductID() {
        return drugProductID;
    }

    public void setDrugProductID(DrugProduct drugProductID) {
        this.drugProductID = drugProductID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.displayName);
        // writeValue keeps a null Boolean or Integer as null on the reading side.
        dest.writeValue(this.allowsDecimals);
        // writeList needs each element to be a type Parcel can write; readList restores them with
        // DrugProductUnit's class loader.
        dest.writeList(this.drugProductUnits);
        dest.writeValue(this.drugProductFormatID);
        dest.writeParcelable(this.drugProductID,flags);
    }
}
