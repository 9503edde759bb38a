/*
 * Link row joining one DrugProductUnit to one DrugProductFormat; both foreign keys cascade on
 * delete and update, so removing either end removes the link.
 */
package ca.brarinix.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The table name differs from the class name, so raw SQL must use DrugProductsDrugProductUnits.
 */
@Table(name = "DrugProductsDrugProductUnits")
public class DrugProductFormatsDrugProductUnits extends Model {

    @Column(name = "DrugProductUnit", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    @Expose
    public DrugProductUnit drugProductUnit;

    @Column(name = "DrugProductFormat", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    @Expose
    public DrugProductFormat format;

    public DrugProductFormatsDrugProductUnits() {
        super();
    }

    public DrugProductFormatsDrugProductUnits(DrugProductUnit drugProductUnit, DrugProductFormat format) {
        super();
        this.drugProductUnit = drugProductUnit;
        this.format = format;
    }

    /**
     * The first two return the stored row each field points to; the last this link row as stored.
     */
    public List<DrugProductUnit> drugProductUnits() {
        // Returns zero or one element, since it matches on the row id; a null drugProductUnit
        // throws NullPointerException.
        return new Select().from(DrugProductUnit.class).where("Id = ?", drugProductUnit.getId()).execute();
    }

    public List<DrugProductFormat> formats() {
        return new Select().from(DrugProductFormat.class).where("Id = ?", format.getId()).execute();
    }

    public List<DrugProductFormatsDrugProductUnits> drugProductFormatsDrugProductUnits() {
        // Matches the Id column against this row's own id, so the list holds at most this one row.
        return getMany(DrugProductFormatsDrugProductUnits.class, "Id");
    }


}
