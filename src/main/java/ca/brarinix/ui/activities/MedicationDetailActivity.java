/*
 * Hosts a MedicationDetailFragment in the shared single-container layout, under a toolbar with a
 * back icon. The launching intent's Parcelable "medication" extra goes straight to the fragment's
 * factory.
 */
package ca.brarinix.ui.activities;

import android.os.Bundle;

import butterknife.ButterKnife;

import ca.brarinix.R;
import ca.brarinix.ui.fragments.MedicationDetailFragment;

/**
 * Details of the medication given in the "medication" extra.
 */
public class MedicationDetailActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        ButterKnife.bind(this);

        setSupportActionBar(mActionBarToolbar);
        modifyToolbarWithBackIcon(R.string.title_medication_detail);

        // Only on a first creation: after a recreation, the fragment manager restores the fragment
        // already in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, MedicationDetailFragment.newInstance(getIntent().getParcelableExtra("medication")))
                    .commit();
        }
    }
}
