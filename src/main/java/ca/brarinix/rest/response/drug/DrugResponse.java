/*
 * Gson target wrapping the single drug of a detail answer under the drug key.
 */
package ca.brarinix.rest.response.drug;

/**
 * Answer of GET /drugs/{drug}: the drug with its products.
 */
public class DrugResponse {

    private Drug drug;

    public DrugResponse(Drug drug) {
        this.drug = drug;
    }

    public Drug getDrug() {
        return drug;
    }
}
