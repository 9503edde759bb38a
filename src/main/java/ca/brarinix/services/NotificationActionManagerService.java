package ca.brarinix.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import ca.brarinix.dao.AlertDao;
import ca.brarinix.model.Alert;

import com.activeandroid.util.Log;

/**
 * Handles the notification action buttons: it records whether the dose was taken and deactivates
 * the alert.
 */
public class NotificationActionManagerService extends IntentService {
    public static final String ACTION_TOOK_IT = "ca.brarinix.services.action.TOOK_IT";
    public static final String ACTION_CANT_TAKE_IT = "ca.brarinix.services.action.CANT_TAKE_IT";
    public static final String ACTION_REMINDER = "ca.brarinix.services.action.REMINDER";

    public static final String EXTRA_MEDICATION = "ca.brarinix.services.extra.MEDICATION";
    public static final String EXTRA_TRACKED_MEDICATION_ALERT = "ca.brarinix.services.extra.TRACKED_MEDICATION_ALERT";
    public static final String EXTRA_ALERT = "ca.brarinix.services.extra.ALERT";

    public NotificationActionManagerService() {
        super("NotificationActionManagerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // The id is JobSchedulerService.NOTIFICATION_ID, so any action dismisses the alert
        // notification first.
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Dismiss the alert notification
        notificationManager.cancel(JobSchedulerService.NOTIFICATION_ID);

        if (intent != null) {
            final String action = intent.getAction();

            // The alert named by the action's own intent, so a process started for the tap finds it.
            Alert alert = intent.getParcelableExtra(EXTRA_ALERT);

            if (ACTION_TOOK_IT.equals(action)) {
                handleActionTookIt(alert);
            } else if (ACTION_CANT_TAKE_IT.equals(action)) {
                handleActionCantTakeIt(alert);
            }
        }
    }


    private void handleActionTookIt(Alert alert) {
        Log.d("NotificationActionManagerService.class", "handleActionTookIt" + alert.getId());
        // The alert is re-read by id, so the update is saved to the stored row rather than the
        // intent's copy.
        alert = AlertDao.getById(alert.getId());
        alert.setActionTaken(true);
        // Deactivating it makes JobSchedulerService skip this alert from now on.
        alert.setActive(false);
        alert.save();
    }

    private void handleActionCantTakeIt(Alert alert) {
        Log.d("NotificationActionManagerService.class", "handleActionCantTakeIt");
        alert = AlertDao.load(Alert.class, alert.getId());
        alert.setActionTaken(false);
        alert.setActive(false);
        alert.save();
    }
}
