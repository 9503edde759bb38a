/*
 * Shows the alerts stored for one day in a list, with a date label above it and a flipper that
 * swaps to an empty-state child when that day has none. onViewCreated loads today's alerts through
 * AlertDao.findAllByDate and sets up the RecyclerView. A calendar menu item opens a date dialog
 * whose Set button reloads the label, list and flipper for the picked day. On tablets that item
 * sits on the fragment's own toolbar, and otherwise in the activity's options menu. onResume
 * reloads the stored day and registers the fragment as the adapter's click listener, and a clicked
 * alert starts a screen built from its medication and date.
 */
package ca.brarinix.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;

import ca.brarinix.R;
import ca.brarinix.dao.AlertDao;
import ca.brarinix.model.Alert;
import ca.brarinix.ui.adapters.AlertLogAdapter;
import ca.brarinix.utils.AndroidUtils;
import ca.brarinix.utils.AppHelper;
import ca.brarinix.utils.DividerItemDecoration;
import ca.brarinix.utils.IntentActionHelper;
import ca.brarinix.utils.MixPanelUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Date;
import java.util.List;

public class AlertLogFragment extends Fragment implements AlertLogAdapter.OnItemClickListener {

    private static final String TAG = AlertLogFragment.class.getName();

    /**
     * Child indexes of the ViewFlipper: 0 is the empty-state view and 1 the list, so the layout's
     * child order must match these values.
     */
    public static final int NO_ALERTS = 0;
    public static final int ALERTS_LIST = 1;

    @Bind(R.id.alert_view_flipper)
    ViewFlipper mViewFlipper;

    @Bind(R.id.alert_date)
    TextView mAlertDate;

    @Bind(R.id.alerts_list)
    RecyclerView mRecyclerView;

    private AlertLogAdapter mAlertLogAdapter;

    /**
     * The list the adapter is built with; each later load replaces this reference and passes the
     * new list to refill.
     */
    private List<Alert> mAlerts;

    /**
     * Set only on tablets, from the layout's toolbar; on phones it stays null, so any use must sit
     * behind the same isTablet check.
     */
    Toolbar mToolbar;
    /**
     * Time of view creation; used only to derive the first shown day.
     */
    Date date;
    String mShownDay;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_alert_log, container, false);
        // The same isTablet test in onViewCreated decides whether mToolbar is used, so both checks
        // must agree or the toolbar set-up reads a null field.
        if(AndroidUtils.isTablet(getActivity())) {
            mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        }
        // Fills the three @Bind fields from rootView; they stay null until this call.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MixPanelUtils.journal(getActivity(), TAG);

        date = new Date();
        // mShownDay, today at first and later the day picked in the calendar dialog, is kept in
        // database form (YYYY-MM-DD) because it is both the query key and the input to the display
        // formatter; onResume queries with it again.
        mShownDay = AppHelper.mDBDateFormat.format(date);
        // Show Date
        mAlertDate.setText(AppHelper.formatDisplayDateFromDB(getActivity(), mShownDay));
        // DatabaseDate = YYYY-MM-DD
        mAlerts = AlertDao.findAllByDate(mShownDay);

        // Built once per view; date changes and onResume reuse this adapter through refill instead
        // of creating a new one.
        mAlertLogAdapter = new AlertLogAdapter(getActivity(), mAlerts);
        mRecyclerView.setAdapter(mAlertLogAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), null));
        // Tells the RecyclerView its own size does not depend on the adapter's contents, so data
        // changes do not force a re-measure.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Picks the flipper child from the count, e.g. 3 alerts shows ALERTS_LIST and 0 shows
        // NO_ALERTS.
        if(mAlerts.size() > 0) {
            mViewFlipper.setDisplayedChild(ALERTS_LIST);
        } else {
            mViewFlipper.setDisplayedChild(NO_ALERTS);
        }
        if(AndroidUtils.isTablet(getActivity())) {
            // Clears any items the toolbar already holds so only menu_calendar's items remain.
            mToolbar.getMenu().clear();
            mToolbar.inflateMenu(R.menu.menu_calendar);
            mToolbar.setBackgroundColor(getResources().getColor(R.color.background_blue_light));
            // Only calendar_alerts opens the dialog, yet true is returned for every item, so other
            // toolbar items are consumed with no action.
            mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if(item.getItemId() == R.id.calendar_alerts) {
                        // The custom view comes from dialog_expiration_date, which must hold a
                        // DatePicker with id date_picker for onPositive to read.
                        new MaterialDialog.Builder(getActivity()).
                                title(getResources().getString(R.string.label_alerts_calendar_choose_date)).
                                customView(R.layout.dialog_expiration_date, false).
                                positiveText(getResources().getString(R.string.label_alerts_calendar_set)).
                                negativeText(getResources().getString(R.string.label_alerts_calendar_cancel)).
                                callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        DatePicker datePicker = (DatePicker) dialog.getCustomView().findViewById(R.id.date_picker);
                                        // Builds the database form YYYY-MM-DD: DatePicker months
                                        // run 0 to 11, hence the +1, and %02d pads to two digits,
                                        // e.g. year Y, month index 2, day 5 gives Y-03-05.
                                        String date = datePicker.getYear() + "-" + String.format("%02d", (datePicker.getMonth() + 1)) + "-" + String.format("%02d", datePicker.getDayOfMonth());
                                        mAlertDate.setText(AppHelper.formatDisplayDateFromDB(getActivity(), date));
                                        mShownDay = date;
                                        mAlerts.clear();
                                        mAlerts = AlertDao.findAllByDate(date);
                                        if(mRecyclerView.getAdapter() != null)
                                            mAlertLogAdapter.refill(mAlerts);
                                        if(mAlerts.size() == 0) {
                                            mViewFlipper.setDisplayedChild(NO_ALERTS);
                                        } else {
                                            mViewFlipper.setDisplayedChild(ALERTS_LIST);
                                        }
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        // Cancel only closes the dialog; the shown day, label and
                                        // list stay as they were.
                                        dialog.dismiss();
                                    }
                                }).build().show();
                    }
                    return true;
                }
            });
        } else {
            // On phones the calendar item goes into the activity's options menu, which calls
            // onCreateOptionsMenu below.
            setHasOptionsMenu(true);
        }
    }

    /**
     * Reached only after setHasOptionsMenu(true), which this fragment sets only on phones; it adds
     * the calendar item to the activity's menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_calendar, menu);
    }

    /**
     * Opens the same date dialog as the tablet toolbar handler, so a change to one flow must be
     * made in the other too. The superclass result is returned for every item, including the ones
     * handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if(id == R.id.calendar_alerts) {
            new MaterialDialog.Builder(getActivity()).
                    title(getResources().getString(R.string.label_alerts_calendar_choose_date)).
                    customView(R.layout.dialog_expiration_date, false).
                    positiveText(getResources().getString(R.string.label_alerts_calendar_set)).
                    negativeText(getResources().getString(R.string.label_alerts_calendar_cancel)).
                    callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            DatePicker datePicker = (DatePicker) dialog.getCustomView().findViewById(R.id.date_picker);
                            // Same date building as the toolbar dialog: a 1-based month and
                            // two-digit month and day.
                            String date = datePicker.getYear() + "-" + String.format("%02d", (datePicker.getMonth() + 1)) + "-" + String.format("%02d", datePicker.getDayOfMonth());
                            mAlertDate.setText(AppHelper.formatDisplayDateFromDB(getActivity(), date));
                            mShownDay = date;
                            mAlerts.clear();
                            mAlerts = AlertDao.findAllByDate(date);
                            if(mRecyclerView.getAdapter() != null) {
                                mAlertLogAdapter.refill(mAlerts);
                            }

                            if(mAlerts.size() == 0) {
                                mViewFlipper.setDisplayedChild(NO_ALERTS);
                            } else {
                                mViewFlipper.setDisplayedChild(ALERTS_LIST);
                            }
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            dialog.dismiss();
                        }
                    }).build().show();
        } else if(id == R.id.home) {
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called by the adapter for a tapped row; starts the activity that IntentActionHelper builds
     * from the alert's medication and date string.
     */
    @Override
    public void onItemClick(Alert alertSelected) {

        startActivity(IntentActionHelper.getAlertNotificationsIntent(getActivity(), alertSelected.getMedication(), alertSelected.getDate()));

    }

    @Override
    public void onResume() {
        super.onResume();
        // mRecyclerView is null before ButterKnife.bind, so the reload runs only once the view
        // exists; on first display it repeats the query onViewCreated has just run.
        if(mRecyclerView != null)
            updateRecycleView();
    }

    private void updateRecycleView() {
        // Reloads the day shown, today or the one picked in the dialog, into the list and the
        // flipper. Item clicks reach onItemClick only once this has registered the listener.
        mAlerts = AlertDao.findAllByDate(mShownDay);
        mAlertLogAdapter.refill(mAlerts);
        // Same rule as in onViewCreated: a nonempty list shows ALERTS_LIST, an empty one
        // NO_ALERTS.
        mViewFlipper.setDisplayedChild(mAlerts.size() > 0 ? ALERTS_LIST : NO_ALERTS);
        mAlertLogAdapter.setOnItemClickListener(this);
    }
}
