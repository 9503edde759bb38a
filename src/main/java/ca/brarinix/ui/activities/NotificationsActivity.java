/*
 * Puts a NotificationsFragment, built from the intent's Parcelable "medication" extra, into the
 * shared container layout, under a back-icon toolbar titled with the notifications button string.
 */
package ca.brarinix.ui.activities;

import android.os.Bundle;

import butterknife.ButterKnife;

import ca.brarinix.R;
import ca.brarinix.ui.fragments.NotificationsFragment;

/**
 * The alerts of the medication given in the "medication" extra.
 */
public class NotificationsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        ButterKnife.bind(this);

        setSupportActionBar(mActionBarToolbar);
        modifyToolbarWithBackIcon(R.string.btn_notifications);

        // Skipped when state is restored, because the fragment manager recreates the existing
        // fragment itself and a second replace would drop its saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, NotificationsFragment.newInstance(getIntent().getParcelableExtra("medication")))
                    .commit();
        }
    }
}
