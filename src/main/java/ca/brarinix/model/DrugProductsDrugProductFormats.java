package ca.brarinix.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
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
     * The stored DrugProduct row that the drugProduct field points to.
     */
    public List<DrugProduct> drugProducts() {
        return new Select().from(DrugProduct.class).where("Id = ?", drugProduct.getId()).execute();
    }

    public List<DrugProductFormat> formats() {
        return new Select().from(DrugProductFormat.class).where("Id = ?", format.getId()).execute();
    }

    /**
     * Gets this join row as stored.
     *
     * @return a list of DrugProductsDrugProductFormats entities.
     */
    public List<DrugProductsDrugProductFormats> drugProductsDrugProductFormats() {
        // Returns rows of this table whose Id column holds this row's ID.
        return getMany(DrugProductsDrugProductFormats.class, "Id");
    }
}
