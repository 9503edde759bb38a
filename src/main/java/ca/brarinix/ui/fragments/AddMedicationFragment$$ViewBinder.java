/*
 * Wires the form of AddMedicationFragment to its inflated layout. Each id is looked up and cast
 * into a field. Tappable rows also get a debounced click listener that calls a handler on the
 * fragment. Several ids share one handler and pass in the tapped view, so that handler must branch
 * on the view it receives. The date, quantity, reminder, frequency and duration handlers are each
 * reached from more than one id. unbind clears the fields set here and leaves the listeners on the
 * views.
 */
package ca.brarinix.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ca.brarinix.R;

public class AddMedicationFragment$$ViewBinder<T extends ca.brarinix.ui.fragments.AddMedicationFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Must run on an inflated layout. findRequiredView fails with the quoted description for any id
   * missing from source. The lookups run in sequence, so a missing id stops binding partway and
   * leaves later fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each cast or listener reads it right after it is
    // assigned, so each lookup must stay paired with the lines that follow it.
    View view;
    view = finder.findRequiredView(source, R.id.quantity, "field 'mQuantity' and method 'selectQuantity'");
    target.mQuantity = finder.castView(view, R.id.quantity, "field 'mQuantity'");
    // DebouncingOnClickListener ignores a click that arrives before the previous debounced click
    // is released on the main thread, so a quick double tap calls selectQuantity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectQuantity(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.expiration_date, "field 'mExpirationDate' and method 'selectExpirationDate'");
    target.mExpirationDate = finder.castView(view, R.id.expiration_date, "field 'mExpirationDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectExpirationDate(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_prescription, "field 'mAddPrescription' and method 'addPrescription'");
    target.mAddPrescription = finder.castView(view, R.id.add_prescription, "field 'mAddPrescription'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // castParam casts the tapped view to CustomButton before addPrescription is called. A view
        // of another type fails, and the error names the method and parameter.
        target.addPrescription((ca.brarinix.utils.widgets.CustomButton) finder.castParam(p0, "doClick", 0, "addPrescription", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.add_note, "field 'mAddNote' and method 'addNote'");
    target.mAddNote = finder.castView(view, R.id.add_note, "field 'mAddNote'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addNote((ca.brarinix.utils.widgets.CustomButton) finder.castParam(p0, "doClick", 0, "addNote", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.add_an_alert, "field 'mAddAlert' and method 'addAlert'");
    target.mAddAlert = finder.castView(view, R.id.add_an_alert, "field 'mAddAlert'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addAlert((ca.brarinix.utils.widgets.CustomButton) finder.castParam(p0, "doClick", 0, "addAlert", 0));
      }
    });
    // medication_value is optional. findOptionalView returns null when the layout lacks this id,
    // and the field then takes that null, so code reading mMedicationValue has to allow for null.
    view = finder.findOptionalView(source, R.id.medication_value, null);
    target.mMedicationValue = finder.castView(view, R.id.medication_value, "field 'mMedicationValue'");
    view = finder.findRequiredView(source, R.id.quantity_value, "field 'mQuantityValue'");
    target.mQuantityValue = finder.castView(view, R.id.quantity_value, "field 'mQuantityValue'");
    view = finder.findRequiredView(source, R.id.expiration_date_value, "field 'mExpirationDateValue'");
    target.mExpirationDateValue = finder.castView(view, R.id.expiration_date_value, "field 'mExpirationDateValue'");
    view = finder.findRequiredView(source, R.id.alert_start_date_value, "field 'mAlertStartDateValue'");
    target.mAlertStartDateValue = finder.castView(view, R.id.alert_start_date_value, "field 'mAlertStartDateValue'");
    view = finder.findRequiredView(source, R.id.expiration_reminder, "field 'mExpirationReminder' and method 'selectExpirationReminder'");
    target.mExpirationReminder = finder.castView(view, R.id.expiration_reminder, "field 'mExpirationReminder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectExpirationReminder(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.expiration_reminder_value, "field 'mExpirationReminderValue'");
    target.mExpirationReminderValue = finder.castView(view, R.id.expiration_reminder_value, "field 'mExpirationReminderValue'");
    view = finder.findRequiredView(source, R.id.prescription_layout, "field 'mPrescriptionLayout'");
    target.mPrescriptionLayout = finder.castView(view, R.id.prescription_layout, "field 'mPrescriptionLayout'");
    view = finder.findRequiredView(source, R.id.frequency_details, "field 'mFrequencyDetails'");
    target.mFrequencyDetails = finder.castView(view, R.id.frequency_details, "field 'mFrequencyDetails'");
    view = finder.findRequiredView(source, R.id.alert_label, "field 'mAlertLabel'");
    // alert_label is stored without castView, so the field receives it as a plain View.
    target.mAlertLabel = view;
    view = finder.findRequiredView(source, R.id.renewals_value, "field 'mRenewalsValue'");
    target.mRenewalsValue = finder.castView(view, R.id.renewals_value, "field 'mRenewalsValue'");
    view = finder.findRequiredView(source, R.id.start_date_value, "field 'mStartDateValue'");
    target.mStartDateValue = finder.castView(view, R.id.start_date_value, "field 'mStartDateValue'");
    view = finder.findRequiredView(source, R.id.note_value, "field 'mAddNoteValue'");
    target.mAddNoteValue = finder.castView(view, R.id.note_value, "field 'mAddNoteValue'");
    // renewal_date calls the same selectExpirationDate as expiration_date, start_date and
    // alert_start_date. The handler receives whichever of the four views was tapped.
    view = finder.findRequiredView(source, R.id.renewal_date, "field 'mRenewalDate' and method 'selectExpirationDate'");
    target.mRenewalDate = finder.castView(view, R.id.renewal_date, "field 'mRenewalDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectExpirationDate(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.renewal_reminder_value, "field 'mRenewalReminderValue'");
    target.mRenewalReminderValue = finder.castView(view, R.id.renewal_reminder_value, "field 'mRenewalReminderValue'");
    view = finder.findRequiredView(source, R.id.renewal_date_value, "field 'mRenewalDateValue'");
    target.mRenewalDateValue = finder.castView(view, R.id.renewal_date_value, "field 'mRenewalDateValue'");
    view = finder.findRequiredView(source, R.id.alert_details, "field 'mAlertDetails'");
    target.mAlertDetails = finder.castView(view, R.id.alert_details, "field 'mAlertDetails'");
    view = finder.findRequiredView(source, R.id.take_medication, "field 'mTakeMedicationTimes'");
    target.mTakeMedicationTimes = finder.castView(view, R.id.take_medication, "field 'mTakeMedicationTimes'");
    view = finder.findRequiredView(source, R.id.alert_take_medication, "field 'mAlertTakeMedicationTimes'");
    target.mAlertTakeMedicationTimes = finder.castView(view, R.id.alert_take_medication, "field 'mAlertTakeMedicationTimes'");
    view = finder.findRequiredView(source, R.id.dosage_value, "field 'mDosageValue'");
    target.mDosageValue = finder.castView(view, R.id.dosage_value, "field 'mDosageValue'");
    view = finder.findRequiredView(source, R.id.duration_value, "field 'mDurationValue'");
    target.mDurationValue = finder.castView(view, R.id.duration_value, "field 'mDurationValue'");
    view = finder.findRequiredView(source, R.id.alert_duration_value, "field 'mAlertDurationValue'");
    target.mAlertDurationValue = finder.castView(view, R.id.alert_duration_value, "field 'mAlertDurationValue'");
    view = finder.findRequiredView(source, R.id.frequency_value, "field 'mFrequencyValue'");
    target.mFrequencyValue = finder.castView(view, R.id.frequency_value, "field 'mFrequencyValue'");
    // renewal_reminder shares selectExpirationReminder with expiration_reminder.
    view = finder.findRequiredView(source, R.id.renewal_reminder, "field 'mRenewalReminder' and method 'selectExpirationReminder'");
    target.mRenewalReminder = finder.castView(view, R.id.renewal_reminder, "field 'mRenewalReminder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectExpirationReminder(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.alert_frequency_value, "field 'mAlertFrequencyValue'");
    target.mAlertFrequencyValue = finder.castView(view, R.id.alert_frequency_value, "field 'mAlertFrequencyValue'");
    // alert_frequency gets both a field and the addFrequency handler, which the frequency row
    // below also calls.
    view = finder.findRequiredView(source, R.id.alert_frequency, "field 'mAlertFrequencyLayout' and method 'addFrequency'");
    target.mAlertFrequencyLayout = finder.castView(view, R.id.alert_frequency, "field 'mAlertFrequencyLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addFrequency(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.prescribed_by_value, "field 'mProfessionalValue'");
    target.mProfessionalValue = finder.castView(view, R.id.prescribed_by_value, "field 'mProfessionalValue'");
    // The medication row is optional and has no field. It gets a listener only when the layout
    // contains it, and selectDrugs takes no view argument.
    view = finder.findOptionalView(source, R.id.medication, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.selectDrugs();
        }
      });
    }
    // From here on the views get listeners only. Having no fields, they are never touched by
    // unbind.
    view = finder.findRequiredView(source, R.id.start_date, "method 'selectExpirationDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectExpirationDate(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.alert_start_date, "method 'selectExpirationDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectExpirationDate(p0);
      }
    });
    // addProfessional and addRenewalsNumber take no arguments, because each is reached from a
    // single row.
    view = finder.findRequiredView(source, R.id.prescribed_by, "method 'addProfessional'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addProfessional();
      }
    });
    view = finder.findRequiredView(source, R.id.renewals, "method 'addRenewalsNumber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addRenewalsNumber();
      }
    });
    view = finder.findRequiredView(source, R.id.frequency, "method 'addFrequency'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addFrequency(p0);
      }
    });
    // duration and alert_duration both call selectDuration with the tapped view.
    view = finder.findRequiredView(source, R.id.duration, "method 'selectDuration'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectDuration(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.alert_duration, "method 'selectDuration'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectDuration(p0);
      }
    });
    // dosage shares selectQuantity with quantity, so that handler can receive either view.
    view = finder.findRequiredView(source, R.id.dosage, "method 'selectQuantity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectQuantity(p0);
      }
    });
  }

  /**
   * Nulls each of the 31 fields that bind assigned, in the same order, including the optional
   * mMedicationValue.
   */
  @Override public void unbind(final T target) {
    target.mQuantity = null;
    target.mExpirationDate = null;
    target.mAddPrescription = null;
    target.mAddNote = null;
    target.mAddAlert = null;
    target.mMedicationValue = null;
    target.mQuantityValue = null;
    target.mExpirationDateValue = null;
    target.mAlertStartDateValue = null;
    target.mExpirationReminder = null;
    target.mExpirationReminderValue = null;
    target.mPrescriptionLayout = null;
    target.mFrequencyDetails = null;
    target.mAlertLabel = null;
    target.mRenewalsValue = null;
    target.mStartDateValue = null;
    target.mAddNoteValue = null;
    target.mRenewalDate = null;
    target.mRenewalReminderValue = null;
    target.mRenewalDateValue = null;
    target.mAlertDetails = null;
    target.mTakeMedicationTimes = null;
    target.mAlertTakeMedicationTimes = null;
    target.mDosageValue = null;
    target.mDurationValue = null;
    target.mAlertDurationValue = null;
    target.mFrequencyValue = null;
    target.mRenewalReminder = null;
    target.mAlertFrequencyValue = null;
    target.mAlertFrequencyLayout = null;
    target.mProfessionalValue = null;
  }
}
