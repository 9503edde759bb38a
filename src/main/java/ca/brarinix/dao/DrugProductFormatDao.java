package ca.brarinix.dao;

import ca.brarinix.model.BaseModel;
import ca.brarinix.model.DrugProductFormat;
import ca.brarinix.model.DrugProductUnit;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

/**
 * Static access to DrugProductFormat rows and their link rows to units.
 */
public class DrugProductFormatDao extends BaseModel {

    /**
     * Saves the format first, so each unit then stores its id, then the units, then adds one link
     * row per saved unit. With a null or empty unit list, only the format is saved.
     */
    public static Long create(DrugProductFormat format) {

        List<DrugProductUnit> unitList = new ArrayList<>();
        long registerId = format.save();

        if (format.getDrugProductUnits() != null && format.getDrugProductUnits().size() > 0) {

            List<DrugProductUnit> list = format.getDrugProductUnits();

            for (int i = 0; i < list.size(); i++) {
                DrugProductUnit unit = list.get(i);
                // The format is saved already, so the unit stores its id.
                unit.setDrugProductFormat(format);
                long unitId = DrugProductUnitDao.create(unit);
                unitList.add(DrugProductUnitDao.getById(unitId));
            }
        }

        DrugProductFormat savedFormat = DrugProductFormatDao.getById(registerId);

        // Links are built from the re-read format and units, so they reference the stored rows.
        if (unitList.size() > 0) {
            for (int i = 0; i < unitList.size(); i++) {
                DrugProductFormatsDrugProductUnitsDao.create(unitList.get(i), savedFormat);
            }
        }

        return registerId;
    }

    public static void deleteById(long id) {
        DrugProductFormat format = DrugProductFormat.load(DrugProductFormat.class, id);
        format.delete();
    }

    public static DrugProductFormat getById(long id) {
        return new Select()
                .from(DrugProductFormat.class)
                .where("Id = ?", id)
                .executeSingle();
    }

    public static List<DrugProductFormat> findAll() {
        return new Select()
                .from(DrugProductFormat.class)
                .orderBy("Id ASC")
                .execute();
    }
}
