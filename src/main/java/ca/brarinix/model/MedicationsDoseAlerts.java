/*
 * Links one tracked dose alert to one medication as a row of the MedicationsDoseAlerts join table.
 * Each side is a foreign key, and deleting or renumbering either referenced row cascades to this
 * row.
 */
package ca.brarinix.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The MedicationsDoseAlerts class
 */

@Table(name = "MedicationsDoseAlerts")
public class MedicationsDoseAlerts extends Model {

    public MedicationsDoseAlerts() {
        super();
    }

    /**
     * Sets both foreign keys in memory only; the link is stored once the inherited save is called.
     */
    public MedicationsDoseAlerts(TrackedMedicationTakeDoseAlert trackedMedDoseAlert, Medication medication) {
        super();
        this.doseAlert = trackedMedDoseAlert;
        this.medication = medication;
    }

    @Expose
    @Column(name = "DoseAlert", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    public TrackedMedicationTakeDoseAlert doseAlert;

    @Expose
    @Column(name = "Medication", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    public Medication medication;

    /**
     * Returns the stored alert that the doseAlert field points to; likewise the medication, and
     * this join row as stored.
     */
    public List<TrackedMedicationTakeDoseAlert> doseAlerts() {
        // Both lookups need their field set, because getId() is called on it. Since Id is the
        // primary key, each list holds at most one row.
        return new Select().from(TrackedMedicationTakeDoseAlert.class).where("Id = ?", doseAlert.getId()).execute();
    }

    public List<Medication> medications() {
        return new Select().from(Medication.class).where("Id = ?", medication.getId()).execute();
    }

    public List<MedicationsDoseAlerts> medicationsDoseAlerts() {
        return getMany(MedicationsDoseAlerts.class, "Id");
    }
}
