/*
 * Shows one medication's alerts by placing an AlertNotificationFragment built from the launching
 * intent's medication parcel and date string.
 */
package ca.brarinix.ui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

import butterknife.ButterKnife;

import ca.brarinix.R;
import ca.brarinix.ui.fragments.AlertNotificationFragment;

/**
 * Used to display the alerts for a specific medication.
 */
public class AlertNotificationsActivity extends BaseActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_notifications);
        ButterKnife.bind(this);

        // The title and back arrow are applied to the toolbar before it becomes the support action
        // bar.
        modifyToolbarWithBackIcon(R.string.btn_notifications);
        setSupportActionBar(mActionBarToolbar);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // This runs on every onCreate, so after a configuration change a new fragment built from
        // the same extras replaces the restored one.
        fragmentManager.beginTransaction()
                .replace(R.id.container, AlertNotificationFragment.newInstance(getIntent().getParcelableExtra("medication"), getIntent().getStringExtra("dateAlerts")))
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
