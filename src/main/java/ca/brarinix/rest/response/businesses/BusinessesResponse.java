/*
 * Gson target holding the list of wrapped drugstores under the businesses key.
 */
package ca.brarinix.rest.response.businesses;

import java.util.List;

/**
 * Answer of GET /businesses and GET /businesses/search.
 */
public class BusinessesResponse {

    public List<Businesses> businesses;
}
