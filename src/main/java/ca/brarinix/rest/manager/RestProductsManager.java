/*
 * Wraps a Retrofit ProductsService built once from the rest_endpoint string; product forwards an
 * id as text and returns the sheet through the callback asynchronously.
 */
package ca.brarinix.rest.manager;

import android.content.Context;

import ca.brarinix.R;
import ca.brarinix.rest.response.product.ProductResponse;
import ca.brarinix.rest.service.ProductsService;

import retrofit.Callback;
import retrofit.RestAdapter;

/**
 * Fetches product sheets from the server named by the rest_endpoint setting.
 */
public class RestProductsManager {

    private ProductsService mService;

    /**
     * Each manager gets its own RestAdapter; nothing is shared with the other managers.
     */
    public RestProductsManager(Context context) {
        mService = new RestAdapter.Builder()
                .setEndpoint(context.getString(R.string.rest_endpoint))
                .build()
                .create(ProductsService.class);
    }

    public void product(String productId, Callback<ProductResponse> callback) {
        mService.product(productId, callback);
    }
}
