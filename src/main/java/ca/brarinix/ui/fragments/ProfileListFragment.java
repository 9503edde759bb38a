/*
 * Shows every stored profile as a horizontal list and opens the edit screen for a tapped profile.
 * onCreateView loads all profiles from ProfileDao into a new adapter. onResume reloads them into
 * that adapter, so edits made elsewhere show on return, and it also sets the click listener. A
 * ProfileCreationEvent adds the new profile without a full reload and reports the new count to
 * MixPanelUtils.
 */
package ca.brarinix.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import ca.brarinix.R;
import ca.brarinix.dao.ProfileDao;
import ca.brarinix.event.ProfileCreationEvent;
import ca.brarinix.model.Profile;
import ca.brarinix.ui.adapters.ProfilesAdapter;
import ca.brarinix.utils.IntentActionHelper;
import ca.brarinix.utils.MixPanelUtils;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ProfileListFragment extends BaseFragment implements ProfilesAdapter.OnItemClickListener {
    private static final String TAG = ProfileListFragment.class.getName();

    @Bind(R.id.recycler_view_profile_list)
    RecyclerView recyclerView;

    protected List<Profile> mProfiles;
    private ProfilesAdapter mProfilesAdapter;

    public static ProfileListFragment newInstance() {
        return new ProfileListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile_list, container, false);

        ButterKnife.bind(this, rootView);

        mProfiles = new ArrayList<>();
        mProfiles.addAll(ProfileDao.findAll());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal orientation lays the profile rows out side by side, each one using the layout
        // from getRowLayout.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(linearLayoutManager);
        mProfilesAdapter = new ProfilesAdapter(getActivity(), mProfiles, getRowLayout());
        mProfilesAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(mProfilesAdapter);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        return rootView;
    }

    @Subscribe
    public void onProfileCreation(ProfileCreationEvent event) {
        Profile newProfile = ProfileDao.getById(event.getId());
        Toast.makeText(getActivity(), R.string.profile_creation_toast, Toast.LENGTH_LONG).show();

        mProfilesAdapter.addProfiles(newProfile);
        mProfilesAdapter.notifyDataSetChanged();

        int countProfiles = mProfilesAdapter.getItemCount();

        MixPanelUtils.profileQuantity(getActivity(), String.valueOf(countProfiles), TAG);

    }

    @Override
    public void onResume() {
        super.onResume();

        // recyclerView is null until onCreateView binds it, and the adapter is created there too,
        // so the reload is skipped before the view exists.
        if (recyclerView != null) {

            mProfiles = new ArrayList<>();
            mProfiles.addAll(ProfileDao.findAll());

            mProfilesAdapter.refill(mProfiles);

            mProfilesAdapter.setOnItemClickListener(this);
        }

    }

    private void updateRecycleView() {
        mProfiles.clear();
        mProfiles.addAll(ProfileDao.findAll());
        mProfilesAdapter.setOnItemClickListener(this);
        mProfilesAdapter = new ProfilesAdapter(getActivity(), mProfiles, getRowLayout());
        mProfilesAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(mProfilesAdapter);
    }

    @Override
    public void onItemClick(Profile profile) {
        startActivity(IntentActionHelper.getEditProfileIntent(getActivity(), profile));
    }

    /**
     * Row layout handed to the adapter. Subclasses may override it to show profiles with another
     * layout.
     */
    protected int getRowLayout() {
        return R.layout.column_profile;
    }
}
