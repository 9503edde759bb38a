/*
 * Profile row taps post the Profile on the shared event bus, and rows use the selected-column
 * layout.
 */
package ca.brarinix.ui.fragments;

import ca.brarinix.R;
import ca.brarinix.event.BusProvider;
import ca.brarinix.model.Profile;

public class SelectedProfileListFragment extends ProfileListFragment {
    @Override
    public void onItemClick(Profile profile) {
        BusProvider.getInstance().post(profile);
    }

    @Override
    protected int getRowLayout() {
        return R.layout.selected_column_profile;
    }
}
