/*
 * Main screen that swaps sections into R.id.container from a navigation drawer and keeps the
 * drawer highlight, the title and mSelectedPosition in step. onCreate builds the toolbar toggle
 * and the drawer list. It then either shows the start section and the terms dialog on a first
 * start, or restores the highlight after recreation. onNavigationDrawerItemSelected is the one
 * path for every section change, used by the drawer, by onCreate and by onNewIntent, and picture
 * and crop results are relayed to the profile creation dialog.
 */
package ca.brarinix.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import ca.brarinix.R;
import ca.brarinix.services.JobSchedulerService;
import ca.brarinix.ui.dialogs.EulaAcceptanceDialog;
import ca.brarinix.ui.fragments.AboutFragment;
import ca.brarinix.ui.fragments.AlertLogFragment;
import ca.brarinix.ui.fragments.DashboardFragment;
import ca.brarinix.ui.fragments.DrugsDirectoryFragment;
import ca.brarinix.ui.fragments.FindDrugstoreFragment;
import ca.brarinix.ui.fragments.MedicationListFragment;
import ca.brarinix.ui.fragments.ProfileCreationFragment;
import ca.brarinix.ui.fragments.ProfileListFragment;
import ca.brarinix.ui.fragments.SynchronizationFragment;
import ca.brarinix.ui.fragments.navigation.NavigationDrawerAdapter;
import ca.brarinix.ui.fragments.navigation.NavigationDrawerCallbacks;
import ca.brarinix.ui.fragments.navigation.NavigationItem;
import ca.brarinix.utils.IntentActionHelper;
import ca.brarinix.utils.StorageUtils;

import com.soundcloud.android.crop.Crop;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher screen: the profile list, and a drawer leading to the other sections. Every section
 * but the alerts is a fragment shown in R.id.container.
 */
public class HomeActivity extends BaseActivity implements NavigationDrawerCallbacks {

    /**
     * Drawer positions, in the order of the entries built in getNavigationItems.
     */
    private static final int PROFILES = 0;
    private static final int DASHBOARD = 1;
    private static final int MY_MEDICATIONS = 2;
    private static final int JOURNAL = 3;
    private static final int ALERTS = 4;
    private static final int DIRECTORY = 5;
    private static final int DRUGSTORES = 6;
    private static final int SYNCHRONIZATION = 7;
    private static final int ABOUT = 8;

    private static final String STATE_SELECTED_POSITION = "selected_position";

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private NavigationDrawerAdapter mNavigationDrawerAdapter;
    private List<NavigationItem> mNavigationItems;
    /**
     * Saved in onSaveInstanceState and read back in onCreate; it never holds ALERTS, since that
     * choice returns before setting it.
     */
    private int mSelectedPosition = PROFILES;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);

        initToolbar();

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Passing the toolbar makes the toggle draw its icon there; syncState in onPostCreate
        // later matches the icon to the drawer's restored state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mActionBarToolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        mNavigationItems = getNavigationItems();
        mNavigationDrawerAdapter = new NavigationDrawerAdapter(mNavigationItems);
        // Taps on the drawer list come back to onNavigationDrawerItemSelected with the tapped
        // position.
        mNavigationDrawerAdapter.setNavigationDrawerCallbacks(this);
        RecyclerView drawerList = (RecyclerView) findViewById(R.id.drawer_list);
        drawerList.setLayoutManager(new LinearLayoutManager(this));
        drawerList.setAdapter(mNavigationDrawerAdapter);

        if (savedInstanceState == null) {
            // The notification opens the journal; any other start shows the profile list.
            if (JobSchedulerService.ACTION_SHOW_ALERT_LOG_FRAGMENT.equals(getIntent().getAction())) {
                onNavigationDrawerItemSelected(JOURNAL);
            } else {
                onNavigationDrawerItemSelected(PROFILES);
            }

            // Until the terms are accepted, they are offered at every start. Accepting leads on to
            // the first profile creation.
            if (!StorageUtils.readEulaAccepted(this)) {
                EulaAcceptanceDialog.newInstance().show(getSupportFragmentManager());
            }
        } else {
            // The shown fragment is restored by the fragment manager; only the highlight is set.
            mSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            mNavigationDrawerAdapter.setSelectedPosition(mSelectedPosition);
            // The title comes from the same list entry, so it matches the highlighted item, e.g.
            // position 3 gives the journal title.
            setTitle(mNavigationItems.get(mSelectedPosition).getText());
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the state restore, so the toggle icon reflects whether the drawer came back
        // open or closed.
        mDrawerToggle.syncState();
    }

    /**
     * The notification reuses this activity (CLEAR_TOP and SINGLE_TOP) and lands here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current, so later reads see this notification's action and not the
        // launching one.
        setIntent(intent);

        // Any other action is ignored and the current section stays on screen.
        if (JobSchedulerService.ACTION_SHOW_ALERT_LOG_FRAGMENT.equals(intent.getAction())) {
            onNavigationDrawerItemSelected(JOURNAL);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mSelectedPosition);
    }

    /**
     * The order must match the position constants: PROFILES is entry 0 and ABOUT entry 8, nine
     * entries in all.
     */
    private List<NavigationItem> getNavigationItems() {
        List<NavigationItem> items = new ArrayList<>();
        items.add(navigationItem(R.string.drawer_profiles, R.drawable.ic_launcher, R.drawable.ic_launcher));
        items.add(navigationItem(R.string.drawer_dashboard, R.drawable.ic_launcher, R.drawable.ic_launcher));
        items.add(navigationItem(R.string.drawer_my_medications, R.drawable.ic_drug_unknown_grey, R.drawable.ic_drug_unknown_red));
        items.add(navigationItem(R.string.drawer_journal, R.drawable.ic_launcher, R.drawable.ic_launcher));
        items.add(navigationItem(R.string.drawer_alerts, R.drawable.ic_action_alarm_grey, R.drawable.ic_action_alarm_red));
        items.add(navigationItem(R.string.drawer_directory, R.drawable.ic_launcher, R.drawable.ic_launcher));
        items.add(navigationItem(R.string.drawer_drugstores, R.drawable.ic_location, R.drawable.ic_location_blue));
        items.add(navigationItem(R.string.drawer_synchronization, R.drawable.ic_launcher, R.drawable.ic_launcher));
        items.add(navigationItem(R.string.drawer_about, R.drawable.ic_launcher, R.drawable.ic_launcher));
        return items;
    }

    private NavigationItem navigationItem(int text, int drawable, int selectedDrawable) {
        // Both drawables are loaded up front, the second for the highlighted state.
        return new NavigationItem(getString(text), ContextCompat.getDrawable(this, drawable), ContextCompat.getDrawable(this, selectedDrawable));
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // Closed for every choice, including the alerts one, which leaves this screen.
        mDrawerLayout.closeDrawer(GravityCompat.START);

        // The alerts have their own screen, so the current section stays selected behind it.
        if (position == ALERTS) {
            startActivity(IntentActionHelper.getAlertsIntent(this));
            // Returning here leaves mSelectedPosition, the highlight and the title on the section
            // that is still showing.
            return;
        }

        Fragment fragment;
        switch (position) {
            case DASHBOARD:
                fragment = new DashboardFragment();
                break;
            case MY_MEDICATIONS:
                fragment = new MedicationListFragment();
                break;
            case JOURNAL:
                fragment = new AlertLogFragment();
                break;
            case DIRECTORY:
                fragment = new DrugsDirectoryFragment();
                break;
            case DRUGSTORES:
                fragment = new FindDrugstoreFragment();
                break;
            case SYNCHRONIZATION:
                fragment = new SynchronizationFragment();
                break;
            case ABOUT:
                fragment = new AboutFragment();
                break;
            // PROFILES lands here, building the profile list through its factory method.
            default:
                fragment = ProfileListFragment.newInstance();
                break;
        }

        // Replace drops the previous section's fragment without a back stack, so Back leaves the
        // activity instead of stepping through sections.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();

        // Set after the transaction is committed, so onSaveInstanceState stores the section now on
        // screen.
        mSelectedPosition = position;
        mNavigationDrawerAdapter.selectPosition(position);
        // The activity title, not only the toolbar's: onPostCreate puts the activity title back on
        // the toolbar.
        setTitle(mNavigationItems.get(position).getText());
    }

    /**
     * The profile creation dialog starts the gallery, camera and crop from this activity, so their
     * results are handed on to it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The crop code is the same one the edit screen relays, but here only the creation
        // dialog's tag is looked up.
        if (requestCode == ProfileCreationFragment.REQUEST_CODE_TAKE_PICTURE
                || requestCode == ProfileCreationFragment.REQUEST_CODE_ATTACH_PICTURE
                || requestCode == Crop.REQUEST_CROP) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(ProfileCreationFragment.TAG);
            // If the creation dialog is no longer attached, the picture or crop result is dropped.
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
