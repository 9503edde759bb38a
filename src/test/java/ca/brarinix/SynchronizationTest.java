/*
 * Robolectric tests for the Dropbox synchronisation screen, run against a local folder. setUp
 * points the dropbox.root system property at a JUnit temporary folder. The tests read and write
 * the two files the sync keeps there: a JSON data file and a text file holding the last-update
 * delta. Each test seeds the database through the DAOs, opens the screen from the home drawer,
 * clicks connect and, when asked, picks from the synchro_array dialog. Uploads and downloads run
 * on other threads, so results are awaited with TestSupport.waitFor on file contents or row
 * counts. tearDown clears the property afterwards.
 */
package ca.brarinix;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import ca.brarinix.dao.DeltaDao;
import ca.brarinix.dao.MedicationDao;
import ca.brarinix.dao.ProfileDao;
import ca.brarinix.dao.ProfessionalDao;
import ca.brarinix.dao.ProfilesMedicationsDao;
import ca.brarinix.dao.ProfilesProfessionalsDao;
import ca.brarinix.model.Delta;
import ca.brarinix.model.DrugProduct;
import ca.brarinix.model.Medication;
import ca.brarinix.model.Professional;
import ca.brarinix.model.Profile;
import ca.brarinix.ui.activities.HomeActivity;

import com.activeandroid.Model;
import com.activeandroid.query.Delete;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dropbox.sync.android.DbxAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Dropbox sync through the stand-in's local folder.
 */
@RunWith(RobolectricTestRunner.class)
public class SynchronizationTest {

    /**
     * A fresh folder for each test, removed by the rule afterwards, so no upload carries over
     * between tests.
     */
    @Rule
    public TemporaryFolder mDropbox = new TemporaryFolder();

    private File mJson;
    private File mDelta;

    @Before
    public void setUp() {
        // Set before any activity is built, so the sync screen opened later works inside this
        // folder.
        System.setProperty("dropbox.root", mDropbox.getRoot().getPath());
        // Both files share one subfolder; tests that write them beforehand create it with mkdirs
        // first.
        mJson = new File(mDropbox.getRoot(), "MyPharmacist.play/BrariNix.json");
        mDelta = new File(mDropbox.getRoot(), "MyPharmacist.play/BrariNix.txt");
        TestSupport.acceptEula();
    }

    @After
    public void tearDown() {
        System.clearProperty("dropbox.root");
    }

    /**
     * Sets the allergies and a note that includes the name, so a downloaded copy can be checked
     * profile by profile.
     */
    private static Profile profileWithMedication(String name, String drug) {
        Profile profile = ProfileDao.getById(ProfileDao.create(name, null));
        profile.allergies = "penicillin";
        profile.save();
        Medication medication = new Medication();
        medication.getDrugProduct().setDrugProductName(drug);
        medication.getDrugProduct().setDrugProductContent("200 mg");
        medication.setNote("after meals " + name);
        medication.setDosage(2);
        medication.setStartDate("2020-01-01");
        // The id returned by create is read back so the link holds the stored medication.
        long id = MedicationDao.create(RuntimeEnvironment.getApplication(), medication);
        ProfilesMedicationsDao.create(profile, MedicationDao.getById(id));
        return profile;
    }

    /** The file's text, or "" while it is missing (an upload deletes it, then writes it again). */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing file and a folder in its place both give "", which the waitFor conditions
            // treat as not yet written.
            return "";
        }
    }

    /**
     * Builds a new home activity on every call and opens drawer entry 7, the sync screen.
     */
    private static HomeActivity openSync() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DirectoryTest.openDrawerEntry(home, 7);
        return home;
    }

    /** Waits for the synchro_array choice (not the progress dialog) and picks an item. */
    private static void choose(int which) {
        // Polls until the latest dialog is a MaterialDialog that has a list.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        ListView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        // which is used as both the child index and the position. In these tests 0 keeps the local
        // data and 1 takes the folder's copy.
        items.performItemClick(items.getChildAt(which), which, which);
    }

    /** Link rows go with their rows (cascade). */
    private static void emptyDatabase() {
        for (Class<? extends Model> type : Arrays.asList(Medication.class, DrugProduct.class, Profile.class,
                Professional.class, Delta.class)) {
            new Delete().from(type).execute();
        }
    }

    @Test
    public void linkUploadUnlinkAndDownloadIntoEmptiedDatabase() {
        // Two profiles, each with a medication, and a professional linked only to the first. The
        // delta is 1000, so the uploaded delta file reads "1000".
        Profile alice = profileWithMedication("Alice", "Ibuprofen");
        profileWithMedication("Bob", "Amoxicillin");
        ProfilesProfessionalsDao.create(alice, ProfessionalDao.getById(ProfessionalDao.create("Pharmacist", "Dr Who", "555")));
        DeltaDao.updateDelta(1000L);

        HomeActivity home = openSync();
        ViewFlipper container = (ViewFlipper) home.findViewById(R.id.main_container);
        // Child 0 is the disconnected view; after connecting, child 1 shows the account.
        assertEquals(0, container.getDisplayedChild());
        home.findViewById(R.id.connect).performClick();
        // With no copy in the folder, connect uploads the local data without asking; both files
        // are awaited.
        TestSupport.waitFor(() -> read(mDelta).equals("1000") && read(mJson).contains("Alice"));
        container = (ViewFlipper) home.findViewById(R.id.main_container);
        assertEquals(1, container.getDisplayedChild());
        assertEquals("Dropbox account: Local user",
                ((TextView) home.findViewById(R.id.account_name)).getText().toString());

        home.findViewById(R.id.disconnect).performClick();
        assertEquals(0, container.getDisplayedChild());
        // Disconnect switches back to child 0 and unlinks the account.
        assertFalse(DbxAccountManager.getInstance(home, null, null).hasLinkedAccount());

        // A new install: nothing here, the upload in the folder.
        emptyDatabase();
        // A new activity connects again; with an upload present, choosing 1 downloads it into the
        // emptied tables.
        home = openSync();
        home.findViewById(R.id.connect).performClick();
        choose(1);
        // Waits on row counts and the delta row together, since the download fills the tables in
        // steps.
        TestSupport.waitFor(() -> ProfilesMedicationsDao.findAll().size() == 2
                && ProfilesProfessionalsDao.findAll().size() == 1 && DeltaDao.getLastModifiedDate() != null);

        // The same profiles, each with its own medication, and the professional with its profile.
        List<Profile> profiles = ProfileDao.findAll();
        assertEquals(2, profiles.size());
        // Order survives the round trip: the first stored profile is the first one created, with
        // its allergies and colour intact.
        assertEquals("Alice", profiles.get(0).name);
        assertEquals("penicillin", profiles.get(0).allergies);
        assertEquals(alice.color, profiles.get(0).color);
        for (Profile profile : profiles) {
            List<Medication> medications = MedicationDao.getMedicationsByProfile(profile.getId());
            assertEquals(1, medications.size());
            assertEquals(profile.name.equals("Alice") ? "Ibuprofen" : "Amoxicillin",
                    medications.get(0).getDrugProduct().getDrugProductName());
            assertEquals("after meals " + profile.name, medications.get(0).getNote());
            assertEquals(Integer.valueOf(2), medications.get(0).getDosage());
        }
        assertEquals("Dr Who", ProfessionalDao.getAllProfessionalByProfile(profiles.get(0).getId()).get(0).name);
        // The professional is linked again only to its original profile.
        assertEquals(0, ProfessionalDao.getAllProfessionalByProfile(profiles.get(1).getId()).size());
        // The downloaded delta is stored locally.
        assertEquals(1000L, DeltaDao.getLastModifiedDate().getLastUpdate());
    }

    @Test
    public void keepingLocalDataUploadsItOverANewerCopy() throws Exception {
        // The local data carries delta 1000, older than the folder's 2000.
        profileWithMedication("Alice", "Ibuprofen");
        DeltaDao.updateDelta(1000L);
        // Another install uploaded later.
        mJson.getParentFile().mkdirs();
        Files.write(mJson.toPath(), "[[],[],[],[{\"name\":\"Bob\"}],[],[],[]]".getBytes(StandardCharsets.UTF_8));
        Files.write(mDelta.toPath(), "2000".getBytes(StandardCharsets.UTF_8));

        openSync().findViewById(R.id.connect).performClick();
        // Choosing 0 keeps the local data and uploads it over the newer copy, writing the older
        // delta back.
        choose(0);
        // The delta and the data are written on two threads: wait for both.
        TestSupport.waitFor(() -> read(mDelta).equals("1000") && read(mJson).contains("Alice"));
        // The folder's data is replaced rather than merged, and nothing from it is imported
        // locally.
        assertFalse(read(mJson).contains("Bob"));
        assertEquals(1, ProfileDao.findAll().size());
    }

    @Test
    public void keepingLocalDataWhenThereIsNoneEmptiesTheCopy() throws Exception {
        // An empty database against a copy in the folder: choosing 0 uploads an empty data set
        // with a delta of 0.
        mJson.getParentFile().mkdirs();
        Files.write(mJson.toPath(), "[[],[],[],[{\"name\":\"Bob\"}],[],[],[]]".getBytes(StandardCharsets.UTF_8));
        Files.write(mDelta.toPath(), "2000".getBytes(StandardCharsets.UTF_8));

        openSync().findViewById(R.id.connect).performClick();
        choose(0);
        TestSupport.waitFor(() -> read(mDelta).equals("0") && !read(mJson).contains("Bob"));
    }

    @Test
    public void unreadableFilesOnDropboxLeaveLocalDataAsItIs() throws Exception {
        profileWithMedication("Alice", "Ibuprofen");
        DeltaDao.updateDelta(1000L);
        // A folder stands in for a file that cannot be read. An unreadable delta counts as none.
        mDelta.mkdirs();
        openSync().findViewById(R.id.connect).performClick();
        TestSupport.waitFor(() -> read(mDelta).equals("1000") && read(mJson).contains("Alice"));

        // A newer delta, but data that cannot be read: choosing it keeps the local data.
        mJson.delete();
        mJson.mkdirs();
        Files.write(mDelta.toPath(), "2000".getBytes(StandardCharsets.UTF_8));
        // There is no connect click here: the account linked above stays linked, and opening the
        // screen is enough to raise the choice.
        openSync();
        choose(1);
        // Once the choice is made, the latest dialog is the progress dialog; its closing marks the
        // end of the failed download.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !progress.isShowing());
        // The local profile and its single medication are still there.
        assertEquals("Alice", ProfileDao.findAll().get(0).name);
        assertEquals(1, MedicationDao.findAll().size());
    }
}
