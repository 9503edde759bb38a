/*
 * Checks AppHelper.setTextToExpirationDate against expiration dates set a chosen number of days or
 * months from today, with and without an alert offset. It also checks that alarms left behind by
 * deleted medications post no notification when they fire. The medications come from
 * DoseAlarmTest.addMedication. Their alarms are read from the AlarmManager shadow and replayed by
 * hand.
 */
package ca.brarinix;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;

import ca.brarinix.dao.MedicationDao;
import ca.brarinix.dao.ProfileDao;
import ca.brarinix.dao.ProfilesMedicationsDao;
import ca.brarinix.model.Medication;
import ca.brarinix.services.JobSchedulerService;
import ca.brarinix.utils.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the alerts rest on: AppHelper's expiration window and texts, and dose alarms that
 * outlive their medication.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHelperRulesTest {

    /**
     * Today moved by amount of the given Calendar field, as a database date string.
     */
    private static String in(int field, int amount) {
        Calendar day = Calendar.getInstance();
        day.add(field, amount);
        return AppHelper.mDBDateFormat.format(day.getTime());
    }

    private static String text(String expiration, int alertValue, String alertUnit) {
        return AppHelper.setTextToExpirationDate(RuntimeEnvironment.getApplication(), expiration, alertValue, alertUnit);
    }

    @Test
    public void expirationWindowAndTexts() {
        int day = Calendar.DAY_OF_MONTH;
        int month = Calendar.MONTH;
        // Today: expired (callers label past dates themselves); within two days: soon, whatever the alert.
        assertEquals("Expired medication", text(in(day, 0), 3, "day"));
        assertEquals("Expired medication", text(in(day, -1), 3, "day"));
        assertEquals("This medication expires soon", text(in(day, 1), 0, null));
        // Further away: a text only once the alert date (expiry less the alert) is two days off or less.
        assertEquals("", text(in(day, 3), 0, null));
        assertEquals("", text(in(day, 10), 5, "day"));
        assertEquals("", text(in(month, 1), 1, "week"));
        // Expiry in 3 days with a 2-day alert puts the alert date 1 day away. The wording then
        // follows the time left to expiry, not to the alert.
        assertEquals("will expire in more than 3 days", text(in(day, 3), 2, "day"));
        // Each of these alerts puts its alert date at or before today. The text grades the time to
        // expiry: 10 days is "more than a week" and 36 months is "more than 3 years".
        assertEquals("will expire in more than a week", text(in(day, 10), 10, "day"));
        assertEquals("will expire in more than 2 weeks", text(in(day, 20), 3, "week"));
        assertEquals("will expire in more than a month", text(in(month, 1), 1, "month"));
        assertEquals("will expire in more than 2 months", text(in(month, 2), 2, "month"));
        assertEquals("will expire in more than a year", text(in(month, 14), 14, "month"));
        assertEquals("will expire in more than 3 years", text(in(month, 36), 36, "month"));
        // No expiration date and no alert unit: no text.
        assertEquals("", text("", 0, null));
    }

    /** Deleting a medication or its profile leaves its alarms scheduled; when they ring, nothing is posted. */
    @Test
    public void alarmsOfDeletedMedicationsPostNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Medication aspirin = DoseAlarmTest.addMedication("Aspirin", "8:00", DoseAlarmTest.today());
        Medication zinc = DoseAlarmTest.addMedication("Zinc", "9:00", DoseAlarmTest.today());
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        int scheduled = shadowOf(alarmManager).getScheduledAlarms().size();
        // Deleting the medication cancels its alarms; deleting a profile leaves them to find nothing.
        MedicationDao.deleteById(context, aspirin.getId());
        // Both medications got the same number of alarms, so deleting one must halve the count.
        assertEquals(scheduled / 2, shadowOf(alarmManager).getScheduledAlarms().size());
        ProfileDao.deleteById(ProfilesMedicationsDao.getProfileWithMedicatiom(zinc).getId());

        java.util.List<ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        assertFalse(alarms.isEmpty());
        for (ScheduledAlarm alarm : alarms) {
            // Each remaining alarm's pending intent is handed to JobSchedulerService as if it had
            // fired.
            DoseAlarmTest.run(alarm.operation, JobSchedulerService.class);
        }
        assertEquals(0, shadowOf(context.getSystemService(NotificationManager.class)).size());
    }
}
