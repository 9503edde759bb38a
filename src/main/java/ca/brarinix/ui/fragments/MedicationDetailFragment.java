/*
 * Shows a saved medication on the add-medication screen and lets the user delete it or save edits
 * to it. onViewCreated reads the Medication from the fragment arguments, fills the inherited views
 * through setMedicationInfos, and keeps a second Medication built from the database record. The
 * save path in onOptionsItemSelected compares that stored copy with the edited mMedication to
 * decide whether dose alerts must be rebuilt, all inside one ActiveAndroid transaction. onResume
 * reloads mMedication by id. Taps on the drug info and alerts views open other activities.
 */
package ca.brarinix.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import ca.brarinix.R;
import ca.brarinix.dao.AlertDao;
import ca.brarinix.dao.DeltaDao;
import ca.brarinix.dao.MedicationDao;
import ca.brarinix.dao.ProfessionalsMedicationsDao;
import ca.brarinix.dao.ProfilesMedicationsDao;
import ca.brarinix.model.Medication;
import ca.brarinix.model.TrackedMedicationTakeDoseAlert;
import ca.brarinix.rest.response.product.Product_;
import ca.brarinix.ui.activities.HomeActivity;
import ca.brarinix.ui.adapters.AlertLogAdapter;
import ca.brarinix.utils.AndroidUtils;
import ca.brarinix.utils.AppHelper;
import ca.brarinix.utils.IntentActionHelper;
import ca.brarinix.utils.MixPanelUtils;
import ca.brarinix.utils.widgets.CustomButton;
import ca.brarinix.utils.widgets.CustomTextView;

import com.activeandroid.ActiveAndroid;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MedicationDetailFragment extends AddMedicationFragment {

    /**
     * Filled by MedicationDetailFragment$$ViewBinder during bind and set back to null in its
     * unbind.
     */
    @Bind(R.id.product_name)
    CustomTextView mProductName;
    @Bind(R.id.product_content)
    CustomTextView mProductContent;
    @Bind(R.id.profil_value)
    CustomTextView mProfilValue;
    @Bind(R.id.product_content_expiration_text)
    CustomTextView mProductExpiration;
    @Bind(R.id.product_shape)
    ImageView mProductShape;
    @Bind(R.id.product_alarm)
    ImageView mProductAlarm;

    /**
     * Key under which newInstance stores the Parcelable medication and onViewCreated reads it
     * back.
     */
    public static final String MEDICATION = "medication";
    /**
     * Built in onViewCreated from the record loaded by id. The save path passes it to
     * MedicationDao.update and checks its recurrence value, unit and frequency against
     * mMedication.
     */
    private Medication mStoredMedication;

    /**
     * The medication travels in the arguments Bundle rather than a field, so the framework hands
     * it back when it recreates the fragment.
     */
    public static MedicationDetailFragment newInstance(Medication medication) {
        MedicationDetailFragment fragment = new MedicationDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(MEDICATION, medication);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Android recreates fragments through this public no-argument constructor. newInstance is the
     * way to supply the medication.
     */
    public MedicationDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // mProduct wraps the drug product so the delete dialog and the drug_info click can read
        // its name, content and id, and the quantity dialog its format and units.
        if (getArguments() != null) {
            // This is the only place mMedication and mProduct are set from the arguments. The
            // mMedication.getId() call below runs whatever the outcome, so it relies on this
            // argument being present.
            mMedication = getArguments().getParcelable(MEDICATION);
            mProduct = new Product_(mMedication.getDrugProduct());
        }

        if (mMedication != null)
            setMedicationInfos();

        // These three buttons are enabled whether or not a medication was loaded.
        mAddPrescription.setEnabled(true);
        mAddNote.setEnabled(true);
        mAddAlert.setEnabled(true);

        // Loaded by the same id as mMedication but kept apart from the edits, so the save path can
        // tell what changed.
        mStoredMedication = new Medication(MedicationDao.load(Medication.class, mMedication.getId()));
        MixPanelUtils.medicationDetail(getActivity(), TAG);
    }


    @Override
    public void onResume() {
        super.onResume();
        // On first display this also runs after onViewCreated, so mMedication becomes a fresh
        // object from getById each time the fragment resumes. The views are not refilled here.
        if (mMedication != null) {
            mMedication = MedicationDao.getById(mMedication.getId());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mediation_detail;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu supplies the delete_medication and add_medication items handled in
        // onOptionsItemSelected. Other item ids go to the parent.
        inflater.inflate(R.menu.menu_medication_update, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Computed for every menu item, but read only by the add_medication case.
        boolean isTrackMedicationMatch = false;

        //The dose alerts must match the frequency and all have a time set
        if (mMedication.getFrequency() == mMedication.getTrackedMedicationTakeDoseAlerts().size()|| (mMedication.getFrequency() == mMedication.getTrackedMedicationTakeDoseAlertsFromDB().size())) {
            // The frequency may match either the in-memory list or the database list. The time
            // check, however, always runs on the in-memory list. Example: with frequency 3, 2
            // alerts in memory and 3 in the database, the size test passes through the database
            // list, yet only the 2 in-memory alerts are checked.
            if (isAlertListContentContainTimeValue(mMedication.getTrackedMedicationTakeDoseAlerts())) {
                isTrackMedicationMatch = true;
            }
        }

        switch (item.getItemId()) {
            case R.id.delete_medication:
                mDialog = AppHelper.getProgressDialog(getActivity());
                // The message reads the name and content from mProduct, so onViewCreated must have
                // set it. Returning true below happens at once; the choice arrives later through
                // the callback.
                new MaterialDialog.Builder(getActivity())
                        .content(String.format(getString(R.string.medication_msg_delete), mProduct.getProduct().getName() + " " + mProduct.getProduct().getContent()))
                        .negativeText(android.R.string.cancel)
                        .positiveText(R.string.medication_button_delete)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {

                                // The row is deleted first. DeltaDao then records the current time
                                // in epoch milliseconds. Only after that is the dialog dismissed
                                // and the host activity finished.
                                MedicationDao.deleteById(getActivity(), mMedication.getId());
                                DeltaDao.updateDelta(new Date().getTime());

                                dialog.dismiss();
                                getActivity().finish();
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .show();

                return true;

            case R.id.add_medication:
                // Saving needs a non-empty product name and matching, timed dose alerts. Otherwise
                // the else branch explains the problem, and an empty name takes precedence in the
                // message it shows.
                if (!TextUtils.isEmpty(mMedication.getDrugProduct().getDrugProductName()) && isTrackMedicationMatch) {
                    mDialog = AppHelper.getProgressDialog(getActivity());
                    mDialog.show();
                    // The note field is copied into mMedication so MedicationDao.update saves the
                    // text currently on screen.
                    mMedication.setNote(mAddNoteValue.getText().toString());

                    //Save Medication as a batch
                    ActiveAndroid.beginTransaction();
                    // setTransactionSuccessful is reached only if no step throws. endTransaction
                    // runs in finally either way, so a failure in update or alert creation leaves
                    // the whole batch uncommitted.
                    try {
                        MedicationDao.update(getActivity(), mMedication, mStoredMedication, mHourEdited);
                        // Both units are normalised from null to "" before the comparison. This
                        // avoids calling equalsIgnoreCase on null, and a null on one side and ""
                        // on the other then counts as unchanged.
                        if (mStoredMedication.getRecurrenceCalendarUnit() == null) {
                            mStoredMedication.setRecurrenceCalendarUnit("");
                        }
                        if (mMedication.getRecurrenceCalendarUnit() == null) {
                            mMedication.setRecurrenceCalendarUnit("");
                        }
                        // Dose alerts are rebuilt only when recurrence value, unit
                        // (case-insensitive) or frequency differ, or when the hour was edited.
                        // mStoredMedication's recurrence value and frequency must be non-null or
                        // equals throws.
                        if (!mStoredMedication.getRecurrenceValue().equals(mMedication.getRecurrenceValue()) ||
                                !mStoredMedication.getRecurrenceCalendarUnit().equalsIgnoreCase(mMedication.getRecurrenceCalendarUnit()) ||
                                !mStoredMedication.getFrequency().equals(mMedication.getFrequency()) || mHourEdited) {
                            MedicationDao.createAlertsForTrackedMedicationDoseAlert(getActivity(), mMedication);
                        }
                        ActiveAndroid.setTransactionSuccessful();
                    } finally {
                        ActiveAndroid.endTransaction();
                    }

                    // The progress dialog shown above is dismissed only after the transaction has
                    // ended.
                    AppHelper.dismissDialog(mDialog);

                    // finish() does not stop this method, so the tablet branch below still runs
                    // from the finishing activity.
                    getActivity().finish();
                    if (AndroidUtils.isTablet(getActivity())) {
                        // Today's date is formatted the way the database stores dates, so
                        // AlertDao.findAllByDate can match it.
                        String today = AppHelper.mDBDateFormat.format(new Date());

                        if (mAlerts == null) {
                            mAlerts = new ArrayList<>();
                        }

                        // addAll appends to whatever mAlerts already holds. The adapter is then
                        // created around that list or refilled from it.
                        mAlerts.addAll(AlertDao.findAllByDate(today));

                        if (mAlertLogAdapter == null) {
                            mAlertLogAdapter = new AlertLogAdapter(getActivity(), mAlerts);
                        } else {
                            mAlertLogAdapter.refill(mAlerts);
                        }

                        // Only on tablets is HomeActivity started after saving. On other devices,
                        // finishing the activity is all that happens.
                        startActivity(new Intent(getActivity(), HomeActivity.class));
                    }

                } else {
                    // An empty product name shows the select-medication message. Otherwise the
                    // alerts failed the frequency or time check, and the select-time message is
                    // shown.
                    new MaterialDialog.Builder(getActivity())
                            .content(TextUtils.isEmpty(mMedication.getDrugProduct().getDrugProductName()) ? R.string.text_select_medication : R.string.text_select_time_for_alert)
                            .positiveText(android.R.string.ok)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Fills the inherited views from mMedication and uses getView(), so it must run after the view
     * exists, as it does from onViewCreated. A frequency above 0 shows either the prescription
     * block or the alert block, depending on getPrescriptionActive, together with one view per
     * stored dose alert. A frequency of 0 shows prescription details only. Renewals and the note
     * are handled for every frequency.
     */
    private void setMedicationInfos() {
        mProductName.setText(mMedication.getDrugProduct().getDrugProductName());
        // When there is no content text, the view is hidden rather than left empty.
        if (!TextUtils.isEmpty(mMedication.getDrugProduct().getDrugProductContent())) {
            mProductContent.setText(mMedication.getDrugProduct().getDrugProductContent());
        } else {
            mProductContent.setVisibility(View.GONE);
        }

        //Alarm Image
        mProductAlarm.setImageResource(mMedication.getTrackedMedicationTakeDoseAlertsFromDB().size() > 0 ? R.drawable.ic_action_alarm_red : R.drawable.ic_action_alarm_grey);

        // Stays empty unless an expiration date exists. It decides both the expiration label and
        // which shape icon is drawn.
        String textToDisplay = "";

        Date today = new Date();
        if (mMedication.getExpirationDate() != null) {

            Date expirationDate = AppHelper.stringToDate(mMedication.getExpirationDate());

            // The two branches are exact complements, compared in milliseconds. A date equal to or
            // later than now gets the reminder text built from the alert value and unit; a date
            // earlier than now gets the expired label.
            if (expirationDate.getTime() >= today.getTime()) {
                textToDisplay = AppHelper.setTextToExpirationDate(getActivity(), mMedication.getExpirationDate(), mMedication.getExpirationDateAlertValue(), mMedication.getExpirationDateAlertCalendarUnit());
            } else if (expirationDate.getTime() < today.getTime()) {
                textToDisplay = getResources().getString(R.string.label_expiration_expired_medication);
            }
        }

        // With any expiration text the alert variant of the shape icon is used, otherwise the
        // plain one. With no shape name the icon is left unchanged.
        if (!TextUtils.isEmpty(mMedication.getDrugProduct().getShape())) {
            if (!TextUtils.isEmpty(textToDisplay)) {
                mProductShape.setImageResource(AppHelper.getAlertShapeDrawableByName(getActivity(), mMedication.getDrugProduct().getShape()));
            } else {
                mProductShape.setImageResource(AppHelper.getShapeDrawableByName(getActivity(), mMedication.getDrugProduct().getShape()));
            }
        }

        // Set even when empty, which clears any earlier text.
        mProductExpiration.setText(textToDisplay);

        // The linked profile, if one is found, supplies the name shown in mProfilValue.
        mProfile = ProfilesMedicationsDao.getProfileWithMedicatiom(mMedication);

        if (mProfile != null) {
            mProfilValue.setText(mProfile.name);
        }

        // "s" is appended unless the unit equals "ml" ignoring case or the quantity is 1. For
        // example, 30 with unit "capsule" gives "30 capsules", 1 gives "1 capsule", and 100 with
        // "ml" gives "100 ml".
        if (mMedication.getQuantityInitial() != 0)
            mQuantityValue.setText(mMedication.getQuantityInitial() + " " + mMedication.getQuantityMeasureUnit() + (("ml".equalsIgnoreCase(mMedication.getQuantityMeasureUnit()) || mMedication.getQuantityInitial() == 1) ? "" : "s"));

        if (!TextUtils.isEmpty(mMedication.getExpirationDate())) {
            mExpirationDateValue.setText(AppHelper.formatDisplayDateFromDB(getActivity(), mMedication.getExpirationDate()));
        }

        // The reminder row appears whenever a date exists, but its value is written only when the
        // alert is active. For example, 2 with "day" gives "2 days".
        if (!TextUtils.isEmpty(mMedication.getExpirationDate())) {
            mExpirationReminder.setVisibility(View.VISIBLE);
            if (mMedication.getExpirationDateAlertActive())
                mExpirationReminderValue.setText(mMedication.getExpirationDateAlertValue() + " " + mMedication.getExpirationDateAlertCalendarUnit() + (mMedication.getExpirationDateAlertValue() == 1 ? "" : "s"));
        }

        // Prescription details and the stored dose alerts are shown only for a positive frequency.
        if (mMedication.getFrequency() > 0) {
            if (mMedication.getPrescriptionActive()) {
                addPrescription((CustomButton) getView().findViewById(R.id.add_prescription));
                mProfessional = ProfessionalsMedicationsDao.getProfessionalWithMedicatiom(mMedication);

                if (mProfessional != null) {
                    mProfessionalValue.setText(mProfessional.name);
                }

                // Uses the same pluralising rule as the quantity: no "s" for "ml" or for a dosage
                // of 1.
                if (mMedication.getDosage() != 0) {
                    mDosageValue.setText(mMedication.getDosage() + " " + mMedication.getDosageMeasureUnit() + ((("ml").equalsIgnoreCase(mMedication.getDosageMeasureUnit()) || mMedication.getDosage() == 1) ? "" : "s"));
                }

                mFrequencyDetails.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(mMedication.getStartDate())) {
                    mStartDateValue.setText(AppHelper.formatDisplayDateFromDB(getActivity(), mMedication.getStartDate()));
                }

                // Unlike quantity and dosage, duration adds "s" only when the value is above 1 and
                // makes no "ml" exception. For example, 1 "week" gives "1 week" and 2 gives "2
                // weeks".
                if (mMedication.getDurationValue() > 0) {
                    mDurationValue.setText(mMedication.getDurationValue() + " " + mMedication.getDurationCalendarUnit() + (mMedication.getDurationValue() > 1 ? "s" : ""));
                }
                mFrequencyValue.setText(mMedication.getFrequencyValueString(getActivity()));
            } else {
                // Without an active prescription, the schedule appears in the alert block instead,
                // and the add_an_alert button is changed into a delete-alert button.
                mAlertDetails.setVisibility(View.VISIBLE);
                CustomButton button = (CustomButton) getView().findViewById(R.id.add_an_alert);
                button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_content_remove, 0);
                button.setText(R.string.btn_delete_alert);
                if (!TextUtils.isEmpty(mMedication.getStartDate())) {
                    mAlertStartDateValue.setText(AppHelper.formatDisplayDateFromDB(getActivity(), mMedication.getStartDate()));
                }

                if (mMedication.getDurationValue() > 0) {
                    mAlertDurationValue.setText(mMedication.getDurationValue() + " " + mMedication.getDurationCalendarUnit() + (mMedication.getDurationValue() > 1 ? "s" : ""));
                }

                mAlertFrequencyValue.setText(mMedication.getFrequencyValueString(getActivity()));

            }

            //Dose alerts stored in DB, one view per alert
            final List<TrackedMedicationTakeDoseAlert> alerts = mMedication.getTrackedMedicationTakeDoseAlertsFromDB();

            if (alerts.size() > 0) {
                // position is a final copy of i, so each click listener keeps the index of its own
                // alert.
                for (int i = 0; i < alerts.size(); i++) {
                    View takeMedicationView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_take_medication, null, false);

                    final int position = i;
                    // Calendar.SUNDAY through SATURDAY (1 to 7) map to day_array entries 0 to 6.
                    // For example, Calendar.WEDNESDAY, which is 4, selects daysArray[3]. Any other
                    // value leaves dayName empty.
                    int dayOfTheWeek = alerts.get(i).getDayOfTheWeek();

                    String[] daysArray = getActivity().getResources().getStringArray(R.array.day_array);
                    String dayName = "";

                    //Get day of the week
                    switch (dayOfTheWeek) {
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
                        default:
                            break;
                    }
                    // The recurrence unit is matched exactly against duration_array entries 0, 1
                    // and 2. These show time only, weekday plus time, or
                    // the_days_array[getDayOfTheMonth - 1] plus time. Entry 2 needs a day from 1
                    // to 31. A unit matching none leaves the text empty and the click
                    // does nothing.
                    final String[] frequencyArray = getActivity().getResources().getStringArray(R.array.duration_array);

                    //set UI builders for interval set for take medication time....
                    if (frequencyArray[0].equals(mMedication.getRecurrenceCalendarUnit())) {
                        ((CustomTextView) takeMedicationView.findViewById(R.id.take_medication_reminder_value)).setText(alerts.get(i).getTime());
                    } else if (frequencyArray[1].equals(mMedication.getRecurrenceCalendarUnit())) {
                        ((CustomTextView) takeMedicationView.findViewById(R.id.take_medication_reminder_value)).setText(dayName + " " + getActivity().getResources().getString(R.string.label_alerts_at) + " " + alerts.get(i).getTime());
                    } else if (frequencyArray[2].equals(mMedication.getRecurrenceCalendarUnit())) {
                        ((CustomTextView) takeMedicationView.findViewById(R.id.take_medication_reminder_value)).setText(getActivity().getResources().getStringArray(R.array.the_days_array)[alerts.get(i).getDayOfTheMonth().intValue() - 1] + " " + getActivity().getResources().getString(R.string.label_alerts_at) + " " + alerts.get(i).getTime());
                    }
                    // The unit is read again at click time from the mMedication field, which
                    // onResume may have replaced since this text was built.
                    takeMedicationView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (frequencyArray[0].equals(mMedication.getRecurrenceCalendarUnit())) {
                                selectTakeMedicationTime(v, position);
                            } else if (frequencyArray[1].equals(mMedication.getRecurrenceCalendarUnit())) {
                                selectTakeMedicationTimeForWeeks(v, position);
                            } else if (frequencyArray[2].equals(mMedication.getRecurrenceCalendarUnit())) {
                                selectTakeMedicationTimeForMonths(v, position);
                            }
                        }
                    });

                    // Each view goes to the container that matches the branch chosen above: the
                    // prescription times or the alert times.
                    if (mMedication.getPrescriptionActive()) {
                        mTakeMedicationTimes.addView(takeMedicationView);
                    } else {
                        mAlertTakeMedicationTimes.addView(takeMedicationView);
                    }
                }
                //Keep the DB list of dose alerts on the medication
                mMedication.setTrackedMedicationTakeDoseAlerts(mMedication.getTrackedMedicationTakeDoseAlertsFromDB());
            }
        } else if (mMedication.getFrequency() == 0) {
            // For frequency 0, the prescription block is shown and its button turned into a delete
            // button when a professional is linked or a dosage is set.
            CustomButton button = (CustomButton) getView().findViewById(R.id.add_prescription);
            mProfessional = ProfessionalsMedicationsDao.getProfessionalWithMedicatiom(mMedication);
            if (mProfessional != null) {
                button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_content_remove, 0);
                button.setText(R.string.btn_delete_prescription);
                mProfessionalValue.setText(!TextUtils.isEmpty(mProfessional.name) ? mProfessional.name : "");
                mPrescriptionLayout.setVisibility(View.VISIBLE);
            }
            if (mMedication.getDosage() != 0) {
                mDosageValue.setText(mMedication.getDosage() + " " + mMedication.getDosageMeasureUnit() + (("ml".equalsIgnoreCase(mMedication.getDosageMeasureUnit()) || mMedication.getDosage() == 1) ? "" : "s"));
                // If the professional step already made the layout visible, this block is skipped
                // and the button is left as that step set it.
                if (mPrescriptionLayout.getVisibility() == View.GONE) {
                    mPrescriptionLayout.setVisibility(View.VISIBLE);
                    button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_content_remove, 0);
                    button.setText(R.string.btn_delete_prescription);
                }
            }
        }

        // Remaining renewals show the prescription layout and its delete button whatever the
        // branches above did. For example, a reminder value 3 with "day" reads "3 days" followed
        // by the "before" string.
        if (mMedication.getRenewalRemainingCount() > 0) {
            mRenewalsValue.setText(String.valueOf(mMedication.getRenewalRemainingCount()));
            mPrescriptionLayout.setVisibility(View.VISIBLE);
            CustomButton button = (CustomButton) getView().findViewById(R.id.add_prescription);
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_content_remove, 0);
            button.setText(R.string.btn_delete_prescription);
            mRenewalDate.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(mMedication.getRenewalDate())) {
                mRenewalReminder.setVisibility(View.VISIBLE);
                mRenewalReminderValue.setText(mMedication.getRenewalDateAlertValue() + " " + mMedication.getRenewalDateAlertCalendarUnit() + (mMedication.getRenewalDateAlertValue() == 1 ? "" : "s") + " " + getString(R.string.before));
                mRenewalDateValue.setText(AppHelper.formatDisplayDateFromDB(getActivity(), mMedication.getRenewalDate()));
            }
        }

        // Only a non-empty note opens the note section and puts its text back in mAddNoteValue.
        if (!TextUtils.isEmpty(mMedication.getNote())) {
            addNote((CustomButton) getView().findViewById(R.id.add_note));
            mAddNoteValue.setText(mMedication.getNote());
        }
    }

    /**
     * The click reaches this method through the listener that the ViewBinder sets on drug_info. It
     * reads the product id from mProduct.
     */
    @OnClick(R.id.drug_info)
    public void startProductDetailActivity() {
        MixPanelUtils.productDetail(getActivity(), TAG);
        startActivity(IntentActionHelper.getProductDetailIntent(getActivity(), mProduct.getProduct().getId()));
    }

    @OnClick(R.id.alerts)
    public void startNotificationsActivity() {
        // Passes the current mMedication field, which onResume may have reloaded.
        startActivity(IntentActionHelper.getNotificationsIntent(getActivity(), mMedication));
    }

}
