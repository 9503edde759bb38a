package ca.brarinix.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Join row linking a Profile to a Professional.
 */
@Table(name = "ProfilesProfessionals")
public class ProfilesProfessionals extends Model {

    /**
     * Deleting either referenced row removes this join row, and key updates on either side carry
     * through to it.
     */
    @Expose
    @Column(name = "Profile", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    public Profile profile;

    @Expose
    @Column(name = "Professional", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    public Professional professional;


    public ProfilesProfessionals() {
        super();
    }

    public ProfilesProfessionals(Profile profile, Professional professional) {
        super();
        this.profile = profile;
        this.professional = professional;
    }

    /**
     * getMany returns the Profile rows whose "Profile" column references this row's id.
     */
    public List<Profile> profiles() {
        return getMany(Profile.class, "Profile");
    }

    public List<Professional> professionals() {
        return getMany(Professional.class, "Professional");
    }

    public List<ProfilesProfessionals> profilesProfessionals() {
        return getMany(ProfilesProfessionals.class, "ProfilesProfessionals");
    }

}
