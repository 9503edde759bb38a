/*
 * Event that snapshots four values from a Professional when it is built. Later edits to that
 * Professional are not seen through the getters.
 */
package ca.brarinix.event;

import ca.brarinix.model.Professional;

/**
 * Event carrying a professional's id and edited title, name and phone, copied at construction.
 */
public class ProfessionalUpdatedEvent {

    private Long id;

    private String professionalType;

    private String professionalName;

    private String professionalPhone;

    /**
     * Reads the id through getId but the three text fields directly, so a null professional throws
     * NullPointerException here.
     */
    public ProfessionalUpdatedEvent(Professional professional) {
        this.id = professional.getId();
        // The professional's title is what getProfessionalType returns.
        this.professionalType = professional.title;
        this.professionalName = professional.name;
        this.professionalPhone = professional.phoneNumber;
    }

    public Long getId() {
        return id;
    }

    public String getProfessionalType() {
        return professionalType;
    }

    public String getProfessionalName() {
        return professionalName;
    }

    public String getProfessionalPhone() {
        return professionalPhone;
    }
}
