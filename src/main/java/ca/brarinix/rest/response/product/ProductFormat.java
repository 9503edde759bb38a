/*
 * Gson shape of a product format; it is also built locally from saved data through the
 * constructor.
 */
package ca.brarinix.rest.response.product;

import java.util.List;

/**
 * A format a product comes in (e.g. tablet) with the units its doses are counted in.
 */
public class ProductFormat {

    private String name;

    private String label;

    /**
     * The constructor never sets it, so it is null for formats built from saved data and filled
     * only by Gson.
     */
    private ProductsProductFormat productsProductFormat;

    private List<ProductUnit> productUnit;

    public ProductFormat(String name, String label, List<ProductUnit> productUnit) {
        this.name = name;
        this.label = label;
        this.productUnit = productUnit;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public ProductsProductFormat getProductsProductFormat() {
        return productsProductFormat;
    }

    public List<ProductUnit> getProductUnit() {
        return productUnit;
    }
}
