/*
 * Event holding a single Businesses reference, which the setter can replace after construction;
 * nothing checks it for null.
 */
package ca.brarinix.event;

import ca.brarinix.rest.response.businesses.Businesses;

public class BusinessSelectedEvent {

    private Businesses businesses;

    public BusinessSelectedEvent(Businesses businesses) {
        this.businesses = businesses;
    }

    public Businesses getBusiness() {
        return businesses;
    }

    public void setBusiness(Businesses businesses) {
        this.businesses = businesses;
    }

}
