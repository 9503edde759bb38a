/*
 * Writes, deletes and reads the link rows that pair a professional with a medication, and resolves
 * a medication's professional through them.
 */
package ca.brarinix.dao;

import ca.brarinix.model.BaseModel;
import ca.brarinix.model.Medication;
import ca.brarinix.model.Professional;
import ca.brarinix.model.ProfessionalsMedications;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class ProfessionalsMedicationsDao extends BaseModel {

    public static Long create(Professional professional, Medication medication) {
        ProfessionalsMedications profsMedications = new ProfessionalsMedications(professional, medication);
        return profsMedications.save();
    }

    /**
     * Deletes only the link rows matching both ids.
     */
    public static void deleteMedicationByProfessional(Professional professional, Medication medication) {
        new Delete()
                .from(ProfessionalsMedications.class)
                .where("Medication = ? AND Professional = ?", medication.getId(), professional.getId())
                .execute();
    }

    /**
     * Takes the first link row for the medication and reloads its professional by id; returns null
     * when the medication has no link.
     */
    public static Professional getProfessionalWithMedicatiom(Medication medication) {

        ProfessionalsMedications profsMedics = new Select()
                .from(ProfessionalsMedications.class)
                .where("Medication = ?",
                        medication.getId())
                .executeSingle();

        return profsMedics == null ? null : ProfessionalDao.getById(profsMedics.professional.getId());
    }

    /**
     * Every link row in ascending id order.
     */
    public static List<ProfessionalsMedications> findAll() {
        return new Select()
                .from(ProfessionalsMedications.class)
                .orderBy("Id ASC")
                .execute();
    }

}
