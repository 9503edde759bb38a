/*
 * Static ActiveAndroid queries that create, find and delete ProfilesProfessionals rows, each tying
 * one Profile to one Professional; no instance state is used.
 */
package ca.brarinix.dao;

import ca.brarinix.model.BaseModel;
import ca.brarinix.model.Professional;
import ca.brarinix.model.Profile;
import ca.brarinix.model.ProfilesProfessionals;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class ProfilesProfessionalsDao extends BaseModel {

    /**
     * Saves a new link row and returns the id that save gives back; nothing checks for an existing
     * pair, so calling it twice stores two rows.
     */
    public static Long create(Profile profile, Professional professional) {
        final ProfilesProfessionals profilesProfessionals = new ProfilesProfessionals(profile, professional);
        return profilesProfessionals.save();
    }

    public static List<ProfilesProfessionals> getAllProfessionalWithOtherProfile(Long professionalId, Long profileId) {
        // Joins links to both ends and keeps those of the given professional whose profile
        // differs: with professional 5 linked to profiles 1 and 2, (5, 1) yields only the profile
        // 2 row.
        return new Select()
                .from(ProfilesProfessionals.class).as("propro")
                .join(Professional.class).as("p1")
                .on("propro.Professional = p1.Id")
                .join(Profile.class).as("p2")
                .on("propro.Profile = p2.Id")
                .where("p1.Id = ? AND p2.Id <> ?", professionalId, profileId)
                .execute();
    }

    public static void deleteProfessionalByProfile(Profile profile, Professional professional) {
        // Removes every row for the pair, duplicates included.
        new Delete().from(ProfilesProfessionals.class)
                .where("Professional = ? AND Profile = ?", professional.getId(), profile.getId())
                .execute();
    }

    public static boolean isProfressionalLinkedToProfile(Profile profile, Professional professional) {
        // executeSingle gives the first match or null, so any matching row makes this true.
        final ProfilesProfessionals pp = new Select()
                .from(ProfilesProfessionals.class)
                .where("Profile = ? AND Professional = ?", profile.getId(), professional.getId())
                .executeSingle();
        return pp != null;
    }

    public static List<ProfilesProfessionals> findAll() {
        return new Select().from(ProfilesProfessionals.class).orderBy("Id ASC").execute();
    }

}
