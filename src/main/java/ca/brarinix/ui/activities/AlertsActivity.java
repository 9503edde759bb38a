/*
 * Screen hosting the alerts list: it sets up the toolbar with a back arrow and an upper-cased
 * header, then places an AlertsFragment in its container.
 */
package ca.brarinix.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import butterknife.ButterKnife;

import ca.brarinix.R;
import ca.brarinix.ui.fragments.AlertsFragment;

public class AlertsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alerts);
        ButterKnife.bind(this);

        setSupportActionBar(mActionBarToolbar);

        modifyToolbarWithBackIcon(getString(R.string.label_alerts_toolbar_header).toUpperCase());

        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fresh fragment replaces the container's content on every onCreate, including
        // recreation after rotation.
        Fragment fragment = new AlertsFragment();
        fragmentManager.beginTransaction().replace(R.id.container_alerts, fragment).commit();
    }
}
