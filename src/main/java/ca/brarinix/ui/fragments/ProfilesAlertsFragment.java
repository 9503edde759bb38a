/*
 * Lists the alerts of one profile for one day. The profile id comes from the fragment arguments,
 * or from the activity's intent when there are none. The first view shows today's alerts, and the
 * calendar menu opens a date dialog whose chosen day replaces the label and the list. Each load
 * queries AlertDao with the profile id and a date string. A view flipper then switches between a
 * no-alerts child and the list, depending on whether the result is empty.
 */
package ca.brarinix.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import ca.brarinix.dao.ProfileDao;
import ca.brarinix.model.Alert;
import ca.brarinix.model.Profile;
import ca.brarinix.ui.adapters.ProfilesAlertsAdapter;
import ca.brarinix.utils.AppHelper;
import ca.brarinix.utils.DividerItemDecoration;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Date;
import java.util.List;

public class ProfilesAlertsFragment extends BaseFragment {
    public static final String TAG = ProfilesAlertsFragment.class.getName();
    public static final String PROFILE = "profile";

    /**
     * Child indexes of the view flipper: the layout must hold the no-alerts view first and the
     * list second.
     */
    public static final int ALERT_LIST = 1;
    public static final int NO_ALERTS = 0;

    @Bind(R.id.profiles_alerts_view_flipper)
    ViewFlipper mViewFlipper;

    @Bind(R.id.profiles_alert_date)
    TextView mProfileALertDate;

    @Bind(R.id.profiles_alerts_list)
    RecyclerView mRecyclerView;

    private Long mProfileId;
    Date date;
    private ProfilesAlertsAdapter mProfilesAlertsAdapter;

    private List<Alert> mAlerts;
    Profile profile;

    /**
     * profileId must not be null, since putLong unboxes it to a primitive.
     */
    public static ProfilesAlertsFragment newInstance(Long profileId) {
        ProfilesAlertsFragment profilesAlertsFragment = new ProfilesAlertsFragment();

        Bundle args = new Bundle();
        args.putLong(PROFILE, profileId);
        profilesAlertsFragment.setArguments(args);

        return profilesAlertsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profiles_alerts, container, false);

        ButterKnife.bind(this, rootView);

        if (getArguments() != null) {
            mProfileId = getArguments().getLong(PROFILE);
        } else {
            // Without arguments, the id comes from the intent extra under the same key and
            // defaults to 0 when absent.
            mProfileId = getActivity().getIntent().getLongExtra(PROFILE, 0);
        }

          profile = ProfileDao.getById(mProfileId);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        date = new Date();
        // Today is formatted with the database date format, so the same string both queries
        // AlertDao and feeds the display formatter.
        String today = AppHelper.mDBDateFormat.format(date);

        mProfileALertDate.setText(AppHelper.formatDisplayDateFromDB(getActivity(), today));

        mAlerts = AlertDao.getAlertsByProfileAndDate(mProfileId, today);

        mProfilesAlertsAdapter = new ProfilesAlertsAdapter(getActivity(), mAlerts);
        mRecyclerView.setAdapter(mProfilesAlertsAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), null));
        // setHasFixedSize lets the list skip re-measuring itself when items change; its size comes
        // from the layout, not from the item count.
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The calendar menu is offered whether or not today has alerts, so any day can be picked.
        setHasOptionsMenu(true);
        if (mAlerts.size() > 0) {
            mViewFlipper.setDisplayedChild(ALERT_LIST);
        } else {
            mViewFlipper.setDisplayedChild(NO_ALERTS);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_calendar, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.calendar_alerts) {
            new MaterialDialog.Builder(getActivity())
              .title(getResources().getString(R.string.label_alerts_calendar_choose_date))
              .customView(R.layout.dialog_expiration_date, false)
              .positiveText(getResources().getString(R.string.label_alerts_calendar_set))
              .negativeText(getResources().getString(R.string.label_alerts_calendar_cancel))
              .callback(new MaterialDialog.ButtonCallback() {
                  @Override
                  public void onPositive(MaterialDialog dialog) {
                      DatePicker picker = (DatePicker) dialog.getCustomView().
                        findViewById(R.id.date_picker);
                      // Builds the day as year-month-day with a two-digit month and day. getMonth
                      // counts from 0, so month index 2 and day 7 give "-03-07" after the year.
                      String date = picker.getYear() + "-" + String.format("%02d", picker
                        .getMonth() + 1) +
                        "-" + String.format("%02d", picker.getDayOfMonth());

                      mProfileALertDate.setText(AppHelper.formatDisplayDateFromDB
                        (getActivity(), date));

                      mAlerts.clear();

                      mAlerts = AlertDao
                        .getAlertsByProfileAndDate(mProfileId, date);

                      // The adapter created in onViewCreated is refilled with the new day's
                      // alerts, and the flipper is switched to match the size of the new list.
                      if (mRecyclerView.getAdapter() != null) {
                          mProfilesAlertsAdapter.refill(mAlerts);
                      }

                      if (mAlerts.size() == 0) {
                          mViewFlipper.setDisplayedChild(NO_ALERTS);
                      } else {
                          mViewFlipper.setDisplayedChild(ALERT_LIST);
                      }
                  }

                  @Override
                  public void onNegative(MaterialDialog dialog) {
                      dialog.dismiss();
                  }
              })
              .build()
              .show();
        } else if(id == R.id.home) {
            getActivity().finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
