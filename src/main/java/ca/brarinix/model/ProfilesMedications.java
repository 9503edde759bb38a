/*
 * A join row tying one Profile to one Medication in the ProfilesMedications table. Both foreign
 * keys are declared to cascade on delete and update, and each query method finds the referenced
 * row by its Id.
 */
package ca.brarinix.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.util.List;

@Table(name = "ProfilesMedications")
public class ProfilesMedications extends Model {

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
     * Returns the stored Profile row that the profile field points to; likewise the
     * medication, and this join row as stored.
     */
    public List<Profile> profiles() {
        // Throws NullPointerException when profile is null. Because Id is the primary key, the
        // list has at most one row.
        return new Select().from(Profile.class).where("Id = ?", profile.getId()).execute();
    }

    public List<Medication> medications() {
        // The same null and size rules apply to medication.
        return new Select().from(Medication.class).where("Id = ?", medication.getId()).execute();
    }

    public List<ProfilesMedications> profilesMedications() {
        return getMany(ProfilesMedications.class, "Id");
    }

}
