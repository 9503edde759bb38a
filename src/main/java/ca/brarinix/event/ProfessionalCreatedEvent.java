/*
 * Event holding a professional's title, name and phone as three strings, filled either directly or
 * from a Professional.
 */
package ca.brarinix.event;

import ca.brarinix.model.Professional;

public class ProfessionalCreatedEvent {

    private String professionalTitle;

    private String professionalName;

    private String professionalPhone;

    public ProfessionalCreatedEvent(String professionalTitle, String professionalName, String professionalPhone) {
        this.professionalTitle = professionalTitle;
        this.professionalName = professionalName;
        this.professionalPhone = professionalPhone;
    }

    /**
     * Copies the three values at construction, so later edits to the Professional are not seen
     * here; a null argument throws NullPointerException.
     */
    public ProfessionalCreatedEvent(Professional professional) {
        this.professionalTitle = professional.title;
        this.professionalName = professional.name;
        this.professionalPhone = professional.phoneNumber;
    }

    public String getProfessionalTitle() {
        return professionalTitle;
    }

    public String getProfessionalName() {
        return professionalName;
    }

    public String getProfessionalPhone() {
        return professionalPhone;
    }

}
