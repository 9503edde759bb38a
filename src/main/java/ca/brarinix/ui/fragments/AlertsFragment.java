/*
 * Shows two lists of medications, one with active alerts and one with renewal alerts, both loaded
 * from MedicationDao, and lets the user cancel alerts one at a time or all at once. onCreateView
 * binds the views, and onViewCreated builds the two adapters and picks the ViewFlipper child.
 * onResume then reloads both lists into those same adapters, so onViewCreated must run before it.
 * Tapping a row opens a dialog whose wording comes from setTextToExpirationDate. Its cancel button
 * resets the medication's alert fields, saves it and drops it from the shown list, while the
 * delete-all menu action resets every medication and empties both lists.
 */
package ca.brarinix.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;

import ca.brarinix.R;
import ca.brarinix.dao.MedicationDao;
import ca.brarinix.dao.ProfilesMedicationsDao;
import ca.brarinix.model.Medication;
import ca.brarinix.model.Profile;
import ca.brarinix.model.TrackedMedicationTakeDoseAlert;
import ca.brarinix.ui.adapters.AlertsAdapter;
import ca.brarinix.ui.adapters.RenewalAlertsAdapter;
import ca.brarinix.utils.AppHelper;
import ca.brarinix.utils.DividerItemDecoration;
import ca.brarinix.utils.IntentActionHelper;
import ca.brarinix.utils.MixPanelUtils;

import com.activeandroid.util.Log;
import com.afollestad.materialdialogs.MaterialDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fragments that shows all alerts
 */
public class AlertsFragment extends Fragment implements AlertsAdapter.OnItemClickListener, RenewalAlertsAdapter.OnItemClickListener {

    /**
     * Log tag, also passed as the screen name to the analytics call in onViewCreated.
     */
    public static final String TAG = AlertsFragment.class.getName();
    /**
     * Child indexes of mViewFlipper: 0 is the view shown when both lists are empty, and 1 is the
     * view holding the lists.
     */
    public static final int NO_ALERTS = 0;
    public static final int ALERT_LIST = 1;

    /**
     * Filled by ButterKnife.bind in onCreateView; onViewCreated and onResume rely on it being set
     * by then.
     */
    @Bind(R.id.alerts_view_flipper)
    ViewFlipper mViewFlipper;

    @Bind(R.id.alerts_list)
    RecyclerView mRecyclerView;

    @Bind(R.id.renewal_alerts_list)
    RecyclerView mRenewalRecyclerView;

    /**
     * Both adapters are created once, in onViewCreated. onResume and delete-all refill these
     * instances, but the single-item cancel handlers may bind a separately created adapter in
     * their place.
     */
    private AlertsAdapter mAlertsAdapter;
    private RenewalAlertsAdapter mRenewalAlertsAdapter;
    /**
     * The rows the lists show, loaded in onViewCreated and again in onResume. The cancel and
     * delete-all handlers remove entries from them.
     */
    private List<Medication> mAlertsMedications;
    /**
     * Replaced by a newly loaded list in onResume, and by the filtered copy when a renewal is
     * cancelled from the active-alert dialog.
     */
    private List<Medication> mRenewalAlertsMedications;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_alerts, container, false);
        // Must run before onViewCreated touches the three bound views, which stay null until
        // bound.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // get alerts pattern
        mAlertsMedications = MedicationDao.findAllActiveAlerts();
        // No click listener is set here. updateRecycleView in onResume registers this fragment, so
        // rows respond only once the fragment has resumed.
        mAlertsAdapter = new AlertsAdapter(getActivity(), mAlertsMedications);
        // Set CustomAdapter as the adapter of RecyclerView
        mRecyclerView.setAdapter(mAlertsAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),null));
        // Fixed size tells RecyclerView that changes to the adapter's items do not change the
        // RecyclerView's own size.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        //get renewal available pattern
        mRenewalAlertsMedications = MedicationDao.findAllRenewalAlerts();
        mRenewalAlertsAdapter = new RenewalAlertsAdapter(getActivity(), mRenewalAlertsMedications);
        mRenewalRecyclerView.setAdapter(mRenewalAlertsAdapter);
        mRenewalRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRenewalRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),null));
        mRenewalRecyclerView.setHasFixedSize(true);
        mRenewalRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // When both lists are empty, the empty child is shown and the options menu stays off, so
        // delete-all is offered only when something is listed. For example, 0 active and 2 renewal
        // alerts picks ALERT_LIST and turns the menu on. The child is chosen only here; onResume
        // reloads the lists without switching it.
        if (mAlertsMedications.size() <= 0 && mRenewalAlertsMedications.size() <= 0) {
            mViewFlipper.setDisplayedChild(NO_ALERTS);

        } else {
            setHasOptionsMenu(true);
            mViewFlipper.setDisplayedChild(ALERT_LIST);
        }
        // Analytics
        MixPanelUtils.generalAlerts(getActivity(), TAG);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The inflated menu holds delete_all_alerts, which onOptionsItemSelected handles.
        inflater.inflate(R.menu.menu_alerts_delete, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Nothing is changed until the user presses the dialog's positive button.
        if (id == R.id.delete_all_alerts) {
            new MaterialDialog.Builder(getActivity())
                    .title(getResources().getString(R.string.label_alerts_delete_all).toUpperCase())
                    .content(getResources().getString(R.string.label_alerts_delete_all_confirmation))
                    .negativeText(getResources().getString(R.string.label_alerts_delete_all_confirmation_cancel))
                    .positiveText(getResources().getString(R.string.label_alerts_delete_all_confirmation_delete))
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // Every stored medication is reset, not only the ones shown in the two
                            // lists.
                            List<Medication> medicationList = MedicationDao.findAll();
                            for (Medication medic : medicationList) {

                                // Clears both alert flags and all renewal settings. Unlike the
                                // single cancel in onItemClick, it keeps the prescription flag and
                                // the tracked dose alerts.
                                medic.setExpirationDateAlertActive(false);
                                medic.setRenewalDateAlertActive(false);
                                medic.setRenewalDate(null);
                                medic.setRenewalDateAlertCalendarUnit(null);
                                medic.setRenewalDateAlertValue(0);
                                medic.setRenewalRemainingCount(0);

                                medic.save();
                            }

                            // Empties the fragment's lists, then refills the adapters with them.
                            mAlertsMedications.clear();
                            mRenewalAlertsMedications.clear();
                            // When an adapter field is null, a fresh adapter is bound over the
                            // emptied list, and that adapter has no click listener.
                            if(mAlertsAdapter != null) {
                                mAlertsAdapter.refill(mAlertsMedications);
                                mRecyclerView.setAdapter(mAlertsAdapter);
                            } else {
                                mRecyclerView.setAdapter(new AlertsAdapter(getActivity(), mAlertsMedications));
                            }

                            if(mRenewalAlertsAdapter != null) {
                                mRenewalAlertsAdapter.refill(mRenewalAlertsMedications);
                                mRenewalRecyclerView.setAdapter(mRenewalAlertsAdapter);
                            } else {
                                mRenewalRecyclerView.setAdapter(new RenewalAlertsAdapter(getActivity(), mRenewalAlertsMedications));
                            }

                            // After everything is deleted the empty-state child is shown.
                            mViewFlipper.setDisplayedChild(NO_ALERTS);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .build().show();
        } else if(id == R.id.home) {
            // Closes the hosting activity.
            getActivity().finish();

        }
        // The superclass result is returned for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The views are null until onCreateView binds them, so each reload runs only once they
        // exist. Both update methods also need the adapters built in onViewCreated.
        if (mRecyclerView != null) {
            updateRecycleView();
        }
        if(mRenewalRecyclerView != null) {
            updateRenewalRecycleView();
        }
    }

    /**
     * Reloads active alerts into mAlertsAdapter, binds it again and registers this fragment for
     * item clicks. mAlertsAdapter is created only in onViewCreated, so this must run after it.
     */
    private void updateRecycleView() {

        // get alerts pattern
        mAlertsMedications = MedicationDao.findAllActiveAlerts();
        // The field now points at the new list, so later cancels remove entries from the list this
        // adapter holds.
        mAlertsAdapter.refill(mAlertsMedications);
        mRecyclerView.setAdapter(mAlertsAdapter);
        // This is where the adapter built in onViewCreated gets its click listener, and it is set
        // again on every resume.
        mAlertsAdapter.setOnItemClickListener(this);
    }

    /**
     * Same steps as updateRecycleView, for renewal alerts. Afterwards mRenewalAlertsMedications is
     * the newly loaded list.
     */
    private void updateRenewalRecycleView() {

        // get renewal alerts pattern
        mRenewalAlertsMedications = MedicationDao.findAllRenewalAlerts();
        mRenewalAlertsAdapter.refill(mRenewalAlertsMedications);
        mRenewalRecyclerView.setAdapter(mRenewalAlertsAdapter);
        mRenewalAlertsAdapter.setOnItemClickListener(this);
    }

    /**
     * Builds an uppercase phrase for how far the given date is from now. A past date gives the
     * expired or renewed text; otherwise it gives a count of hours, tomorrow, or a count of days.
     * isRenewal picks the expiry or the renewal wording.
     */
    private String setTextToExpirationDate(Context context, String date, boolean isRenewal) {
        String textToDisplay = null;

        long diffDate = 0;
        Date today = new Date();

        // Set format date value - String
        String dateActual = AppHelper.mDBDateFormat.format(today);

        try {
            Date parsedDate = AppHelper.mDBDateFormat.parse(date);
            // Today is formatted and parsed back with the same format, so it keeps only what that
            // format records and both dates are compared at the same precision.
            today = AppHelper.mDBDateFormat.parse(dateActual);

            diffDate = parsedDate.getTime() - today.getTime();

        } catch (ParseException pe) {
            // If parsing fails, diffDate stays 0, so the text falls to the expired or renewed
            // case.
            Log.d(TAG, " : setTextToExpirationDate - ParseException : " + pe.getMessage());
        }

        // Integer division truncates. For example, 59 minutes ahead gives diffHours 0 and shows
        // the past-date text. 30 hours ahead gives diffInDays 1, but the tomorrow case catches it
        // first.
        long diffHours = diffDate / (60 * 60 * 1000);
        int diffInDays = (int) ((diffDate) / (1000 * 60 * 60 * 24));

        // diffHours 1 to 24 shows hours, 25 to 48 shows tomorrow. diffInDays 2 or more (49 hours or
        // more, as across a change to winter time) shows days.
        if (!isRenewal) {
            // Is expired
            if (diffHours <= 0) {
                textToDisplay = context.getResources().getString(R.string.label_alerts_is_expired).toUpperCase();
            }
            // diff between ( > 0 & <= 24 h )
            else if (diffHours > 0 && diffHours <= 24) {
                textToDisplay = context.getResources().getString(R.string.label_expiration_will).toUpperCase() + " " +
                        context.getResources().getString(R.string.label_expiration_in).toUpperCase() + " " + diffHours + " " +
                        context.getResources().getString(R.string.label_expiration_hours).toUpperCase();
            }
            // diff between ( > 24 & <= 48 h )
            else if (diffHours > 24 && diffHours <= 48) {
                textToDisplay = context.getResources().getString(R.string.label_expiration_will).toUpperCase() + " " +
                        context.getResources().getString(R.string.label_expiration_tomorrow).toUpperCase();
            }
            // diff >= 2 days
            else if (diffInDays >= 2) {
                textToDisplay = context.getResources().getString(R.string.label_expiration_will).toUpperCase() + " " +
                        context.getResources().getString(R.string.label_expiration_in).toUpperCase() + " " + diffInDays + " " +
                        context.getResources().getString(R.string.label_expiration_days).toUpperCase();
            }
        } else {
            // Renewal date reached
            if (diffHours <= 0) {
                textToDisplay = context.getResources().getString(R.string.label_alerts_is_renewed).toUpperCase();
            }
            // diff between ( > 0 & <= 24 h )
            else if (diffHours > 0 && diffHours <= 24) {
                textToDisplay = context.getResources().getString(R.string.label_renewed_will).toUpperCase() + " " +
                        context.getResources().getString(R.string.label_expiration_in).toUpperCase() + " " + diffHours + " " +
                        context.getResources().getString(R.string.label_expiration_hours).toUpperCase();
            }
            // diff between ( > 24 & <= 48 h )
            else if (diffHours > 24 && diffHours <= 48) {
                textToDisplay = context.getResources().getString(R.string.label_renewed_will).toUpperCase() + " " +
                        context.getResources().getString(R.string.label_expiration_tomorrow).toUpperCase();
            }
            // diff >= 2 days
            else if (diffInDays >= 2) {
                textToDisplay = context.getResources().getString(R.string.label_renewed_will).toUpperCase() + " " +
                        context.getResources().getString(R.string.label_expiration_in).toUpperCase() + " " + diffInDays + " " +
                        context.getResources().getString(R.string.label_expiration_days).toUpperCase();
            }
        }

        // Every diffHours value meets one of the four branches, because 49 hours or more gives
        // diffInDays of at least 2. So the result is never null, and callers uppercase it without
        // a check.
        return textToDisplay;
    }

    @Override
    public void onItemClick(final Medication alert) {

        // The name of the profile that owns this medication starts the dialog text.
        Profile profile = ProfilesMedicationsDao.getProfileWithMedicatiom(alert);
        StringBuilder contentToDisplay = new StringBuilder();
        contentToDisplay.append(profile.name + " ")
                .append(getResources().getString(R.string.label_alerts_your).toUpperCase() + " ")
                .append(alert.getDrugProduct().getDrugProductName().toUpperCase() + " ")
                .append(alert.getDrugProduct().getDrugProductContent().toUpperCase());

        // Measures the expiration date, with expiry wording.
        String textToDisplay = setTextToExpirationDate(getActivity(), alert.getExpirationDate(), false);

        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(getResources().getString(R.string.label_alert_popup_header).toUpperCase())
                .content(contentToDisplay.toString() + " " + textToDisplay.toUpperCase())
                .positiveText(getResources().getString(R.string.dialog_btn_renewed))
                .negativeText(getResources().getString(R.string.dialog_btn_cancel))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Opens the detail screen for the tapped medication without resetting
                        // anything.
                        startActivity(IntentActionHelper.getMedicationDetailIntent(getActivity(), alert));
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        // renewalList is read before alert.save(), so it still contains this
                        // medication when its renewal alert was on. That copy is the one matched
                        // and removed below.
                        List<TrackedMedicationTakeDoseAlert> tempList = alert.getTrackedMedicationTakeDoseAlertsFromDB();
                        List<Medication> renewalList = MedicationDao.findAllRenewalAlerts();
                        for(TrackedMedicationTakeDoseAlert tempAlert : tempList) {
                            // This medication's tracked dose alerts are deleted from the database
                            // one by one.
                            tempAlert.delete();
                        }


                        // reset attributes properties
                        alert.setExpirationDateAlertActive(false);
                        // Unlike delete-all and the renewal cancel, this also turns off the
                        // prescription flag.
                        alert.setPrescriptionActive(false);
                        alert.setRenewalDateAlertActive(false);
                        alert.setRenewalDate(null);
                        alert.setRenewalDateAlertCalendarUnit(null);
                        alert.setRenewalDateAlertValue(0);
                        alert.setRenewalRemainingCount(0);

                        // Save changes on table Medication DB
                        alert.save();

                        // Entries are matched by id and the lists' own entries are removed: the
                        // reset medication no longer equals its copies loaded from the database.
                        List<Medication> alertListToDelete = new ArrayList<Medication>();
                        // A separate copy of the renewal snapshot; with this medication removed,
                        // it becomes the renewal list shown.
                        List<Medication> renewList = new ArrayList<>(renewalList);
                        List<Medication> renewalListToDelete = new ArrayList<Medication>();
                        for (Medication alertToDelete : mAlertsMedications) {
                            if (alertToDelete.getId().equals(alert.getId())) {
                                alertListToDelete.add(alertToDelete);
                            }
                        }

                        for (Medication alertToDelete : renewalList) {
                            if (alertToDelete.getId().equals(alert.getId())) {
                                renewalListToDelete.add(alertToDelete);
                            }
                        }

                        // mAlertsAdapter still holds the adapter from onViewCreated, which
                        // onResume will refill and bind again with a reloaded list.
                        if (alertListToDelete.size() > 0) {
                            // Remove object temporary list to main alert list
                            mAlertsMedications.removeAll(alertListToDelete);
                            // A fresh adapter is bound over the reduced list, its rows still tappable.
                            AlertsAdapter adapter = new AlertsAdapter(getActivity(), mAlertsMedications);
                            adapter.setOnItemClickListener(AlertsFragment.this);
                            mRecyclerView.setAdapter(adapter);
                        }

                        // The renewal list is rebuilt from the snapshot read in this handler, not
                        // from mRenewalAlertsMedications, so it also reflects other changes saved
                        // since the last load.
                        if(renewalListToDelete.size() > 0) {
                            renewList.removeAll(renewalListToDelete);
                            if(mRenewalAlertsAdapter != null) {
                                mRenewalAlertsAdapter.refill(renewList);
                                mRenewalRecyclerView.setAdapter(mRenewalAlertsAdapter);
                            } else {
                                // A new adapter is bound here only when the field is null, and it
                                // has no click listener.
                                mRenewalRecyclerView.setAdapter(new RenewalAlertsAdapter(getActivity(), renewList));
                            }
                            // A later renewal cancel removes from what the list now shows.
                            mRenewalAlertsMedications = renewList;

                        }

                        dialog.dismiss();

                        IntentActionHelper.getAlertsIntent(getActivity());
                    }
                })
                .build();
        dialog.show();
    }

    @Override
    public void onRenewalItemClick(final Medication renewedAlertSelected) {

        // Reloaded by id. This copy opens the detail screen and its id is the one matched in the
        // list. The selected instance is the one reset and saved.
        Medication storedMedication = MedicationDao.getById(renewedAlertSelected.getId());

        // The dialog text is built from the selected instance, not the reloaded copy.
        Profile profile = ProfilesMedicationsDao.getProfileWithMedicatiom(renewedAlertSelected);
        StringBuilder contentToDisplay = new StringBuilder();
        contentToDisplay.append(profile.name + " ")
                .append(getResources().getString(R.string.label_alerts_your).toUpperCase() + " ")
                .append(renewedAlertSelected.getDrugProduct().getDrugProductName().toUpperCase() + " ")
                .append(renewedAlertSelected.getDrugProduct().getDrugProductContent().toUpperCase());

        // Measures the renewal date, with renewal wording.
        String textToDisplay = setTextToExpirationDate(getActivity(), renewedAlertSelected.getRenewalDate(), true);

        // The positive button opens details of the reloaded copy, the negative button cancels the
        // renewal alert, and the neutral button opens the drugstore finder.
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(getResources().getString(R.string.label_alert_popup_header).toUpperCase())
                .content(contentToDisplay.toString() + " " + textToDisplay.toUpperCase())
                .positiveText(getResources().getString(R.string.dialog_btn_renewed))
                .neutralText(getResources().getString(R.string.dialog_btn_call))
                .negativeText(getResources().getString(R.string.dialog_btn_cancel))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        startActivity(IntentActionHelper.getMedicationDetailIntent(getActivity(), storedMedication));
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {

                        // Only renewal settings are cleared. The expiration alert, the
                        // prescription flag and the tracked dose alerts stay, so the medication
                        // can remain in the active-alert list.
                        renewedAlertSelected.setRenewalDateAlertActive(false);
                        renewedAlertSelected.setRenewalDate(null);
                        renewedAlertSelected.setRenewalDateAlertCalendarUnit(null);
                        renewedAlertSelected.setRenewalDateAlertValue(0);
                        renewedAlertSelected.setRenewalRemainingCount(0);



                        // Save changes on table Medication DB
                        renewedAlertSelected.save();

                        // The list's own entry is removed: it may be the instance just reset.
                        List<Medication> renewalListToDelete = new ArrayList<Medication>();
                        for (Medication alertToDelete : mRenewalAlertsMedications) {
                            if (alertToDelete.getId().equals(storedMedication.getId())) {
                                renewalListToDelete.add(alertToDelete);
                            }
                        }

                        // A new adapter with this fragment as its click listener replaces the
                        // shown one, while mRenewalAlertsAdapter still holds the instance that
                        // onResume refills.
                        if (renewalListToDelete.size() > 0) {
                            // Remove object temporary list to main alert list
                            mRenewalAlertsMedications.removeAll(renewalListToDelete);
                            RenewalAlertsAdapter adapter = new RenewalAlertsAdapter(getActivity(), mRenewalAlertsMedications);
                            adapter.setOnItemClickListener(AlertsFragment.this);
                            mRenewalRecyclerView.setAdapter(adapter);
                        }

                        dialog.dismiss();
                    }

                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                        // Replaces the fragment in container_alerts with a drugstore finder,
                        // committed without adding the transaction to the back stack.
                        getFragmentManager().beginTransaction().replace(R.id.container_alerts, new FindDrugstoreFragment()).commit();
                    }
                })
                .build();
        dialog.show();
    }
}
