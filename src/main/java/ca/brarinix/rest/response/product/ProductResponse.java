/*
 * Gson target wrapping one product sheet under the product key, read through getProduct.
 */
package ca.brarinix.rest.response.product;

/**
 * Answer of GET /products/{id}: the product sheet.
 */
public class ProductResponse {

    private Product_ product;

    public ProductResponse(Product_ product) {
        this.product = product;
    }

    public Product_ getProduct() {
        return product;
    }
}
