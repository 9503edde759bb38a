/*
 * Stored drug product row with its names, content, shape, two integer ids and a DrugProductFormat
 * reference, which it can also pack into a Parcel. writeToParcel sends the BaseModel part, then
 * the fields in one order, and the private Parcel constructor reads them back in that same order.
 * A fresh instance starts with an empty format object rather than null.
 */
package ca.brarinix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

@Table(name = "DrugProducts")
public class DrugProduct extends BaseModel implements Parcelable {

    /**
     * Column stores a reference to a DrugProductFormat row; no cascade rule is set, unlike the
     * reverse reference in DrugProductFormat.
     */
    @Column(name = "drugProductFormat")
    @Expose
    private DrugProductFormat drugProductFormat;

    @Column(name = "drugProductContent")
    @Expose
    private String drugProductContent;

    @Column(name = "drugProductName")
    @Expose
    private String drugProductName;

    @Column(name = "drugName")
    @Expose
    private String drugName;

    /**
     * Integer rather than int, so these ids may be null.
     */
    @Column(name = "drugID")
    @Expose
    private Integer drugID;

    @Column(name = "drugProductID")
    @Expose
    private Integer drugProductID;

    @Column(name = "shape")
    @Expose
    private String shape;

    public String getDrugProductContent() {
        return drugProductContent;
    }

    public void setDrugProductContent(String drugProductContent) {
        this.drugProductContent = drugProductContent;
    }

    public String getDrugProductName() {
        return drugProductName;
    }

    public void setDrugProductName(String drugProductName) {
        this.drugProductName = drugProductName;
    }

    public DrugProductFormat getDrugProductFormat() {
        return drugProductFormat;
    }

    public void setDrugProductFormat(DrugProductFormat drugProductFormat) {
        this.drugProductFormat = drugProductFormat;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public Integer getDrugID() {
        return drugID;
    }

    public void setDrugID(Integer drugID) {
        this.drugID = drugID;
    }

    public Integer getDrugProductID() {
        return drugProductID;
    }

    public void setDrugProductID(Integer drugProductID) {
        this.drugProductID = drugProductID;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.drugProductContent);
        dest.writeString(this.drugProductName);
        dest.writeParcelable(this.drugProductFormat, flags);
        dest.writeString(this.drugName);
        // writeValue accepts null Integers, which readValue returns as null.
        dest.writeValue(this.drugID);
        dest.writeValue(this.drugProductID);
        dest.writeString(this.shape);
    }


    /**
     * Shallow copy: the format object is shared, so editing it through the copy changes the
     * source's format too; the BaseModel part comes from its no-arg constructor.
     */
    public DrugProduct(DrugProduct drugProduct) {
        this.drugProductContent = drugProduct.drugProductContent;
        this.drugProductName = drugProduct.drugProductName;
        this.drugProductFormat = drugProduct.drugProductFormat;
        this.drugName = drugProduct.drugName;
        this.drugID = drugProduct.drugID;
        this.drugProductID = drugProduct.drugProductID;
        this.shape = drugProduct.shape;
    }

    public DrugProduct() {
        // Starts with an empty format so getDrugProductFormat is not null on a new product; the
        // Parcel and copy constructors do not create one.
        this.drugProductFormat = new DrugProductFormat();
    }

    private DrugProduct(Parcel in) {
        super(in);
        this.drugProductContent = in.readString();
        this.drugProductName = in.readString();
        this.drugProductFormat = in.readParcelable(DrugProductFormat.class.getClassLoader());
        this.drugName = in.readString();
        // Casts are needed because readValue returns Object; the order must stay in step with
        // writeToParcel.
        this.drugID = (Integer) in.readValue(Integer.class.getClassLoader());
        this.drugProductID = (Integer) in.readValue(Integer.class.getClassLoader());
        this.shape = in.readString();
    }

    public static final Creator<DrugProduct> CREATOR = new Creator<DrugProduct>() {
        @Override
        public DrugProduct createFromParcel(Parcel source) {
            return new DrugProduct(source);
        }

        @Override
        public DrugProduct[] newArray(int size) {
            return new DrugProduct[size];
        }
    };
}
