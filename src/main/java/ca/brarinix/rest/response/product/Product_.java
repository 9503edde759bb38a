/*
 * Product sheet that comes either from the server answer through Gson or from a saved DrugProduct,
 * and that crosses activities as a Parcelable. Parcelling writes the whole object as one Gson JSON
 * string and CREATOR parses it back. Every non-transient field, including the shape and the nested
 * lists, survives the trip.
 */
package ca.brarinix.rest.response.product;

import android.os.Parcel;
import android.os.Parcelable;

import ca.brarinix.dao.DrugProductUnitDao;
import ca.brarinix.model.DrugProduct;
import ca.brarinix.model.DrugProductFormat;
import ca.brarinix.model.DrugProductUnit;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A product sheet: the product, its formats with their units, and its fact sheet. The shape is
 * set by the client from the list row. It travels in a Parcel as its JSON.
 */
public class Product_ implements Parcelable {

    private Product__ product;

    private String shape;

    /**
     * These empty lists apply to sheets built from a DrugProduct; that constructor adds at most
     * one format and never a fact sheet.
     */
    private List<ProductFormat> productFormat = new ArrayList<>();

    private List<ProductFactSheet> productFactSheet = new ArrayList<>();

    /**
     * Wraps a saved drug product so its name, content, id, and its saved format with that format's
     * units read as those of a sheet (the quantity dialog offers them); it has no fact sheet.
     */
    public Product_(DrugProduct drugProduct) {
        // The numeric id becomes text, e.g. 42 gives "42", matching the text ids of server sheets.
        this.product = new Product__(String.valueOf(drugProduct.getDrugProductID()),
                drugProduct.getDrugProductName(), drugProduct.getDrugProductContent());
        DrugProductFormat format = drugProduct.getDrugProductFormat();
        // A missing format, or one never saved (null id), adds no entry, leaving productFormat
        // empty.
        if (format != null && format.getId() != null) {
            List<ProductUnit> units = new ArrayList<>();
            // Reads this format's saved units from the database and turns each into a ProductUnit
            // with its id as text.
            for (DrugProductUnit unit : DrugProductUnitDao.getByFormat(format)) {
                units.add(new ProductUnit(String.valueOf(unit.getDrugProductUnitID()), unit.getName(), unit.getDisplayName()));
            }
            productFormat.add(new ProductFormat(format.getName(), format.getDisplayName(), units));
        }
    }

    public Product__ getProduct() {
        return product;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public List<ProductFormat> getProductFormat() {
        return productFormat;
    }

    public List<ProductFactSheet> getProductFactSheet() {
        return productFactSheet;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The JSON string is the only thing written, so CREATOR must read exactly one string back.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<Product_> CREATOR = new Creator<Product_>() {
        @Override
        public Product_ createFromParcel(Parcel source) {
            // Rebuilt through Gson, so the result is always a new object, never the one that was
            // written.
            return new Gson().fromJson(source.readString(), Product_.class);
        }

        @Override
        public Product_[] newArray(int size) {
            return new Product_[size];
        }
    };
}
