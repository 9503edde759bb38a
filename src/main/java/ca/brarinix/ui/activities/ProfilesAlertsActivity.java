/*
 * Shows a ProfilesAlertsFragment for one profile in the shared container, under a back-icon
 * toolbar whose title is the alerts header string in upper case.
 */
package ca.brarinix.ui.activities;

import android.os.Bundle;

import butterknife.ButterKnife;

import ca.brarinix.R;
import ca.brarinix.ui.fragments.ProfilesAlertsFragment;
import ca.brarinix.utils.IntentActionHelper;

/**
 * Today's alerts of the profile whose id is the "profile" extra.
 */
public class ProfilesAlertsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        ButterKnife.bind(this);

        setSupportActionBar(mActionBarToolbar);
        // toUpperCase() with no argument uses the device's default locale.
        modifyToolbarWithBackIcon(getString(R.string.label_alerts_toolbar_header).toUpperCase());

        if (savedInstanceState == null) {
            // getLongExtra yields 0 when the intent has no profile extra, so the fragment then
            // receives 0.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, ProfilesAlertsFragment.newInstance(getIntent().getLongExtra(IntentActionHelper.PROFILE, 0L)))
                    .commit();
        }
    }
}
