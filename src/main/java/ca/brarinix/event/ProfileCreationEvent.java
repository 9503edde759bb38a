/*
 * Event object holding one boxed profile id, fixed at construction and never changed.
 */
package ca.brarinix.event;

/**
 * Event carrying the id of a newly created profile.
 */
public class ProfileCreationEvent {

    private Long id;

    public ProfileCreationEvent(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
