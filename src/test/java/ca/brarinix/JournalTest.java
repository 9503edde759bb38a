/*
 * Drives HomeActivity's journal under Robolectric, using alerts stored through
 * DoseAlarmTest.addMedication. It checks that a date picked from the calendar menu fills the alert
 * list, that a row's taken and not-taken buttons write straight through to AlertDao, and that a
 * row opens AlertNotificationsActivity, where one switch deactivates exactly one alert. A second
 * test binds a row to another position and then refills the adapter with null. After every step
 * that posts work, the main looper is idled so the queued tasks have run before the views are
 * read.
 */
package ca.brarinix;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import ca.brarinix.dao.AlertDao;
import ca.brarinix.model.Alert;
import ca.brarinix.model.Medication;
import ca.brarinix.ui.activities.AlertNotificationsActivity;
import ca.brarinix.ui.activities.HomeActivity;
import ca.brarinix.ui.adapters.AlertLogAdapter;
import ca.brarinix.utils.AppHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The journal (HomeActivity's Journal entry) for a picked date, taken / not taken from
 * its rows, and one medication's alerts of that date switched off from a row.
 */
@RunWith(RobolectricTestRunner.class)
public class JournalTest {

    /**
     * The medication starts three days back, so the journal's opening date has nothing to show
     * until a date is picked. One Aspirin alert and one HomeActivity carry the whole flow: pick
     * the date, mark the alert taken and not taken, deactivate it, then reload.
     */
    @Test
    public void pickedDateTakenAndSwitchedOff() {
        TestSupport.acceptEula();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -3);
        // Formatted with the database date format, so the same string both stores the medication's
        // start and later queries AlertDao for that day's alerts.
        String date = AppHelper.mDBDateFormat.format(day.getTime());
        // Daily alerts from three days ago, none today.
        Medication medication = DoseAlarmTest.addMedication("Aspirin", "8:00", date);

        // setup() runs the activity through create, start and resume. The controller is kept so
        // that pause and resume can be replayed at the end.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ((RecyclerView) home.findViewById(R.id.drawer_list)).getChildAt(3).performClick();
        // Runs the tasks posted by the drawer click so the journal views exist before the flipper
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ViewFlipper flipper = home.findViewById(R.id.alert_view_flipper);
        // Child 0 is expected before a date is picked and child 1 after, so child 1 is the flipper
        // page that holds the alert list.
        assertEquals(0, flipper.getDisplayedChild());

        // The calendar menu's date picker shows the picked date's alerts.
        shadowOf(home).clickMenuItem(R.id.calendar_alerts);
        // The date picker is the newest dialog shown, so ShadowDialog finds it without needing a
        // reference from the activity.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.getCustomView().findViewById(R.id.date_picker))
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button applies the picker's date. The looper is idled so the list has
        // reloaded before the label and the rows are read.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The label is compared with formatDisplayDate of the same day rather than a fixed string,
        // so the expectation follows the app's own display format.
        assertEquals(AppHelper.formatDisplayDate(home, day.getTime()), ((TextView) home.findViewById(R.id.alert_date)).getText().toString());
        assertEquals(1, flipper.getDisplayedChild());
        RecyclerView list = home.findViewById(R.id.alerts_list);
        // Exactly one row, the single daily 8:00 dose that falls on the picked day.
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("Aspirin", ((TextView) row.findViewById(R.id.product_name)).getText().toString());
        assertEquals("8:00", ((TextView) row.findViewById(R.id.alert_hour)).getText().toString());

        // Taken, then not taken, from the row's buttons.
        Alert alert = AlertDao.getAlertsByMedicationAndDate(medication.getId(), date).get(0);
        // The alert is re-read by id after the click, so the assertion sees the stored flag and
        // not an in-memory copy.
        row.findViewById(R.id.product_taken).performClick();
        assertTrue(AlertDao.getById(alert.getId()).isActionTaken());
        // Bound again, as when scrolled away and back, the row still shows it taken.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), 0);
        // Binding the same holder at position 0 again must restore the checked state from the
        // alert, not just keep what the click left on the view.
        assertTrue(((CompoundButton) row.findViewById(R.id.product_taken)).isChecked());
        // The not-taken button must clear the same stored flag that taken set.
        row.findViewById(R.id.product_not_taken).performClick();
        assertFalse(AlertDao.getById(alert.getId()).isActionTaken());

        // The row opens that medication's alerts of that date; its switch turns the alert off.
        row.performClick();
        // Robolectric records the started intent but launches nothing, so the intent is pulled
        // from the shadow and handed to a new activity controller.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(AlertNotificationsActivity.class.getName(), started.getComponent().getClassName());
        AlertNotificationsActivity alerts = Robolectric.buildActivity(AlertNotificationsActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rows = alerts.findViewById(R.id.take_medication_alerts);
        // One switch row, because only this medication's alert on the picked date is listed.
        assertEquals(1, rows.getChildCount());
        CompoundButton onOff = rows.getChildAt(0).findViewById(R.id.alert_switch);
        assertTrue(onOff.isChecked());
        // Clicking the switch is expected to store the change at once.
        onOff.performClick();
        for (Alert each : medication.alerts()) {
            // The equality checks both directions: the clicked alert must become inactive, and
            // every other alert of the medication, on its other days, must stay active.
            assertEquals(!each.getId().equals(alert.getId()), each.isActive());
        }

        // Back on the journal, the picked date's list shows an alert added meanwhile.
        DoseAlarmTest.addMedication("Zinc", "9:00", date);
        // Pausing and resuming must reload the picked date, not today: Zinc's alert added on that
        // date raises the count to two, and the label still shows the picked day.
        controller.pause().resume();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(AppHelper.formatDisplayDate(home, day.getTime()), ((TextView) home.findViewById(R.id.alert_date)).getText().toString());
    }

    /** A row bound again shows the other medication's count and shape; refilled with nothing, no rows. */
    @Test
    public void reboundRowShowsItsOwnMedication() {
        TestSupport.acceptEula();
        DoseAlarmTest.addMedication("Aspirin", "8:00", DoseAlarmTest.today());
        // Zinc is given a quantity and unit and its format's display name is cleared, so position
        // 1 differs from the first row in both the count text and the shape.
        Medication zinc = DoseAlarmTest.addMedication("Zinc", "9:00", DoseAlarmTest.today());
        zinc.setQuantityInitial(30);
        zinc.setQuantityMeasureUnit("ml");
        zinc.save();
        zinc.getDrugProduct().getDrugProductFormat().setDisplayName(null);
        zinc.getDrugProduct().getDrugProductFormat().save();

        // setup() on a fresh HomeActivity with the same two alerts today, before reaching the
        // fourth drawer row.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((RecyclerView) home.findViewById(R.id.drawer_list)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.alerts_list);
        View row = list.getChildAt(0);
        // The first row's holder is rebound to position 1. Anything left over from the first
        // medication would show up in the count or the shape checked below.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), 1);
        TextView number = row.findViewById(R.id.product_number_medics);
        assertEquals(View.VISIBLE, number.getVisibility());
        // The expected text is quantityInitial and the measure unit joined by a space: 30 and "ml"
        // give "30 ml".
        assertEquals("30 ml", number.getText().toString());
        // With no display name on the format, no shape drawable may remain from the row's earlier
        // binding.
        assertNull(((ImageView) row.findViewById(R.id.product_shape)).getDrawable());

        // The looper is idled before and after the refill, so pending layout is done first and the
        // refill's own posted changes land before the children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertLogAdapter) list.getAdapter()).refill(null);
        shadowOf(Looper.getMainLooper()).idle();
        // Refilling with null is expected to leave an empty list rather than fail.
        assertEquals(0, list.getChildCount());
    }
}
