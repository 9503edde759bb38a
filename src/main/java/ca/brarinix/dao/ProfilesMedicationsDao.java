/*
 * Writes, deletes and queries the link rows that pair a profile with a medication, including
 * resolving a medication's profile and listing each profile that has medications.
 */
package ca.brarinix.dao;

import ca.brarinix.model.BaseModel;
import ca.brarinix.model.Medication;
import ca.brarinix.model.Profile;
import ca.brarinix.model.ProfilesMedications;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class ProfilesMedicationsDao extends BaseModel {

    /**
     * Inserts one link row and returns its id.
     */
    public static Long create(Profile profile, Medication medication) {
        ProfilesMedications profsMed = new ProfilesMedications(profile, medication);
        return profsMed.save();
    }

    /**
     * Deletes only the link rows matching both ids.
     */
    public static void deleteMedicationByProfile(Profile profile, Medication medication) {
        new Delete()
                .from(ProfilesMedications.class)
                .where("Medication = ? AND Profile = ?", medication.getId(), profile.getId())
                .execute();
    }

    /**
     * Returns a profile included in the profile medications, in the profiles field,
     * from a given medication
     *
     * @param medication
     * The medication that is inside the medications field of the wanted profile
     * @return profile
     * The profile desired
     */
    public static Profile getProfileWithMedicatiom(Medication medication) {

        // Only the first link row for the medication is used, even if several exist.
        ProfilesMedications profsMedics = new Select()
                .from(ProfilesMedications.class)
                .where("Medication = ?",
                        medication.getId())
                .executeSingle();

        // With no link row the lookup falls back to id 0.
        return ProfileDao.getById(profsMedics != null ? profsMedics.profile.getId() : 0);
    }

    /**
     * Grouping by Profile gives one row per profile that has at least one medication, in ascending
     * profile id; the other columns come from one row of the group.
     */
    public static List<ProfilesMedications> getDistinctProfilesWithMedication() {
        return new Select()
                .from(ProfilesMedications.class)
                .groupBy("Profile")
                .orderBy("Profile ASC")
                .execute();
    }

    public static List<ProfilesMedications> findAll() {
        return new Select()
                .from(ProfilesMedications.class)
                .orderBy("Id ASC")
                .execute();
    }


}
