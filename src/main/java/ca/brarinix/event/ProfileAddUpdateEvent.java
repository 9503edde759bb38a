/*
 * Event object holding one boxed profile id, fixed at construction and read through getId.
 */
package ca.brarinix.event;

/**
 * Event carrying the id of a profile created from the add/update dialog.
 */
public class ProfileAddUpdateEvent {

    private Long id;

    public ProfileAddUpdateEvent(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
