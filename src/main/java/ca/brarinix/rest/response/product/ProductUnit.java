/*
 * Value object of three texts, filled either by Gson or by this constructor when Product_ builds
 * units from saved data.
 */
package ca.brarinix.rest.response.product;

/**
 * A unit of a product format: numeric id (as text), stored name and displayed label.
 */
public class ProductUnit {

    private String id;

    private String name;

    private String label;

    public ProductUnit(String id, String name, String label) {
        this.id = id;
        this.name = name;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }
}
