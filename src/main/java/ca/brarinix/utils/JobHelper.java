package ca.brarinix.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import ca.brarinix.MyApplication;
import ca.brarinix.model.Alert;
import ca.brarinix.model.Medication;
import ca.brarinix.services.JobSchedulerService;

import java.util.Calendar;
import java.util.List;

public class JobHelper {
	/**
	 * Request code of the most recently scheduled alarm, also returned by getIdNotif.
	 */
	static int id = 0;

	public static void addJobToScheduler(final Context context, Alert alert, final Calendar date) {
		PendingIntent pendingIntent;

		// The alert must be saved first so its id exists.
		if (alert.getId() == null) {
			throw new IllegalArgumentException("You should save alert first before set alarms");
		}

		// Create a new service intent and pass the ids for the Medication and Alerts.
		// The alert id is the request code, so each alert keeps its own alarm and
		// deleteJobFromScheduler can cancel it.
		id = alert.getId().intValue();

		final Intent serviceEndpoint = new Intent(context, JobSchedulerService.class);
		serviceEndpoint.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		serviceEndpoint.putExtra("ca.brarinix.services.extra.MEDICATION", alert.getMedication().getId());
		serviceEndpoint.putExtra("ca.brarinix.services.extra.ALERT", alert.getId());

		JobSchedulerService.setExtras(alert.getMedication().getId(), alert.getId());

		pendingIntent = PendingIntent.getService(context,
				id,
				serviceEndpoint,
				PendingIntent.FLAG_UPDATE_CURRENT);

		long endDateInMilliseconds = date.getTimeInMillis();
		// Schedule a one-shot alarm at the end date.
		((MyApplication) context.getApplicationContext()).getAlarmManager().set(AlarmManager.RTC_WAKEUP,
				endDateInMilliseconds,
				pendingIntent);
	}

	/**
	 * Cancel an alarm job.
	 */
	public static void deleteJobFromScheduler(final Context context, final Medication medication, final List<Alert> alertList) {
		// A null list cancels nothing.
		if (alertList != null) {
			for (Alert alert : alertList) {
				PendingIntent pendingIntent;

				// Create a new service intent and pass the ids for the Medication and Alerts.
				Intent serviceEndpoint = new Intent(context, JobSchedulerService.class);
				serviceEndpoint.putExtra("ca.brarinix.services.extra.MEDICATION", medication.getId());
				serviceEndpoint.putExtra("ca.brarinix.services.extra.ALERT", alert.getId());

				// Cancelling matches a PendingIntent by request code and intent target; extras are
				// ignored in the match.
				pendingIntent = PendingIntent.getService(context, alert.getId().intValue(), serviceEndpoint, PendingIntent.FLAG_UPDATE_CURRENT);
				// Cancel it.
				pendingIntent.cancel();
				((MyApplication) context.getApplicationContext()).getAlarmManager().cancel(pendingIntent);
			}
		}
	}

	public static int getIdNotif() {
		return id;
	}
}
