/*
 * Thin wrapper that builds a Retrofit BusinessesService once per instance and forwards each call
 * with its callback. Retrofit runs the request in the background and hands the parsed answer or
 * the error to that callback.
 */
package ca.brarinix.rest.manager;

import android.content.Context;

import ca.brarinix.R;
import ca.brarinix.rest.response.businesses.BusinessResponse;
import ca.brarinix.rest.response.businesses.BusinessesResponse;
import ca.brarinix.rest.service.BusinessesService;

import retrofit.Callback;
import retrofit.RestAdapter;

/**
 * Finds drugstores on the server named by the rest_endpoint setting.
 */
public class RestBusinessesManager {

    private BusinessesService mService;

    public RestBusinessesManager(Context context) {
        // The endpoint string is read only here, so a manager keeps the base address it was built
        // with.
        mService = new RestAdapter.Builder()
                .setEndpoint(context.getString(R.string.rest_endpoint))
                .build()
                .create(BusinessesService.class);
    }

    /**
     * location is either "lat,lng" or a text to match.
     */
    public void search(String location, Callback<BusinessesResponse> callback) {
        mService.search(location, callback);
    }

    /**
     * Forwards the id as given; the answer reaches the callback as a BusinessResponse.
     */
    public void businessDetail(String businessId, Callback<BusinessResponse> callback) {
        mService.businessDetail(businessId, callback);
    }
}
