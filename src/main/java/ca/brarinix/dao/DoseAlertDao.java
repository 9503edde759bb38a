/*
 * Saves, deletes and queries TrackedMedicationTakeDoseAlert rows through ActiveAndroid. The
 * profile query reaches the profile from each alert's medication through the ProfilesMedications
 * link rows, so only alerts whose medication is linked to that profile are returned. The
 * medication query joins the medication table but filters on the alert's own Medication column.
 */
package ca.brarinix.dao;

import ca.brarinix.model.BaseModel;
import ca.brarinix.model.Medication;
import ca.brarinix.model.Profile;
import ca.brarinix.model.ProfilesMedications;
import ca.brarinix.model.TrackedMedicationTakeDoseAlert;

import com.activeandroid.query.Select;

import java.util.List;

public class DoseAlertDao extends BaseModel {

    /**
     * Saves the given object itself, so one that already has an id is updated rather than
     * inserted; returns the row id.
     */
    public static Long create(TrackedMedicationTakeDoseAlert alert) {
        return alert.save();
    }

    public static void deleteById(long id) {
        // The id must exist: load gives null for an unknown id, and delete is then called on null.
        TrackedMedicationTakeDoseAlert doseAlert = TrackedMedicationTakeDoseAlert.load(
                TrackedMedicationTakeDoseAlert.class, id);
        doseAlert.delete();
    }

    public static TrackedMedicationTakeDoseAlert getById(long id) {
        // Returns null when no row has this id.
        return new Select()
                .from(TrackedMedicationTakeDoseAlert.class)
                .where("Id = ?", id)
                .executeSingle();
    }

    public static List<TrackedMedicationTakeDoseAlert> findAll() {
        return new Select()
                .from(TrackedMedicationTakeDoseAlert.class)
                .orderBy("Id ASC")
                .execute();
    }

    public static List<TrackedMedicationTakeDoseAlert> getAlertsByProfile(long id){

        return new Select()
                .from(TrackedMedicationTakeDoseAlert.class)
                .as("alerts")
                .join(Medication.class)
                .as("medics")
                .on("alerts.Medication = medics.Id")
                .join(ProfilesMedications.class)
                .as("profmedics")
                .on("profmedics.Medication = medics.Id")
                .join(Profile.class)
                .as("profs")
                .on("profs.Id = profmedics.Profile")
                .where("profs.Id = ?", id)
                .execute();
    }

    public static List<TrackedMedicationTakeDoseAlert> getAlertsByMedication(long id){

        // The inner join leaves out alerts whose medication row does not exist; the filter itself
        // compares the alert's Medication column with the id.
        return new Select()
                .from(TrackedMedicationTakeDoseAlert.class)
                .as("alerts")
                .join(Medication.class)
                .as("medics")
                .on("alerts.Medication = medics.Id")
                .where("alerts.Medication = ?", id)
                .execute();
    }
}
