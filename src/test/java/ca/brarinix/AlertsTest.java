/*
 * Builds medications whose expiration and renewal dates fall a chosen number of days from today.
 * It then opens AlertsActivity and checks its two lists: expiring medications and renewal-due
 * ones. A tap on a row opens a MaterialDialog whose buttons open the detail screen, show the
 * drugstore finder or cancel alerts. The effect of each button is read back through MedicationDao.
 * Every step that posts work idles the main looper before the lists are checked. One test swaps
 * the default time zone and the database date format's zone, and restores both at the end.
 */
package ca.brarinix;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import ca.brarinix.dao.MedicationDao;
import ca.brarinix.model.Medication;
import ca.brarinix.ui.activities.AlertsActivity;
import ca.brarinix.ui.activities.MedicationDetailActivity;
import ca.brarinix.ui.adapters.AlertsAdapter;
import ca.brarinix.ui.adapters.RenewalAlertsAdapter;
import ca.brarinix.ui.fragments.FindDrugstoreFragment;
import ca.brarinix.utils.AppHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The general alerts screen lists expiring and renewal-due medications, deletes them all,
 * and its row dialogs act on the medication.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

    /**
     * Today moved by days, formatted the way medications store their dates.
     */
    private static String inDays(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return AppHelper.mDBDateFormat.format(day.getTime());
    }

    /** A medication expiring and/or due for renewal in the given number of days (null: no such alert). */
    private static Medication medication(String drug, Integer expiresIn, Integer renewalIn) {
        // DoseAlarmTest.addMedication saves the base medication with an 8:00 dose. The dates and
        // flags set here reach the database only through the save below.
        Medication medication = DoseAlarmTest.addMedication(drug, "8:00", inDays(0));
        medication.setPrescriptionActive(true);
        if (expiresIn != null) {
            medication.setExpirationDate(inDays(expiresIn));
            medication.setExpirationDateAlertActive(true);
        }
        if (renewalIn != null) {
            medication.setRenewalDate(inDays(renewalIn));
            medication.setRenewalDateAlertActive(true);
            medication.setRenewalRemainingCount(2);
        }
        medication.save();
        return medication;
    }

    /**
     * Reads by child index, which matches adapter position only while every row is laid out.
     */
    private static String name(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static AlertsActivity open() {
        AlertsActivity activity = Robolectric.buildActivity(AlertsActivity.class).setup().get();
        // The lists fill from work posted during setup, so the looper must run before any row is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static MaterialDialog clickRow(RecyclerView list) {
        // Always taps the first row; after a cancel, that row belongs to another medication.
        AddMedicationTest.row(list, 0).performClick();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsExpiringAndRenewalDueThenDeletesAll() {
        // Expiring in 0, 2 and 3 days: only the first two are listed, so the window ends two days
        // ahead. Calcium expires in 1 day but has its alert switched off.
        medication("Aspirin", 0, null);
        medication("Zinc", 2, 5);
        medication("Iron", 3, 1);
        Medication off = medication("Calcium", 1, null);
        off.setExpirationDateAlertActive(false);
        off.save();

        AlertsActivity activity = open();
        RecyclerView expiring = activity.findViewById(R.id.alerts_list);
        RecyclerView renewals = activity.findViewById(R.id.renewal_alerts_list);
        assertEquals(2, expiring.getChildCount());
        assertEquals("Aspirin", name(expiring, 0, R.id.alert_product_name));
        assertEquals("Expired", name(expiring, 0, R.id.alert_label_expired));
        assertEquals("Zinc", name(expiring, 1, R.id.alert_product_name));
        assertEquals("Expires soon", name(expiring, 1, R.id.alert_label_expired));
        // Iron's renewal in 1 day is listed; Zinc's in 5 is not.
        assertEquals(1, renewals.getChildCount());
        assertEquals("Iron", name(renewals, 0, R.id.renewal_alert_product_name));
        assertEquals("Renewal soon", name(renewals, 0, R.id.renewal_alert_label_expired));

        shadowOf(activity).clickMenuItem(R.id.delete_all_alerts);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewFlipper) activity.findViewById(R.id.alerts_view_flipper)).getDisplayedChild());
        assertEquals(0, expiring.getAdapter().getItemCount() + renewals.getAdapter().getItemCount());
        // Delete-all turns both alert flags off and clears the renewal date on every medication,
        // so a freshly opened screen also shows no rows.
        for (Medication each : MedicationDao.findAll()) {
            assertFalse(each.getExpirationDateAlertActive() || each.getRenewalDateAlertActive());
            assertNull(each.getRenewalDate());
        }
        assertEquals(0, open().<RecyclerView>findViewById(R.id.alerts_list).getChildCount());
    }

    @Test
    public void expirationRowDialog() {
        Medication aspirin = medication("Aspirin", 1, 1);
        AlertsActivity activity = open();
        RecyclerView expiring = activity.findViewById(R.id.alerts_list);
        Calendar midnight = Calendar.getInstance();
        midnight.setTime(AppHelper.stringToDate(inDays(0)));
        // Hours from the start of today to the start of tomorrow. That is 24 on an ordinary day
        // and 23 or 25 across a clock change, so it is computed, not written out.
        long hours = (AppHelper.stringToDate(inDays(1)).getTime() - midnight.getTimeInMillis()) / 3600000;

        MaterialDialog dialog = clickRow(expiring);
        assertEquals("Ann Aspirin YOUR ASPIRIN 10 MG WILL EXPIRE IN " + hours + " HOURS", dialog.getContentView().getText().toString());
        // "Renewed" opens the medication's detail.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MedicationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(aspirin.getId(), detail.<Medication>getParcelableExtra("medication").getId());

        // "Cancel" switches every alert of the medication off and takes its row away.
        clickRow(expiring).getActionButton(DialogAction.NEGATIVE).performClick();
        // Cancel on the expiration row also drops the renewal row, ends the prescription and
        // deletes the tracked dose times.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, expiring.getAdapter().getItemCount());
        assertEquals(0, activity.<RecyclerView>findViewById(R.id.renewal_alerts_list).getAdapter().getItemCount());
        Medication saved = MedicationDao.getById(aspirin.getId());
        assertFalse(saved.getExpirationDateAlertActive() || saved.getRenewalDateAlertActive() || saved.getPrescriptionActive());
        assertEquals(0, saved.getTrackedMedicationTakeDoseAlertsFromDB().size());
    }

    @Test
    public void renewalRowDialog() {
        Medication iron = medication("Iron", null, 0);
        AlertsActivity activity = open();
        RecyclerView renewals = activity.findViewById(R.id.renewal_alerts_list);

        MaterialDialog dialog = clickRow(renewals);
        assertEquals("Ann Iron YOUR IRON 10 MG RENEWAL DUE", dialog.getContentView().getText().toString());
        // "Call" shows the drugstore finder in place of the alerts.
        dialog.getActionButton(DialogAction.NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_alerts) instanceof FindDrugstoreFragment);

        // A new screen is needed because the first one now shows the drugstore finder in place of
        // its lists.
        activity = open();
        renewals = activity.findViewById(R.id.renewal_alerts_list);
        // "Cancel" clears the renewal alone and takes the row away.
        clickRow(renewals).getActionButton(DialogAction.NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, renewals.getAdapter().getItemCount());
        Medication saved = MedicationDao.getById(iron.getId());
        assertFalse(saved.getRenewalDateAlertActive());
        assertNull(saved.getRenewalDate());
        // Unlike the expiration cancel, this one zeroes the remaining count and leaves the
        // prescription active.
        assertEquals(0, saved.getRenewalRemainingCount().intValue());
        assertTrue(saved.getPrescriptionActive());
    }

    /** After a "Cancel" the other rows still open their dialog, and a cancelled alert stays gone. */
    @Test
    public void rowsStayTappableAndCancelledAlertsStayGone() {
        medication("Aspirin", 1, 1);
        medication("Zinc", 2, 2);
        medication("Iron", null, 2);
        AlertsActivity activity = open();
        RecyclerView expiring = activity.findViewById(R.id.alerts_list);
        RecyclerView renewals = activity.findViewById(R.id.renewal_alerts_list);
        // Cancelling Aspirin's expiration alert resets its renewal too.
        clickRow(expiring).getActionButton(DialogAction.NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, expiring.getAdapter().getItemCount());
        // Zinc now heads the expiring list, and its row must still open a dialog.
        opens(clickRow(expiring), "Ann Zinc ").dismiss();

        // Zinc's renewal cancelled: Aspirin's does not come back, and Iron's row still opens.
        opens(clickRow(renewals), "Ann Zinc ").getActionButton(DialogAction.NEGATIVE).performClick();
        // Zinc's renewal row was first because Aspirin's went with its expiration cancel; only
        // Iron's is left.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, renewals.getAdapter().getItemCount());
        opens(clickRow(renewals), "Ann Iron ");
    }

    /** Refilled with no medications, both lists drop their rows. */
    @Test
    public void refilledWithNoneListsShowNoRows() {
        medication("Aspirin", 1, 1);
        AlertsActivity activity = open();
        RecyclerView expiring = activity.findViewById(R.id.alerts_list);
        RecyclerView renewals = activity.findViewById(R.id.renewal_alerts_list);
        assertEquals(2, expiring.getChildCount() + renewals.getChildCount());
        ((AlertsAdapter) expiring.getAdapter()).refill(new ArrayList<Medication>());
        ((RenewalAlertsAdapter) renewals.getAdapter()).refill(new ArrayList<Medication>());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, expiring.getChildCount() + renewals.getChildCount());
    }

    /** Back on the screen, both lists show the alerts as they are now. */
    @Test
    public void resumedScreenShowsCurrentAlerts() {
        medication("Aspirin", 1, null);
        ActivityController<AlertsActivity> controller = Robolectric.buildActivity(AlertsActivity.class).setup();
        // Zinc is saved after setup, and only the pause and resume bring it in. That gives 2
        // expiring rows (Aspirin, Zinc) and 1 renewal row (Zinc, due today).
        medication("Zinc", 2, 0);
        controller.pause().resume();
        assertEquals(2, controller.get().<RecyclerView>findViewById(R.id.alerts_list).getAdapter().getItemCount());
        assertEquals(1, controller.get().<RecyclerView>findViewById(R.id.renewal_alerts_list).getAdapter().getItemCount());
    }

    /** Where summer time ends tomorrow, the day after tomorrow is 49 hours away: its dialog opens. */
    @Test
    public void dialogTwoDaysAheadAcrossEndOfSummerTime() {
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 1);
        Calendar start = (Calendar) end.clone();
        start.add(Calendar.MONTH, -6);
        // A zone with no base offset whose summer time runs from midnight six months before
        // tomorrow to noon tomorrow. With day-of-week 0 the day numbers are exact dates, and the
        // default one-hour shift makes tomorrow 25 hours long.
        TimeZone zone = new SimpleTimeZone(0, "Summer", start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), 0, 0,
                end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH), 0, 12 * 3600000);
        TimeZone before = TimeZone.getDefault();
        TimeZone.setDefault(zone);
        // The date format keeps its own zone, so it is switched too, or inDays and the screen
        // would split days differently. The finally block restores both for later tests.
        AppHelper.mDBDateFormat.setTimeZone(zone);
        try {
            medication("Aspirin", 2, null);
            MaterialDialog dialog = clickRow(open().<RecyclerView>findViewById(R.id.alerts_list));
            // From today's midnight to the day after tomorrow is 24 + 25 = 49 hours, which the
            // dialog words as 2 days.
            assertEquals("Ann Aspirin YOUR ASPIRIN 10 MG WILL EXPIRE IN 2 DAYS", dialog.getContentView().getText().toString());
        } finally {
            TimeZone.setDefault(before);
            AppHelper.mDBDateFormat.setTimeZone(before);
        }
    }

    /**
     * Fails unless the dialog is showing and its text starts with the profile-and-drug prefix.
     * Returns the dialog so a button can be pressed on it.
     */
    private static MaterialDialog opens(MaterialDialog dialog, String content) {
        assertTrue(dialog.isShowing() && dialog.getContentView().getText().toString().startsWith(content));
        return dialog;
    }
}
