/*
 * Event object holding the two values passed to its constructor unchanged; nothing sets them
 * later, so a subscriber sees exactly what was posted.
 */
package ca.brarinix.event;

/**
 * Event carrying a profile's edited name and picture path. A null path means the picture is
 * unchanged.
 */
public class ProfileEditedEvent {

    private String name;

    private String picturePath;

    public ProfileEditedEvent(String name, String picturePath) {
        this.name = name;
        this.picturePath = picturePath;
    }

    public String getName() {
        return name;
    }

    public String getPicturePath() {
        return picturePath;
    }
}
