/*
 * A join row linking one Professional to one Medication, with both foreign keys declared to
 * cascade on delete and update. Each query method looks up the row it points to by that row's Id.
 */
package ca.brarinix.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.util.List;

@Table(name = "ProfessionalsMedications")
public class ProfessionalsMedications extends Model {

    @Expose
    @Column(name = "Professional", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    public Professional professional;

    @Expose
    @Column(name = "Medication", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    public Medication medication;


    public ProfessionalsMedications() {
        super();
    }

    public ProfessionalsMedications(Professional professional, Medication medication) {
        super();
        this.professional = professional;
        this.medication = medication;
    }

    /**
     * Returns the stored Professional row that the professional field points to; likewise the
     * medication, and this join row as stored.
     */
    public List<Professional> professionals() {
        // Throws NullPointerException if professional is null. Because Id is the table's primary
        // key, the list holds one row, or none when no row has that Id.
        return new Select().from(Professional.class).where("Id = ?", professional.getId()).execute();
    }

    public List<Medication> medications() {
        // Same lookup for medication, with the same null and size rules.
        return new Select().from(Medication.class).where("Id = ?", medication.getId()).execute();
    }

    public List<ProfessionalsMedications> professionalsMedications() {
        return getMany(ProfessionalsMedications.class, "Id");
    }

}
