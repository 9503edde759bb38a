/*
 * Robolectric tests for the profile screens, the home medication list, the detail editor and the
 * notifications screen. They all rest on medications stored by add the way the add screen stores
 * them: saved, linked to a profile, then given alerts. The helpers app, day, text and names are
 * shared with MedicationRulesTest, while click, dialog, ok, pickTime and row come from
 * AddMedicationTest. Screens are driven through their views, and results are read back through the
 * DAOs rather than trusted from what the screens display.
 */
package ca.brarinix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.ViewFlipper;

import ca.brarinix.dao.DoseAlertDao;
import ca.brarinix.dao.MedicationDao;
import ca.brarinix.dao.ProfileDao;
import ca.brarinix.dao.ProfilesMedicationsDao;
import ca.brarinix.model.Alert;
import ca.brarinix.model.DrugProductFormat;
import ca.brarinix.model.Medication;
import ca.brarinix.model.TrackedMedicationTakeDoseAlert;
import ca.brarinix.rest.response.product.Product_;
import ca.brarinix.ui.activities.AddMedicationActivity;
import ca.brarinix.ui.activities.HomeActivity;
import ca.brarinix.ui.activities.MedicationDetailActivity;
import ca.brarinix.ui.activities.NotificationsActivity;
import ca.brarinix.ui.activities.ProfilesAlertsActivity;
import ca.brarinix.ui.activities.ProfilesMedicationsActivity;
import ca.brarinix.ui.adapters.ProfilesAlertsAdapter;
import ca.brarinix.utils.AppHelper;
import ca.brarinix.utils.IntentActionHelper;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

import static ca.brarinix.AddMedicationTest.click;
import static ca.brarinix.AddMedicationTest.dialog;
import static ca.brarinix.AddMedicationTest.ok;
import static ca.brarinix.AddMedicationTest.pickTime;
import static ca.brarinix.AddMedicationTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A profile's medications and alerts, my medications, a medication's detail
 * and its reminder switches.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicationsTest {

    /**
     * The Robolectric application, used as the Context for DAO calls and for building intents.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Today plus offset days as a database date string. For example, day(-1) is yesterday in the
     * same form the alerts are stored and queried by.
     */
    static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return AppHelper.mDBDateFormat.format(calendar.getTime());
    }

    /** A medication of the profile as the add screen stores it: one dose at 8:00 daily from the start for a day. */
    static Medication add(long profile, String drug, String category, boolean prescription, int start) {
        Medication medication = new Medication();
        medication.getDrugProduct().setDrugName(drug);
        medication.getDrugProduct().setDrugProductName(drug);
        medication.getDrugProduct().setDrugProductContent("10 mg");
        DrugProductFormat format = medication.getDrugProduct().getDrugProductFormat();
        format.setName(category);
        format.setDisplayName(category);
        medication.setPrescriptionActive(prescription);
        // start is an offset from today. With a one-day duration, start 1 puts the single dose
        // tomorrow and nothing today.
        medication.setStartDate(day(start));
        medication.setFrequency(1);
        medication.setRecurrenceValue(1);
        medication.setRecurrenceCalendarUnit("day");
        medication.setDurationValue(1);
        medication.setDurationCalendarUnit("day");
        TrackedMedicationTakeDoseAlert dose = new TrackedMedicationTakeDoseAlert();
        dose.setActive(true);
        dose.setDayOfTheMonth(0);
        dose.setDayOfTheWeek(0);
        dose.setTime("8:00");
        medication.getTrackedMedicationTakeDoseAlerts().add(dose);
        // Reloaded by the id create returns, so the profile link and the alerts are built from the
        // stored row.
        medication = MedicationDao.getById(MedicationDao.create(app(), medication));
        // profile must be an id ProfileDao already holds, so the profile is always created before
        // add is called.
        ProfilesMedicationsDao.create(ProfileDao.getById(profile), medication);
        MedicationDao.createAlertsForTrackedMedicationDoseAlert(app(), medication);
        return medication;
    }

    static String text(RecyclerView list, int position, int id) {
        // Reads the text of one view in the row at position, found through AddMedicationTest.row.
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /**
     * Joins every item's product name with commas, up to the adapter's item count. An empty list
     * gives "", and a wrong order shows the whole list in the failure message.
     */
    static String names(RecyclerView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.append(i == 0 ? "" : ",").append(text(list, i, R.id.product_name));
        }
        return names.toString();
    }

    @Test
    public void profileMedicationsAndItsAlertsByDay() {
        // Ann's dose starts tomorrow and Bob's today. The alerts screen opens on today, so an
        // empty list for Ann shows that alerts are filtered by profile.
        long ann = ProfileDao.create("Ann", null);
        add(ann, "Aspirin", "tablet", false, 1);
        add(ProfileDao.create("Bob", null), "Zinc", "tablet", false, 0);
        // One intent serves both activities: setClass retargets it and keeps the PROFILE extra.
        Intent intent = new Intent().putExtra(IntentActionHelper.PROFILE, ann);

        ProfilesMedicationsActivity medications = Robolectric.buildActivity(ProfilesMedicationsActivity.class,
                intent.setClass(app(), ProfilesMedicationsActivity.class)).setup().get();
        assertEquals("Aspirin", names((RecyclerView) medications.findViewById(R.id.medications_list)));

        ProfilesAlertsActivity alerts = Robolectric.buildActivity(ProfilesAlertsActivity.class,
                intent.setClass(app(), ProfilesAlertsActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) alerts.findViewById(R.id.profiles_alerts_list);
        TextView date = (TextView) alerts.findViewById(R.id.profiles_alert_date);
        ViewFlipper flipper = (ViewFlipper) alerts.findViewById(R.id.profiles_alerts_view_flipper);
        // Ann takes nothing today: only Bob does.
        assertEquals(AppHelper.formatDisplayDateFromDB(app(), day(0)), date.getText().toString());
        // The empty page is child 0. Child 1 is expected once the list has rows, as the loop below
        // checks.
        assertEquals(0, flipper.getDisplayedChild());
        assertEquals("", names(list));

        // Another day from the calendar: tomorrow has her alert, in three days none.
        for (int offset : new int[]{1, 3}) {
            // Each pass reopens the calendar dialog. With a one-day duration, Ann's alert falls
            // only tomorrow, so offset 1 shows it and offset 3 shows the empty page.
            shadowOf(alerts).clickMenuItem(R.id.calendar_alerts);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, offset);
            ((DatePicker) dialog().getCustomView().findViewById(R.id.date_picker)).updateDate(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            ok(dialog());
            assertEquals(AppHelper.formatDisplayDateFromDB(app(), day(offset)), date.getText().toString());
            assertEquals(offset == 1 ? 1 : 0, flipper.getDisplayedChild());
            assertEquals(offset == 1 ? "Aspirin" : "", names(list));
        }
    }

    /** A profile's alert row bound again keeps the choice made and its own shape; refilled with nothing, no rows. */
    @Test
    public void profileAlertRowBoundAgain() {
        long ann = ProfileDao.create("Ann", null);
        add(ann, "Aspirin", "tablet", false, 0);
        // The second medication has an empty category, so binding it into a row must leave no
        // shape image from the first.
        add(ann, "Zinc", "", false, 0);
        ProfilesAlertsActivity alerts = Robolectric.buildActivity(ProfilesAlertsActivity.class,
                new Intent(app(), ProfilesAlertsActivity.class).putExtra(IntentActionHelper.PROFILE, ann)).setup().get();
        RecyclerView list = (RecyclerView) alerts.findViewById(R.id.profiles_alerts_list);
        View row = row(list, 0);
        // Taken is clicked, then the row is rebound at the same position. The checked state must
        // come back from what was stored.
        click(row.findViewById(R.id.product_taken));
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), 0);
        assertTrue(((CompoundButton) row.findViewById(R.id.product_taken)).isChecked());
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), 1);
        assertNull(((ImageView) row.findViewById(R.id.product_shape)).getDrawable());

        // The looper is idled on both sides of the refill with null, so its changes are applied
        // before the children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        ((ProfilesAlertsAdapter) list.getAdapter()).refill(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void myMedicationsListSortAndEmail() {
        TestSupport.acceptEula();
        long ann = ProfileDao.create("Ann", null);
        long bob = ProfileDao.create("Bob", null);
        // Zinc alone has an active prescription and a shape. Aspirin belongs to Ann, Zinc and Iron
        // to Bob, which the sort by person relies on.
        Medication zinc = add(bob, "Zinc", "cream", true, -1);
        zinc.getDrugProduct().setShape("cream");
        zinc.getDrugProduct().save();
        add(ann, "Aspirin", "tablet", false, -1);
        Medication iron = add(bob, "Iron", "drops", false, -1);
        // A row stored without a prescription value sorts as inactive.
        iron.setPrescriptionActive(null);
        iron.save();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The third drawer row is clicked to reach the medication list read below.
        click(row((RecyclerView) home.findViewById(R.id.drawer_list), 2));
        RecyclerView list = (RecyclerView) home.findViewById(R.id.medications_list);
        assertEquals("Zinc,Aspirin,Iron", names(list));
        // Zinc's row bound again for Aspirin, which has no shape, drops Zinc's shape.
        View zincRow = row(list, 0);
        // Zinc's row rebound to position 1 must drop the shape image it showed.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(zincRow), 1);
        assertNull(((ImageView) zincRow.findViewById(R.id.product_shape)).getDrawable());

        int[] choices = {R.id.sort_name, R.id.sort_category, R.id.sort_active_inactive, R.id.sort_associated_person};
        // Expected orders, paired by index with the choices. By category, cream, drops, tablet
        // gives Zinc, Iron, Aspirin. By active state, Iron (no value) and Aspirin (false) come
        // before Zinc (true). By person, Ann's Aspirin comes before Bob's two.
        String[] orders = {"Aspirin,Iron,Zinc", "Zinc,Iron,Aspirin", "Iron,Aspirin,Zinc", "Aspirin,Zinc,Iron"};
        for (int i = 0; i < choices.length; i++) {
            shadowOf(home).clickMenuItem(R.id.more_option_filter_list);
            click(dialog().getCustomView().findViewById(choices[i]));
            // Picking a choice must close the dialog before the list is read.
            assertFalse(dialog().isShowing());
            assertEquals(orders[i], names(list));
        }

        // Zinc's prescription asks for the detailed email, which is then sent to a mail app.
        shadowOf(home).clickMenuItem(R.id.more_option_send_email);
        // Confirming the dialog starts the email, which then becomes the shadow's next started
        // activity.
        ok(dialog());
        Intent email = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(Uri.parse("mailto:"), email.getData());
        String body = email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        // (?s) lets .* cross lines. The body must name Ann then Aspirin, then Bob then Zinc, then
        // a Prescription part, then Iron, in that order.
        assertTrue(body, body.matches("(?s)Ann\\s+Aspirin.*Bob\\s+Zinc.*Prescription.*Iron.*"));
    }

    @Test
    public void detailEditsTheSameRowAndDeletes() {
        Medication medication = add(ProfileDao.create("Ann", null), "Aspirin", "tablet", true, -1);
        // The alert count before the edit. It is compared afterwards to show the old alerts were
        // replaced, not added to.
        int alerts = medication.alerts().size();
        MedicationDetailActivity detail = Robolectric.buildActivity(MedicationDetailActivity.class,
                IntentActionHelper.getMedicationDetailIntent(app(), medication)).setup().get();
        assertEquals("Aspirin", ((TextView) detail.findViewById(R.id.product_name)).getText().toString());

        ((EditText) detail.findViewById(R.id.note_value)).setText("with food");
        // Sets the first dose row's time to 9:15 through its picker.
        pickTime(((ViewGroup) detail.findViewById(R.id.take_medication)).getChildAt(0), 9, 15);
        // The add_medication menu item also saves in the detail screen, and the screen is expected
        // to finish.
        shadowOf(detail).clickMenuItem(R.id.add_medication);
        assertTrue(detail.isFinishing());

        List<Medication> stored = MedicationDao.findAll();
        // Still one stored medication, with the original id: the edit updated the row instead of
        // inserting a new one.
        assertEquals(1, stored.size());
        Medication edited = stored.get(0);
        assertEquals(medication.getId(), edited.getId());
        assertEquals("with food", edited.getNote());
        List<TrackedMedicationTakeDoseAlert> doses = edited.getTrackedMedicationTakeDoseAlertsFromDB();
        assertEquals(1, doses.size());
        assertEquals("9:15", doses.get(0).getTime());
        // The alerts are made again for the new time, in place of the old ones.
        assertEquals(alerts, edited.alerts().size());
        for (Alert alert : edited.alerts()) {
            // Every rebuilt alert must point at the edited dose row.
            assertEquals(doses.get(0).getId(), alert.getTrackedMedicationTakeDoseAlert().getId());
        }

        // A fresh detail screen, opened from the edited medication, for the delete step.
        detail = Robolectric.buildActivity(MedicationDetailActivity.class,
                IntentActionHelper.getMedicationDetailIntent(app(), edited)).setup().get();
        shadowOf(detail).clickMenuItem(R.id.delete_medication);
        ok(dialog());
        assertTrue(detail.isFinishing());
        // Deleting must remove both the medication and every dose alert found by its id.
        assertNull(MedicationDao.getById(medication.getId()));
        assertTrue(DoseAlertDao.getAlertsByMedication(medication.getId()).isEmpty());
    }

    /** Changing only the quantity of a saved product keeps its unit (not the spinner's first). */
    @Test
    public void editingTheQuantityKeepsTheUnit() {
        long ann = ProfileDao.create("Ann", null);
        // Each product is named after its one format, which the form stores as the unit.
        for (String format : new String[]{"capsule", "inhaler"}) {
            // A Product_ parsed by Gson with one format and one unit, both named after the format.
            // The expected stored unit is therefore the product name read back below.
            AddMedicationActivity form = AddMedicationTest.form(new Gson().fromJson("{product: {id: '1', name: '" + format + "'},"
                    + " productFormat: [{name: '" + format + "', label: 'L', productsProductFormat: {id: '1'},"
                    + " productUnit: [{id: '1', name: '" + format + "', label: 'L'}]}]}", Product_.class));
            // 21 at creation and 28 in the detail screen, so the quantity is the only value that
            // changes between saving and editing.
            quantity(form, 21);
            shadowOf(form).clickMenuItem(R.id.add_medication);
        }
        for (Medication medication : MedicationDao.getMedicationsByProfile(ann)) {
            String format = medication.getDrugProduct().getDrugProductName();
            // The form must store the format's unit on creation, before any edit.
            assertEquals(format, medication.getQuantityMeasureUnit());
            MedicationDetailActivity detail = Robolectric.buildActivity(MedicationDetailActivity.class,
                    IntentActionHelper.getMedicationDetailIntent(app(), medication)).setup().get();
            quantity(detail, 28);
            shadowOf(detail).clickMenuItem(R.id.add_medication);
            Medication edited = MedicationDao.getById(medication.getId());
            assertEquals(28, edited.getQuantityInitial().intValue());
            // After an edit that touches only the quantity, the unit must still be the format's
            // name.
            assertEquals(format, edited.getQuantityMeasureUnit());
        }
    }

    /**
     * Opens the quantity picker from the field, sets its NumberPicker and confirms. The add form
     * and the detail screen share these ids, so it works on either.
     */
    private static void quantity(Activity form, int value) {
        click(form.findViewById(R.id.quantity));
        ((NumberPicker) dialog().getCustomView().findViewById(R.id.quantity)).setValue(value);
        ok(dialog());
    }

    @Test
    public void reminderSwitchesAreStored() {
        Medication medication = add(ProfileDao.create("Ann", null), "Aspirin", "tablet", true, -1);
        // Expiration alert left off and renewal alert on, so the two switches start in known,
        // opposite states.
        medication.setExpirationDate(day(30));
        medication.setRenewalDate(day(20));
        medication.setRenewalDateAlertActive(true);
        medication.save();
        NotificationsActivity notifications = Robolectric.buildActivity(NotificationsActivity.class,
                IntentActionHelper.getNotificationsIntent(app(), medication)).setup().get();
        CompoundButton expiration = (CompoundButton) notifications.findViewById(R.id.expiration_alert_switch);
        CompoundButton renewal = (CompoundButton) notifications.findViewById(R.id.renewal_alert_switch);
        ViewGroup doses = (ViewGroup) notifications.findViewById(R.id.take_medication_alerts);
        CompoundButton dose = (CompoundButton) doses.getChildAt(0).findViewById(R.id.alert_switch);
        assertEquals("8:00", ((TextView) doses.getChildAt(0).findViewById(R.id.take_medication_hour)).getText().toString());
        assertFalse(expiration.isChecked());
        assertTrue(renewal.isChecked());
        assertTrue(dose.isChecked());

        // There is no save step: each click is expected to store its switch at once.
        expiration.performClick();
        renewal.performClick();
        dose.performClick();

        // Still one medication, so the switch clicks updated it rather than storing a copy.
        assertEquals(1, MedicationDao.findAll().size());
        Medication stored = MedicationDao.getById(medication.getId());
        assertTrue(stored.getExpirationDateAlertActive());
        assertFalse(stored.getRenewalDateAlertActive());
        assertFalse(stored.getTrackedMedicationTakeDoseAlertsFromDB().get(0).getActive());
        // The drug product must survive the saves the switches make.
        assertEquals("Aspirin", stored.getDrugProduct().getDrugProductName());
    }
}
