/*
 * Gson target with one id field, read through getId and never set locally.
 */
package ca.brarinix.rest.response.product;

/**
 * Links a product to one of its formats; its id is numeric text.
 */
public class ProductsProductFormat {

    private String id;

    public String getId() {
        return id;
    }
}
