/*
 * Writes, deletes and lists the link rows that pair a medication with a tracked dose alert.
 */
package ca.brarinix.dao;

import ca.brarinix.model.BaseModel;
import ca.brarinix.model.Medication;
import ca.brarinix.model.MedicationsDoseAlerts;
import ca.brarinix.model.TrackedMedicationTakeDoseAlert;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class MedicationsDoseAlertsDao extends BaseModel {

    public static Long create(Medication med, TrackedMedicationTakeDoseAlert doseAlert) {
        MedicationsDoseAlerts medDoseAlert = new MedicationsDoseAlerts(doseAlert, med);
        return medDoseAlert.save();
    }

    /**
     * Removes only the link rows matching both ids; the dose alert and medication rows are kept.
     */
    public static void deleteDoseAlertByMedication(Medication med, TrackedMedicationTakeDoseAlert doseAlert) {
        new Delete()
                .from(MedicationsDoseAlerts.class)
                .where("DoseAlert = ? AND Medication = ?", doseAlert.getId(), med.getId())
                .execute();
    }

    /**
     * Every link row in ascending id order.
     */
    public static List<MedicationsDoseAlerts> findAll() {
        return new Select()
                .from(MedicationsDoseAlerts.class)
                .orderBy("Id ASC")
                .execute();
    }
}
