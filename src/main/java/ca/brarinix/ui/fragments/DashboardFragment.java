/*
 * Shows the dashboard layout and handles its two floating buttons. One opens the profile creation
 * dialog. The other starts adding a medication, but when no profile exists yet it opens profile
 * creation instead. ButterKnife.bind in onCreateView wires both clicks to the @OnClick methods.
 */
package ca.brarinix.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import ca.brarinix.R;
import ca.brarinix.dao.ProfileDao;
import ca.brarinix.utils.IntentActionHelper;

public class DashboardFragment extends BaseFragment {

    private static final String TAG = DashboardFragment.class.getName();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);

        // Attaches the two @OnClick handlers to the buttons in the inflated view.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @OnClick(R.id.fab_add_profile)
    public void onNewProfile() {
        Log.d(TAG, "onNewProfile()");
        ProfileCreationFragment.show(getFragmentManager(), false);
    }

    @OnClick(R.id.fab_add_medication)
    public void onAddMedication() {
        Log.d(TAG, "onAddMedication()");
       // A medication needs a profile, so create one first
       if(ProfileDao.findAll().size() == 0) {
           onNewProfile();
       } else {
           // Reached only when at least one profile is stored.
           startActivity(IntentActionHelper.getAddMedicationIntent(getActivity()));
       }
    }

}
