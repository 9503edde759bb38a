/*
 * Declares the Retrofit business endpoints. They list all businesses, fetch one by id in the path,
 * or search by a location query parameter, and each void call reports asynchronously to its
 * Callback.
 */
package ca.brarinix.rest.service;

import ca.brarinix.rest.response.businesses.BusinessResponse;
import ca.brarinix.rest.response.businesses.BusinessesResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface BusinessesService {

    @GET("/businesses")
    void businesses(Callback<BusinessesResponse> pharmaciesCallback);

    @GET("/businesses/{id}")
    void businessDetail(@Path("id") String businessId, Callback<BusinessResponse> businessDetailCallback);

    @GET("/businesses/search")
    void search(@Query("location") String location, Callback<BusinessesResponse> businessesCallback);
}
