package ca.brarinix.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Join row linking a Profile to a Medication.
 */
@Table(name = "ProfilesMedications")
public class ProfilesMedications extends Model {

    /**
     * Deleting either referenced row removes this join row, and key updates on either side carry
     * through to it.
     */
    @Expose
    @Column(name = "Profile", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    public Profile profile;

    @Expose
    @Column(name = "Medication", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    public Medication medication;


    public ProfilesMedications() {
        super();
    }

    public ProfilesMedications(Profile profile, Medication medication) {
        super();
        this.profile = profile;
        this.medication = medication;
    }

    /**
     * getMany returns the Profile rows whose "Profile" column references this row's id.
     */
    public List<Profile> profiles() {
        return getMany(Profile.class, "Profile");
    }

    public List<Medication> medications() {
        return getMany(Medication.class, "Medication");
    }

    public List<ProfilesMedications> profilesMedications() {
        return getMany(ProfilesMedications.class, "ProfilesMedications");
    }

}
