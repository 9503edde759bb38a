/*
 * Saves, deletes and reads DrugProductUnit rows. getByFormat finds a format's units through the
 * DrugProductFormatsDrugProductUnits link rows that DrugProductFormatDao.create adds, so a unit
 * saved without a link row is not returned there.
 */
package ca.brarinix.dao;

import ca.brarinix.model.BaseModel;
import ca.brarinix.model.DrugProductFormat;
import ca.brarinix.model.DrugProductFormatsDrugProductUnits;
import ca.brarinix.model.DrugProductUnit;

import com.activeandroid.query.Select;

import java.util.List;

public class DrugProductUnitDao extends BaseModel {

    /**
     * Saves the unit itself; DrugProductFormatDao sets the unit's format before calling this.
     */
    public static Long create(DrugProductUnit unit) {
        return unit.save();

    }

    public static void deleteById(long id) {
        // The id must exist: load gives null for an unknown id, and delete is then called on null.
        DrugProductUnit drugProductUnit = DrugProductUnit.load(DrugProductUnit.class, id);
        drugProductUnit.delete();
    }

    public static DrugProductUnit getById(long id) {
        return new Select()
                .from(DrugProductUnit.class)
                .where("Id = ?", id)
                .executeSingle();
    }

    /**
     * The units linked to the format by their link rows.
     */
    public static List<DrugProductUnit> getByFormat(DrugProductFormat format) {
        // The format's id is the filter, so the format must already be saved; a format with no
        // link rows gives an empty list.
        return new Select()
                .from(DrugProductUnit.class).as("units")
                .join(DrugProductFormatsDrugProductUnits.class).as("links").on("units.Id = links.DrugProductUnit")
                .where("links.DrugProductFormat = ?", format.getId())
                .orderBy("units.Id ASC")
                .execute();
    }

    public static List<DrugProductUnit> findAll() {
        return new Select()
                .from(DrugProductUnit.class)
                .orderBy("Id ASC")
                .execute();
    }
}
