package ca.brarinix.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The DrugProductsDrugProductFormats class
 */

@Table(name = "DrugProductsDrugProductFormats")
public class DrugProductsDrugProductFormats extends Model {

    public DrugProductsDrugProductFormats() {
        super();
    }

    /**
     * Join row linking one DrugProduct to one DrugProductFormat. It stays in memory until save()
     * is called on it.
     */
    public DrugProductsDrugProductFormats(DrugProduct drugProduct, DrugProductFormat format) {
        super();
        this.drugProduct = drugProduct;
        this.format = format;
    }

    /**
     * With CASCADE, deleting or re-keying the referenced DrugProduct row also deletes or updates
     * this join row.
     */
    @Expose
    @Column(name = "DrugProduct", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    public DrugProduct drugProduct;

    @Expose
    @Column(name = "DrugProductFormat", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    public DrugProductFormat format;

    /**
     * ActiveAndroid's getMany returns DrugProduct rows whose "DrugProduct" column holds this join
     * row's ID.
     */
    public List<DrugProduct> drugProducts() {
        return getMany(DrugProduct.class, "DrugProduct");
    }

    public List<DrugProductFormat> formats() {
        return getMany(DrugProductFormat.class, "DrugProductFormat");
    }

    /**
     * Gets the DrugProductsDrugProductFormats entities that
     * reference this entity through the "DrugProductsDrugProductFormats" column.
     *
     * @return a list of DrugProductsDrugProductFormats entities.
     */
    public List<DrugProductsDrugProductFormats> drugProductsDrugProductFormats() {
        // Returns rows of this table whose "DrugProductsDrugProductFormats" column holds this
        // row's ID.
        return getMany(DrugProductsDrugProductFormats.class, "DrugProductsDrugProductFormats");
    }
}
