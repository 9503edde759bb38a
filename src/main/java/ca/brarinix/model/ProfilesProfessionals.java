/*
 * A join row tying one Profile to one Professional in the ProfilesProfessionals table. Both
 * foreign keys are declared to cascade on delete and update, and each query method finds the
 * referenced row by its Id.
 */
package ca.brarinix.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.util.List;

@Table(name = "ProfilesProfessionals")
public class ProfilesProfessionals extends Model {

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
     * Returns the stored Profile row that the profile field points to; likewise the
     * professional, and this join row as stored.
     */
    public List<Profile> profiles() {
        // Throws NullPointerException when profile is null. Because Id is the primary key, the
        // list has at most one row.
        return new Select().from(Profile.class).where("Id = ?", profile.getId()).execute();
    }

    public List<Professional> professionals() {
        // The same null and size rules apply to professional.
        return new Select().from(Professional.class).where("Id = ?", professional.getId()).execute();
    }

    public List<ProfilesProfessionals> profilesProfessionals() {
        return getMany(ProfilesProfessionals.class, "Id");
    }

}
