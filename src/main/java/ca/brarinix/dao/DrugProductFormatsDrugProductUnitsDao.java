/*
 * Manages the link rows between drug product formats and units. DrugProductFormatDao.create calls
 * create once per saved unit, and DrugProductUnitDao.getByFormat reads these rows to find a
 * format's units.
 */
package ca.brarinix.dao;

import ca.brarinix.model.BaseModel;
import ca.brarinix.model.DrugProductFormat;
import ca.brarinix.model.DrugProductFormatsDrugProductUnits;
import ca.brarinix.model.DrugProductUnit;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class DrugProductFormatsDrugProductUnitsDao extends BaseModel {

    /**
     * Adds a new link row on each call and returns its id.
     */
    public static Long create(DrugProductUnit drugProductUnit, DrugProductFormat format){

        DrugProductFormatsDrugProductUnits drugProductFormatsDrugProductUnits = new DrugProductFormatsDrugProductUnits(drugProductUnit, format);

        return drugProductFormatsDrugProductUnits.save();
    }

    public static void deleteDrugProductsFormatByUnit(DrugProductUnit drugProductUnit, DrugProductFormat format){

        // Removes every row for this format and unit pair in one statement; no match deletes
        // nothing.
        new Delete().from(DrugProductFormatsDrugProductUnits.class).where("DrugProductFormat = ? AND DrugProductUnit = ?",
                format.getId(), drugProductUnit.getId()).execute();
    }

    public static List<DrugProductFormatsDrugProductUnits> findAll(){

        return new Select()
                .from(DrugProductFormatsDrugProductUnits.class)
                .orderBy("Id ASC")
                .execute();
    }
}
