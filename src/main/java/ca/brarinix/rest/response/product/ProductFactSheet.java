/*
 * Gson target with a single text field read through getText.
 */
package ca.brarinix.rest.response.product;

/**
 * A fact sheet entry of a product, in HTML.
 */
public class ProductFactSheet {

    private String text;

    public String getText() {
        return text;
    }
}
