/*
 * Checks the rules behind the medication screens: the alert dates MedicationDao builds from a
 * medication's recurrence, duration and renewals; missed and remaining dose counts from AlertDao;
 * and that format, unit and join rows resolve their links. The helper medication saves a
 * medication with one TrackedMedicationTakeDoseAlert per time and only then creates its alerts
 * from the stored row. schedule reduces that to the list of alert dates. A fixed future start
 * keeps the expected dates stable, and app() and day() come from MedicationsTest.
 */
package ca.brarinix;

import android.app.AlarmManager;

import android.os.Parcel;

import ca.brarinix.dao.AlertDao;
import ca.brarinix.dao.DrugProductFormatDao;
import ca.brarinix.dao.DrugProductFormatsDrugProductUnitsDao;
import ca.brarinix.dao.DrugProductsDrugProductFormatsDao;
import ca.brarinix.dao.MedicationDao;
import ca.brarinix.dao.MedicationsDoseAlertsDao;
import ca.brarinix.dao.MedicationsDrugProductsDao;
import ca.brarinix.model.Alert;
import ca.brarinix.model.DrugProductFormat;
import ca.brarinix.model.DrugProductFormatsDrugProductUnits;
import ca.brarinix.model.DrugProductUnit;
import ca.brarinix.model.DrugProductsDrugProductFormats;
import ca.brarinix.model.Medication;
import ca.brarinix.model.MedicationsDoseAlerts;
import ca.brarinix.model.MedicationsDrugProducts;
import ca.brarinix.model.TrackedMedicationTakeDoseAlert;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static ca.brarinix.MedicationsTest.app;
import static ca.brarinix.MedicationsTest.day;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the medication screens rest on: the dose schedule built for a medication, and its missed
 * and remaining doses.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicationRulesTest {

    /** Saves a medication with dose times and builds its alerts, as the add screen does. */
    static Medication medication(String start, int every, String unit, int duration, String durationUnit,
                                 int renewals, int dayOfWeek, int dayOfMonth, String... times) {
        Medication medication = new Medication();
        medication.getDrugProduct().setDrugProductName("Aspirin");
        medication.setStartDate(start);
        medication.setQuantityInitial(30);
        // Frequency is set to the number of times given, so each time becomes one dose alert.
        medication.setFrequency(times.length);
        medication.setRecurrenceValue(every);
        medication.setRecurrenceCalendarUnit(unit);
        medication.setDurationValue(duration);
        medication.setDurationCalendarUnit(durationUnit);
        // Renewals stretch the duration, as durationCountsRenewalsAlikeInEveryUnitAndInFrench
        // shows.
        medication.setRenewalRemainingCount(renewals);
        for (String time : times) {
            TrackedMedicationTakeDoseAlert dose = new TrackedMedicationTakeDoseAlert();
            dose.setActive(true);
            // Tests pass 0 for whichever of day of week and day of month is unused, and a Calendar
            // weekday or a day number for weekly or monthly doses.
            dose.setDayOfTheWeek(dayOfWeek);
            dose.setDayOfTheMonth(dayOfMonth);
            dose.setTime(time);
            medication.getTrackedMedicationTakeDoseAlerts().add(dose);
        }
        // create returns the new id, and the medication is reloaded by it. Alerts are then built
        // from the stored row, which has its ids.
        medication = MedicationDao.getById(MedicationDao.create(app(), medication));
        MedicationDao.createAlertsForTrackedMedicationDoseAlert(app(), medication);
        return medication;
    }

    /**
     * Builds a medication with a single 9:30 dose and returns its alert dates in the order
     * alerts() gives them. Every call stores a new medication and reads only that medication's
     * alerts, so several schedules in one test don't mix.
     */
    static List<String> schedule(String start, int every, String unit, int duration, String durationUnit,
                                 int renewals, int dayOfWeek, int dayOfMonth) {
        List<String> dates = new ArrayList<>();
        for (Alert alert : medication(start, every, unit, duration, durationUnit, renewals, dayOfWeek, dayOfMonth, "9:30").alerts()) {
            dates.add(alert.getDate());
        }
        return dates;
    }

    /**
     * Worked cases: every 2 days within 5 days gives the start, +2 and +4, since +6 is past the
     * end. Weekly on Wednesday from a Sunday within 13 days gives +3 and +10. Monthly on the 15th,
     * starting on the 10th for 6 weeks (42 days), gives +5 and the next month's 15th.
     */
    @Test
    public void doseScheduleFollowsTheRecurrenceThroughTheDuration() {
        // Every other day for five days, from Sunday 6 January 2030.
        assertEquals(Arrays.asList("2030-01-06", "2030-01-08", "2030-01-10"),
                schedule("2030-01-06", 2, "day", 5, "day", 0, 0, 0));
        // The first alarm scheduled through AlarmManager must be the first dose, at 9:30 on the
        // start date, read in the default time zone just like the Date built from it.
        AlarmManager alarms = app().getSystemService(AlarmManager.class);
        long first = shadowOf(alarms).getScheduledAlarms().get(0).getTriggerAtMs();
        assertEquals("2030-01-06 9:30", new SimpleDateFormat("yyyy-MM-dd H:mm").format(new Date(first)));

        // Weekly on Wednesday (Calendar.WEDNESDAY), from each weekly occurrence on.
        assertEquals(Arrays.asList("2030-01-09", "2030-01-16"),
                schedule("2030-01-06", 1, "week", 13, "day", 0, Calendar.WEDNESDAY, 0));
        // Monthly on the 15th, stored as 15.
        assertEquals(Arrays.asList("2030-01-15", "2030-02-15"),
                schedule("2030-01-10", 1, "month", 6, "week", 0, 0, 15));
        // No duration: a year ahead.
        List<String> unlimited = schedule("2030-01-06", 1, "week", 0, "", 0, 0, 0);
        // Weekly with no duration runs for a year: 53 dates, with index 52 falling 52 weeks (364
        // days) after the start.
        assertEquals(53, unlimited.size());
        assertEquals("2031-01-05", unlimited.get(52));
        // No recurrence (as needed): the dose once, on the start date.
        assertEquals(Arrays.asList("2030-01-06"), schedule("2030-01-06", 0, "", 5, "day", 0, 0, 0));
    }

    @Test
    public void durationCountsRenewalsAlikeInEveryUnitAndInFrench() {
        // A week counts as seven days, so 1 week and 7 days must give the same daily schedule.
        List<String> days = schedule("2030-01-06", 1, "day", 7, "day", 0, 0, 0);
        assertEquals(days, schedule("2030-01-06", 1, "day", 1, "week", 0, 0, 0));
        // Two renewals: the prescription runs three times as long, whichever unit says it.
        assertEquals(schedule("2030-01-06", 1, "day", 1, "week", 2, 0, 0),
                schedule("2030-01-06", 1, "day", 7, "day", 2, 0, 0));
        // Two renewals make a one-week prescription last three periods, the same as 3 weeks with
        // none.
        assertEquals(schedule("2030-01-06", 1, "day", 3, "week", 0, 0, 0),
                schedule("2030-01-06", 1, "day", 1, "week", 2, 0, 0));
        // Units stored by the app in French mean the same.
        assertEquals(days, schedule("2030-01-06", 1, "jour", 1, "semaine", 0, 0, 0));
        // The French words jour, semaine and mois are read as day, week and month, including in
        // the monthly case.
        assertEquals(schedule("2030-01-06", 1, "month", 2, "week", 0, 0, 0),
                schedule("2030-01-06", 1, "mois", 2, "semaine", 0, 0, 0));
    }

    /**
     * The fr qualifier makes the device French. English and French unit words, mixed within one
     * medication, must still give the every-other-day schedule of the English case.
     */
    @Test
    @Config(qualifiers = "fr")
    public void onAFrenchDeviceUnitsStoredInEitherLanguageScheduleAlike() {
        assertEquals(Arrays.asList("2030-01-06", "2030-01-08", "2030-01-10"),
                schedule("2030-01-06", 2, "day", 5, "jour", 0, 0, 0));
        assertEquals(Arrays.asList("2030-01-06", "2030-01-08", "2030-01-10"),
                schedule("2030-01-06", 2, "jour", 5, "day", 0, 0, 0));
    }

    /** A new format's units point to it and it still parcels; each join row reads the rows it links. */
    @Test
    public void formatUnitsAndJoinRowsReadTheirLinks() {
        // The medication is created first so that its drug product's format link exists for the
        // product-format check below.
        Medication medication = medication("2030-01-06", 1, "day", 1, "day", 0, 0, 0, "9:30");
        DrugProductFormat format = new DrugProductFormat();
        DrugProductUnit unit = new DrugProductUnit();
        unit.setName("mg");
        format.getDrugProductUnits().add(unit);
        // Creating the format is expected to store its unit too, with an id that reads back
        // through getDrugProductUnitsFromDB.
        DrugProductFormatDao.create(format);
        assertEquals(unit.getId(), DrugProductFormatDao.getById(format.getId()).getDrugProductUnitsFromDB().get(0).getId());
        Parcel parcel = Parcel.obtain();
        format.writeToParcel(parcel, 0);
        // The parcel is rewound to position 0 after writing. Otherwise CREATOR would start reading
        // at the end of the data.
        parcel.setDataPosition(0);
        assertEquals("mg", DrugProductFormat.CREATOR.createFromParcel(parcel).getDrugProductUnits().get(0).getName());

        DrugProductFormatsDrugProductUnits formatUnit = DrugProductFormatsDrugProductUnitsDao.findAll().get(0);
        // Each join row must resolve both rows it links, and itself by its own id.
        assertEquals(unit.getId(), formatUnit.drugProductUnits().get(0).getId());
        assertEquals(format.getId(), formatUnit.formats().get(0).getId());
        assertEquals(formatUnit.getId(), formatUnit.drugProductFormatsDrugProductUnits().get(0).getId());
        DrugProductsDrugProductFormats productFormat = DrugProductsDrugProductFormatsDao.findAll().get(0);
        // The product-format link must point at the format of the medication saved above.
        assertEquals(medication.getDrugProduct().getDrugProductFormat().getId(), productFormat.formats().get(0).getId());
        assertEquals(productFormat.getId(), productFormat.drugProductsDrugProductFormats().get(0).getId());
        MedicationsDoseAlerts doseLink = MedicationsDoseAlertsDao.findAll().get(0);
        assertEquals(doseLink.getId(), doseLink.medicationsDoseAlerts().get(0).getId());
        MedicationsDrugProducts productLink = MedicationsDrugProductsDao.findAll().get(0);
        assertEquals(productLink.getId(), productLink.medicationsDrugProducts().get(0).getId());
    }

    @Test
    public void missedAndRemainingDoses() {
        // Two doses a day, at 8:00 and 20:00, for three days from two days ago: six alerts, spread
        // from day -2 to today.
        Medication medication = medication(day(-2), 1, "day", 3, "day", 0, 0, 0, "8:00", "20:00");
        for (int offset = -2; offset <= 0; offset++) {
            for (Alert alert : AlertDao.getAlertsByMedicationAndDate(medication.getId(), day(offset))) {
                // Both of the first day's doses taken, then only the morning's.
                alert.setActionTaken(offset == -2 || "8:00".equals(alert.getTrackedMedicationTakeDoseAlert().getTime()));
                // Each alert is saved so that the DAO counts read the stored flags.
                alert.save();
            }
        }
        // Yesterday evening's dose is missed; tonight's is still to come.
        assertEquals(1, AlertDao.getNumberMissedDoses(medication));
        // Four of thirty taken, this morning's too.
        assertEquals(26, AlertDao.getRemainingDose(medication));
    }
}
