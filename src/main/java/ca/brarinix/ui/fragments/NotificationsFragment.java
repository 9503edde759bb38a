/*
 * Shows a medication's alerts: an expiration date alert, a renewal date alert and a list of
 * take-dose alerts. Each alert has a switch that saves its new state as soon as it is toggled.
 * newInstance stores the Medication in the arguments. onCreate reads it back and loads its
 * take-dose alerts from the database into mAlerts. onCreateView inflates and binds the layout, and
 * onViewCreated fills it, choosing between the empty page and the alert page of the view switcher.
 * onDestroyView unbinds the views. mMedication and mAlerts outlive the view, so a recreated view
 * is filled again from the same objects.
 */
package ca.brarinix.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;

import ca.brarinix.R;
import ca.brarinix.model.Medication;
import ca.brarinix.model.TrackedMedicationTakeDoseAlert;
import ca.brarinix.utils.AppHelper;
import ca.brarinix.utils.widgets.CustomSwitch;
import ca.brarinix.utils.widgets.CustomTextView;

import java.util.Calendar;
import java.util.List;

/**
 * Display the alerts of a medication
 */
public class NotificationsFragment extends BaseFragment {

    /**
     * Argument key: newInstance writes the medication parcelable under it and onCreate reads it
     * back.
     */
    public static final String MEDICATION = "medication";

    private Medication mMedication;
    /**
     * Loaded once in onCreate. The rows built in onViewCreated, and their switch listeners, index
     * into this list by position.
     */
    List<TrackedMedicationTakeDoseAlert> mAlerts;

    @Bind(R.id.view_switcher)
    ViewSwitcher mViewSwitcher;

    @Bind(R.id.product_name)
    CustomTextView mProductName;

    @Bind(R.id.renewal_alert_date)
    CustomTextView mRenewalAlertDate;

    @Bind(R.id.expiration_alert_date)
    CustomTextView mExpirationAlertDate;

    @Bind(R.id.product_content)
    CustomTextView mProductContent;

    @Bind(R.id.medication_alert_container)
    CardView mMedicationAlertContainer;

    @Bind(R.id.renewal_alert_container)
    CardView mRenewalAlertContainer;

    @Bind(R.id.expiration_alert_container)
    CardView mExpirationAlertContainer;

    @Bind(R.id.take_medication_alerts)
    LinearLayout mTakeMedicationAlertLayout;

    @Bind(R.id.renewal_alert_switch)
    CustomSwitch mRenewalAlertSwitch;

    @Bind(R.id.expiration_alert_switch)
    CustomSwitch mExpirationSwitch;



    /**
     * Use this factory method to create a new instance of
     * this fragment
     *
     * @return A new instance of NotificationsFragment.
     */
    public static NotificationsFragment newInstance(Medication medication) {
        NotificationsFragment fragment = new NotificationsFragment();
        Bundle bundle = new Bundle();

        // Passing the medication through the arguments bundle, rather than a field, lets it be
        // read again in onCreate when the system recreates the fragment.
        bundle.putParcelable(MEDICATION, medication);
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // onViewCreated dereferences mMedication without a check, so it depends on this
            // assignment having run.
            mMedication = getArguments().getParcelable(MEDICATION);
            mAlerts = mMedication.getTrackedMedicationTakeDoseAlertsFromDB();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_notifications, container, false);

        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mProductName.setText(mMedication.getDrugProduct().getDrugProductName());
        mProductContent.setText(mMedication.getDrugProduct().getDrugProductContent());


        // Child 0, the empty state, is chosen only when both dates are empty and the medication
        // has no take-dose alerts in the database. If any one of the three is present, child 1 is
        // shown. This count comes from a fresh database query, not from mAlerts.
        if (TextUtils.isEmpty(mMedication.getExpirationDate()) && TextUtils.isEmpty(mMedication.getRenewalDate()) && mMedication.getTrackedMedicationTakeDoseAlertsFromDB().size() == 0) {
            // no alert to display
            mViewSwitcher.setDisplayedChild(0);
        } else {
            // Each of the three cards below is then hidden or shown on its own, so child 1 can
            // show any mix of them.
            mViewSwitcher.setDisplayedChild(1);

            //EXPIRATION DATE
            if (TextUtils.isEmpty(mMedication.getExpirationDate())) {
                mExpirationAlertContainer.setVisibility(View.GONE);
            } else {
                mExpirationAlertDate.setText(AppHelper.formatDisplayDateFromDB(getActivity(), mMedication.getExpirationDate()));
                // The stored state is set before any listener is attached, so showing it does not
                // trigger the save in the listener.
                mExpirationSwitch.setChecked(mMedication.getExpirationDateAlertActive());
                mExpirationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Every toggle writes the flag and saves the whole medication at once;
                        // nothing is held back until the fragment closes.
                        mMedication.setExpirationDateAlertActive(isChecked);
                        mMedication.save();
                    }
                });

                mExpirationAlertContainer.setVisibility(View.VISIBLE);
            }

            //RENEWAL DATE
            if (TextUtils.isEmpty(mMedication.getRenewalDate())) {
                mRenewalAlertContainer.setVisibility(View.GONE);
            } else {
                mRenewalAlertDate.setText(AppHelper.formatDisplayDateFromDB(getActivity(), mMedication.getRenewalDate()));
                mRenewalAlertSwitch.setChecked(mMedication.getRenewalDateAlertActive());
                mRenewalAlertSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mMedication.setRenewalDateAlertActive(isChecked);
                        mMedication.save();
                    }
                });

                mRenewalAlertContainer.setVisibility(View.VISIBLE);
            }

            // This check queries the database again, while the loop below walks mAlerts as it was
            // loaded in onCreate.
            if (mMedication.getTrackedMedicationTakeDoseAlertsFromDB().size() == 0) {
                mMedicationAlertContainer.setVisibility(View.GONE);
            } else {
                mMedicationAlertContainer.setVisibility(View.VISIBLE);

                for (int i = 0; i < mAlerts.size(); i++) {
                    final int position = i;
                    final TrackedMedicationTakeDoseAlert alert = mAlerts.get(position);

                    // The row is inflated with no parent and is attached by addView at the end of
                    // the loop.
                    final View v = LayoutInflater.from(getActivity()).inflate(R.layout.row_take_medication_alert, null, false);

                    final CustomTextView hour = (CustomTextView) v.findViewById(R.id.take_medication_hour);

                    // The row text depends on which day field is set. If both day fields are 0,
                    // only the time is shown. If only the day of the week is set, a weekday name
                    // is shown. If only the day of the month is set, an ordinal day is shown. Any
                    // other combination, or an empty time, leaves the row's text as inflated.
                    if (alert.getDayOfTheMonth() == 0 && alert.getDayOfTheWeek() == 0 && !TextUtils.isEmpty(alert.getTime()))
                        hour.setText(alert.getTime());
                    else if (alert.getDayOfTheMonth() == 0 && alert.getDayOfTheWeek() != 0 && !TextUtils.isEmpty(alert.getTime())) {
                        String[] daysArray = getActivity().getResources().getStringArray(R.array.day_array);
                        String dayName = "";
                        // The switch maps Calendar constants SUNDAY 1 through SATURDAY 7 to
                        // day_array indices 0 through 6; for example, MONDAY, which is 2, reads
                        // element 1. Any other value leaves dayName empty.
                        switch (alert.getDayOfTheWeek()) {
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
                        // The result reads as day name, the label_alerts_at string, then the time,
                        // separated by single spaces.
                        hour.setText(dayName + " " + getResources().getString(R.string.label_alerts_at) + " " + alert.getTime());
                    } else if (alert.getDayOfTheMonth() != 0 && alert.getDayOfTheWeek() == 0 && !TextUtils.isEmpty(alert.getTime())) {
                        // The day of the month, 1 to 31, reads the_days_array one position lower:
                        // 15 reads element 14, "15th".
                        hour.setText(getResources().getStringArray(R.array.the_days_array)[alert.getDayOfTheMonth() - 1] + " " + getResources().getString(R.string.label_alerts_at) + " " + alert.getTime());

                    }



                    CustomSwitch switchButton = (CustomSwitch) v.findViewById(R.id.alert_switch);
                    // As with the date switches, the checked state is set before the listener
                    // below exists, so it does not save.
                    switchButton.setChecked(mAlerts.get(position).getActive());

                    switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The final position captured in the loop ties each listener to its
                            // own alert in mAlerts; only that alert is updated and saved.
                            mAlerts.get(position).setActive(isChecked);
                            mAlerts.get(position).save();

                        }
                    });

                    // Rows are appended in the order of mAlerts.
                    mTakeMedicationAlertLayout.addView(v);
                }
            }
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view field through the binder when the view goes; onCreateView binds
        // again.
        ButterKnife.unbind(this);
    }
}
