/*
 * Event object holding one boxed id fixed at construction, so a null passed in stays null.
 */
package ca.brarinix.event;

/**
 * Event carrying the id of a professional to remove from a profile.
 */
public class ProfessionalDeletedEvent {

    private Long id;

    public ProfessionalDeletedEvent(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
