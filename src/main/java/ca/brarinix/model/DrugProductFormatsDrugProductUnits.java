package ca.brarinix.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The table name differs from the class name, so raw queries must use
 * "DrugProductsDrugProductUnits".
 */
@Table(name = "DrugProductsDrugProductUnits")
public class DrugProductFormatsDrugProductUnits extends Model {

    /**
     * Deleting or re-keying the referenced unit also deletes or updates this link row.
     */
    @Column(name = "DrugProductUnit", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    @Expose
    public DrugProductUnit drugProductUnit;

    /**
     * Deleting or re-keying the referenced format likewise cascades to this link row.
     */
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
     * Each helper returns rows of the given class whose named column holds this link row's id.
     */
    public List<DrugProductUnit> drugProductUnits() {
        return getMany(DrugProductUnit.class, "DrugProductUnit");
    }

    public List<DrugProductFormat> formats() {
        return getMany(DrugProductFormat.class, "DrugProductFormat");
    }

    public List<DrugProductFormatsDrugProductUnits> drugProductFormatsDrugProductUnits() {
        return getMany(DrugProductFormatsDrugProductUnits.class, "DrugProductsDrugProductUnits");
    }


}
