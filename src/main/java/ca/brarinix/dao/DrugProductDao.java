/*
 * Saves a DrugProduct together with its format. The format and its units are saved first through
 * DrugProductFormatDao, then the product, then one DrugProductsDrugProductFormats link row joins
 * the saved product to the saved format.
 */
package ca.brarinix.dao;

import ca.brarinix.model.BaseModel;
import ca.brarinix.model.DrugProduct;
import ca.brarinix.model.DrugProductFormat;
import ca.brarinix.model.Medication;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class DrugProductDao extends BaseModel {

    public static Long create(DrugProduct drugProduct) {

        DrugProductFormat format = null;
        // Without a format, only the product row is saved and no link row is made.
        if (drugProduct.getDrugProductFormat() != null) {
            long registerId = DrugProductFormatDao.create(drugProduct.getDrugProductFormat());
            // Reloads the format by its new id so the link is built from the stored row.
            format = DrugProductFormatDao.getById(registerId);
        }

        // The product must be saved before the link is created, since the link refers to the saved
        // product.
        long registerId = drugProduct.save();
        DrugProduct savedDrugProduct = DrugProductDao.getById(registerId);

        if (format != null) {
            DrugProductsDrugProductFormatsDao.create(savedDrugProduct, format);
        }

        // Returns the product's row id, not the format's or the link's.
        return registerId;
    }

    public static void deleteById(long id) {
        DrugProduct drugProduct = DrugProduct.load(DrugProduct.class, id);
        drugProduct.delete();
    }


    public static void deleteDrugProductsByMedication(DrugProduct drug, Medication medication) {

        // Removes every row matching both the medication id and the product id in one statement;
        // no match deletes nothing.
        new Delete().from(DrugProduct.class).where("Medication = ? AND DrugProduct = ?",
                medication.getId(), drug.getId()).execute();
    }

    public static DrugProduct getById(long id) {
        return new Select()
                .from(DrugProduct.class)
                .where("Id = ?", id)
                .executeSingle();
    }

    public static List<DrugProduct> findAll() {
        return new Select()
                .from(DrugProduct.class)
                .orderBy("Id ASC")
                .execute();
    }
}
