/*
 * Event object holding one int colour value, fixed at construction and read through getColor.
 */
package ca.brarinix.event;

/**
 * Event carrying the colour picked for a profile.
 */
public class ProfileColorEditedEvent {

    private int color;

    public ProfileColorEditedEvent(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
