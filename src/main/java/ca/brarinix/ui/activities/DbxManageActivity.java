/*
 * Hosts SynchronizationFragment in the shared container layout, under a toolbar with a back arrow.
 */
package ca.brarinix.ui.activities;

import android.os.Bundle;

import butterknife.ButterKnife;

import ca.brarinix.R;
import ca.brarinix.ui.fragments.SynchronizationFragment;

/**
 * Dropbox link and synchronization. SynchronizationFragment reloads itself in R.id.container.
 */
public class DbxManageActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        ButterKnife.bind(this);

        setSupportActionBar(mActionBarToolbar);
        modifyToolbarWithBackIcon(R.string.drawer_synchronization);

        // First start only; after recreation the fragment manager restores the fragment, and
        // replacing it again would throw away the restored one's state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new SynchronizationFragment())
                    .commit();
        }
    }
}
