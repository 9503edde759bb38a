package ca.brarinix.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Join row linking a Professional to a Medication.
 */
@Table(name = "ProfessionalsMedications")
public class ProfessionalsMedications extends Model {

    /**
     * Deleting either referenced row removes this join row, and key updates on either side carry
     * through to it.
     */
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
     * getMany returns the Professional rows whose "Professional" column references this row's id.
     */
    public List<Professional> professionals() {
        return getMany(Professional.class, "Professional");
    }

    public List<Medication> medications() {
        return getMany(Medication.class, "Medication");
    }

    public List<ProfessionalsMedications> profilesMedications() {
        return getMany(ProfessionalsMedications.class, "ProfessionalsMedications");
    }

}
