/*
 * Adds a ProfilesMedicationsFragment with no arguments to the shared container, under a back-icon
 * toolbar titled with the drawer's medications label.
 */
package ca.brarinix.ui.activities;

import android.os.Bundle;

import butterknife.ButterKnife;

import ca.brarinix.R;
import ca.brarinix.ui.fragments.ProfilesMedicationsFragment;

/**
 * The medications of the profile whose id is the "profile" extra; the fragment reads it from this
 * activity's intent.
 */
public class ProfilesMedicationsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        ButterKnife.bind(this);

        setSupportActionBar(mActionBarToolbar);
        modifyToolbarWithBackIcon(R.string.drawer_my_medications);

        // Only when nothing was restored: on recreation the fragment comes back from saved state
        // and still finds the profile in this same intent.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new ProfilesMedicationsFragment())
                    .commit();
        }
    }
}
