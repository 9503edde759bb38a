/*
 * Gson shape of a sheet's own product fields; the constructor sets three of them for sheets built
 * from saved data and leaves shape null.
 */
package ca.brarinix.rest.response.product;

/**
 * The product's own fields within its sheet.
 */
public class Product__ {

    private String id;

    private String name;

    private String content;

    private String shape;

    public Product__(String id, String name, String content) {
        this.id = id;
        this.name = name;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getShape() {
        return shape;
    }
}
