/*
 * Event carrying one flag, passed in at construction and changeable through the setter; the field
 * is package-visible as well.
 */
package ca.brarinix.event;

public class ProfessionalChooseNewProfessionalEvent {

    boolean hasChoosedNew;

    public ProfessionalChooseNewProfessionalEvent(boolean hasChoosedNew) {
        this.hasChoosedNew = hasChoosedNew;
    }

    public boolean isHasChoosedNew() {
        return hasChoosedNew;
    }

    public void setHasChoosedNew(boolean hasChoosedNew) {
        this.hasChoosedNew = hasChoosedNew;
    }
}
