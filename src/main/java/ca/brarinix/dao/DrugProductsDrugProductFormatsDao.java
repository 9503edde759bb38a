/*
 * Manages the link rows that tie a drug product to its format. DrugProductDao.create adds one row
 * after saving both sides, deleteDrugProductsByFormat removes every row for a given pair, and
 * findAll lists the rows in id order.
 */
package ca.brarinix.dao;

import ca.brarinix.model.BaseModel;
import ca.brarinix.model.DrugProduct;
import ca.brarinix.model.DrugProductFormat;
import ca.brarinix.model.DrugProductsDrugProductFormats;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class DrugProductsDrugProductFormatsDao extends BaseModel {

    public static Long create(DrugProduct drugProduct, DrugProductFormat format){

        // Adds a new link row on each call and returns its id.
        DrugProductsDrugProductFormats drugProductsDrugProductFormats = new DrugProductsDrugProductFormats(drugProduct, format);

        return drugProductsDrugProductFormats.save();
    }

    public static void deleteDrugProductsByFormat(DrugProduct drugProduct, DrugProductFormat format){

        // One statement removes every matching row; when nothing matches, nothing is deleted.
        new Delete().from(DrugProductsDrugProductFormats.class).where("DrugProductFormat = ? AND DrugProduct = ?",
                format.getId(), drugProduct.getId()).execute();
    }

    public static List<DrugProductsDrugProductFormats> findAll(){
        return new Select()
                .from(DrugProductsDrugProductFormats.class)
                .orderBy("Id ASC")
                .execute();
    }
}
