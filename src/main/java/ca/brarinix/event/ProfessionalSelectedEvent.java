/*
 * Event that keeps the Professional reference it is given rather than a copy, so later changes to
 * that object show through getProfessional.
 */
package ca.brarinix.event;

import ca.brarinix.model.Professional;

/**
 * Event carrying an existing professional picked from the chooser.
 */
public class ProfessionalSelectedEvent {

    private Professional professional;

    public ProfessionalSelectedEvent(Professional professional) {
        this.professional = professional;
    }

    public Professional getProfessional() {
        return professional;
    }
}
