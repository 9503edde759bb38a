/*
 * Gson target wrapping the drug list under the drugs key; the list is null if the answer lacks
 * that key.
 */
package ca.brarinix.rest.response.drug;

import java.util.List;

/**
 * Answer of GET /drugs and POST /drugs/search.
 */
public class DrugsResponse {

    private List<Drug> drugs;

    public DrugsResponse(List<Drug> drugs) {
        this.drugs = drugs;
    }

    public List<Drug> getDrugs() {
        return drugs;
    }
}
