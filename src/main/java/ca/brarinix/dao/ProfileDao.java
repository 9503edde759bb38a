/*
 * Creates, finds and deletes Profile rows, and lists profiles linked to a professional through
 * ProfilesProfessionals; deleting a profile first deletes the medications linked to it.
 */
package ca.brarinix.dao;

import ca.brarinix.model.BaseModel;
import ca.brarinix.model.Medication;
import ca.brarinix.model.Professional;
import ca.brarinix.model.Profile;
import ca.brarinix.model.ProfilesProfessionals;
import ca.brarinix.utils.GraphicsUtils;

import com.activeandroid.query.Select;

import java.util.List;

public class ProfileDao extends BaseModel {

    /**
     * Each new profile gets a color from GraphicsUtils.getRandomColor.
     */
    public static Long create(String name, String picture) {

        Profile profile = new Profile();
        profile.name = name;
        profile.color = GraphicsUtils.getRandomColor();
        profile.picture = picture;


        return profile.save();
    }

    /**
     * The linked medications are looked up through the profile join before the profile row is
     * deleted, and each is removed with its own delete call.
     */
    public static void deleteById(long id) {
        Profile profile = Profile.load(Profile.class, id);
        List<Medication> medications = MedicationDao.getMedicationsByProfile(id);

        for (Medication med : medications) {
            med.delete();
        }

        profile.delete();
    }

    public static Profile getById(long profileId) {
        return new Select()
                .from(Profile.class)
                .where("Id = ?", profileId)
                .executeSingle();
    }

    public static List<Profile> findAll() {
        return new Select()
                .from(Profile.class)
                .orderBy("Id ASC")
                .execute();
    }

    /**
     * Returns a List of Profile that have the Professional id value as their Foreign Key.
     *
     * @param   id - The Professional id in sqlite.
     */
    public static List<Profile> findAllProfileByProfessional(Long id) {
        // Joins profile to the ProfilesProfessionals link table to the professional and keeps rows
        // for the given professional id.
        return new Select().from(Profile.class).as("p1")
                .join(ProfilesProfessionals.class).as("propro").on("p1.Id = propro.Profile")
                .join(Professional.class).as("p2").on("propro.Professional = p2.Id")
                .where("p2.Id = ?", id)
                .orderBy("p1.Id ASC")
                .execute();
    }
}
