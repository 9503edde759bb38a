/*
 * Checks the dose reminder path. A medication saved through the DAOs gets alerts and alarms. Each
 * alarm's PendingIntent is run through JobSchedulerService, which posts a notification under one
 * fixed id. That notification's action intents go through NotificationActionManagerService, which
 * updates the alert rows, and its content intent opens HomeActivity on the journal. Services are
 * called directly on onHandleIntent, so their work is done when run returns. Every notification
 * shares JobSchedulerService.NOTIFICATION_ID, so each test reads it right after its alarm, before
 * the next alarm replaces it.
 */
package ca.brarinix;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import ca.brarinix.dao.AlertDao;
import ca.brarinix.dao.MedicationDao;
import ca.brarinix.dao.ProfileDao;
import ca.brarinix.dao.ProfilesMedicationsDao;
import ca.brarinix.model.Alert;
import ca.brarinix.model.DrugProduct;
import ca.brarinix.model.DrugProductFormat;
import ca.brarinix.model.Medication;
import ca.brarinix.model.TrackedMedicationTakeDoseAlert;
import ca.brarinix.services.JobSchedulerService;
import ca.brarinix.services.NotificationActionManagerService;
import ca.brarinix.ui.activities.HomeActivity;
import ca.brarinix.ui.fragments.AlertLogFragment;
import ca.brarinix.utils.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Dose alarms post a notification naming their own medication, its actions
 * mark the alert, and its body opens the journal.
 */
@RunWith(RobolectricTestRunner.class)
public class DoseAlarmTest {

    /** A medication of a new profile, saved and scheduled as AddMedicationFragment does: daily from startDate for two days. */
    static Medication addMedication(String drug, String time, String startDate) {
        // Each call adds a new profile whose name is built from the drug, so the notification
        // texts of two medications differ in both profile and drug.
        Context context = RuntimeEnvironment.getApplication();
        DrugProductFormat format = new DrugProductFormat();
        format.setDisplayName("Tablet");
        DrugProduct product = new DrugProduct();
        product.setDrugName(drug);
        product.setDrugProductName(drug);
        product.setDrugProductContent("10 mg");
        product.setDrugProductFormat(format);
        TrackedMedicationTakeDoseAlert dose = new TrackedMedicationTakeDoseAlert();
        dose.setActive(true);
        dose.setDayOfTheMonth(0);
        dose.setDayOfTheWeek(0);
        dose.setTime(time);
        Medication medication = new Medication();
        medication.setDrugProduct(product);
        medication.setStartDate(startDate);
        medication.setFrequency(1);
        medication.setRecurrenceValue(1);
        // Frequency 1 with a recurrence of one day over a duration of two days gives one dose a
        // day for two days. Each medication therefore has an alert today and one tomorrow.
        medication.setRecurrenceCalendarUnit("day");
        medication.setDurationValue(2);
        medication.setDurationCalendarUnit("day");
        medication.getTrackedMedicationTakeDoseAlerts().add(dose);
        // create returns the new id; reloading by that id gives the stored medication, whose id
        // the alerts and profile link refer to.
        medication = MedicationDao.getById(MedicationDao.create(context, medication));
        ProfilesMedicationsDao.create(ProfileDao.getById(ProfileDao.create("Ann " + drug, null)), medication);
        // Alerts and their alarms are created last, from the stored medication.
        MedicationDao.createAlertsForTrackedMedicationDoseAlert(context, medication);
        return medication;
    }

    static String today() {
        // Same date format the DAO uses for alert dates, so it works both as a lookup key and for
        // comparing alarm trigger days.
        return AppHelper.mDBDateFormat.format(new Date());
    }

    /** Runs an IntentService on the intent a PendingIntent carries, as the system would. */
    static void run(PendingIntent pendingIntent, Class<? extends IntentService> service) throws Exception {
        // The saved intent is the one the PendingIntent wraps; the assert ensures it targets the
        // expected service before that service runs.
        Intent intent = shadowOf(pendingIntent).getSavedIntent();
        assertEquals(service.getName(), intent.getComponent().getClassName());
        // create() only runs onCreate. onHandleIntent is protected, so it is called by reflection
        // on the test thread, bypassing the service's worker thread. Exceptions arrive wrapped in
        // InvocationTargetException.
        IntentService instance = Robolectric.buildIntentService(service, intent).create().get();
        Method handle = service.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(instance, intent);
    }

    private static List<ScheduledAlarm> alarms() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    private static Notification notification() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Only the notification under the shared id is returned, so a later post hides an earlier
        // one.
        return shadowOf(manager).getNotification(JobSchedulerService.NOTIFICATION_ID);
    }

    private static String text(Notification notification) {
        // String.valueOf turns a missing text into "null", so a missing text fails as a mismatch
        // rather than a NullPointerException.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** Every alarm of two medications names its own medication. */
    @Test
    public void eachAlarmNamesItsOwnMedication() throws Exception {
        addMedication("Aspirin", "8:00", today());
        addMedication("Zinc", "20:30", today());

        Set<String> named = new HashSet<>();
        for (ScheduledAlarm alarm : alarms()) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            run(alarm.operation, JobSchedulerService.class);
            // The trigger hour in local time tells the medications apart. Hour 8 is the 8:00
            // medication; any other hour, here 20, is the 20:30 one.
            String drug = at.get(Calendar.HOUR_OF_DAY) == 8 ? "Aspirin" : "Zinc";
            assertEquals("Ann " + drug + ": time to take " + drug + " 10 mg.", text(notification()));
            named.add(drug);
        }
        // A size of 2 proves both medications were seen, not only that each text matched.
        assertEquals(2, named.size());
    }

    /** "Took it" on today's notification marks today's alert in the journal; "can't take it" marks the later ones. */
    @Test
    public void actionsMarkTheAlertAndTheBodyOpensTheJournal() throws Exception {
        TestSupport.acceptEula();
        Medication medication = addMedication("Aspirin", "8:00", today());
        // One dose a day means today has exactly one alert, taken with get(0).
        Alert todays = AlertDao.getAlertsByMedicationAndDate(medication.getId(), today()).get(0);
        PendingIntent body = null;
        for (ScheduledAlarm alarm : alarms()) {
            run(alarm.operation, JobSchedulerService.class);
            Notification notification = notification();
            body = notification.contentIntent;
            // The trigger day is formatted like the DB dates. Action 0 ("took it") is tapped for
            // today's alarm and action 1 ("can't take it") for the others.
            boolean isToday = today().equals(AppHelper.mDBDateFormat.format(new Date(alarm.getTriggerAtMs())));
            run(notification.actions[isToday ? 0 : 1].actionIntent, NotificationActionManagerService.class);
        }
        for (Alert alert : medication.alerts()) {
            assertFalse(alert.isActive());
            // Every alert ends inactive, and only today's is marked as taken.
            assertEquals(alert.getId().equals(todays.getId()), alert.isActionTaken());
        }
        // An inactive alert posts nothing more.
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Clearing first means a count of 0 proves the rerun alarm posted nothing.
        manager.cancelAll();
        run(alarms().get(0).operation, JobSchedulerService.class);
        assertEquals(0, shadowOf(manager).size());

        // The body of the notification opens HomeActivity on the journal, which shows today's alert taken.
        Intent open = shadowOf(body).getSavedIntent();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, open).setup().get();
        // Idling lets the fragment transaction triggered by the intent commit before the container
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AlertLogFragment);
        // The first row is today's alert. Its radio button checked reflects the "took it" action
        // above.
        View row = ((RecyclerView) home.findViewById(R.id.alerts_list)).getChildAt(0);
        assertEquals("Aspirin", ((TextView) row.findViewById(R.id.product_name)).getText().toString());
        assertTrue(((RadioButton) row.findViewById(R.id.product_taken)).isChecked());
    }

    /**
     * Each notification's actions mark the alert it names, whenever they are tapped: all
     * the notifications are posted first, as if the process that posted them had since ended.
     */
    @Test
    public void eachNotificationsActionsMarkItsOwnAlert() throws Exception {
        Medication aspirin = addMedication("Aspirin", "8:00", today());
        Medication zinc = addMedication("Zinc", "20:30", today());
        Map<Long, Notification> posted = new HashMap<>();
        for (ScheduledAlarm alarm : alarms()) {
            run(alarm.operation, JobSchedulerService.class);
            // The alarm's intent carries the alert id in EXTRA_ALERT (0 if missing), so each
            // notification is stored under the alert it was posted for.
            posted.put(shadowOf(alarm.operation).getSavedIntent().getLongExtra(NotificationActionManagerService.EXTRA_ALERT, 0), notification());
        }
        Alert took = AlertDao.getAlertsByMedicationAndDate(aspirin.getId(), today()).get(0);
        Alert cant = AlertDao.getAlertsByMedicationAndDate(zinc.getId(), today()).get(0);
        // Actions run only after every notification has been posted. Each action must therefore
        // carry its own alert id rather than rely on state from the last post.
        run(posted.get(took.getId()).actions[0].actionIntent, NotificationActionManagerService.class);
        run(posted.get(cant.getId()).actions[1].actionIntent, NotificationActionManagerService.class);
        for (Alert alert : AlertDao.findAll()) {
            // Today's two alerts end inactive and the two later ones stay active; only the "took
            // it" alert is marked taken.
            assertEquals(!alert.getId().equals(took.getId()) && !alert.getId().equals(cant.getId()), alert.isActive());
            assertEquals(alert.getId().equals(took.getId()), alert.isActionTaken());
        }
    }

    /** A HomeActivity already open shows the journal when the notification reaches it. */
    @Test
    public void notificationReachingOpenHomeShowsJournal() throws Exception {
        TestSupport.acceptEula();
        addMedication("Aspirin", "8:00", today());
        run(alarms().get(0).operation, JobSchedulerService.class);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // A plain start does not show the journal, so the switch below comes from the intent
        // alone.
        assertFalse(controller.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof AlertLogFragment);
        // newIntent hands the notification's intent to the running activity instead of building a
        // new one. The idle then commits the resulting fragment change.
        controller.newIntent(shadowOf(notification().contentIntent).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof AlertLogFragment);
    }
}
