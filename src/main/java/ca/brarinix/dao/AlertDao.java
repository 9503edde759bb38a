/*
 * Reads and writes Alert rows through ActiveAndroid queries. Most list queries join each alert to
 * its medication, then through the ProfilesMedications link rows to the profile, so they can
 * filter or order by profile. These are inner joins, so an alert whose medication has no profile
 * link is not returned by them. Dates are stored and compared as strings in the
 * AppHelper.mDBDateFormat format, so the date filters and the < and <= comparisons rely on callers
 * passing that same format.
 */
package ca.brarinix.dao;

import ca.brarinix.model.Alert;
import ca.brarinix.model.BaseModel;
import ca.brarinix.model.Medication;
import ca.brarinix.model.Profile;
import ca.brarinix.model.ProfilesMedications;
import ca.brarinix.utils.AppHelper;

import com.activeandroid.query.Select;

import java.util.Date;
import java.util.List;

public class AlertDao extends BaseModel {

    /**
     * Copies only the date, dose alert and medication into a new Alert, so each call inserts a new
     * row rather than updating the passed object, and any other field keeps the new object's
     * default; returns the new row id.
     */
    public static Long create(Alert alert) {
        Alert alertToSave = new Alert();
        alertToSave.setDate(alert.getDate());
        alertToSave.setTrackedMedicationTakeDoseAlert(alert.getTrackedMedicationTakeDoseAlert());
        alertToSave.setMedication(alert.getMedication());
        return alertToSave.save();
    }

    /**
     * The id must exist: load gives null for an unknown id, and delete is then called on null.
     */
    public static void deleteById(long id) {
        Alert alert = Alert.load(Alert.class, id);
        alert.delete();
    }

    /**
     * Returns null when no row has this id.
     */
    public static Alert getById(long id) {
        return new Select()
                .from(Alert.class)
                .where("Id = ?", id)
                .executeSingle();
    }

    /**
     * Results are grouped by profile id; the order of alerts within one profile is not set by the
     * query.
     */
    public static List<Alert> findAll() {
        return new Select()
                .from(Alert.class)
                .as("alert")
                .join(Medication.class)
                .as("medication")
                .on("alert.Medication = medication.Id")
                .join(ProfilesMedications.class)
                .as("profileMedication")
                .on("profileMedication.Medication = medication.Id")
                .join(Profile.class)
                .as("profile")
                .on("profile.Id = profileMedication.Profile")
                .orderBy("profile.Id")
                .execute();
    }

    /**
     * The date string must match the stored value exactly, so it has to be in the database date
     * format.
     */
    public static List<Alert> findAllByDate(String date) {
        return new Select()
                .from(Alert.class)
                .as("alert")
                .join(Medication.class)
                .as("medication")
                .on("alert.Medication = medication.Id")
                .join(ProfilesMedications.class)
                .as("profileMedication")
                .on("profileMedication.Medication = medication.Id")
                .join(Profile.class)
                .as("profile")
                .on("profile.Id = profileMedication.Profile")
                .where("alert.date = ?", date)
                .orderBy("profile.Id")
                .execute();
    }

    /**
     * Unlike findAll, there is no orderBy, so the row order is whatever the database returns.
     */
    public static List<Alert> getAlertsByProfile(long id){

        return new Select()
                .from(Alert.class)
                .as("alert")
                .join(Medication.class)
                .as("medication")
                .on("alert.Medication = medication.Id")
                .join(ProfilesMedications.class)
                .as("profileMedication")
                .on("profileMedication.Medication = medication.Id")
                .join(Profile.class)
                .as("profile")
                .on("profile.Id = profileMedication.Profile")
                .where("profile.Id = ?", id)
                .execute();
    }

    public static List<Alert> getAlertsByProfileAndDate(long id, String date) {

        return new Select()
                .from(Alert.class)
                .as("alert")
                .join(Medication.class)
                .as("medication")
                .on("alert.Medication = medication.Id")
                .join(ProfilesMedications.class)
                .as("profileMedication")
                .on("profileMedication.Medication = medication.Id")
                .join(Profile.class)
                .as("profile")
                .on("profile.Id = profileMedication.Profile")
                .where("profile.Id = ? AND alert.date = ?", id, date)
                .execute();
    }


    /**
     * Skips the profile join, so alerts are returned even when their medication has no profile
     * link.
     */
    public static List<Alert> getAlertsByMedicationAndDate(long medicationID, String date) {

        return new Select()
                .from(Alert.class)
                .as("alert")
                .join(Medication.class)
                .as("medication")
                .on("alert.Medication = medication.Id")
                .where("medication.Id = ? AND date = ?", medicationID, date)
                .execute();
    }

    /**
     * Counts alerts not acted on and dated strictly before today, so today's pending alerts are
     * not yet missed. Example: one alert yesterday with actionTaken 0, one today with 0, one two
     * days ago with 1 gives 1. The count is the size of the loaded list.
     */
    public static int getNumberMissedDoses(Medication medication) {

        String date = AppHelper.mDBDateFormat.format(new Date());

          return new Select()
                .from(Alert.class)
                .as("alert")
                .join(Medication.class)
                .as("medication")
                .on("alert.Medication = medication.Id")
                .where("actionTaken = 0 AND medication.Id = ? AND alert.date < ?", medication.getId(), date)
                .execute().size();
    }

    /**
     * Subtracts the taken alerts dated up to today from the initial quantity. For example, 30
     * initial minus 4 taken gives 26. The result can go below zero if more doses were taken than
     * the initial quantity.
     */
    public static int getRemainingDose(Medication medication) {

        String date = AppHelper.mDBDateFormat.format(new Date());

        // Uses <= so doses taken today count, unlike the strict < in getNumberMissedDoses.
        int takenDoses = new Select()
                .from(Alert.class)
                .as("alert")
                .join(Medication.class)
                .as("medication")
                .on("alert.Medication = medication.Id")
                .where("actionTaken = 1 AND medication.Id = ? AND alert.date <= ?", medication.getId(), date)
                .execute().size();
        return  medication.getQuantityInitial().intValue() - takenDoses;
    }


}
