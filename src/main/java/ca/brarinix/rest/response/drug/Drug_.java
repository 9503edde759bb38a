/*
 * Gson target with getters only; both fields come solely from the JSON.
 */
package ca.brarinix.rest.response.drug;

/**
 * The drug itself: a numeric id (as text) and a name.
 */
public class Drug_ {

    private String id;

    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
