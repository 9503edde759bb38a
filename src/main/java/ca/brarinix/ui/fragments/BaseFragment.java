/*
 * Base fragment that holds the optional REST manager fields and ties event-bus registration to the
 * resume/pause pair.
 */
package ca.brarinix.ui.fragments;

import android.support.v4.app.Fragment;

import ca.brarinix.event.BusProvider;
import ca.brarinix.rest.manager.RestDrugsManager;
import ca.brarinix.rest.manager.RestProductsManager;

/**
 * Base of the app's fragments. It is registered on the event bus while resumed, so the
 * subclasses' @Subscribe methods receive events only between onResume and onPause.
 */
public class BaseFragment extends Fragment {

    /**
     * Created by the subclasses that call the REST services.
     */
    protected RestDrugsManager mRestDrugsManager;
    protected RestProductsManager mRestProductsManager;

    @Override
    public void onResume() {
        super.onResume();
        // Registered after the superclass call and unregistered in onPause, so each resume pairs
        // with one pause and the fragment is never registered twice.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }
}
