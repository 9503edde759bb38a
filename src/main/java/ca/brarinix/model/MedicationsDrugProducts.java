/*
 * Links one drug product to one medication as a row of the MedicationsDrugProducts join table.
 * Deleting or renumbering either referenced row cascades to this link row.
 */
package ca.brarinix.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The MedicationsDrugProducts class
 */

@Table(name = "MedicationsDrugProducts")
public class MedicationsDrugProducts extends Model {

    public MedicationsDrugProducts() {
        super();
    }

    /**
     * Fills both foreign keys in memory only; nothing is stored until the inherited save runs.
     */
    public MedicationsDrugProducts(DrugProduct drugProduct, Medication medication) {
        super();
        this.drugProduct = drugProduct;
        this.medication = medication;
    }

    @Expose
    @Column(name = "DrugProduct", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    public DrugProduct drugProduct;

    @Expose
    @Column(name = "Medication", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    public Medication medication;

    /**
     * Returns the stored DrugProduct row that the drugProduct field points to.
     */
    public List<DrugProduct> drugProducts() {
        return new Select().from(DrugProduct.class).where("Id = ?", drugProduct.getId()).execute();
    }

    public List<Medication> medications() {
        // Needs medication set, because getId() is called on it. Since the match is on the primary
        // key, the list holds at most the one referenced row.
        return new Select().from(Medication.class).where("Id = ?", medication.getId()).execute();
    }

    /**
     * Gets this join row as stored.
     *
     * @return a list of MedicationsDrugProducts entities.
     */
    public List<MedicationsDrugProducts> medicationsDrugProducts() {
        // Matches the Id column against this row's own ID, so the result holds at most this row.
        return getMany(MedicationsDrugProducts.class, "Id");
    }
}
