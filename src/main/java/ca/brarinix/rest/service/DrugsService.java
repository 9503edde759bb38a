/*
 * Declares the Retrofit drug endpoints: list, fetch one by numeric id, and search. Each void call
 * reports its result or error asynchronously to the Callback.
 */
package ca.brarinix.rest.service;

import ca.brarinix.rest.response.drug.DrugResponse;
import ca.brarinix.rest.response.drug.DrugsResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface DrugsService {

    @GET("/drugs")
    void drugs(Callback<DrugsResponse> drugsCallback);

    @GET("/drugs/{drug}")
    void drug(@Path("drug") int drug, Callback<DrugResponse> drugCallback);

    /**
     * The query travels as a form-encoded POST body field, not in the URL.
     */
    @FormUrlEncoded
    @POST("/drugs/search")
    void search(@Field("query") String query, Callback<DrugsResponse> drugsCallback);
}
