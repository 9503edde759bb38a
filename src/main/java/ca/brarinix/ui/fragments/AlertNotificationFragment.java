/*
 * Shows one medication's details and the take-dose alerts stored for it on one date, with a switch
 * on each alert row that writes its active state back. newInstance packs the medication and a date
 * string into the arguments. onCreate reads them, queries the alerts for that medication and date,
 * and looks up the profile tied to the medication. onViewCreated fills the name, content, profile
 * colour and name and a frequency line, then picks one of two ViewSwitcher children from the
 * medication's dates and take-dose alerts. Bound views are released in onDestroyView.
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
import ca.brarinix.dao.AlertDao;
import ca.brarinix.dao.ProfilesMedicationsDao;
import ca.brarinix.model.Alert;
import ca.brarinix.model.Medication;
import ca.brarinix.model.Profile;
import ca.brarinix.utils.widgets.CustomSwitch;
import ca.brarinix.utils.widgets.CustomTextView;

import java.util.Calendar;
import java.util.List;

public class AlertNotificationFragment extends BaseFragment {

    @Bind(R.id.product_name)
    CustomTextView mProductName;

    @Bind(R.id.product_content)
    CustomTextView mProductContent;

    @Bind(R.id.take_medication_alerts)
    LinearLayout mTakeMedicationAlertsLayout;

    @Bind(R.id.medication_alert_container)
    CardView mMedicationAlertContainer;

    @Bind(R.id.view_switcher)
    ViewSwitcher mViewSwitcher;

    @Bind(R.id.alert_profil_color)
    View mAlertProfilColor;

    @Bind(R.id.alert_notif_profile_name)
    CustomTextView mAlertNotifProfileName;

    @Bind(R.id.alert_notif_frequency_value)
    CustomTextView mAlertNotifFrequencyValue;

    /**
     * Read from the arguments in onCreate; onCreate and onViewCreated use it with no null check,
     * so the fragment needs arguments set through newInstance.
     */
    private Medication mMedication;
    private Profile profile;

    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them.
     */
    public static final String MEDICATION = "medication";

    public static final String DATE_ALERTS = "dateAlerts";

    /**
     * dateAlerts goes unchanged to AlertDao.getAlertsByMedicationAndDate, so it must be in the
     * form that query expects.
     */
    public static AlertNotificationFragment newInstance(Medication medication, String dateAlerts) {
        AlertNotificationFragment fragment = new AlertNotificationFragment();
        Bundle args = new Bundle();
        args.putParcelable(MEDICATION, medication);
        args.putString(DATE_ALERTS, dateAlerts);
        fragment.setArguments(args);
        return fragment;
    }
    String dateAlerts;
    public AlertNotificationFragment() {
        // Required empty public constructor
    }

    /**
     * Alerts for mMedication on dateAlerts; each row built in onViewCreated indexes into this
     * list, and its switch saves back the same Alert object.
     */
    List<Alert> mAlerts;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMedication = getArguments().getParcelable(MEDICATION);
            dateAlerts = getArguments().getString(DATE_ALERTS);
            mAlerts = AlertDao.getAlertsByMedicationAndDate(mMedication.getId(), dateAlerts);
        }

        // Runs even when arguments are absent; the profile supplies the colour and name shown in
        // onViewCreated.
        profile = ProfilesMedicationsDao.getProfileWithMedicatiom(mMedication);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_alert_notification, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Product name and content
        mProductName.setText(mMedication.getDrugProduct().getDrugProductName());
        mProductContent.setText(mMedication.getDrugProduct().getDrugProductContent());
        // Profile color, name and frequency

        mAlertNotifProfileName.setText(profile.name);
        // profile.color is used directly as a colour int.
        mAlertProfilColor.setBackgroundColor(profile.color);

        // Taken only when the recurrence value is above 1, e.g. frequency 3 and recurrence 2 gives
        // "3 <times label> 2 <unit>", with an empty string in place of a null unit; values of 0 or
        // 1 take the shorter label.
        if(mMedication.getRecurrenceValue() > 0 && mMedication.getRecurrenceValue() > 1 ) {
            mAlertNotifFrequencyValue.setText(mMedication.getFrequency() + " " + getResources().getString(R.string.label_alerts_notication_frequency_times) + " " + mMedication.getRecurrenceValue() + " " + (mMedication.getRecurrenceCalendarUnit() != null ? mMedication.getRecurrenceCalendarUnit() : ""));
        } else {
            mAlertNotifFrequencyValue.setText(mMedication.getFrequency() + " " + getResources().getString(R.string.label_alerts_notication_frequency_times_one));
        }

        // Child 1 shows when the medication has an expiration date, a renewal date or at least one
        // take-dose alert; child 0 when it has none of these.
        if(!TextUtils.isEmpty(mMedication.getExpirationDate()) || !TextUtils.isEmpty(mMedication.getRenewalDate()) || mMedication.getTrackedMedicationTakeDoseAlertsFromDB().size() != 0) {
            mViewSwitcher.setDisplayedChild(1);

            // The card is hidden when the medication has no take-dose alerts, while child 1 stays
            // displayed for its dates.
            if(mMedication.getTrackedMedicationTakeDoseAlertsFromDB().size() == 0) {
                mMedicationAlertContainer.setVisibility(View.GONE);
            } else {
                mMedicationAlertContainer.setVisibility(View.VISIBLE);

                // Adds one row per alert in mAlerts to the freshly inflated layout; the card's
                // visibility was decided from the medication's take-dose alerts, not from this
                // list.
                for(int i =0; i < mAlerts.size(); i++) {
                    // Copied into a final local so the switch listener can read the index later.
                    final int position = i;
                    final Alert alert = mAlerts.get(i);
                    // Inflated with no parent; the addView call at the end of the loop attaches
                    // it.
                    View alertRow = LayoutInflater.from(getActivity()).inflate(R.layout.row_take_medication_alert, null, false);
                    CustomTextView hour = (CustomTextView) alertRow.findViewById(R.id.take_medication_hour);
                    // Both day fields at 0 shows only the time; a week day alone puts the day name
                    // before it, and a month day alone puts a the_days_array entry before it. Rows
                    // with both days set or an empty time keep the layout's default text.
                    if(alert.getTrackedMedicationTakeDoseAlert().getDayOfTheMonth() == 0 && alert.getTrackedMedicationTakeDoseAlert().getDayOfTheWeek()  == 0 && !TextUtils.isEmpty(alert.getTrackedMedicationTakeDoseAlert().getTime())) {
                        hour.setText(alert.getTrackedMedicationTakeDoseAlert().getTime());
                    } else if(alert.getTrackedMedicationTakeDoseAlert().getDayOfTheMonth() == 0 && alert.getTrackedMedicationTakeDoseAlert().getDayOfTheWeek() != 0 && !TextUtils.isEmpty(alert.getTrackedMedicationTakeDoseAlert().getTime())) {
                        String dayName = "";
                        String[] daysArray = getActivity().getResources().getStringArray(R.array.day_array);
                        // Display the day
                        switch (alert.getTrackedMedicationTakeDoseAlert().getDayOfTheWeek()) {
                            // Weekday values 1 to 7 map to daysArray indexes 0 to 6; any other
                            // value leaves dayName empty.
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

                        // e.g. week day 2 (Calendar.MONDAY) reads daysArray[1], then the "at"
                        // label and the time.
                        hour.setText(dayName + " " + getResources().getString(R.string.label_alerts_at) + " " + alert.getTrackedMedicationTakeDoseAlert().getTime());

                    } else if(alert.getTrackedMedicationTakeDoseAlert().getDayOfTheMonth() != 0 && alert.getTrackedMedicationTakeDoseAlert().getDayOfTheWeek()  == 0 && !TextUtils.isEmpty(alert.getTrackedMedicationTakeDoseAlert().getTime())) {
                        // The day of the month, 1 to 31, reads the_days_array one position lower.
                        hour.setText(getResources().getStringArray(R.array.the_days_array)[alert.getTrackedMedicationTakeDoseAlert().getDayOfTheMonth() - 1]+ " " + getResources().getString(R.string.label_alerts_at) + " " + alert.getTrackedMedicationTakeDoseAlert().getTime());
                    }

                    // The switch starts from the alert's stored state; setChecked runs before the
                    // listener is attached, so this first state does not trigger a save.
                    CustomSwitch switchButton = (CustomSwitch) alertRow.findViewById(R.id.alert_switch);
                    switchButton.setChecked(mAlerts.get(position).isActive());
                    switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Updates the Alert object held in mAlerts and stores it through
                            // save(), so the toggle is written as it happens.
                            mAlerts.get(position).setActive(isChecked);
                            mAlerts.get(position).save();
                        }
                    });
                    mTakeMedicationAlertsLayout.addView(alertRow);
                }

            }
        } else {
            // Shown when the medication has no expiration date, no renewal date and no take-dose
            // alerts.
            mViewSwitcher.setDisplayedChild(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views once the fragment's view is destroyed; onCreateView binds again.
        ButterKnife.unbind(this);
    }
}
