/*
 * Turns each queued intent into the medication alert notification, on IntentService's worker
 * thread, one intent at a time. The alert and medication are loaded from the ids in the intent's
 * extras, and the medication's profile supplies the name in the text. The notification is posted
 * under a fixed id with two buttons that start NotificationActionManagerService carrying the
 * alert. Tapping the body opens HomeActivity with the alert-log action.
 */
package ca.brarinix.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import ca.brarinix.R;
import ca.brarinix.dao.AlertDao;
import ca.brarinix.dao.MedicationDao;
import ca.brarinix.dao.ProfilesMedicationsDao;
import ca.brarinix.model.Alert;
import ca.brarinix.model.Medication;
import ca.brarinix.model.Profile;
import ca.brarinix.model.TrackedMedicationTakeDoseAlert;
import ca.brarinix.ui.activities.HomeActivity;
import ca.brarinix.utils.JobHelper;

/**
 * Posts the medication alert notification for the alert and medication ids in the intent's extras.
 */
public class JobSchedulerService extends IntentService {
    public static final String ACTION_SHOW_ALERT_LOG_FRAGMENT = "ca.brarinix.services.action.SHOW_ALERT_LOG_FRAGMENT";
    /**
     * One fixed id serves every alert, so a new alert notification replaces the one showing, and
     * NotificationActionManagerService dismisses it by this same id.
     */
    public static final int NOTIFICATION_ID = 1111;
    /**
     * Set through setExtras; the latest call wins, so onHandleIntent reads the intent's own ids.
     */
    public static long EXTRA_MEDICATION = 0;
    public static long EXTRA_ALERT = 0;
    /**
     * Refreshed from JobHelper at the start of each onHandleIntent; the notify call posts under
     * NOTIFICATION_ID.
     */
    static int ID_NOTIF = 0;

    public JobSchedulerService() {
        super(JobSchedulerService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ID_NOTIF = JobHelper.getIdNotif();
        //LOAD extras
        Alert alert = AlertDao.load(Alert.class, intent.getLongExtra(NotificationActionManagerService.EXTRA_ALERT, 0));
        Medication medication = MedicationDao.getById(intent.getLongExtra(NotificationActionManagerService.EXTRA_MEDICATION, 0));

        // An inactive alert has already been answered through one of the buttons, which set it
        // inactive, so it is not posted again.
        if (alert == null || !alert.isActive() || medication == null) {
            return;
        }

        Profile profileWithMedicatiom = ProfilesMedicationsDao.getProfileWithMedicatiom(medication);

        //Something went wrong if profile is null
        if (profileWithMedicatiom == null) {
            // An empty Profile keeps the format call below from reading a name off null.
            profileWithMedicatiom = new Profile();
            profileWithMedicatiom.name = "";
        }

        // The second format argument joins drug name and product content with a space, e.g. name
        // "Drug" and content "5 mg" give "Drug 5 mg".
        String notificationContent = (String.format(getString(R.string.notification_medication_alert_content), profileWithMedicatiom.name, medication.getDrugProduct().getDrugName() + " " + medication.getDrugProduct().getDrugProductContent()));

        // DEFAULT_ALL enables the default sound, vibration and lights, and auto-cancel removes the
        // notification once its body is tapped.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(getString(R.string.notification_medication_alert))
                        .setContentText(notificationContent)
                        .setContentIntent(getContentIntent())
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationContent))
                        .setDefaults(Notification.DEFAULT_ALL)
                        .addAction(0, getString(R.string.notification_medication_alert_took_it),
                                getTookItIntent(alert))
                        .addAction(0, getString(R.string.notification_medication_alert_cant_take_it),
                                getCantTakeItIntent(alert));

        // Gets an instance of the NotificationManager service
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Builds the notification and issues it using the notification builder
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    private PendingIntent getContentIntent() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setAction(ACTION_SHOW_ALERT_LOG_FRAGMENT);
        // CLEAR_TOP with SINGLE_TOP reuses an existing HomeActivity in the task, closing screens
        // above it and delivering this intent to its onNewIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return PendingIntent.getActivity(this, 0, intent, 0);
    }


    private PendingIntent getTookItIntent(Alert alert) {
        Intent intent = new Intent(this, NotificationActionManagerService.class);
        intent.setAction(NotificationActionManagerService.ACTION_TOOK_IT);
        intent.putExtra(NotificationActionManagerService.EXTRA_ALERT, alert);

        // The alert id as request code, as JobHelper does: each alert's action keeps its own extras.
        return PendingIntent.getService(this, alert.getId().intValue(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * This shares the took-it request code, but its different action makes it a separate
     * PendingIntent, so the two buttons do not overwrite each other.
     */
    private PendingIntent getCantTakeItIntent(Alert alert) {
        Intent intent = new Intent(this, NotificationActionManagerService.class);
        intent.setAction(NotificationActionManagerService.ACTION_CANT_TAKE_IT);
        intent.putExtra(NotificationActionManagerService.EXTRA_ALERT, alert);

        return PendingIntent.getService(this, alert.getId().intValue(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Puts the medication and tracked alert under the service's keys. With request code 0 and no
     * flags, an existing matching PendingIntent keeps its earlier extras.
     */
    private PendingIntent getReminderIntent(Medication medication, TrackedMedicationTakeDoseAlert trackedMedicationTakeDoseAlert) {
        Intent intent = new Intent(this, NotificationActionManagerService.class);
        intent.setAction(NotificationActionManagerService.ACTION_REMINDER);
        intent.putExtra(NotificationActionManagerService.EXTRA_MEDICATION, medication);
        intent.putExtra(NotificationActionManagerService.EXTRA_ALERT, trackedMedicationTakeDoseAlert);

        return PendingIntent.getService(this, 0, intent, 0);
    }


    /**
     * Overwrites the process-wide static ids; each call replaces the previous pair.
     */
    public static void setExtras(long medicationId, long alertId) {
        EXTRA_MEDICATION = medicationId;
        EXTRA_ALERT = alertId;
    }
}
