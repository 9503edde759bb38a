/*
 * Stores and loads medications through ActiveAndroid queries and keeps their linked rows in step.
 * create saves the drug product, the medication and its dose alerts, then writes the join rows
 * between them. update rebuilds the dose alert rows when recurrence, frequency or hours change.
 * deleteById clears format units, format, product and dose alerts before the medication row. The
 * finders select by id, by profile, or by an expiration or renewal date from today to two days
 * ahead. createAlertsForTrackedMedicationDoseAlert turns each stored dose alert into dated Alert
 * rows with a scheduler job each, and it reads those dose alerts from the database, so they must
 * be saved before it runs.
 */
package ca.brarinix.dao;

import android.content.Context;

import ca.brarinix.R;
import ca.brarinix.model.Alert;
import ca.brarinix.model.BaseModel;
import ca.brarinix.model.DrugProduct;
import ca.brarinix.model.DrugProductFormat;
import ca.brarinix.model.DrugProductUnit;
import ca.brarinix.model.Medication;
import ca.brarinix.model.Profile;
import ca.brarinix.model.ProfilesMedications;
import ca.brarinix.model.TrackedMedicationTakeDoseAlert;
import ca.brarinix.utils.AppHelper;
import ca.brarinix.utils.JobHelper;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MedicationDao extends BaseModel {

    /**
     * Language prefixes and unit words in both languages;
     * createAlertsForTrackedMedicationDoseAlert maps stored units between them before it compares
     * them with the localized duration array.
     */
    private static final String EN = "en";
    private static final String FR = "fr";
    private static final String JOUR = "jour";
    private static final String SEMAINE = "semaine";
    private static final String MOIS = "mois";
    private static final String DAY = "day";
    private static final String WEEK = "week";
    private static final String MONTH = "month";

    /**
     * Saves in dependency order: the drug product first (reloaded by its new id), then the
     * medication, then each dose alert. The join rows are written last, once both sides of each
     * link have ids. Returns the new medication id.
     */
    public static Long create(Context context, Medication med) {
        long drugProductId = DrugProductDao.create(med.getDrugProduct());
        DrugProduct drugProduct = DrugProductDao.getById(drugProductId);

        long medicationId = med.save();
        Medication medication = getById(medicationId);

        List<TrackedMedicationTakeDoseAlert> doseAlerts = new ArrayList<>();
        List<TrackedMedicationTakeDoseAlert> medDoseAlerts = med.getTrackedMedicationTakeDoseAlerts();
        if(medDoseAlerts != null && medDoseAlerts.size() > 0){
            for (int i = 0; i < medDoseAlerts.size(); i++){
                TrackedMedicationTakeDoseAlert md = medDoseAlerts.get(i);
                // med has just been saved, so each dose alert points at a row that exists before
                // DoseAlertDao.create writes the alert.
                md.setMedication(med);
                long alertId = DoseAlertDao.create(md);
                doseAlerts.add(DoseAlertDao.getById(alertId));
            }
        }

        MedicationsDrugProductsDao.create(drugProduct, medication);
        // A medication with no dose alerts still gets its drug product link and no dose alert
        // links.
        if(doseAlerts.size() > 0) {
            for (int i = 0; i < doseAlerts.size(); i++) {
                MedicationsDoseAlertsDao.create(medication, doseAlerts.get(i));
            }
        }

        return medicationId;
    }

    /**
     * Both medications are changed in place: a null recurrence unit becomes "" so the
     * case-insensitive compare cannot dereference null. Old dose alerts are replaced only when
     * recurrence value, unit or frequency differ, or isHoursTaken is set, and only if the new list
     * is non-empty. An empty new list leaves the stored alerts as they are.
     */
    public static void update(Context context, Medication newMedication, Medication oldMedication, boolean isHoursTaken) {
        boolean isUpdated = false;
        if(oldMedication.getRecurrenceCalendarUnit() == null){
            oldMedication.setRecurrenceCalendarUnit("");
        }
        if(newMedication.getRecurrenceCalendarUnit() == null){
            newMedication.setRecurrenceCalendarUnit("");
        }
        if (!oldMedication.getRecurrenceValue().equals(newMedication.getRecurrenceValue()) ||
                (!oldMedication.getRecurrenceCalendarUnit().equalsIgnoreCase(newMedication.getRecurrenceCalendarUnit()))
                || !oldMedication.getFrequency().equals(newMedication.getFrequency())) {
            isUpdated = true;
        }

        List<TrackedMedicationTakeDoseAlert> tmdas = newMedication.getTrackedMedicationTakeDoseAlerts();

        // Delete TrackedMedicationTakeDoseAlert because recurrence fields or hours were modified
        if((isUpdated || isHoursTaken) && tmdas.size() > 0){
            // The stored alerts are read before the save and deleted first, so the rows created
            // below don't mix with the old ones.
            List<TrackedMedicationTakeDoseAlert> trackedMedicationsDoseAlerts =
                    newMedication.getTrackedMedicationTakeDoseAlertsFromDB();
            for (TrackedMedicationTakeDoseAlert trackedMedicationsDoseAlert : trackedMedicationsDoseAlerts) {
                DoseAlertDao.deleteById(trackedMedicationsDoseAlert.getId());
            }
        }

        // The medication is reloaded after saving so each new alert and link refers to the stored
        // row.
        Long medicationId = newMedication.save();
        Medication med = MedicationDao.getById(medicationId);

        if((isUpdated || isHoursTaken) && tmdas.size() > 0){
            // Create new TrackedMedicationTakeDoseAlert
            for(int i = 0; i < tmdas.size(); i++){
                // Each alert is rebuilt as a new object rather than saved as given. A null active
                // flag becomes false, null days become 0 and a null time becomes "". Each new
                // alert also gets a MedicationsDoseAlerts link.
                TrackedMedicationTakeDoseAlert trackedMedicationTakeDoseAlert =
                        new TrackedMedicationTakeDoseAlert();
                trackedMedicationTakeDoseAlert.setActive(
                        tmdas.get(i).getActive() != null ? tmdas.get(i).getActive() : false);
                trackedMedicationTakeDoseAlert.setDayOfTheMonth(
                        tmdas.get(i).getDayOfTheMonth() != null ? tmdas.get(i).getDayOfTheMonth() : 0);
                trackedMedicationTakeDoseAlert.setDayOfTheWeek(
                        tmdas.get(i).getDayOfTheWeek() != null ? tmdas.get(i).getDayOfTheWeek() : 0);
                trackedMedicationTakeDoseAlert.setMedication(med);
                trackedMedicationTakeDoseAlert.setTime(
                        tmdas.get(i).getTime() != null ? tmdas.get(i).getTime() : "");
                long alertId = DoseAlertDao.create(trackedMedicationTakeDoseAlert);
                MedicationsDoseAlertsDao.create(med, DoseAlertDao.getById(alertId));
            }
        }
    }

    /**
     * Scheduler jobs are removed first, while the medication's alerts can still be read. Inside
     * the format branch each reference is cleared and the owner saved before the referenced row is
     * deleted: the units, then the format (after the product drops it), then the product (after
     * the medication drops it). The product is deleted only when it has a format.
     */
    public static void deleteById(Context context, long id) {
        Medication medication = Medication.load(Medication.class, id);
        JobHelper.deleteJobFromScheduler(context, medication, medication.alerts());
        if(medication.getDrugProduct().getDrugProductFormat() != null){
            List<DrugProductUnit> drugProductUnits = medication.getDrugProduct().getDrugProductFormat().getDrugProductUnits();
            for(DrugProductUnit unit : drugProductUnits){
                unit.delete();
            }
            DrugProductFormat format = medication.getDrugProduct().getDrugProductFormat();
            medication.getDrugProduct().setDrugProductFormat(null);
            medication.getDrugProduct().save();
            format.delete();

            DrugProduct drugProduct = medication.getDrugProduct();
            medication.setDrugProduct(null);
            medication.save();
            drugProduct.delete();
        }
        // Dose alert rows are deleted one by one before the medication row itself.
        if(medication.getTrackedMedicationTakeDoseAlertsFromDB() != null){
            List<TrackedMedicationTakeDoseAlert> trackedMedicationsDoseAlerts =
                    medication.getTrackedMedicationTakeDoseAlertsFromDB();
            for (TrackedMedicationTakeDoseAlert trackedMedicationsDoseAlert : trackedMedicationsDoseAlerts) {
                trackedMedicationsDoseAlert.delete();
            }
        }

        medication.delete();
    }

    /**
     * executeSingle yields the first matching row, or null when the id matches none.
     */
    public static Medication getById(long medicationId) {
        return new Select()
                .from(Medication.class)
                .where("Id = ?", medicationId)
                .executeSingle();
    }

    public static List<Medication> findAll() {
        return new Select()
                .from(Medication.class)
                .orderBy("Id ASC")
                .execute();
    }

    /**
     * Builds three date strings with AppHelper.mDBDateFormat and matches them exactly against
     * expirationDate, so stored dates must use that same format. Run on March 30, it matches March
     * 30, March 31 and April 1, because Calendar.add rolls over month ends.
     */
    public static List<Medication> findAllActiveAlerts() {
        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        cal.setTime(date);

        // expiration date today
        String today = AppHelper.mDBDateFormat.format(date);

        // expiration date tomorrow
        cal.add(Calendar.DAY_OF_MONTH, 1);
        date = cal.getTime();
        cal.setTime(date);
        String tomorrow = AppHelper.mDBDateFormat.format(date);

        // expiration date day after tomorrow
        cal.add(Calendar.DAY_OF_MONTH, 1);
        date = cal.getTime();
        cal.setTime(date);
        String dayAfterTomorrow = AppHelper.mDBDateFormat.format(date);

        return new Select()
                .from(Medication.class)
                .where("expirationDateAlertActive = 1 AND (expirationDate = ? OR expirationDate = ? OR expirationDate = ?)",
                        today, tomorrow, dayAfterTomorrow)
                .execute();
    }

    /**
     * Same three-day window as findAllActiveAlerts, applied to renewalDate and
     * renewalDateAlertActive.
     */
    public static List<Medication> findAllRenewalAlerts() {
        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        cal.setTime(date);

        // renewal date today
        String today = AppHelper.mDBDateFormat.format(date);

        // renewal date tomorrow
        cal.add(Calendar.DAY_OF_MONTH, 1);
        date = cal.getTime();
        cal.setTime(date);
        String tomorrow = AppHelper.mDBDateFormat.format(date);

        // renewal date day after tomorrow
        cal.add(Calendar.DAY_OF_MONTH, 1);
        date = cal.getTime();
        cal.setTime(date);
        String dayAfterTomorrow = AppHelper.mDBDateFormat.format(date);

        return new Select()
                .from(Medication.class)
                .where("renewalDateAlertActive = 1 AND (renewalDate = ? OR renewalDate = ? OR renewalDate = ?)",
                        today, tomorrow, dayAfterTomorrow)
                .execute();
    }

    /**
     * Goes from medication to the ProfilesMedications link table to the profile and keeps only
     * rows for profileId.
     */
    public static List<Medication> getMedicationsByProfile(long profileId) {
        return new Select()
                .from(Medication.class).as("medics")
                .join(ProfilesMedications.class).as("profsmedics").on("medics.Id = profsmedics.Medication")
                .join(Profile.class).as("profs").on("profsmedics.Profile = profs.Id")
                .where("profs.Id = ?",
                        profileId)
                .execute();
    }

    public static void createAlertsForTrackedMedicationDoseAlert(Context context, Medication medication) {

        // Get arrays and durations
        String[] durationArray = context.getResources().getStringArray(R.array.duration_array);
        int recurrenceValue = medication.getRecurrenceValue();
        String recurrenceUnit = medication.getRecurrenceCalendarUnit();
        int durationValue = medication.getDurationValue();
        String durationUnit = medication.getDurationCalendarUnit();
        int renewalRemainingCount = medication.getRenewalRemainingCount();

        Calendar cal = Calendar.getInstance();
        Calendar calEnd = Calendar.getInstance();
        Date dateStart;
        Date dateEnd;
        String[] time;

        // Get alerts for the start date of the tracked medication
        dateStart = AppHelper.stringToDate(medication.getStartDate());
        // cal is used first to find the end date, then reset to the start date for each dose
        // alert.
        cal.setTime(dateStart);

        // Translate the stored units into the device language before comparing them with the array
        if(Locale.getDefault().getLanguage().startsWith(EN)){
            // Units already in the device language, or not matching any case, stay as they are;
            // under any language other than en or fr nothing is mapped.
            if(durationUnit != null && !durationUnit.isEmpty()){
                switch (durationUnit){
                    case JOUR:
                        durationUnit = DAY;
                        break;
                    case SEMAINE:
                        durationUnit = WEEK;
                        break;
                    case MOIS:
                        durationUnit = MONTH;
                        break;
                }
            }

            if(recurrenceUnit != null && !recurrenceUnit.isEmpty()){
                switch (recurrenceUnit){
                    case JOUR:
                        recurrenceUnit = DAY;
                        break;
                    case SEMAINE:
                        recurrenceUnit = WEEK;
                        break;
                    case MOIS:
                        recurrenceUnit = MONTH;
                        break;
                }
            }
        }else if(Locale.getDefault().getLanguage().startsWith(FR)){

            if(durationUnit != null && !durationUnit.isEmpty()){
                switch (durationUnit){
                    case DAY:
                        durationUnit = JOUR;
                        break;
                    case WEEK:
                        durationUnit = SEMAINE;
                        break;
                    case MONTH:
                        durationUnit = MOIS;
                        break;
                }
            }

            if(recurrenceUnit != null && !recurrenceUnit.isEmpty()){
                switch (recurrenceUnit){
                    case DAY:
                        recurrenceUnit = JOUR;
                        break;
                    case WEEK:
                        recurrenceUnit = SEMAINE;
                        break;
                    case MONTH:
                        recurrenceUnit = MOIS;
                        break;
                }
            }
        }

        // Get end date of the tracked medication
        // Every unit adds duration * (renewals + 1), e.g. 2 weeks with 1 renewal adds 4 weeks.
        if(durationArray[0].equals(durationUnit)){
            // A renewalRemainingCount of 0 or less adds the duration once.
            if(renewalRemainingCount > 0) {
                cal.add(Calendar.DAY_OF_MONTH, (durationValue * renewalRemainingCount) + durationValue);
            }
            else{
                cal.add(Calendar.DAY_OF_MONTH, durationValue);
            }
        }else if(durationArray[1].equals(durationUnit)){
            if(renewalRemainingCount > 0) {
                cal.add(Calendar.WEEK_OF_MONTH, (durationValue * renewalRemainingCount) + durationValue);
            }
            else{
                cal.add(Calendar.WEEK_OF_MONTH, durationValue);
            }
        }else if(durationArray[2].equals(durationUnit)){
            if(renewalRemainingCount > 0) {
                cal.add(Calendar.MONTH, (durationValue * renewalRemainingCount) + durationValue);
            }
            else{
                cal.add(Calendar.MONTH, durationValue);
            }
        }else{
            // In case of infinite duration set recurrence in one year in advance
            cal.add(Calendar.DATE, 365);
        }

        // dateEnd is the inclusive upper bound for every dose alert loop below.
        dateEnd = cal.getTime();
        calEnd.setTime(dateEnd);

        // Iterate through all the alert hours
        for(TrackedMedicationTakeDoseAlert trackedDoseAlert : medication.getTrackedMedicationTakeDoseAlertsFromDB()){

            int dayWeek = trackedDoseAlert.getDayOfTheWeek();
            int dayMonth = trackedDoseAlert.getDayOfTheMonth();
            // time must read "hours:minutes", e.g. "08:30" gives hrs 8 and min 30; any other form
            // makes parseInt or the index throw.
            time = trackedDoseAlert.getTime().split(":");
            int hrs = Integer.parseInt(time[0]);
            int min = Integer.parseInt(time[1]);

            // Each dose alert restarts from the medication start date, because cal was advanced by
            // the previous alert's loop.
            dateStart = AppHelper.stringToDate(medication.getStartDate());
            cal.setTime(dateStart);

            // The alerts date are iterated according to the recurrence dates of the tracked med

            while(dateStart.getTime() <= dateEnd.getTime()){
                Date tmpDate;
                // dayWeek uses Calendar.DAY_OF_WEEK numbering (Sunday is 1, Saturday is 7). The
                // loop steps forward from the cursor until the weekday matches, at most six days.
                // For example, a Wednesday cursor (4) with dayWeek 6 lands two days later on
                // Friday.
                if (dayWeek != 0) {
                    Alert alert = new Alert();
                    Long alertId;
                    tmpDate = cal.getTime();
                    Calendar tmpCal = Calendar.getInstance();
                    Calendar jobCal = Calendar.getInstance();
                    tmpCal.setTime(tmpDate);

                    while (tmpCal.get(Calendar.DAY_OF_WEEK) !=  dayWeek) {
                        tmpCal.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    // The job time takes the found day plus hrs:min; seconds and milliseconds stay
                    // those of the moment getInstance was called.
                    jobCal.set(tmpCal.get(Calendar.YEAR), tmpCal.get(Calendar.MONTH), tmpCal.get(Calendar.DAY_OF_MONTH), hrs, min);
                    tmpDate = tmpCal.getTime();
                    alert.setDate(AppHelper.mDBDateFormat.format(tmpDate));
                    alert.setMedication(medication);
                    alert.setTrackedMedicationTakeDoseAlert(trackedDoseAlert);
                    alertId = AlertDao.create(alert);

                    // set notification service for new add
                    JobHelper.addJobToScheduler(context, AlertDao.getById(alertId), jobCal);

                } else{
                    Alert alert = new Alert();
                    Long alertId;

                    // Rewinds to the first of the cursor's month and steps forward to dayMonth, so
                    // a cursor of May 20 with dayMonth 5 gives May 5, earlier than the cursor. A
                    // dayMonth past the month's length rolls on: 31 from April 1 ends at May 31.
                    if(dayMonth != 0){
                        tmpDate = cal.getTime();
                        Calendar tmpCal = Calendar.getInstance();
                        Calendar jobCal = Calendar.getInstance();
                        tmpCal.setTime(tmpDate);

                        tmpCal.set(Calendar.DAY_OF_MONTH, 1);

                        while (tmpCal.get(Calendar.DAY_OF_MONTH) !=  dayMonth) {
                            tmpCal.add(Calendar.DAY_OF_MONTH, 1);
                        }
                        jobCal.set(tmpCal.get(Calendar.YEAR), tmpCal.get(Calendar.MONTH), tmpCal.get(Calendar.DAY_OF_MONTH), hrs, min);
                        tmpDate = tmpCal.getTime();
                        alert.setDate(AppHelper.mDBDateFormat.format(tmpDate));
                        alert.setMedication(medication);
                        alert.setTrackedMedicationTakeDoseAlert(trackedDoseAlert);
                        alertId = AlertDao.create(alert);


                        // set notification service for new add
                        JobHelper.addJobToScheduler(context, AlertDao.getById(alertId), jobCal);
                    }else{
                        // With neither a weekday nor a month day set, the alert falls on the
                        // cursor date itself at hrs:min.
                        Calendar jobCal = Calendar.getInstance();
                        jobCal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), hrs, min);

                        alert.setDate(AppHelper.mDBDateFormat.format(dateStart));
                        alert.setMedication(medication);
                        alert.setTrackedMedicationTakeDoseAlert(trackedDoseAlert);
                        alertId = AlertDao.create(alert);

                        // set notification service for new add
                        JobHelper.addJobToScheduler(context, AlertDao.getById(alertId), jobCal);
                    }

                }

                // Check the time duration for a new added alert
                if(durationArray[0].equals(recurrenceUnit)){
                    cal.add(Calendar.DAY_OF_MONTH, recurrenceValue);
                }else if(durationArray[1].equals(recurrenceUnit)){
                    cal.add(Calendar.WEEK_OF_MONTH, recurrenceValue);
                }else if(durationArray[2].equals(recurrenceUnit)){
                    cal.add(Calendar.MONTH, recurrenceValue);
                }
                // No recurrence (an empty or unknown unit, or a value of 0): the dose occurs once.
                if (!cal.getTime().after(dateStart)) {
                    break;
                }
                // The loop test reads dateStart, so it must follow the cursor here; otherwise the
                // loop would never end.
                dateStart = cal.getTime();

            }
        }
    }
}
