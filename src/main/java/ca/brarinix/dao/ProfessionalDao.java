/*
 * Creates, finds and deletes Professional rows, and lists them either all, one per distinct
 * title/name/phone combination, or those linked to a profile through ProfilesProfessionals.
 */
package ca.brarinix.dao;

import ca.brarinix.model.BaseModel;
import ca.brarinix.model.Professional;
import ca.brarinix.model.Profile;
import ca.brarinix.model.ProfilesProfessionals;

import com.activeandroid.query.Select;

import java.util.List;

public class ProfessionalDao extends BaseModel {
    
    /**
     * Always inserts a new row and returns its id.
     */
    public static Long create(String title, String name, String phoneNumber) {
        Professional professional = new Professional();
        professional.title = title;
        professional.name = name;
        professional.phoneNumber = phoneNumber;

        return professional.save();
    }

    /**
     * Copies the three fields into a fresh object, so a new row is inserted even when prof already
     * has an id.
     */
    public static Long create(Professional prof) {
        Professional professional = new Professional();
        professional.title = prof.title;
        professional.name = prof.name;
        professional.phoneNumber = prof.phoneNumber;

        return professional.save();
    }

    /**
     * Loads the row and then deletes it.
     */
    public static void deleteById(long id) {
        Professional professional = Professional.load(Professional.class, id);
        professional.delete();
    }

    public static Professional getById(long professionalId) {
        return new Select()
                .from(Professional.class)
                .where("Id = ?", professionalId)
                .executeSingle();
    }
    
    /**
     * Returns the first row whose title, name and phone number all equal prof's, or null when none
     * matches; exist can be checked before create to avoid a duplicate.
     */
    public static Professional exist(Professional prof) {
        return new Select()
                .from(Professional.class)
                .where("title = ? AND name = ? AND phoneNumber = ?", prof.title, prof.name, prof.phoneNumber)
                .executeSingle();
    }

    public static List<Professional> findAll() {
        return new Select()
                .from(Professional.class)
                .orderBy("Id ASC")
                .execute();
    }

    /**
     * Grouping on the three fields yields one row per distinct combination.
     */
    public static List<Professional> findAllDistinct() {
        return new Select()
                .from(Professional.class)
                .groupBy("title, name, phoneNumber")
                .orderBy("Id ASC")
                .execute();
    }

    /**
     * Returns a List of Professional that have the Profile id value as their Foreign Key.
     *
     * @param   id - The User's Profile id in sqlite.
     */
    public static List<Professional> getAllProfessionalByProfile(Long id) {
        // Joins professional to the ProfilesProfessionals link table to the profile and keeps rows
        // for the given profile id.
        return new Select().from(Professional.class).as("p1")
                .join(ProfilesProfessionals.class).as("propro").on("p1.Id = propro.Professional")
                .join(Profile.class).as("p2").on("propro.Profile = p2.Id")
                .where("p2.Id = ?", id)
                .orderBy("p1.Id ASC")
                .execute();
    }

}
