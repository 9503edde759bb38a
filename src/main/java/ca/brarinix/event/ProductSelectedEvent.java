/*
 * Plain event object whose id is set once by a constructor and read back through getId, with
 * nothing changing it afterwards.
 */
package ca.brarinix.event;

/**
 * Event carrying the id of the product to show. The no-argument form carries 0, meaning no
 * product is selected.
 */
public class ProductSelectedEvent {

    private int id;

    public ProductSelectedEvent() {
    }

    public ProductSelectedEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
