/*
 * Collects a new medication for a profile on one screen and saves it with its links in a single
 * database transaction. The user picks a drug in a separate activity, then sets quantity,
 * expiration, an optional prescription or an optional dose alert, and a note through a series of
 * dialogs. Every dialog writes into the one in-memory Medication created in onViewCreated and
 * refreshes its row label. Frequency dialogs fill the tracked dose alert list with empty
 * placeholders, one per dose, and each per-slot picker replaces its slot with a timed alert. The
 * save menu item checks that a drug is named, that the slot count matches the frequency and that
 * every slot has a time, then stores the medication, its profile and professional links and its
 * alerts. Many spinners and pickers are fields that are assigned when a dialog is built and read
 * in that dialog's OK callback, so each callback sees the widgets of the dialog most recently
 * built.
 */
package ca.brarinix.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ca.brarinix.R;
import ca.brarinix.dao.AlertDao;
import ca.brarinix.dao.DeltaDao;
import ca.brarinix.dao.DoseAlertDao;
import ca.brarinix.dao.MedicationDao;
import ca.brarinix.dao.ProfessionalDao;
import ca.brarinix.dao.ProfessionalsMedicationsDao;
import ca.brarinix.dao.ProfileDao;
import ca.brarinix.dao.ProfilesMedicationsDao;
import ca.brarinix.dao.ProfilesProfessionalsDao;
import ca.brarinix.event.BusProvider;
import ca.brarinix.event.ProfessionalDeletedEvent;
import ca.brarinix.model.Alert;
import ca.brarinix.model.DrugProduct;
import ca.brarinix.model.DrugProductFormat;
import ca.brarinix.model.DrugProductUnit;
import ca.brarinix.model.Medication;
import ca.brarinix.model.Professional;
import ca.brarinix.model.Profile;
import ca.brarinix.model.TrackedMedicationTakeDoseAlert;
import ca.brarinix.rest.response.product.ProductUnit;
import ca.brarinix.rest.response.product.Product_;
import ca.brarinix.ui.activities.HomeActivity;
import ca.brarinix.ui.adapters.AlertLogAdapter;
import ca.brarinix.ui.adapters.ProfessionalsAdapter;
import ca.brarinix.utils.AndroidUtils;
import ca.brarinix.utils.AppHelper;
import ca.brarinix.utils.IntentActionHelper;
import ca.brarinix.utils.MixPanelUtils;
import ca.brarinix.utils.widgets.CustomButton;
import ca.brarinix.utils.widgets.CustomEditText;
import ca.brarinix.utils.widgets.CustomTextView;

import com.activeandroid.ActiveAndroid;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.jjobes.slidedaytimepicker.SlideDayTimeListener;
import com.github.jjobes.slidedaytimepicker.SlideDayTimePicker;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Extends BaseFragment and binds its views with ButterKnife in onCreateView, so the bound fields
 * below are usable only after that call; the prescription and alert sections write the same
 * frequency, slot, start date and duration fields of the medication.
 */
public class AddMedicationFragment extends BaseFragment {

    public static final String TAG = AddMedicationFragment.class.getName();
    /**
     * Request code passed to startActivityForResult in selectDrugs and matched in
     * onActivityResult, whose result carries the picked product and the drug id.
     */
    public static final int SELECT_DRUGS = 11;
    /**
     * Drug id string from the drug picker result; it is parsed with Integer.parseInt into the drug
     * product's drug id, so a non-numeric value throws NumberFormatException.
     */
    protected String mDrugId;
    @Nullable
    @Bind(R.id.medication_value)
    CustomTextView mMedicationValue;
    @Bind(R.id.quantity)
    RelativeLayout mQuantity;
    @Bind(R.id.expiration_date)
    RelativeLayout mExpirationDate;
    @Bind(R.id.add_prescription)
    CustomButton mAddPrescription;
    @Bind(R.id.add_an_alert)
    CustomButton mAddAlert;
    @Bind(R.id.add_note)
    CustomButton mAddNote;
    @Bind(R.id.quantity_value)
    CustomTextView mQuantityValue;
    @Bind(R.id.expiration_date_value)
    CustomTextView mExpirationDateValue;
    @Bind(R.id.expiration_reminder_value)
    CustomTextView mExpirationReminderValue;
    @Bind(R.id.dosage_value)
    CustomTextView mDosageValue;
    @Bind(R.id.frequency_value)
    CustomTextView mFrequencyValue;
    @Bind(R.id.take_medication)
    LinearLayout mTakeMedicationTimes;
    @Bind(R.id.start_date_value)
    CustomTextView mStartDateValue;
    @Bind(R.id.duration_value)
    CustomTextView mDurationValue;
    @Bind(R.id.renewals_value)
    CustomTextView mRenewalsValue;
    @Bind(R.id.renewal_date)
    RelativeLayout mRenewalDate;
    @Bind(R.id.renewal_date_value)
    CustomTextView mRenewalDateValue;
    @Bind(R.id.renewal_reminder_value)
    CustomTextView mRenewalReminderValue;
    @Bind(R.id.renewal_reminder)
    RelativeLayout mRenewalReminder;
    @Bind(R.id.expiration_reminder)
    RelativeLayout mExpirationReminder;
    @Bind(R.id.note_value)
    CustomEditText mAddNoteValue;
    @Bind(R.id.prescription_layout)
    LinearLayout mPrescriptionLayout;
    @Bind(R.id.prescribed_by_value)
    CustomTextView mProfessionalValue;
    @Bind(R.id.frequency_details)
    LinearLayout mFrequencyDetails;
    @Bind(R.id.alert_details)
    LinearLayout mAlertDetails;
    @Bind(R.id.alert_take_medication)
    LinearLayout mAlertTakeMedicationTimes;
    @Bind(R.id.alert_frequency)
    RelativeLayout mAlertFrequencyLayout;
    @Bind(R.id.alert_start_date_value)
    CustomTextView mAlertStartDateValue;
    @Bind(R.id.alert_duration_value)
    CustomTextView mAlertDurationValue;
    @Bind(R.id.alert_frequency_value)
    CustomTextView mAlertFrequencyValue;
    @Bind(R.id.alert_label)
    View mAlertLabel;
    /**
     * Widgets of dialogs are kept as fields: each is assigned from a dialog's custom view right
     * after build and read later in that dialog's OK callback.
     */
    protected NumberPicker mQuantityAndDosagePicker;
    protected CustomTextView application;
    protected Spinner applicationSpinner;
    protected NumberPicker mDurationPicker;
    /**
     * Product chosen in the drug picker, null until a RESULT_OK result arrives. selectQuantity
     * reads its product formats, so the quantity and dosage dialogs expect it to be set.
     */
    protected Product_ mProduct;
    /**
     * Profile the medication is saved under: the first stored profile when the view is created,
     * replaced by onProfileSelected.
     */
    protected Profile mProfile;
    protected Spinner numberSpinner;
    protected Spinner periodSpinner;
    /**
     * The medication that every dialog edits; created in onViewCreated and replaced by the stored
     * copy during save.
     */
    protected Medication mMedication;
    /**
     * Backs the chooser list; loaded in onViewCreated and extended by getChooseProfesionnalDialog.
     * Its order is the adapter's order, so a tapped row position indexes straight into it.
     */
    protected List<Professional> mProfessionals;
    protected List<Profile> mProfiles;
    /**
     * Professional that save links to the medication and to the profile. Set by either
     * professional dialog, cleared by deletePrescription, and possibly without an id until save
     * stores it.
     */
    protected Professional mProfessional;
    protected Spinner daysSpinner;
    protected Spinner hoursSpinner;
    protected Spinner minutesSpinner;
    /**
     * Reset when the fragment is created and set to true each time a dose slot gets a time.
     */
    protected boolean mHourEdited = false;
    /**
     * Progress dialog shown while the save transaction runs.
     */
    MaterialDialog mDialog;
    /**
     * Last row tapped in the chooser dialog. It outlives each dialog, so OK on a later chooser
     * applies the earlier pick.
     */
    private Professional professional;
    AlertLogAdapter mAlertLogAdapter;
    /**
     * Filled on tablets after a save with today's alerts from AlertDao.
     */
    List<Alert> mAlerts;
    protected Spinner durationPeriodSpinner;
    protected TimePicker mTimePicker;
    /**
     * Spinners of the frequency dialog, shared by addFrequency and addAlert; the times and every
     * spinners use the same adapter.
     */
    protected Spinner frequencyPeriodSpinner;
    protected Spinner frequencyEverySpinner;
    protected Spinner frequencyTimesSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is not called and the save item never
        // appears.
        setHasOptionsMenu(true);
        mHourEdited = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getLayoutId can be overridden, but the inflated layout must still hold each non-nullable
        // id bound above or the ButterKnife bind fails.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, rootView);
        // Only the first stored profile becomes the default; with no stored profiles mProfile and
        // mProfessional keep their previous values.
        mProfiles = ProfileDao.findAll();

        if (mProfiles.size() > 0) {
            mProfile = mProfiles.get(0);
            // Carries over the chooser's last tapped professional, which is null until a row has
            // been tapped.
            mProfessional = professional;
        }

        return rootView;
    }

    public int getLayoutId() {
        return R.layout.fragment_add_medication;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Logs the opening of this screen for analytics, tagged with the class name.
        MixPanelUtils.addMedication(getActivity(), TAG);
        // All three date labels start at today, but only the start date is written to the model
        // below; expiration and renewal dates stay unset until picked.
        mStartDateValue.setText(AppHelper.formatDisplayDate(getActivity(), new Date()));
        mAlertStartDateValue.setText(AppHelper.formatDisplayDate(getActivity(), new Date()));
        mRenewalDateValue.setText(AppHelper.formatDisplayDate(getActivity(), new Date()));

        // A fresh medication is made each time the view is created. Its start date uses the
        // database date format, while the labels above use the display format.
        mMedication = new Medication();
        mMedication.setStartDate(AppHelper.mDBDateFormat.format(new Date()));
        // Distinct professionals seed the chooser; when this list is empty, addProfessional opens
        // the new-professional form directly.
        mProfessionals = ProfessionalDao.findAllDistinct();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_medication_add, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Slot completeness is worked out before the item is checked: the slot count must equal
        // the frequency and each in-memory slot must carry a time. Example: frequency 0 (as
        // needed) with an empty list gives 0 == 0, and an empty list passes the time check, so it
        // matches; frequency 2 with two untimed placeholders fails.
        boolean isTrackMedicationMatch = false;
        // A medication without an id compares the frequency with the in-memory list size; one with
        // an id compares it with the stored alerts, while the time check still reads the in-memory
        // list.
        if (mMedication.getId() == null) {
            if (mMedication.getFrequency() == mMedication.getTrackedMedicationTakeDoseAlerts().size() && isAlertListContentContainTimeValue(mMedication.getTrackedMedicationTakeDoseAlerts())) {
                isTrackMedicationMatch = true;
            } else {
                isTrackMedicationMatch = false;
            }
        } else {
            if (mMedication.getFrequency() == mMedication.getTrackedMedicationTakeDoseAlertsFromDB().size() && isAlertListContentContainTimeValue(mMedication.getTrackedMedicationTakeDoseAlerts())) {
                isTrackMedicationMatch = true;
            } else {
                isTrackMedicationMatch = false;
            }
        }

        if (id == R.id.add_medication) {
            // Saving needs a drug product name, which onActivityResult sets, and a matching slot
            // set; otherwise a dialog says what is missing.
            if (!TextUtils.isEmpty(mMedication.getDrugProduct().getDrugProductName()) && isTrackMedicationMatch) {
                mDialog = AppHelper.getProgressDialog(getActivity());
                mDialog.show();

                // Read from the note field at save time, whether that field is visible or not.
                mMedication.setNote(mAddNoteValue.getText().toString());

                // Every write below shares one ActiveAndroid transaction: endTransaction in
                // finally commits only when setTransactionSuccessful was reached, so an exception
                // in any DAO call rolls back the whole save and propagates.
                ActiveAndroid.beginTransaction();
                try {
                    // Save new medication
                    Long registerId = MedicationDao.create(getActivity(), mMedication);
                    // Reloading by the new id makes the profile, professional and alert calls
                    // below receive the stored medication.
                    mMedication = MedicationDao.getById(registerId);

                    // Save medication for profile
                    ProfilesMedicationsDao.create(mProfile, mMedication);

                    // Save medication for professional
                    if (mProfessional != null) {
                        // A professional with no matching stored record is inserted first, and the
                        // reload gives it the id that the link tables need. A matching one is
                        // linked as stored.
                        Professional prof = ProfessionalDao.exist(mProfessional);
                        if (prof == null) {
                            Long profRegisterId = ProfessionalDao.create(mProfessional);
                            mProfessional = ProfessionalDao.getById(profRegisterId);
                        } else {
                            mProfessional = prof;
                        }
                        // Runs whether the professional was just inserted or was already stored.
                        ProfessionalsMedicationsDao.create(mProfessional, mMedication);

                        // If professional is not linked to profile, make it the link
                        if (!ProfilesProfessionalsDao.isProfressionalLinkedToProfile(mProfile, mProfessional)) {
                            ProfilesProfessionalsDao.create(mProfile, mProfessional);
                            // The delta is bumped again after the alerts; this extra update marks
                            // the new profile link.
                            DeltaDao.updateDelta(new Date().getTime());
                        }
                    }
                    // Dose alerts are created from the stored medication, after its links exist
                    // and before the transaction is marked successful.
                    MedicationDao.createAlertsForTrackedMedicationDoseAlert(getActivity(), mMedication);
                    DeltaDao.updateDelta(new Date().getTime());
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }

                // Dismissed only after the transaction has ended, so the progress dialog covers
                // the whole save.
                AppHelper.dismissDialog(mDialog);

                // Finishing the host activity closes the screen; on tablets the home activity is
                // started next.
                getActivity().finish();

                if (AndroidUtils.isTablet(getActivity())) {
                    //Creating the log for the tablet
                    String today = AppHelper.mDBDateFormat.format(new Date());
                    mAlerts = new ArrayList<>();
                    mAlerts.addAll(AlertDao.findAllByDate(today));
                    mAlertLogAdapter = new AlertLogAdapter(getActivity(), mAlerts);
                    startActivity(new Intent(getActivity(), HomeActivity.class));
                }
            } else {
                // A missing name wins: with both problems the user is told to pick a medication
                // first.
                int textResId = TextUtils.isEmpty(mMedication.getDrugProduct().getDrugProductName()) ? R.string.text_select_medication : R.string.text_select_time_for_alert;

                new MaterialDialog.Builder(getActivity())
                        .content(textResId)
                        .positiveText(android.R.string.ok)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                dialog.dismiss();
                            }

                        })
                        .show();
            }

        } else if (id == android.R.id.home) {
            // The up button closes the screen without saving anything.
            getActivity().finish();
        }
        // Both handled items still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onProfileSelected(Profile profile) {
        // A posted profile replaces the one the next save links to; the professional dialogs also
        // use mProfile for their titles and for the linked-professional filter.
        mProfile = profile;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results for SELECT_DRUGS are handled; a cancelled picker leaves the form
        // as it was.
        if (requestCode == SELECT_DRUGS) {
            if (resultCode == Activity.RESULT_OK) {
                mProduct = data.getParcelableExtra("product");
                mDrugId = data.getStringExtra("drug");

                // Without a product none of the rows or buttons below change.
                if (mProduct != null) {
                    mMedicationValue.setText(mProduct.getProduct().getName());
                    // The quantity and expiration rows and the prescription, note and alert
                    // buttons are turned on here, after mProduct is set, since selectQuantity
                    // reads mProduct.
                    mQuantity.setVisibility(View.VISIBLE);
                    mExpirationDate.setVisibility(View.VISIBLE);
                    mAddPrescription.setEnabled(true);
                    mAddNote.setEnabled(true);
                    mAddAlert.setEnabled(true);

                    // The drug product inside the medication is updated in place, and the
                    // product's name fills both the product name and the drug name.
                    DrugProduct product = mMedication.getDrugProduct();
                    product.setDrugProductContent(mProduct.getProduct().getContent());
                    product.setDrugProductName(mProduct.getProduct().getName());
                    // Ids arrive as strings and are parsed, so a non-numeric id throws
                    // NumberFormatException out of this callback.
                    product.setDrugProductID(Integer.parseInt(mProduct.getProduct().getId()));
                    product.setDrugName(mProduct.getProduct().getName());
                    product.setDrugID(Integer.parseInt(mDrugId));
                    product.setShape(mProduct.getShape());

                    // Only the first product format is copied and it is marked as not allowing
                    // decimals. Its id is taken from the nested getProductsProductFormat object.
                    if (mProduct.getProductFormat().size() > 0) {
                        DrugProductFormat format = product.getDrugProductFormat();
                        format.setName(mProduct.getProductFormat().get(0).getName());
                        format.setDisplayName(mProduct.getProductFormat().get(0).getLabel());
                        format.setAllowsDecimals(false);
                        format.setDrugProductFormatID(Integer.parseInt(mProduct.getProductFormat().get(0).getProductsProductFormat().getId()));

                        // Units are copied in their given order into a new list that replaces the
                        // format's units; with no units the format keeps the units it already had.
                        List<ProductUnit> units = mProduct.getProductFormat().get(0).getProductUnit();
                        if (units.size() > 0) {
                            ArrayList<DrugProductUnit> list = new ArrayList<>();
                            for (int i = 0; i < units.size(); i++) {
                                DrugProductUnit unit = new DrugProductUnit();
                                unit.setDisplayName(units.get(i).getLabel());
                                unit.setName(units.get(i).getName());
                                unit.setDrugProductUnitID(Integer.parseInt(units.get(i).getId()));
                                list.add(unit);
                            }
                            format.setDrugProductUnits(list);
                        }
                    }

                }
            }
        }
    }

    @Nullable
    @OnClick(R.id.medication_value)
    public void selectDrugs() {
        // The picked product and drug id come back in onActivityResult under the extras product
        // and drug.
        startActivityForResult(IntentActionHelper.getSelectDrugsIntent(getActivity()), SELECT_DRUGS);
    }

    /**
     * One date dialog serves four rows: the clicked view's id picks the title and which field gets
     * the date, and only the expiration row gets the expiration title.
     */
    @OnClick({R.id.expiration_date, R.id.start_date, R.id.alert_start_date_value, R.id.renewal_date})
    public void selectExpirationDate(final View view) {
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title((view.getId() == R.id.expiration_date) ? R.string.dialog_expirationdate_title : R.string.dialog_startdate_title)
                .customView(R.layout.dialog_expiration_date, false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNeutral(MaterialDialog materialDialog) {

                    }

                    @Override
                    public void onNegative(MaterialDialog materialDialog) {
                        materialDialog.dismiss();
                    }

                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        DatePicker picker = (DatePicker) materialDialog.getCustomView().findViewById(R.id.date_picker);
                        // Builds the database date as year-MM-dd. DatePicker months are
                        // zero-based, so month index 0 becomes 01; month and day are padded to two
                        // digits.
                        String date = picker.getYear() + "-" + String.format("%02d", (picker.getMonth() + 1)) + "-" + String.format("%02d", picker.getDayOfMonth());
                        String displayDate = AppHelper.formatDisplayDateFromDB(getActivity(), date);
                        if (view.getId() == R.id.expiration_date) {
                            mExpirationDateValue.setText(displayDate);
                            mExpirationReminder.setVisibility(View.VISIBLE);
                            mMedication.setExpirationDate(date);
                        } else if (view.getId() == R.id.start_date) {
                            mStartDateValue.setText(displayDate);
                            mMedication.setStartDate(date);
                        } else if (view.getId() == R.id.renewal_date) {
                            mRenewalDateValue.setText(displayDate);
                            // Picking an expiration or renewal date reveals the matching reminder
                            // row.
                            mRenewalReminder.setVisibility(View.VISIBLE);
                            mMedication.setRenewalDate(date);
                        } else {
                            mAlertStartDateValue.setText(displayDate);
                            mMedication.setStartDate(date);
                        }
                    }
                })
                .build();

        dialog.show();
    }

    /**
     * One reminder dialog serves expiration and renewal; the clicked view's id decides which label
     * and which model fields are set.
     */
    @OnClick({R.id.expiration_reminder, R.id.renewal_reminder})
    public void selectExpirationReminder(final View view) {
        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_reminder_title)
                .customView(R.layout.dialog_reminder_time_selector, false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNeutral(MaterialDialog materialDialog) {

                    }

                    @Override
                    public void onNegative(MaterialDialog materialDialog) {
                        materialDialog.dismiss();
                    }

                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        // The label count is the number spinner's position plus one, while the
                        // stored value below parses the item text. Example: position 2 shows 3 and
                        // stores 3 only if number_array's item at 2 reads 3.
                        int position = numberSpinner.getSelectedItemPosition() + 1;
                        Resources res = getResources();

                        // Period positions 0, 1 and 2 mean days, weeks and months. The label uses
                        // the plural for the count, the stored unit is the form for quantity 1,
                        // and any other position leaves label and unit unchanged.
                        if (periodSpinner.getSelectedItemPosition() == 0) {
                            if (view.getId() == R.id.expiration_reminder) {
                                mExpirationReminderValue.setText(position + " " + res.getQuantityText(R.plurals.days_plurals, position) + " " + res.getString(R.string.before));
                                mMedication.setExpirationDateAlertCalendarUnit(res.getQuantityText(R.plurals.days_plurals, 1).toString());
                            } else {
                                mRenewalReminderValue.setText(position + " " + res.getQuantityText(R.plurals.days_plurals, position) + " " + res.getString(R.string.before));
                                mMedication.setRenewalDateAlertCalendarUnit(res.getQuantityText(R.plurals.days_plurals, 1).toString());
                            }
                        } else if (periodSpinner.getSelectedItemPosition() == 1) {
                            if (view.getId() == R.id.expiration_reminder) {
                                mExpirationReminderValue.setText(position + " " + res.getQuantityText(R.plurals.weeks_plurals, position) + " " + res.getString(R.string.before));
                                mMedication.setExpirationDateAlertCalendarUnit(res.getQuantityText(R.plurals.weeks_plurals, 1).toString());
                            } else {
                                mRenewalReminderValue.setText(position + " " + res.getQuantityText(R.plurals.weeks_plurals, position) + " " + res.getString(R.string.before));
                                mMedication.setRenewalDateAlertCalendarUnit(res.getQuantityText(R.plurals.weeks_plurals, 1).toString());
                            }

                        } else if (periodSpinner.getSelectedItemPosition() == 2) {
                            if (view.getId() == R.id.expiration_reminder) {
                                mExpirationReminderValue.setText(position + " " + res.getQuantityText(R.plurals.months_plurals, position) + " " + res.getString(R.string.before));
                                mMedication.setExpirationDateAlertCalendarUnit(res.getQuantityText(R.plurals.months_plurals, 1).toString());
                            } else {
                                mRenewalReminderValue.setText(position + " " + res.getQuantityText(R.plurals.months_plurals, position) + " " + res.getString(R.string.before));
                                mMedication.setRenewalDateAlertCalendarUnit(res.getQuantityText(R.plurals.months_plurals, 1).toString());
                            }
                        }

                        // Runs for any period position: the reminder is switched on and its value
                        // stored even when no unit branch matched.
                        if (view.getId() == R.id.expiration_reminder) {
                            mMedication.setExpirationDateAlertActive(true);
                            mMedication.setExpirationDateAlertValue(Integer.parseInt((String) numberSpinner.getSelectedItem()));
                        } else {
                            mMedication.setRenewalDateAlertActive(true);
                            mMedication.setRenewalDateAlertValue(Integer.parseInt((String) numberSpinner.getSelectedItem()));
                        }
                    }
                })
                .build();

        // Assigned after build but before show; the OK callback reads these fields when pressed,
        // so they must point at this dialog's spinners.
        numberSpinner = (Spinner) dialog.getCustomView().findViewById(R.id.numbers);
        periodSpinner = (Spinner) dialog.getCustomView().findViewById(R.id.period);

        ArrayAdapter<CharSequence> numberAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.number_array, R.layout.simple_spinner_item);
        numberAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        numberSpinner.setAdapter(numberAdapter);

        ArrayAdapter<CharSequence> periodAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.period_array, R.layout.simple_spinner_item);
        periodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        periodSpinner.setAdapter(periodAdapter);

        // No reminder bypasses the OK callback: it only switches the matching reminder off and
        // leaves its value, unit and label as they were.
        dialog.getCustomView().findViewById(R.id.no_reminder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view.getId() == R.id.expiration_reminder) {
                    mMedication.setExpirationDateAlertActive(false);
                } else {
                    mMedication.setRenewalDateAlertActive(false);
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @OnClick(R.id.add_prescription)
    public void addPrescription(CustomButton button) {
        MixPanelUtils.addPrescription(getActivity(), TAG);
        if (mPrescriptionLayout.getVisibility() != View.VISIBLE) {
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_content_remove, 0);
            button.setText(R.string.btn_delete_prescription);
            mPrescriptionLayout.setVisibility(View.VISIBLE);

            mAlertLabel.setVisibility(View.GONE);
            mAddAlert.setVisibility(View.GONE);

            mMedication.setPrescriptionActive(true);
            if (mAlertDetails.getVisibility() == View.VISIBLE) {
                mAlertDetails.setVisibility(View.GONE);
                mAddAlert.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_content_add, 0);
                mAddAlert.setText(R.string.btn_add_an_alert);
                // Clearing the alert values first makes the prescription start with empty
                // frequency and slots, since both sections write the same medication fields.
                deleteAlertsValues();
            }
        } else {
            // Closing restores the alert button and label and wipes the prescription through
            // deletePrescription.
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_content_add, 0);
            button.setText(R.string.btn_add_prescription);
            mAlertLabel.setVisibility(View.VISIBLE);
            mAddAlert.setVisibility(View.VISIBLE);

            mPrescriptionLayout.setVisibility(View.GONE);
            mMedication.setPrescriptionActive(false);
            deletePrescription();
        }
    }

    @OnClick(R.id.add_note)
    public void addNote(CustomButton button) {
        if (mAddNoteValue.getVisibility() != View.VISIBLE) {
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_content_remove, 0);
            button.setText(R.string.btn_delete_note);
            mAddNoteValue.setVisibility(View.VISIBLE);
        } else {
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_content_add, 0);
            button.setText(R.string.btn_add_a_note);
            mAddNoteValue.setVisibility(View.GONE);
            // Emptying the field here keeps a removed note out of the save, which reads the field
            // regardless of visibility.
            mAddNoteValue.setText("");
        }
    }

    @OnClick(R.id.prescribed_by_value)
    public void addProfessional() {
        // With no known professionals the chooser would be empty, so the new-professional form
        // opens instead.
        if (mProfessionals.size() > 0) {
            getChooseProfesionnalDialog(mProfile).show();
        } else {
            getManageProfesionnalDialog(mProfile, null, false).show();
        }
    }

    @OnClick(R.id.renewals_value)
    public void addRenewalsNumber() {
        // Renewal count dialog with a 0 to 99 picker; 0 shows the none label and hides the renewal
        // date row, any other count shows the number and the row.
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_renewals_title)
                .customView(R.layout.dialog_renewals_number, false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNeutral(MaterialDialog materialDialog) {

                    }

                    @Override
                    public void onNegative(MaterialDialog materialDialog) {
                        materialDialog.dismiss();
                    }

                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        NumberPicker picker = (NumberPicker) materialDialog.getCustomView().findViewById(R.id.renewal_picker);
                        // The count is stored as picked, including 0.
                        mMedication.setRenewalRemainingCount(picker.getValue());
                        mRenewalsValue.setText((picker.getValue() > 0) ? String.valueOf(picker.getValue()) : getString(R.string.text_none));
                        mRenewalDate.setVisibility((picker.getValue() > 0) ? View.VISIBLE : View.GONE);
                    }
                })
                .build();

        NumberPicker picker = (NumberPicker) dialog.getCustomView().findViewById(R.id.renewal_picker);
        // The range is set on this dialog's picker before show; the OK callback finds the same
        // picker again by id.
        picker.setMaxValue(99);
        picker.setMinValue(0);

        dialog.show();
    }

    @OnClick({R.id.frequency, R.id.alert_frequency})
    public void addFrequency(final View view) {
        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.label_frequency)
                .customView(R.layout.dialog_frequency, false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNeutral(MaterialDialog materialDialog) {

                    }

                    @Override
                    public void onNegative(MaterialDialog materialDialog) {
                        materialDialog.dismiss();
                    }

                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        // Placeholder count is the times spinner position plus one. Example:
                        // position 2 gives three empty alerts, and the loop below, running i from
                        // 0 to 2, adds three rows.
                        mMedication.setTrackedMedicationTakeDoseAlerts(fillListWithEmptyAlert(frequencyTimesSpinner.getSelectedItemPosition() + 1));

                        if (view.getId() == R.id.frequency) {
                            mTakeMedicationTimes.removeAllViews();
                        } else {
                            mAlertTakeMedicationTimes.removeAllViews();
                        }

                        // One clickable row per slot. Each row keeps its own index, which is later
                        // used to replace that slot in the tracked alert list, and the period
                        // confirmed here: 0 is days, 1 is weeks, 2 is months.
                        final int period = frequencyPeriodSpinner.getSelectedItemPosition();
                        for (int i = 0; i <= frequencyTimesSpinner.getSelectedItemPosition(); i++) {
                            View takeMedicationView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_take_medication, null, false);
                            final int position = i;
                            takeMedicationView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    if (period == 0) {
                                        // For days
                                        selectTakeMedicationTime(v, position);
                                    } else if (period == 1) {
                                        // For weeks
                                        selectTakeMedicationTimeForWeeks(v, position);
                                    } else if (period == 2) {
                                        // For months
                                        selectTakeMedicationTimeForMonths(v, position);
                                    }
                                }
                            });

                            if (view.getId() == R.id.frequency) {
                                mTakeMedicationTimes.addView(takeMedicationView);
                            } else {
                                mAlertTakeMedicationTimes.addView(takeMedicationView);
                            }
                        }

                        // Only the prescription's frequency details are revealed here; the alert
                        // section's visibility is handled by addAlert.
                        if (view.getId() == R.id.frequency) {
                            mFrequencyDetails.setVisibility(View.VISIBLE);
                        }

                        // Frequency and recurrence are parsed from item text while the slot count
                        // came from the position, so frequency_number_array's item at p must read
                        // p+1 for the frequency to equal the slot count that save compares.
                        int time = Integer.parseInt((String) frequencyTimesSpinner.getSelectedItem());
                        int every = Integer.parseInt((String) frequencyEverySpinner.getSelectedItem());
                        mMedication.setFrequency(time);
                        mMedication.setRecurrenceValue(every);
                        // duration_array is indexed with the position of a spinner backed by
                        // frequency_period_array, so both arrays must list periods in the same
                        // order.
                        mMedication.setRecurrenceCalendarUnit(getResources().getStringArray(R.array.duration_array)[frequencyPeriodSpinner.getSelectedItemPosition()]);

                        if (view.getId() == R.id.frequency) {
                            mFrequencyValue.setText(mMedication.getFrequencyValueString(getActivity()));
                        } else {
                            mAlertFrequencyValue.setText(mMedication.getFrequencyValueString(getActivity()));
                        }
                    }
                })
                .build();

        frequencyEverySpinner = (Spinner) dialog.getCustomView().findViewById(R.id.every);
        frequencyPeriodSpinner = (Spinner) dialog.getCustomView().findViewById(R.id.period);
        frequencyTimesSpinner = (Spinner) dialog.getCustomView().findViewById(R.id.time);
        // Take as needed skips the OK callback: it removes the matching rows, shows the as-needed
        // label and sets frequency and recurrence to 0 and empty.
        dialog.getCustomView().findViewById(R.id.take_as_needed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (view.getId() == R.id.frequency) {
                    mTakeMedicationTimes.removeAllViews();
                    mFrequencyDetails.setVisibility(View.GONE);
                    mFrequencyValue.setText(R.string.text_as_needed);
                } else {
                    mAlertTakeMedicationTimes.removeAllViews();
                    mAlertFrequencyValue.setText(R.string.text_as_needed);
                }

                mMedication.setFrequency(0);
                mMedication.setRecurrenceValue(0);
                mMedication.setRecurrenceCalendarUnit("");
            }
        });


        ArrayAdapter<CharSequence> frequencyTimeAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.frequency_number_array, R.layout.simple_spinner_item);
        frequencyTimeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<CharSequence> frequencyPeriodAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.frequency_period_array, R.layout.simple_spinner_item);
        frequencyPeriodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        frequencyTimesSpinner.setAdapter(frequencyTimeAdapter);
        frequencyPeriodSpinner.setAdapter(frequencyPeriodAdapter);
        // The every spinner reuses the times adapter, so both offer the same numbers.
        frequencyEverySpinner.setAdapter(frequencyTimeAdapter);

        dialog.show();
    }

    @OnClick(R.id.add_an_alert)
    public void addAlert(final CustomButton button) {
        MixPanelUtils.addAlert(getActivity(), TAG);
        if (mAlertDetails.getVisibility() != View.VISIBLE) {
            final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.label_frequency)
                    .customView(R.layout.dialog_frequency, false)
                    .positiveText(android.R.string.ok)
                    .negativeText(android.R.string.cancel)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onNeutral(MaterialDialog materialDialog) {

                        }

                        @Override
                        public void onNegative(MaterialDialog materialDialog) {
                            materialDialog.dismiss();
                        }

                        @Override
                        public void onPositive(MaterialDialog materialDialog) {
                            // The section and button switch to their open state only on OK, so
                            // cancelling leaves the alert closed.
                            mAlertDetails.setVisibility(View.VISIBLE);
                            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_content_remove, 0);
                            button.setText(R.string.btn_delete_alert);
                            // Initialize TrackedMedicationTakeDoseAlerts
                            mMedication.setTrackedMedicationTakeDoseAlerts(fillListWithEmptyAlert(frequencyTimesSpinner.getSelectedItemPosition() + 1));
                            // Same slot rebuild as in addFrequency, limited to the alert rows:
                            // each row's index is the slot it replaces, and the period read at OK
                            // decides which picker opens.
                            mAlertTakeMedicationTimes.removeAllViews();
                            final int period = frequencyPeriodSpinner.getSelectedItemPosition();
                            for (int i = 0; i <= frequencyTimesSpinner.getSelectedItemPosition(); i++) {
                                View takeMedicationView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_take_medication, null, false);
                                final int position = i;
                                takeMedicationView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if (period == 0) {
                                            // For days
                                            selectTakeMedicationTime(v, position);
                                        } else if (period == 1) {
                                            // For weeks
                                            selectTakeMedicationTimeForWeeks(v, position);
                                        } else if (period == 2) {
                                            // For months
                                            selectTakeMedicationTimeForMonths(v, position);
                                        }
                                    }
                                });

                                mAlertTakeMedicationTimes.addView(takeMedicationView);
                            }

                            // Parsed the same way as in addFrequency, so the same array order
                            // rules hold.
                            int time = Integer.parseInt((String) frequencyTimesSpinner.getSelectedItem());
                            int every = Integer.parseInt((String) frequencyEverySpinner.getSelectedItem());
                            mMedication.setFrequency(time);
                            mMedication.setRecurrenceValue(every);
                            mMedication.setRecurrenceCalendarUnit(getResources().getStringArray(R.array.duration_array)[frequencyPeriodSpinner.getSelectedItemPosition()]);
                            mAlertFrequencyValue.setText(mMedication.getFrequencyValueString(getActivity()));
                        }
                    })
                    .build();

            frequencyEverySpinner = (Spinner) dialog.getCustomView().findViewById(R.id.every);
            frequencyPeriodSpinner = (Spinner) dialog.getCustomView().findViewById(R.id.period);
            frequencyTimesSpinner = (Spinner) dialog.getCustomView().findViewById(R.id.time);
            // Take as needed here also closes the alert section and restores the add button,
            // unlike the frequency row's version.
            dialog.getCustomView().findViewById(R.id.take_as_needed).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    mAlertDetails.setVisibility(View.GONE);
                    button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_content_add, 0);
                    button.setText(R.string.btn_add_an_alert);
                    mAlertTakeMedicationTimes.removeAllViews();
                    mAlertFrequencyValue.setText(R.string.text_as_needed);
                    mMedication.setFrequency(0);
                    mMedication.setRecurrenceValue(0);
                    mMedication.setRecurrenceCalendarUnit("");
                }
            });


            ArrayAdapter<CharSequence> frequencyTimeAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.frequency_number_array, R.layout.simple_spinner_item);
            frequencyTimeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            ArrayAdapter<CharSequence> frequencyPeriodAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.frequency_period_array, R.layout.simple_spinner_item);
            frequencyPeriodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            frequencyTimesSpinner.setAdapter(frequencyTimeAdapter);
            frequencyPeriodSpinner.setAdapter(frequencyPeriodAdapter);
            frequencyEverySpinner.setAdapter(frequencyTimeAdapter);

            dialog.show();
        } else {
            // Closing an open alert section wipes its frequency, slots, start date and duration in
            // the model.
            mAlertDetails.setVisibility(View.GONE);
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_content_add, 0);
            button.setText(R.string.btn_add_an_alert);
            deleteAlertsValues();
        }
    }

    /**
     * Daily slot picker. On OK it shows the time on the tapped row and puts an active alert with
     * that time and no day of week or month (both 0) into slot position of the tracked list.
     */
    public void selectTakeMedicationTime(final View view, final int position) {
        final CustomTextView hour = (CustomTextView) view.findViewById(R.id.take_medication_reminder_value);
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_hour_title)
                .customView(R.layout.dialog_hour_select, false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNeutral(MaterialDialog materialDialog) {

                    }

                    @Override
                    public void onNegative(MaterialDialog materialDialog) {
                        materialDialog.dismiss();
                    }

                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        // Hour is not padded while minutes are, as in 7:05 or 14:30.
                        String hourValue = mTimePicker.getCurrentHour() + ":" + String.format("%02d", mTimePicker.getCurrentMinute());
                        hour.setText(hourValue);
                        TrackedMedicationTakeDoseAlert alert = new TrackedMedicationTakeDoseAlert();
                        alert.setActive(true);
                        alert.setDayOfTheMonth(0);
                        alert.setDayOfTheWeek(0);
                        alert.setTime(hourValue);
                        // Falls back to the stored alerts when the in-memory list is empty, so an
                        // edited medication replaces slots in its saved set.
                        setTrackedDoseAlertForTimePicker();
                        // When the list already holds at least frequency entries, the slot at
                        // position is removed before the new alert goes in at that index, keeping
                        // the size. Example: frequency 3 and three placeholders, editing slot 1
                        // removes index 1 and inserts at 1, size stays 3. With fewer entries the
                        // alert is inserted and the list grows; add needs position no greater than
                        // the current size.
                        if (mMedication.getTrackedMedicationTakeDoseAlerts().size() >= mMedication.getFrequency()) {
                            mMedication.getTrackedMedicationTakeDoseAlerts().remove(position);
                        }
                        mMedication.getTrackedMedicationTakeDoseAlerts().add(position, alert);
                        mHourEdited = true;
                    }
                })
                .build();

        // The time picker is a field read by the OK callback; it is switched to 24-hour view
        // before show so the picked hour matches the 24-hour label.
        mTimePicker = (TimePicker) dialog.getCustomView().findViewById(R.id.time_picker);
        mTimePicker.setIs24HourView(true);
        dialog.show();
    }

    public void selectTakeMedicationTimeForWeeks(final View view, final int position) {
        final CustomTextView hour = (CustomTextView) view.findViewById(R.id.take_medication_reminder_value);

        SlideDayTimeListener listener = new SlideDayTimeListener() {
            @Override
            public void onDayTimeSet(int day, int hours, int minute) {
                String dayName = "";

                final String[] daysArray = getActivity().getResources().getStringArray(R.array.day_array);
                // The day comes as a Calendar constant, SUNDAY through SATURDAY, mapped to
                // day_array indices 0 to 6, so day_array must start with Sunday. Any other value
                // leaves the name empty.
                switch (day) {
                    case Calendar.SUNDAY:
                        dayName = daysArray[0];
                        break;
                    case Calendar.MONDAY:
                        dayName = daysArray[1];
                        break;
                    case Calendar.TUESDAY:
                        dayName = daysArray[2];
                        break;
                    case Calendar.WEDNESDAY:
                        dayName = daysArray[3];
                        break;
                    case Calendar.THURSDAY:
                        dayName = daysArray[4];
                        break;
                    case Calendar.FRIDAY:
                        dayName = daysArray[5];
                        break;
                    case Calendar.SATURDAY:
                        dayName = daysArray[6];
                        break;
                }
                // The label reads day name, the at label, then H:mm; only the H:mm part becomes
                // the alert time.
                String hourValue = dayName + " " + getActivity().getResources().getString(R.string.label_alerts_at) + " " + String.valueOf(hours) + ":" + String.format("%02d", minute);
                hour.setText(hourValue);
                TrackedMedicationTakeDoseAlert alert = new TrackedMedicationTakeDoseAlert();
                alert.setActive(true);
                alert.setDayOfTheMonth(0);
                // The Calendar constant is stored as is, 1 for Sunday up to 7 for Saturday, with
                // day of month 0.
                alert.setDayOfTheWeek(day);
                alert.setTime(String.valueOf(hours) + ":" + String.format("%02d", minute));
                setTrackedDoseAlertForTimePicker();
                // Same replacement rule as the daily picker: replace slot position when the list
                // is full, insert otherwise.
                if (mMedication.getTrackedMedicationTakeDoseAlerts().size() >= mMedication.getFrequency()) {
                    mMedication.getTrackedMedicationTakeDoseAlerts().remove(position);
                }
                mMedication.getTrackedMedicationTakeDoseAlerts().add(position, alert);
                mHourEdited = true;
            }

            @Override
            public void onDayTimeCancel() {

            }
        };

        // Uses the host activity's support fragment manager; the picker opens at Sunday 7:00 in
        // the light theme, and cancelling changes nothing.
        new SlideDayTimePicker.Builder(getActivity().getSupportFragmentManager())
                .setListener(listener)
                .setTheme(SlideDayTimePicker.HOLO_LIGHT)
                .setInitialDay(Calendar.SUNDAY)
                .setInitialHour(7)
                .setInitialMinute(0)
                .build()
                .show();

    }

    public void selectTakeMedicationTimeForMonths(final View view, final int position) {
        final CustomTextView hour = (CustomTextView) view.findViewById(R.id.take_medication_reminder_value);

        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.label_alerts_choose_day).toUpperCase())
                .customView(R.layout.dialog_frequency_month, false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNeutral(MaterialDialog materialDialog) {

                    }

                    @Override
                    public void onNegative(MaterialDialog materialDialog) {
                        materialDialog.dismiss();
                    }

                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        // The day is stored as its position plus one (the 1st is 1; 0 is no day)
                        // and the hour as its position: the_days_array and hours_array must keep
                        // their order. Minutes come from the item text, so minutes_array may skip.
                        int days = daysSpinner.getSelectedItemPosition() + 1;
                        int hours = hoursSpinner.getSelectedItemPosition();
                        int minutes = Integer.parseInt(getActivity().getResources().getStringArray(R.array.minutes_array)[minutesSpinner.getSelectedItemPosition()]);
                        // Label is the days array item, the at label and H:mm. Example: day
                        // position 0, hour position 7 and a minutes item reading 5 give day of
                        // month 1 and time 7:05.
                        String hourValue = getActivity().getResources().getStringArray(R.array.the_days_array)[daysSpinner.getSelectedItemPosition()] + " " + getActivity().getResources().getString(R.string.label_alerts_at) + " " + String.valueOf(hours) + ":" + String.format("%02d", minutes);
                        hour.setText(hourValue);
                        TrackedMedicationTakeDoseAlert alert = new TrackedMedicationTakeDoseAlert();
                        alert.setActive(true);
                        // Day of month is set and day of week left 0, the reverse of the weekly
                        // picker.
                        alert.setDayOfTheMonth(days);
                        alert.setDayOfTheWeek(0);
                        alert.setTime(String.valueOf(hours) + ":" + String.format("%02d", minutes));
                        setTrackedDoseAlertForTimePicker();
                        if (mMedication.getTrackedMedicationTakeDoseAlerts().size() >= mMedication.getFrequency()) {
                            mMedication.getTrackedMedicationTakeDoseAlerts().remove(position);
                        }
                        mMedication.getTrackedMedicationTakeDoseAlerts().add(position, alert);
                        mHourEdited = true;
                    }
                })
                .build();

        // Spinners are fields read by the OK callback, assigned from this dialog before show.
        daysSpinner = (Spinner) dialog.getCustomView().findViewById(R.id.days);
        hoursSpinner = (Spinner) dialog.getCustomView().findViewById(R.id.hours);
        minutesSpinner = (Spinner) dialog.getCustomView().findViewById(R.id.minutes);

        ArrayAdapter<CharSequence> daysAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.the_days_array, R.layout.simple_spinner_item);
        daysAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<CharSequence> hoursAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.hours_array, R.layout.simple_spinner_item);
        hoursAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<CharSequence> minutesAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.minutes_array, R.layout.simple_spinner_item);
        minutesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        daysSpinner.setAdapter(daysAdapter);
        hoursSpinner.setAdapter(hoursAdapter);
        minutesSpinner.setAdapter(minutesAdapter);

        dialog.show();

    }

    @OnClick({R.id.duration, R.id.alert_duration_value})
    public void selectDuration(final View view) {
        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_duration_title)
                .customView(R.layout.dialog_duration, false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNeutral(MaterialDialog materialDialog) {

                    }

                    @Override
                    public void onNegative(MaterialDialog materialDialog) {
                        materialDialog.dismiss();
                    }

                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        // The picker runs from 1 to 100, so a duration from OK is never 0; 0 with
                        // an empty unit comes only from unlimited.
                        mMedication.setDurationValue(mDurationPicker.getValue());
                        // The period spinner shows frequency_period_array, but its position
                        // indexes duration_array, so the two must keep the same order.
                        mMedication.setDurationCalendarUnit(getResources().getStringArray(R.array.duration_array)[durationPeriodSpinner.getSelectedItemPosition()]);
                        if (view.getId() == R.id.duration) {
                            mDurationValue.setText(mMedication.getDurationValueString());
                        } else {
                            mAlertDurationValue.setText(mMedication.getDurationValueString());
                        }
                    }
                })
                .build();

        durationPeriodSpinner = (Spinner) dialog.getCustomView().findViewById(R.id.period);

        ArrayAdapter<CharSequence> durationPeriodAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.frequency_period_array, R.layout.simple_spinner_item);
        durationPeriodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        durationPeriodSpinner.setAdapter(durationPeriodAdapter);

        // "Unlimited" clears the medication's duration fields and updates the clicked row's label.
        dialog.getCustomView().findViewById(R.id.unlimited_duration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMedication.setDurationValue(0);
                mMedication.setDurationCalendarUnit("");
                if (view.getId() == R.id.duration) {
                    mDurationValue.setText(R.string.tv_unlimited);
                } else {
                    mAlertDurationValue.setText(R.string.tv_unlimited);
                }
                dialog.dismiss();
            }
        });

        mDurationPicker = (NumberPicker) dialog.getCustomView().findViewById(R.id.number_picker);
        mDurationPicker.setMaxValue(100);
        mDurationPicker.setMinValue(1);

        dialog.show();
    }

    /**
     * Shared dialog for quantity and dosage; the clicked id decides which pair of fields is set.
     * It reads mProduct's formats, so a product must have been picked before it opens.
     */
    @OnClick({R.id.quantity, R.id.dosage})
    public void selectQuantity(final View view) {
        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.label_quantity)
                .customView(R.layout.dialog_quantity_number, false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNeutral(MaterialDialog materialDialog) {

                    }

                    @Override
                    public void onNegative(MaterialDialog materialDialog) {
                        materialDialog.dismiss();
                    }

                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        String value;
                        // The unit text comes from the fixed label when the product has exactly
                        // one format with one unit, otherwise from the spinner's item.
                        if (application.getVisibility() == View.VISIBLE) {
                            value = application.getText().toString();
                        } else {
                            value = (String) applicationSpinner.getSelectedItem();
                        }
                        if (view.getId() == R.id.dosage) {
                            mMedication.setDosage(mQuantityAndDosagePicker.getValue());
                            // Stored unit is the first format's name in the fixed case, or the
                            // units_name item at the spinner's position, so units_name must follow
                            // units_array's order.
                            mMedication.setDosageMeasureUnit(application.getVisibility() == View.VISIBLE ? mProduct.getProductFormat().get(0).getName() : getResources().getStringArray(R.array.units_name)[applicationSpinner.getSelectedItemPosition()]);
                            // Label is the count, the lowercased unit and an s unless the count is
                            // 1 or the unit is ml. Example: 3 with a unit reading Tablet gives 3
                            // tablets, 3 with ml gives 3 ml.
                            mDosageValue.setText(mQuantityAndDosagePicker.getValue() + " " + value.toLowerCase() + ((("ml".equalsIgnoreCase(value)) || (mQuantityAndDosagePicker.getValue() == 1)) ? "" : "s"));
                        } else if (view.getId() == R.id.quantity) {
                            mMedication.setQuantityInitial(mQuantityAndDosagePicker.getValue());
                            mMedication.setQuantityMeasureUnit(application.getVisibility() == View.VISIBLE ? mProduct.getProductFormat().get(0).getName() : getResources().getStringArray(R.array.units_name)[applicationSpinner.getSelectedItemPosition()]);
                            mQuantityValue.setText(mQuantityAndDosagePicker.getValue() + " " + value.toLowerCase() + ((("ml".equalsIgnoreCase(value)) || (mQuantityAndDosagePicker.getValue() == 1)) ? "" : "s"));
                        }
                    }
                })
                .build();

        mQuantityAndDosagePicker = (NumberPicker) dialog.getCustomView().findViewById(R.id.quantity);
        // Range 1 to 999, so this dialog never sets a quantity or dosage of 0.
        mQuantityAndDosagePicker.setMaxValue(999);
        mQuantityAndDosagePicker.setMinValue(1);

        application = (CustomTextView) dialog.getCustomView().findViewById(R.id.application);
        applicationSpinner = (Spinner) dialog.getCustomView().findViewById(R.id.application_spinner);
        // Exactly one format with exactly one unit shows that unit's label as fixed text; any
        // other shape shows the generic units spinner instead of the product's own units.
        if (mProduct.getProductFormat().size() == 1 && mProduct.getProductFormat().get(0).getProductUnit().size() == 1) {

            application.setVisibility(View.VISIBLE);
            applicationSpinner.setVisibility(View.GONE);
            application.setText(mProduct.getProductFormat().get(0).getProductUnit().get(0).getLabel());
        } else {
            application.setVisibility(View.GONE);
            applicationSpinner.setVisibility(View.VISIBLE);
            ArrayAdapter<CharSequence> applicationAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.units_array, R.layout.simple_spinner_item);
            applicationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            applicationSpinner.setAdapter(applicationAdapter);
        }

        dialog.show();
    }

    /**
     * The display and the model fields are always reset. Stored dose alerts are deleted only for a
     * medication that already has an id. The chosen professional is cleared so save creates no
     * professional link.
     */
    private void deletePrescription() {
        MixPanelUtils.deletePrescription(getActivity(), TAG);
        // Prescription labels go back to their defaults and the dosage label ends up showing 0.
        mDosageValue.setText("");
        mFrequencyValue.setText(R.string.text_as_needed);
        mRenewalsValue.setText(R.string.text_none);
        mTakeMedicationTimes.removeAllViews();
        mDurationValue.setText(R.string.tv_unlimited);
        mRenewalDateValue.setText(R.string.text_select);
        mRenewalReminderValue.setText(R.string.label_reminder);
        mDosageValue.setText("0");
        mFrequencyDetails.setVisibility(View.GONE);
        mRenewalReminder.setVisibility(View.GONE);
        mRenewalDate.setVisibility(View.GONE);
        // The null check guards only the model part; the labels above are reset regardless.
        if (mMedication != null) {
            if (mMedication.getId() != null && mMedication.getTrackedMedicationTakeDoseAlertsFromDB() != null && !mMedication.getTrackedMedicationTakeDoseAlertsFromDB().isEmpty()) {
                // Stored alerts are deleted at once through DoseAlertDao, outside any save
                // transaction, so they stay deleted even if the screen is left without saving.
                for (TrackedMedicationTakeDoseAlert trackedDoseAlert : mMedication.getTrackedMedicationTakeDoseAlertsFromDB()) {
                    DoseAlertDao.deleteById(trackedDoseAlert.getId());
                }
            }
            // Recurrence, start date, duration, renewal and dosage fields return to empty or 0 and
            // the renewal reminder is switched off; quantity, expiration and the note are left
            // alone.
            mMedication.setTrackedMedicationTakeDoseAlerts(new ArrayList<TrackedMedicationTakeDoseAlert>());
            mMedication.setFrequency(0);
            mMedication.setRecurrenceValue(0);
            mMedication.setRecurrenceCalendarUnit("");
            mMedication.setStartDate("");
            mMedication.setDurationValue(0);
            mMedication.setDurationCalendarUnit("");
            mMedication.setRenewalDateAlertActive(false);
            mMedication.setRenewalDate("");
            mMedication.setRenewalRemainingCount(0);
            mMedication.setRenewalDateAlertCalendarUnit("");
            mMedication.setDosage(0);
            mMedication.setDosageMeasureUnit("");
        }
        mProfessional = null;
    }

    /**
     * Resets the alert labels and the frequency, slot, start date and duration fields that the
     * alert shares with the prescription. The start label shows today again while the model start
     * date becomes empty.
     */
    private void deleteAlertsValues() {
        MixPanelUtils.deleteAlert(getActivity(), TAG);
        mAlertFrequencyValue.setText(R.string.text_as_needed);
        mAlertTakeMedicationTimes.removeAllViews();
        mAlertStartDateValue.setText(AppHelper.formatDisplayDate(getActivity(), new Date()));
        mAlertDurationValue.setText(R.string.tv_unlimited);
        mMedication.setTrackedMedicationTakeDoseAlerts(new ArrayList<TrackedMedicationTakeDoseAlert>());
        mMedication.setFrequency(0);
        mMedication.setRecurrenceValue(0);
        mMedication.setRecurrenceCalendarUnit("");
        mMedication.setStartDate("");
        mMedication.setDurationValue(0);
        mMedication.setDurationCalendarUnit("");
    }

    /**
     * Form for a new or existing professional. With isUpdating true it is filled from professional
     * and its negative button posts a ProfessionalDeletedEvent with that id on the bus; otherwise
     * negative only cancels. This screen opens it only with isUpdating false.
     */
    private MaterialDialog getManageProfesionnalDialog(final Profile profil, final Professional professional, final boolean isUpdating) {
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title((isUpdating) ? String.format(getString(R.string.label_update_professionnel), profil.name) : String.format(getString(R.string.label_new_professionnel), profil.name))
                .customView(R.layout.dialog_professional_info, false)
                .positiveText((isUpdating) ? R.string.dialog_update : R.string.dialog_add)
                .negativeText((isUpdating) ? R.string.dialog_delete : android.R.string.cancel)
                .autoDismiss(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNeutral(MaterialDialog materialDialog) {

                    }

                    @Override
                    public void onNegative(MaterialDialog materialDialog) {
                        if (isUpdating) {
                            BusProvider.getInstance().post(new ProfessionalDeletedEvent(professional.getId()));
                        }
                        materialDialog.dismiss();
                    }

                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        View view = materialDialog.getCustomView();
                        String proType = ((CustomEditText) view.findViewById(R.id.type_professional)).getText().toString();
                        String proName = ((CustomEditText) view.findViewById(R.id.name_professional)).getText().toString();

                        // autoDismiss is off, so the dialog stays open until dismissed here: type
                        // and name are required, phone is optional, and missing either shows a
                        // toast and keeps the form open.
                        if (!TextUtils.isEmpty(proType) && !TextUtils.isEmpty(proName)) {

                            // A new professional exists only in memory until save stores it or
                            // matches it to a stored one; an existing one passed in is changed in
                            // place.
                            Professional tempPro = (professional == null) ? new Professional() : professional;
                            tempPro.title = proType;
                            tempPro.name = proName;
                            tempPro.phoneNumber = ((CustomEditText) view.findViewById(R.id.number_professional)).getText().toString();

                            mProfessional = tempPro;
                            mProfessionalValue.setText(mProfessional.name);
                            materialDialog.dismiss();
                        } else {
                            Toast.makeText(getActivity(), R.string.edt_professional_mandatory, Toast.LENGTH_LONG).show();
                            materialDialog.show();
                        }
                    }
                })
                .build();

        View view = dialog.getCustomView();
        CustomEditText professionalType = (CustomEditText) view.findViewById(R.id.type_professional);
        CustomEditText professionalName = (CustomEditText) view.findViewById(R.id.name_professional);
        CustomEditText professionalPhone = (CustomEditText) view.findViewById(R.id.number_professional);

        // Fields are prefilled only when updating with a professional given.
        if (isUpdating && professional != null) {
            professionalType.setText(professional.title);
            professionalName.setText(professional.name);
            professionalPhone.setText(professional.phoneNumber);
        }

        return dialog;
    }

    private MaterialDialog getChooseProfesionnalDialog(Profile profile) {

        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.label_prescribed_by)
                .customView(R.layout.dialog_choose_professional, false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNeutral(MaterialDialog materialDialog) {

                    }

                    @Override
                    public void onNegative(MaterialDialog materialDialog) {
                        materialDialog.dismiss();
                    }

                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        // OK with no row tapped keeps the professional as it was.
                        if (professional != null) {
                            mProfessional = professional;
                            mProfessionalValue.setText(mProfessional.name);
                        }
                        materialDialog.dismiss();
                    }
                })
                .build();

        View view = dialog.getCustomView();

        ListView professionalList = (ListView) view.findViewById(R.id.list_choose_professionals);
        professionalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's position indexes mProfessionals, which backs the adapter.
                professional = mProfessionals.get(position);
            }
        });

        CustomButton newProfessional = (CustomButton) view.findViewById(R.id.new_professional);
        newProfessional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the form for mProfile rather than the profile passed in, then closes the
                // chooser.
                getManageProfesionnalDialog(mProfile, null, false).show();
                dialog.dismiss();
            }
        });

        // Find list of professionals where profile is not linked
        List<Professional> professionnals = ProfessionalDao.findAllDistinct();
        // Example: five distinct professionals with two linked to this profile leave three others,
        // each checked against stored records and added to mProfessionals if not already there.
        // removeAll, equals and contains all depend on Professional.equals.
        List<Professional> professionnalsByProfil = ProfessionalDao.getAllProfessionalByProfile(profile.getId());
        // Skipped when nothing is stored or when there are no more professionals than the
        // profile's own.
        if (professionnals.size() > 0 && professionnals.size() > professionnalsByProfil.size()) {
            if (!professionnals.equals(professionnalsByProfil)) {
                professionnals.removeAll(professionnalsByProfil);
                for (Professional pfsl : professionnals) {
                    Professional stored = ProfessionalDao.exist(pfsl);
                    if (stored.getId() != null) {
                        if (!mProfessionals.contains(pfsl)) {
                            mProfessionals.add(pfsl);
                        }
                    }
                }
            }
        }

        // A list without an adapter gets a new one over mProfessionals; otherwise the existing
        // adapter is refilled and refreshed.
        if (professionalList.getAdapter() == null) {
            ProfessionalsAdapter professionalsAdapter = new ProfessionalsAdapter(getActivity(), mProfessionals, true);
            professionalList.setAdapter(professionalsAdapter);
        } else {
            ProfessionalsAdapter professionalsAdapter = (ProfessionalsAdapter) professionalList.getAdapter();
            professionalsAdapter.refill(mProfessionals);
            professionalsAdapter.notifyDataSetChanged();
        }

        return dialog;
    }

    /**
     * Placeholders have no time, so isAlertListContentContainTimeValue fails until each slot has
     * been picked; size 0 gives an empty list.
     */
    protected ArrayList<TrackedMedicationTakeDoseAlert> fillListWithEmptyAlert(int size) {
        ArrayList<TrackedMedicationTakeDoseAlert> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            list.add(new TrackedMedicationTakeDoseAlert());
        }
        return list;
    }

    /**
     * Acts only when the in-memory list is empty and stored alerts exist; it then assigns the
     * stored list, which the slot pickers go on to edit.
     */
    protected void setTrackedDoseAlertForTimePicker() {
        if (mMedication.getTrackedMedicationTakeDoseAlerts().size() == 0 && mMedication.getTrackedMedicationTakeDoseAlertsFromDB().size() > 0) {
            mMedication.setTrackedMedicationTakeDoseAlerts(mMedication.getTrackedMedicationTakeDoseAlertsFromDB());
        }
    }

    /**
     * Returns false at the first alert whose time is null or empty and true otherwise, including
     * for an empty list.
     */
    protected boolean isAlertListContentContainTimeValue(List<TrackedMedicationTakeDoseAlert> alerts) {
        boolean isFilledObject = true;
        for (TrackedMedicationTakeDoseAlert alert : alerts) {
            if (TextUtils.isEmpty(alert.getTime())) {
                isFilledObject = false;
                break;
            }
        }
        return isFilledObject;
    }
}
