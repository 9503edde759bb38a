package ca.brarinix.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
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
     * Join row linking one dose alert to one medication. Note the argument order: the alert comes
     * first, the medication second.
     */
    public MedicationsDoseAlerts(TrackedMedicationTakeDoseAlert trackedMedDoseAlert, Medication medication) {
        super();
        this.doseAlert = trackedMedDoseAlert;
        this.medication = medication;
    }

    /**
     * With CASCADE, deleting or re-keying either referenced row also deletes or updates this join
     * row.
     */
    @Expose
    @Column(name = "DoseAlert", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    public TrackedMedicationTakeDoseAlert doseAlert;

    @Expose
    @Column(name = "Medication", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    public Medication medication;

    /**
     * Returns alerts whose "DoseAlert" column holds this join row's ID, not the alert that the
     * doseAlert field points to.
     */
    public List<TrackedMedicationTakeDoseAlert> doseAlerts() {
        return getMany(TrackedMedicationTakeDoseAlert.class, "DoseAlert");
    }

    public List<Medication> medications() {
        return getMany(Medication.class, "Medication");
    }

    public List<MedicationsDoseAlerts> medicationsDrugTrackedMedicationTakeDoseAlerts() {
        return getMany(MedicationsDoseAlerts.class, "MedicationsDoseAlerts");
    }
}
