/*
 * Declares the Retrofit call that fetches one product, with its id substituted into the URL path,
 * reporting asynchronously to the Callback.
 */
package ca.brarinix.rest.service;

import ca.brarinix.rest.response.product.ProductResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface ProductsService {

    @GET("/products/{id}")
    void product(@Path("id") String productId, Callback<ProductResponse> productCallback);
}
