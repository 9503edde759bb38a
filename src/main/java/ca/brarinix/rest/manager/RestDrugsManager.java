/*
 * Wraps a Retrofit DrugsService built from the rest_endpoint string and forwards the three
 * directory calls asynchronously, each answer reaching the given callback.
 */
package ca.brarinix.rest.manager;

import android.content.Context;

import ca.brarinix.R;
import ca.brarinix.rest.response.drug.DrugResponse;
import ca.brarinix.rest.response.drug.DrugsResponse;
import ca.brarinix.rest.service.DrugsService;

import retrofit.Callback;
import retrofit.RestAdapter;

/**
 * Calls the drug directory on the server named by the rest_endpoint setting.
 */
public class RestDrugsManager {

    private DrugsService mService;

    public RestDrugsManager(Context context) {
        mService = new RestAdapter.Builder()
                .setEndpoint(context.getString(R.string.rest_endpoint))
                .build()
                .create(DrugsService.class);
    }

    /**
     * The full directory; per the Drug model, its drugs arrive without products.
     */
    public void drugs(Callback<DrugsResponse> callback) {
        mService.drugs(callback);
    }

    public void search(String query, Callback<DrugsResponse> callback) {
        mService.search(query, callback);
    }

    /**
     * Takes the drug id as an int, unlike the text ids of the business and product calls.
     */
    public void drug(int drugId, Callback<DrugResponse> callback) {
        mService.drug(drugId, callback);
    }
}
