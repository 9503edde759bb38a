/*
 * Gson target holding one wrapped business under the business key.
 */
package ca.brarinix.rest.response.businesses;

/**
 * Answer of GET /businesses/{id}.
 */
public class BusinessResponse {

    public Businesses business;
}
