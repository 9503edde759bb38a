/*
 * Drives AddMedicationActivity the way a user would: a click on a field opens a dialog, a value is
 * set on its picker or spinner, and the positive button confirms it. The drug can be chosen on the
 * real picker screen, whose result the test passes back by hand. It can also be handed straight to
 * the form through form(), with no picker screen. The add_medication menu item then saves the
 * form. The tests read back the medication, its dose times, its prescriber link, its alerts and
 * its scheduled alarms from the DAOs and the AlarmManager shadow.
 */
package ca.brarinix;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import ca.brarinix.dao.AlertDao;
import ca.brarinix.dao.MedicationDao;
import ca.brarinix.dao.ProfessionalDao;
import ca.brarinix.dao.ProfessionalsMedicationsDao;
import ca.brarinix.dao.ProfileDao;
import ca.brarinix.model.Alert;
import ca.brarinix.model.DrugProduct;
import ca.brarinix.model.Medication;
import ca.brarinix.model.TrackedMedicationTakeDoseAlert;
import ca.brarinix.ui.activities.AddMedicationActivity;
import ca.brarinix.ui.activities.AlertNotificationsActivity;
import ca.brarinix.ui.activities.MedicationDetailActivity;
import ca.brarinix.ui.activities.NotificationsActivity;
import ca.brarinix.ui.activities.SelectDrugsFromDirectoryActivity;
import ca.brarinix.rest.response.product.Product_;
import ca.brarinix.utils.AppHelper;
import ca.brarinix.utils.IntentActionHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static ca.brarinix.MedicationsTest.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A medication added through the drug picker, with a prescription and dose times, is
 * stored and its dose alarms are scheduled.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMedicationTest {

    /**
     * Runs everything queued on the main looper after the click. This makes the dialog or result
     * the click posts exist before the caller looks for it. Without the idle, dialog() could still
     * return the previous dialog.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns whichever dialog was shown last, so call it right after the click that opens the
     * wanted one. The cast fails on a plain AlertDialog, such as the weekly day-and-time picker.
     */
    static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static void ok(MaterialDialog dialog) {
        click(dialog.getActionButton(DialogAction.POSITIVE));
    }

    /**
     * Measures and lays the list out by hand, since nothing draws it in these tests. With no
     * layout, no view holder is bound: findViewHolderForAdapterPosition returns null and reading
     * itemView throws. A position beyond the laid-out height fails the same way.
     */
    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The dose row opens a MaterialDialog holding a TimePicker. The hour and minute are set on it
     * and confirmed, so the row then holds a time such as 8:00 or 20:30.
     */
    static void pickTime(View doseRow, int hour, int minute) {
        click(doseRow);
        TimePicker picker = (TimePicker) dialog().getCustomView().findViewById(R.id.time_picker);
        picker.setHour(hour);
        picker.setMinute(minute);
        ok(dialog());
    }

    /** The add form once the drug picker has returned the product. */
    static AddMedicationActivity form(Product_ product) {
        // The click starts the picker for a result. receiveResult then answers it at once with
        // RESULT_OK and an intent carrying the product and the drug extra, so the picker screen
        // never runs.
        AddMedicationActivity form = Robolectric.buildActivity(AddMedicationActivity.class).setup().get();
        click(form.findViewById(R.id.medication));
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("product", product).putExtra("drug", "1"));
        return form;
    }

    @Test
    public void addMedicationThroughDrugPickerWithPrescriptionAndDoseTimes() throws Exception {
        // Only this test starts TestSupport's server, because only here does the picker screen
        // load a drug list. The other tests give the form a product directly.
        TestSupport.startServer();
        long profile = ProfileDao.create("Ann", null);
        AddMedicationActivity form = Robolectric.buildActivity(AddMedicationActivity.class).setup().get();

        // The picker: the drugs from the stand-in, a drug opened, a product chosen.
        click(form.findViewById(R.id.medication));
        // Takes the request the click started. Its intent is used twice: to build the picker
        // screen and, later, to deliver the picker's answer back to the form.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(SelectDrugsFromDirectoryActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Only the low 16 bits of the request code are compared, whatever the upper bits hold.
        assertEquals(11, pick.requestCode & 0xffff);
        ActivityController<SelectDrugsFromDirectoryActivity> pickerScreen =
                Robolectric.buildActivity(SelectDrugsFromDirectoryActivity.class, pick.intent).setup();
        SelectDrugsFromDirectoryActivity picker = pickerScreen.get();
        RecyclerView drugs = (RecyclerView) picker.findViewById(R.id.listView_alphabet);
        // The list fills in the background, so the test polls until the adapter holds the five
        // closed drugs. Opening a drug inserts its products after it, which is why later waits
        // look for more than five rows.
        TestSupport.waitFor(() -> drugs.getAdapter() != null && drugs.getAdapter().getItemCount() == 5);
        row(drugs, 0).performClick();
        TestSupport.waitFor(() -> drugs.getAdapter().getItemCount() > 5);
        // A tap on the open drug closes it; the next opens it again.
        row(drugs, 0).performClick();
        TestSupport.waitFor(() -> drugs.getAdapter().getItemCount() == 5);
        row(drugs, 0).performClick();
        TestSupport.waitFor(() -> drugs.getAdapter().getItemCount() > 5);
        // With drug 0 open, position 1 is its first product.
        assertEquals("Acetaminophen", ((TextView) row(drugs, 1).findViewById(R.id.textView_row_product_name)).getText().toString());
        row(drugs, 1).performClick();
        TestSupport.waitFor(picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent chosen = shadowOf(picker).getResultIntent();
        // Robolectric does not route results between activities, so the picker's result intent is
        // handed to the form under the original request. The form then shows the product's name.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, chosen);
        assertEquals("Acetaminophen", ((TextView) form.findViewById(R.id.medication_value)).getText().toString());
        // A product tapped as the picker is left: its late answer is dropped.
        row(drugs, 1).performClick();
        // The picker is paused, stopped and destroyed before the queued work runs, so an answer to
        // the late tap reaches a dead screen. The later findAll count of one shows that no second
        // medication came of it.
        pickerScreen.pause().stop().destroy();
        DirectoryTest.idleFor(1000);

        // Quantity: the product's single unit is offered.
        click(form.findViewById(R.id.quantity));
        ((NumberPicker) dialog().getCustomView().findViewById(R.id.quantity)).setValue(30);
        // Stored later as 30 in the product's unit, tablet.
        ok(dialog());

        // Prescription: twice every day for three days, at 8:00 and 20:30.
        click(form.findViewById(R.id.add_prescription));
        // Position 1 of the time spinner means two doses a day. The form then shows two dose rows
        // and stores a frequency of 2.
        click(form.findViewById(R.id.frequency));
        ((Spinner) dialog().getCustomView().findViewById(R.id.time)).setSelection(1);
        ok(dialog());
        ViewGroup times = (ViewGroup) form.findViewById(R.id.take_medication);
        assertEquals(2, times.getChildCount());
        // The dose rows are stored in their on-screen order, so the first row becomes dose 0.
        pickTime(times.getChildAt(0), 8, 0);
        pickTime(times.getChildAt(1), 20, 30);
        click(form.findViewById(R.id.duration));
        ((NumberPicker) dialog().getCustomView().findViewById(R.id.number_picker)).setValue(3);
        ok(dialog());

        // Saves and finishes the form; everything below is read from the database, not from the
        // form.
        shadowOf(form).clickMenuItem(R.id.add_medication);
        assertTrue(form.isFinishing());

        List<Medication> stored = MedicationDao.getMedicationsByProfile(profile);
        assertEquals(1, stored.size());
        assertEquals(1, MedicationDao.findAll().size());
        Medication medication = stored.get(0);
        assertEquals("Acetaminophen", medication.getDrugProduct().getDrugProductName());
        assertEquals("325 mg", medication.getDrugProduct().getDrugProductContent());
        assertTrue(medication.getPrescriptionActive());
        assertEquals(30, medication.getQuantityInitial().intValue());
        assertEquals("tablet", medication.getQuantityMeasureUnit());
        assertEquals(2, medication.getFrequency().intValue());
        assertEquals("3 days", medication.getDurationValueString());
        List<TrackedMedicationTakeDoseAlert> doses = medication.getTrackedMedicationTakeDoseAlertsFromDB();
        assertEquals(2, doses.size());
        // Times are stored without a leading zero on the hour.
        assertEquals("8:00", doses.get(0).getTime());
        assertEquals("20:30", doses.get(1).getTime());

        // Both doses every day from today through the third day after, each with its alarm.
        String today = AppHelper.mDBDateFormat.format(new Date());
        // Alerts are looked up by medication and a day string in the database date format. Today
        // holds both doses.
        assertEquals(2, AlertDao.getAlertsByMedicationAndDate(medication.getId(), today).size());
        // 2 doses × 4 days (today plus three) gives 8 alerts. The alarm count must match them one
        // for one.
        assertEquals(8, medication.alerts().size());
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        assertEquals(8, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void weeklyDoseTimeFromTheDayAndTimePicker() {
        // No server is needed here: the product is a hand-built DrugProduct wrapped in Product_,
        // delivered as form() would deliver it.
        long profile = ProfileDao.create("Ann", null);
        AddMedicationActivity form = Robolectric.buildActivity(AddMedicationActivity.class).setup().get();
        DrugProduct chosen = new DrugProduct();
        chosen.setDrugProductID(101);
        chosen.setDrugProductName("Zinc");
        click(form.findViewById(R.id.medication));
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("product", new Product_(chosen)).putExtra("drug", "1"));

        // Once a week: the dose row opens the day-and-time picker.
        click(form.findViewById(R.id.add_prescription));
        // Here the period spinner is changed, not the time spinner; its position 1 is the weekly
        // period.
        click(form.findViewById(R.id.frequency));
        ((Spinner) dialog().getCustomView().findViewById(R.id.period)).setSelection(1);
        ok(dialog());
        click(((ViewGroup) form.findViewById(R.id.take_medication)).getChildAt(0));
        // The day-and-time picker is a plain AlertDialog, so it is read through ShadowAlertDialog.
        // Its view holds the day NumberPicker as child 0 and the TimePicker as child 1.
        android.app.AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup pickers = (ViewGroup) shadowOf(picker).getView();
        ((NumberPicker) pickers.getChildAt(0)).setValue(Calendar.WEDNESDAY);
        ((TimePicker) pickers.getChildAt(1)).setHour(9);
        ((TimePicker) pickers.getChildAt(1)).setMinute(15);
        // The day picker's values are Calendar day constants. WEDNESDAY is stored as is in
        // dayOfTheWeek and shown by name, together with the time.
        click(picker.getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        assertEquals("Wednesday at 9:15", ((TextView) form.findViewById(R.id.take_medication_reminder_value)).getText().toString());

        shadowOf(form).clickMenuItem(R.id.add_medication);
        TrackedMedicationTakeDoseAlert dose = MedicationDao.getMedicationsByProfile(profile).get(0)
                .getTrackedMedicationTakeDoseAlertsFromDB().get(0);
        assertEquals(Calendar.WEDNESDAY, dose.getDayOfTheWeek().intValue());
        assertEquals("9:15", dose.getTime());
    }

    /** Monthly doses on the 1st and the 15th are stored, shown and alerted on that day. */
    @Test
    public void monthlyDoseTimesOnTheDayPicked() {
        long profile = ProfileDao.create("Ann", null);
        // Day, hour, and the minutes' position (6 is 30).
        int[][] picks = {{1, 9, 0}, {15, 20, 6}};
        // Each pass saves a separate medication for the same profile, with product id 100 plus the
        // day. stored.get(i) relies on the medications coming back in the order they were saved.
        for (int[] pick : picks) {
            DrugProduct chosen = new DrugProduct();
            chosen.setDrugProductID(100 + pick[0]);
            chosen.setDrugProductName("Drug " + pick[0]);
            AddMedicationActivity form = form(new Product_(chosen));
            click(form.findViewById(R.id.add_prescription));
            // Period position 2 is monthly. The dose row then opens a MaterialDialog with day,
            // hour and minute spinners.
            click(form.findViewById(R.id.frequency));
            ((Spinner) dialog().getCustomView().findViewById(R.id.period)).setSelection(2);
            ok(dialog());
            click(((ViewGroup) form.findViewById(R.id.take_medication)).getChildAt(0));
            // The day spinner is zero-based, so day 15 is position 14. The hour spinner's position
            // is the hour itself.
            View picker = dialog().getCustomView();
            ((Spinner) picker.findViewById(R.id.days)).setSelection(pick[0] - 1);
            ((Spinner) picker.findViewById(R.id.hours)).setSelection(pick[1]);
            ((Spinner) picker.findViewById(R.id.minutes)).setSelection(pick[2]);
            ok(dialog());
            shadowOf(form).clickMenuItem(R.id.add_medication);
        }
        // Days carry English ordinal suffixes, and hours have no leading zero.
        String[] shown = {"1st at 9:00", "15th at 20:30"};
        List<Medication> stored = MedicationDao.getMedicationsByProfile(profile);
        for (int i = 0; i < 2; i++) {
            Medication medication = stored.get(i);
            assertEquals(picks[i][0], medication.getTrackedMedicationTakeDoseAlertsFromDB().get(0).getDayOfTheMonth().intValue());
            List<Alert> alerts = medication.alerts();
            assertFalse(alerts.isEmpty());
            for (Alert alert : alerts) {
                // The test relies on the date string's characters from index 8 on being the day of
                // the month. Every alert of a monthly dose must fall on the day picked.
                assertEquals(picks[i][0], Integer.parseInt(alert.getDate().substring(8)));
            }
            // The same text is checked on three screens built from the IntentActionHelper intents.
            // The alert screen is opened for the first alert's date.
            Activity[] screens = {
                    Robolectric.buildActivity(NotificationsActivity.class, IntentActionHelper.getNotificationsIntent(app(), medication)).setup().get(),
                    Robolectric.buildActivity(AlertNotificationsActivity.class,
                            IntentActionHelper.getAlertNotificationsIntent(app(), medication, alerts.get(0).getDate())).setup().get(),
                    Robolectric.buildActivity(MedicationDetailActivity.class, IntentActionHelper.getMedicationDetailIntent(app(), medication)).setup().get()};
            for (Activity screen : screens) {
                // The detail screen shows the time in its reminder field; both notification
                // screens use the hour field.
                TextView time = screen.findViewById(screen instanceof MedicationDetailActivity ? R.id.take_medication_reminder_value : R.id.take_medication_hour);
                assertEquals(shown[i], time.getText().toString());
            }
        }
    }

    static AddMedicationActivity zincForm() {
        DrugProduct chosen = new DrugProduct();
        chosen.setDrugProductID(101);
        chosen.setDrugProductName("Zinc");
        return form(new Product_(chosen));
    }

    /** The prescriber is only the one picked; one entered again with stored data is linked as stored. */
    @Test
    public void prescriberPickedOrEnteredAgainIsLinkedAsStored() {
        long profile = ProfileDao.create("Ann", null);
        // A professional already stored with the same type, name and number as the ones typed
        // below.
        long stored = ProfessionalDao.create("Doctor", "Who", "555");
        AddMedicationActivity form = zincForm();
        click(form.findViewById(R.id.add_prescription));
        click(form.findViewById(R.id.prescribed_by));
        // Confirming with nothing picked leaves the "Select" placeholder, so no prescriber is
        // chosen by default.
        ok(dialog());
        TextView prescriber = form.findViewById(R.id.prescribed_by_value);
        assertEquals("Select", prescriber.getText().toString());

        click(form.findViewById(R.id.prescribed_by));
        // The new-professional button opens an entry form, which dialog() then returns as the
        // latest dialog.
        click(dialog().getCustomView().findViewById(R.id.new_professional));
        View fields = dialog().getCustomView();
        ((TextView) fields.findViewById(R.id.type_professional)).setText("Doctor");
        ((TextView) fields.findViewById(R.id.name_professional)).setText("Who");
        ((TextView) fields.findViewById(R.id.number_professional)).setText("555");
        ok(dialog());
        assertEquals("Who", prescriber.getText().toString());
        shadowOf(form).clickMenuItem(R.id.add_medication);
        Medication medication = MedicationDao.getMedicationsByProfile(profile).get(0);
        // Both the link and the profile's list hold the stored id. Entering the same data again
        // therefore reused the stored professional and did not save a second one.
        assertEquals(stored, ProfessionalsMedicationsDao.getProfessionalWithMedicatiom(medication).getId().longValue());
        assertEquals(stored, ProfessionalDao.getAllProfessionalByProfile(profile).get(0).getId().longValue());
    }

    /** Dose rows keep the period confirmed; a removed prescription and an "unlimited" duration leave nothing stored. */
    @Test
    public void removedPrescriptionThenAlertWithUnlimitedDuration() {
        long profile = ProfileDao.create("Ann", null);
        AddMedicationActivity form = zincForm();
        click(form.findViewById(R.id.add_prescription));
        click(form.findViewById(R.id.dosage));
        ok(dialog());
        // Two doses a day are chosen first. The stored frequency of 1 later shows that these
        // prescription settings were dropped.
        click(form.findViewById(R.id.frequency));
        ((Spinner) dialog().getCustomView().findViewById(R.id.time)).setSelection(1);
        ok(dialog());
        // A weekly period tried and cancelled: the row still picks a daily time.
        click(form.findViewById(R.id.frequency));
        ((Spinner) dialog().getCustomView().findViewById(R.id.period)).setSelection(1);
        // The negative button discards the weekly choice. The following pickTime only works if the
        // row still opens the daily TimePicker dialog.
        click(dialog().getActionButton(DialogAction.NEGATIVE));
        pickTime(((ViewGroup) form.findViewById(R.id.take_medication)).getChildAt(0), 8, 0);

        // A second click on add_prescription removes the prescription together with its dose rows
        // and their 8:00 time.
        click(form.findViewById(R.id.add_prescription));
        click(form.findViewById(R.id.add_an_alert));
        ok(dialog());
        pickTime(((ViewGroup) form.findViewById(R.id.alert_take_medication)).getChildAt(0), 9, 0);
        click(form.findViewById(R.id.alert_duration));
        ((NumberPicker) dialog().getCustomView().findViewById(R.id.number_picker)).setValue(3);
        ok(dialog());
        // Choosing unlimited replaces the 3 set before. The button acts at once, with no positive
        // press.
        click(form.findViewById(R.id.alert_duration));
        click(dialog().getCustomView().findViewById(R.id.unlimited_duration));
        assertEquals("Unlimited", ((TextView) form.findViewById(R.id.alert_duration_value)).getText().toString());

        shadowOf(form).clickMenuItem(R.id.add_medication);
        Medication medication = MedicationDao.getMedicationsByProfile(profile).get(0);
        // Dosage 0, frequency 1 from the single alert row, duration 0 for unlimited, and 9:00 as
        // the only dose time.
        assertEquals(0, medication.getDosage().intValue());
        assertEquals(1, medication.getFrequency().intValue());
        assertEquals(0, medication.getDurationValue().intValue());
        assertEquals("9:00", medication.getTrackedMedicationTakeDoseAlertsFromDB().get(0).getTime());
    }
}
