/*
 * Writes, deletes and lists the link rows that pair a medication with its drug product.
 */
package ca.brarinix.dao;

import ca.brarinix.model.BaseModel;
import ca.brarinix.model.DrugProduct;
import ca.brarinix.model.Medication;
import ca.brarinix.model.MedicationsDrugProducts;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class MedicationsDrugProductsDao extends BaseModel {

    public static Long create(DrugProduct drug, Medication med) {
        MedicationsDrugProducts medDrugProduct = new MedicationsDrugProducts(drug, med);
        return medDrugProduct.save();
    }

    /**
     * Deletes only the link rows matching both ids and leaves the product and medication rows in
     * place.
     */
    public static void deleteDrugProductsByMedication(DrugProduct drug, Medication med) {
        new Delete()
                .from(MedicationsDrugProducts.class)
                .where("Medication = ? AND DrugProduct = ?", med.getId(), drug.getId())
                .execute();
    }

    /**
     * Every link row in ascending id order.
     */
    public static List<MedicationsDrugProducts> findAll() {
        return new Select()
                .from(MedicationsDrugProducts.class)
                .orderBy("Id ASC")
                .execute();
    }
}
