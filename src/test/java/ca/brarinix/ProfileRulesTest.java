/*
 * Robolectric tests that drive the DAO layer directly against the ActiveAndroid database. Each
 * test creates profiles, professionals and medications through the DAOs and links them through the
 * join DAOs. It then reads the links back from both sides and compares id lists, so one
 * assertEquals checks both the members and their order. Rows are always read back by id after
 * creation, so the tests hold stored objects with ids set. The findAll().get(0) reads assume the
 * join tables hold only the rows this test created.
 */
package ca.brarinix;

import ca.brarinix.dao.MedicationDao;
import ca.brarinix.dao.ProfessionalDao;
import ca.brarinix.dao.ProfessionalsMedicationsDao;
import ca.brarinix.dao.ProfileDao;
import ca.brarinix.dao.ProfilesMedicationsDao;
import ca.brarinix.dao.ProfilesProfessionalsDao;
import ca.brarinix.model.Medication;
import ca.brarinix.model.Professional;
import ca.brarinix.model.Profile;
import ca.brarinix.model.ProfessionalsMedications;
import ca.brarinix.model.ProfilesMedications;
import ca.brarinix.model.ProfilesProfessionals;

import com.activeandroid.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The DAO joins between profiles, professionals and medications. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {

    /**
     * Keeps the rows' own order, so a comparison against Arrays.asList fails on a reordering as
     * well as on a missing row; an empty list gives an empty list.
     */
    private static List<Long> ids(List<? extends Model> rows) {
        List<Long> ids = new ArrayList<>();
        for (Model row : rows) {
            ids.add(row.getId());
        }
        return ids;
    }

    /**
     * Creates the professional and reads it back by the returned id, giving the persisted row
     * rather than a detached object.
     */
    private static Professional professional(String title, String name, String phone) {
        return ProfessionalDao.getById(ProfessionalDao.create(title, name, phone));
    }

    /** Professionals of a profile, profiles of a professional, and the "linked elsewhere" check of a removal. */
    @Test
    public void professionalLinksJoinEachWay() {
        // Read back after creation so each profile carries its id for the join rows created below.
        Profile ann = ProfileDao.getById(ProfileDao.create("Ann", null));
        Profile ben = ProfileDao.getById(ProfileDao.create("Ben", null));
        Professional own = professional("Doctor", "Dr Own", "1");
        Professional shared = professional("Dentist", "Dr Shared", "2");
        Professional bens = professional("Nurse", "Dr Ben", "3");
        // Four links shaped so the queries below meet zero, one and two partners: own only to the
        // first profile, shared to both, bens only to the second.
        ProfilesProfessionalsDao.create(ann, own);
        ProfilesProfessionalsDao.create(ann, shared);
        ProfilesProfessionalsDao.create(ben, shared);
        ProfilesProfessionalsDao.create(ben, bens);

        // Results follow link-insertion order here: own was linked before shared, so the expected
        // list is [own, shared].
        assertEquals(Arrays.asList(own.getId(), shared.getId()), ids(ProfessionalDao.getAllProfessionalByProfile(ann.getId())));
        assertEquals(Arrays.asList(ann.getId(), ben.getId()), ids(ProfileDao.findAllProfileByProfessional(shared.getId())));
        assertEquals(Arrays.asList(ben.getId()), ids(ProfileDao.findAllProfileByProfessional(bens.getId())));

        // Removing a professional from Ann keeps its row only when another profile links to it.
        assertEquals(1, ProfilesProfessionalsDao.getAllProfessionalWithOtherProfile(shared.getId(), ann.getId()).size());
        // The given profile is excluded from the count, so a professional linked only to that
        // profile gives 0, while shared gives 1 through the second profile.
        assertEquals(0, ProfilesProfessionalsDao.getAllProfessionalWithOtherProfile(own.getId(), ann.getId()).size());

        // Deletes only the first profile's link to shared; the second profile's link to the same
        // professional must survive.
        ProfilesProfessionalsDao.deleteProfessionalByProfile(ann, shared);
        assertFalse(ProfilesProfessionalsDao.isProfressionalLinkedToProfile(ann, shared));
        assertTrue(ProfilesProfessionalsDao.isProfressionalLinkedToProfile(ben, shared));
        // After the removal, the first profile's list holds only own.
        assertEquals(Arrays.asList(own.getId()), ids(ProfessionalDao.getAllProfessionalByProfile(ann.getId())));

        // A join row reads the rows it links, and itself.
        ProfilesProfessionals link = ProfilesProfessionalsDao.findAll().get(0);
        // get(0) is the first link made in this test, the first profile to own, so profiles() must
        // return exactly that profile.
        assertEquals(Arrays.asList(ann.getId()), ids(link.profiles()));
        assertEquals(Arrays.asList(link.getId()), ids(link.profilesProfessionals()));
    }

    /** The chooser's candidates: one per distinct title, name and phone; exist() matches all three. */
    @Test
    public void distinctProfessionalsAndExactMatch() {
        // Two identical professionals and one that differs only in phone: the distinct query
        // collapses the identical pair, giving 2.
        Professional first = professional("Doctor", "Dr Twin", "1");
        professional("Doctor", "Dr Twin", "1");
        Professional other = professional("Doctor", "Dr Twin", "2");

        assertEquals(2, ProfessionalDao.findAllDistinct().size());
        // exist receives a copy made by the Professional copy constructor, so it must match by
        // field values; for the duplicated pair it returns the first-created row's id.
        assertEquals(first.getId(), ProfessionalDao.exist(new Professional(first)).getId());
        assertEquals(other.getId(), ProfessionalDao.exist(new Professional(other)).getId());
        // Changing only the phone on a copy is enough to get null back.
        Professional unknown = new Professional(first);
        unknown.phoneNumber = "9";
        assertNull(ProfessionalDao.exist(unknown));
    }

    /** Medications of a profile, the profile and professional of a medication, profiles having any. */
    @Test
    public void medicationLinksJoinEachWay() {
        Profile ann = ProfileDao.getById(ProfileDao.create("Ann", null));
        Profile ben = ProfileDao.getById(ProfileDao.create("Ben", null));
        // A third profile with no medication, which the distinct query below must leave out.
        ProfileDao.create("Cal", null);
        // The second profile's medication and link are created first, so its link is the first
        // ProfilesMedications row read at the end.
        Medication bens = medication(ben);
        Medication anns1 = medication(ann);
        Medication anns2 = medication(ann);
        // Saved with no profile link, to give the null case of getProfileWithMedicatiom.
        Medication nobodys = MedicationDao.getById(new Medication().save());
        Professional doctor = professional("Doctor", "Dr Med", "1");
        // Only anns2 gets a professional, so anns1 gives the null case below.
        ProfessionalsMedicationsDao.create(doctor, anns2);

        assertEquals(Arrays.asList(anns1.getId(), anns2.getId()), ids(MedicationDao.getMedicationsByProfile(ann.getId())));
        assertEquals(ben.getId(), ProfilesMedicationsDao.getProfileWithMedicatiom(bens).getId());
        assertNull(ProfilesMedicationsDao.getProfileWithMedicatiom(nobodys));
        assertEquals(doctor.getId(), ProfessionalsMedicationsDao.getProfessionalWithMedicatiom(anns2).getId());
        assertNull(ProfessionalsMedicationsDao.getProfessionalWithMedicatiom(anns1));

        // Each profile appears once and in profile order, not link order: the second profile's
        // link was made first, yet the first profile comes first, and its two links yield one
        // entry.
        List<Long> withMedications = new ArrayList<>();
        for (ProfilesMedications link : ProfilesMedicationsDao.getDistinctProfilesWithMedication()) {
            withMedications.add(link.profile.getId());
        }
        assertEquals(Arrays.asList(ann.getId(), ben.getId()), withMedications);

        // The first join row is the second profile's link, created before the others.
        ProfilesMedications link = ProfilesMedicationsDao.findAll().get(0);
        assertEquals(Arrays.asList(ben.getId()), ids(link.profiles()));
        assertEquals(Arrays.asList(link.getId()), ids(link.profilesMedications()));
        ProfessionalsMedications doctorLink = ProfessionalsMedicationsDao.findAll().get(0);
        assertEquals(Arrays.asList(doctorLink.getId()), ids(doctorLink.professionalsMedications()));
    }

    /** Comparing profiles treats a missing text as empty and changes neither. */
    @Test
    public void comparingProfilesChangesNeither() {
        // One profile has empty text for its name, the other has null for every field.
        Profile named = new Profile();
        named.name = "";
        Profile unnamed = new Profile();
        assertTrue(unnamed.equals(named));
        // Checked after equals: the null fields stay null on both sides, so the empty value is
        // used only for the comparison and never written back.
        assertNull(unnamed.name);
        assertNull(named.allergies);
    }

    /**
     * Saves a bare medication, reads it back by id and links it, so every medication made this way
     * has exactly one owning profile.
     */
    private static Medication medication(Profile profile) {
        Medication medication = MedicationDao.getById(new Medication().save());
        ProfilesMedicationsDao.create(profile, medication);
        return medication;
    }
}
