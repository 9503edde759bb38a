/*
 * Robolectric UI tests that drive the home dashboard and the profile editing screen through real
 * clicks, dialogs and activity results, then check what the DAOs stored. Activities are started
 * through start, which records each controller in mStarted so destroyActivities can close them
 * after the test. idle runs the main looper so posted work, fragment transactions and debounced
 * clicks settle before the next step. Dialog fragments are reached by tag through dialogView, and
 * plain dialogs as the latest MaterialDialog. Edits in the editing screen reach the database only
 * when the update menu item is clicked, so assertions on stored values come after that click.
 */
package ca.brarinix;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ca.brarinix.dao.MedicationDao;
import ca.brarinix.dao.ProfessionalDao;
import ca.brarinix.dao.ProfileDao;
import ca.brarinix.dao.ProfilesMedicationsDao;
import ca.brarinix.dao.ProfilesProfessionalsDao;
import ca.brarinix.model.Medication;
import ca.brarinix.model.Professional;
import ca.brarinix.model.Profile;
import ca.brarinix.ui.activities.EditProfileActivity;
import ca.brarinix.ui.activities.HomeActivity;
import ca.brarinix.ui.fragments.EditProfilColorFragment;
import ca.brarinix.ui.fragments.ProfileAddUpdateFragment;
import ca.brarinix.ui.fragments.ProfileCreationFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.soundcloud.android.crop.Crop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test seeds its own rows through the DAOs before starting a screen. Screens are opened only
 * after TestSupport.acceptEula has been called, either directly or through editProfile.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {

    /** Started activities, destroyed after each test so their fragments leave the shared bus. */
    private final List<ActivityController<?>> mStarted = new ArrayList<>();

    /**
     * Closing runs the remaining lifecycle down to destroy for every started activity. A recreated
     * activity is covered too, because its controller is the same entry in mStarted.
     */
    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : mStarted) {
            controller.close();
        }
    }

    /**
     * setup drives the activity through create, start, resume and visible, so views are laid out
     * and fragments attached before the test clicks them.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        mStarted.add(controller);
        return controller.setup().get();
    }

    /**
     * Runs every task queued on the main looper; clicks that post work or commit fragment
     * transactions need this before their effect can be seen.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * As the tests use it, position 0 shows the profile list and 1 the screen with the add-profile
     * button. The view holder exists because setup has already laid out the drawer.
     */
    private static void clickDrawer(HomeActivity activity, int position) {
        RecyclerView drawer = (RecyclerView) activity.findViewById(R.id.drawer_list);
        drawer.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * The profile to edit is passed as the "profile" extra holding its id.
     */
    private EditProfileActivity editProfile(long id) {
        TestSupport.acceptEula();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class).putExtra("profile", id);
        return start(EditProfileActivity.class, intent);
    }

    /**
     * Idles first so the dialog fragment's pending show transaction is committed; otherwise
     * findFragmentByTag returns null and getView throws.
     */
    private static View dialogView(FragmentActivity activity, String tag) {
        idle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /**
     * Callers rely on the click just before it having opened a MaterialDialog; any other dialog
     * fails the cast.
     */
    private static MaterialDialog latestMaterialDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void setText(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    /** The dashboard's "add profile" creates a profile once it has a name; the list shows it. */
    @Test
    public void createProfileRequiresNameAndListsIt() {
        TestSupport.acceptEula();
        HomeActivity activity = start(HomeActivity.class, null);
        clickDrawer(activity, 1);
        activity.findViewById(R.id.fab_add_profile).performClick();
        View dialog = dialogView(activity, ProfileCreationFragment.TAG);

        // OK with an empty name must create nothing and leave the dialog fragment added.
        dialog.findViewById(R.id.button_profile_creation_ok).performClick();
        idle();
        assertEquals(0, ProfileDao.findAll().size());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(ProfileCreationFragment.TAG).isAdded());

        // The dialog stayed open, so the same view takes the name and OK is pressed again.
        setText(dialog, R.id.editText_profile_name, "Bob");
        dialog.findViewById(R.id.button_profile_creation_ok).performClick();
        idle();
        List<Profile> profiles = ProfileDao.findAll();
        assertEquals(1, profiles.size());
        assertEquals("Bob", profiles.get(0).name);

        // Back to the list at position 0, whose first row must show the new name.
        clickDrawer(activity, 0);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view_profile_list);
        TextView name = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView_profile_list_item_name);
        assertEquals("Bob", name.getText().toString());
    }

    /** A list row bound again for a profile without a photo shows no photo. */
    @Test
    public void reboundProfileRowShowsNoPhoto() {
        TestSupport.acceptEula();
        // The first profile has a picture path and the second none. Binding row 0 and then row 1
        // into the same holder checks that the no-photo placeholder is shown again on rebind and
        // not left hidden.
        ProfileDao.create("Ann", "/photos/ann.jpg");
        ProfileDao.create("Bob", null);
        HomeActivity activity = start(HomeActivity.class, null);
        clickDrawer(activity, 0);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view_profile_list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        View noPhoto = holder.itemView.findViewById(R.id.layout_column_profile_photo_no);
        // With a picture, the placeholder layout is GONE.
        assertEquals(View.GONE, noPhoto.getVisibility());
        list.getAdapter().bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, noPhoto.getVisibility());
    }

    /** Details, name, photo and colour edited, then saved by the update menu item. */
    @Test
    public void editProfileAndSave() {
        // The colour that create assigns is captured so the picker can be checked to open on it
        // and then be set to a different colour.
        long id = ProfileDao.create("Carl", null);
        int oldColor = ProfileDao.getById(id).color;
        EditProfileActivity activity = editProfile(id);
        ShadowActivity shadow = shadowOf(activity);

        // DatePicker months are zero-based, so updateDate(2010, 2, 5) is stored as "2010-03-05"
        // below.
        activity.findViewById(R.id.edit_profile_personnal_information_birth).performClick();
        MaterialDialog birth = latestMaterialDialog();
        ((DatePicker) birth.getCustomView().findViewById(R.id.edit_profile_dialog_birthdate)).updateDate(2010, 2, 5);
        birth.getActionButton(DialogAction.POSITIVE).performClick();
        View root = activity.findViewById(R.id.container);
        setText(root, R.id.edit_profile_personnal_information_allergies_value, "Peanuts");
        setText(root, R.id.edit_profile_insurance_insurer_value, "Acme");
        setText(root, R.id.edit_profile_insurance_health_insurance_value, "H123");
        setText(root, R.id.edit_profile_insurance_drug_insurance_value, "D456");

        // Name and photo: gallery pick, then crop, both answered to the activity.
        activity.findViewById(R.id.edit_profile_edit_name_or_picture).performClick();
        View nameDialog = dialogView(activity, ProfileAddUpdateFragment.TAG);
        setText(nameDialog, R.id.editText_profile_name, "Carla");
        nameDialog.findViewById(R.id.imageView_photo_gallery).performClick();
        // The gallery answers with a content Uri. The activity then starts a crop whose
        // EXTRA_OUTPUT names the file it writes, and that Uri's path is what gets saved as the
        // picture.
        Intent gallery = shadow.getNextStartedActivity();
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadow.getNextStartedActivity();
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
        idle(); // lets ButterKnife's debounced clicks through again
        // The placeholder is still VISIBLE after the crop; the new photo reaches the screen only
        // when the dialog's OK is pressed, which turns it GONE.
        View noPhoto = activity.findViewById(R.id.edit_profile_layout_column_profile_photo_no);
        assertEquals(View.VISIBLE, noPhoto.getVisibility());
        nameDialog.findViewById(R.id.button_profile_creation_ok).performClick();
        assertEquals(View.GONE, noPhoto.getVisibility());

        activity.findViewById(R.id.edit_profile_edit_color).performClick();
        View colorDialog = dialogView(activity, EditProfilColorFragment.TAG);
        ColorPicker picker = (ColorPicker) colorDialog.findViewById(R.id.edit_profil_edit_color_picker);
        assertEquals(oldColor, picker.getColor()); // opens on the profile's colour
        // Picks whichever of two fixed colours differs from the old one, so the saved colour
        // always changes and the assertNotEquals below holds.
        picker.setColor(oldColor == 0xFF2E7D32 ? 0xFF1565C0 : 0xFF2E7D32);
        int chosen = picker.getColor();
        colorDialog.findViewById(R.id.edit_profil_edit_color_ok).performClick();
        idle();

        // Nothing is stored before this item. It writes every field edited above and finishes the
        // activity.
        shadow.clickMenuItem(R.id.update_profile);
        Profile stored = ProfileDao.getById(id);
        assertEquals("Carla", stored.name);
        assertEquals(cropped.getPath(), stored.picture);
        assertEquals("2010-03-05", stored.birthdate);
        assertEquals("Peanuts", stored.allergies);
        assertEquals("Acme", stored.insurerName);
        assertEquals("H123", stored.healthInsuranceNumber);
        assertEquals("D456", stored.prescriptionDrugInsuranceNumber);
        assertEquals(chosen, stored.color);
        assertNotEquals(oldColor, stored.color);
        assertTrue(activity.isFinishing());
    }

    /** Choose one professional, add a new one, edit one and remove one; all kept on save. */
    @Test
    public void manageProfessionalsSavedWithProfile() {
        // The edited profile links to two professionals, and a second profile links to a third
        // that the chooser can offer. link gives all of them the same phone, which is why it
        // appears in the expected strings.
        long other = ProfileDao.create("Dana", null);
        long id = ProfileDao.create("Eve", null);
        long edited = link(id, "Doctor", "Dr X");
        long removed = link(id, "Dentist", "Dr Y");
        long chosen = link(other, "Nurse", "Dr Z");
        EditProfileActivity activity = editProfile(id);
        View add = activity.findViewById(R.id.edit_profile_btn_add_professional);
        ListView list = (ListView) activity.findViewById(R.id.edit_profil_professional_list);

        // A stored professional not yet linked to this profile: the chooser offers it.
        add.performClick();
        // Exactly one candidate out of three stored professionals: the two already linked to this
        // profile are not offered.
        MaterialDialog chooser = latestMaterialDialog();
        ListView candidates = (ListView) chooser.getCustomView().findViewById(R.id.list_choose_professionals);
        assertEquals(1, candidates.getAdapter().getCount());
        // The row has to be tapped before POSITIVE; without a tap nothing is added, as
        // chosenProfessionalOnlyWhenTappedAndKept checks.
        candidates.performItemClick(null, 0, 0);
        chooser.getActionButton(DialogAction.POSITIVE).performClick();

        // None left to choose: the button goes straight to a new professional.
        add.performClick();
        MaterialDialog create = latestMaterialDialog();
        setText(create.getCustomView(), R.id.type_professional, "Pharmacist");
        setText(create.getCustomView(), R.id.name_professional, "Dr New");
        setText(create.getCustomView(), R.id.number_professional, "555-0100");
        create.getActionButton(DialogAction.POSITIVE).performClick();

        list.performItemClick(null, 1, 0); // row 0 is the header
        MaterialDialog edit = latestMaterialDialog();
        setText(edit.getCustomView(), R.id.name_professional, "Dr X2");
        // Only the name changes; title and phone keep their stored values, as the expected "Doctor
        // Dr X2 555-0199" shows.
        edit.getActionButton(DialogAction.POSITIVE).performClick();

        // Position 2 is the second linked professional; NEGATIVE in its dialog removes it from the
        // list.
        list.performItemClick(null, 2, 0);
        latestMaterialDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        idle();

        // One save writes all four changes: the choice, the new professional, the edit and the
        // removal.
        shadowOf(activity).clickMenuItem(R.id.update_profile);
        List<Professional> pros = ProfessionalDao.getAllProfessionalByProfile(id);
        List<String> saved = new ArrayList<>();
        for (Professional p : pros) {
            saved.add(p.title + " " + p.name + " " + p.phoneNumber);
        }
        // The edited and chosen professionals come first and the new one last.
        assertEquals(Arrays.asList("Doctor Dr X2 555-0199", "Nurse Dr Z 555-0199", "Pharmacist Dr New 555-0100"), saved);
        // Matching ids prove the edit updated the existing row and the choice reused the other
        // profile's row, rather than creating copies.
        assertEquals(Arrays.asList(edited, chosen), Arrays.asList(pros.get(0).getId(), pros.get(1).getId()));
        // The removed professional's row is deleted, not only unlinked, since no other profile
        // linked to it.
        assertNull(ProfessionalDao.getById(removed));
        // Linking the chosen professional here leaves the other profile's own link in place.
        assertEquals(1, ProfessionalDao.getAllProfessionalByProfile(other).size());
    }

    /** A professional added in this screen can be changed or removed before the save. */
    @Test
    public void unsavedProfessionalsChangedAndRemoved() {
        long id = ProfileDao.create("Hal", null);
        EditProfileActivity activity = editProfile(id);
        ListView list = (ListView) activity.findViewById(R.id.edit_profil_professional_list);
        // Two professionals created only in this screen and never stored, so the list holds a
        // header, both rows and a footer.
        for (String name : new String[]{"Dr Sam Roy", "Dr Lee"}) {
            activity.findViewById(R.id.edit_profile_btn_add_professional).performClick();
            MaterialDialog create = latestMaterialDialog();
            setText(create.getCustomView(), R.id.type_professional, "Dentist");
            setText(create.getCustomView(), R.id.name_professional, name);
            create.getActionButton(DialogAction.POSITIVE).performClick();
        }

        list.performItemClick(null, 2, 0); // Dr Lee, after the header and Dr Sam Roy
        MaterialDialog edit = latestMaterialDialog();
        setText(edit.getCustomView(), R.id.name_professional, "Dr Lee Park");
        edit.getActionButton(DialogAction.POSITIVE).performClick();
        // Position 1 is now the first added professional; NEGATIVE removes it before anything is
        // stored.
        list.performItemClick(null, 1, 0);
        latestMaterialDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        idle();
        assertEquals(3, list.getAdapter().getCount()); // header, Dr Lee Park, footer

        // Only the remaining unsaved professional is written, with its edited name.
        shadowOf(activity).clickMenuItem(R.id.update_profile);
        List<Professional> pros = ProfessionalDao.getAllProfessionalByProfile(id);
        assertEquals(1, pros.size());
        assertEquals("Dr Lee Park", pros.get(0).name);
    }

    /** The chooser adds nothing without a tapped row; a chosen one removed before the save stays unlinked. */
    @Test
    public void chosenProfessionalOnlyWhenTappedAndKept() {
        long other = ProfileDao.create("Kim", null);
        long chosen = link(other, "Nurse", "Dr Z");
        long id = ProfileDao.create("Lou", null);
        EditProfileActivity activity = editProfile(id);
        View add = activity.findViewById(R.id.edit_profile_btn_add_professional);
        ListView list = (ListView) activity.findViewById(R.id.edit_profil_professional_list);

        // POSITIVE with no row tapped must add nothing.
        add.performClick();
        latestMaterialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(2, list.getAdapter().getCount()); // header and footer only

        add.performClick();
        MaterialDialog chooser = latestMaterialDialog();
        ((ListView) chooser.getCustomView().findViewById(R.id.list_choose_professionals)).performItemClick(null, 0, 0);
        chooser.getActionButton(DialogAction.POSITIVE).performClick();
        // The chosen professional is removed again before the save.
        list.performItemClick(null, 1, 0);
        latestMaterialDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        idle();

        shadowOf(activity).clickMenuItem(R.id.update_profile);
        // The save links nothing, and the chosen professional's row survives because it is still
        // linked to the other profile.
        assertEquals(0, ProfessionalDao.getAllProfessionalByProfile(id).size());
        assertNotNull(ProfessionalDao.getById(chosen));
    }

    /** A cancelled camera or crop saves no photo; the camera's file outlives a recreation. */
    @Test
    public void cancelledPhotoKeepsPictureAndCameraSurvivesRecreation() {
        TestSupport.acceptEula();
        // Registered before either camera button is clicked; both passes below go through the
        // camera.
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
        HomeActivity home = start(HomeActivity.class, null);
        clickDrawer(home, 1);
        home.findViewById(R.id.fab_add_profile).performClick();
        // The first pass goes through the creation dialog on the dashboard.
        View dialog = cameraRecreatedThenCancelled(ProfileCreationFragment.TAG);
        setText(dialog, R.id.editText_profile_name, "Ida");
        dialog.findViewById(R.id.button_profile_creation_ok).performClick();
        // A camera answer followed by a cancelled crop, then a cancelled camera, leaves the new
        // profile without a picture.
        assertNull(ProfileDao.findAll().get(0).picture);

        // The second pass goes through the name-or-picture dialog of an existing profile, then the
        // update item.
        long id = ProfileDao.create("Jo", null);
        editProfile(id).findViewById(R.id.edit_profile_edit_name_or_picture).performClick();
        cameraRecreatedThenCancelled(ProfileAddUpdateFragment.TAG).findViewById(R.id.button_profile_creation_ok).performClick();
        idle(); // lets ButterKnife's debounced clicks through again, for the next tests too
        // The last entry in mStarted is the editing screen; its controller's get() returns the
        // recreated instance, which is the one whose menu must be clicked.
        shadowOf(mStarted.get(mStarted.size() - 1).get()).clickMenuItem(R.id.update_profile);
        assertNull(ProfileDao.getById(id).picture);
    }

    /** Camera, activity recreated, camera answers, crop cancelled, camera again but cancelled: the dialog's view. */
    private View cameraRecreatedThenCancelled(String tag) {
        // The most recently started controller belongs to the screen whose dialog is open.
        ActivityController<?> controller = mStarted.get(mStarted.size() - 1);
        FragmentActivity activity = (FragmentActivity) controller.get();
        dialogView(activity, tag).findViewById(R.id.imageView_photo_take).performClick();
        // The camera intent's EXTRA_OUTPUT is the file the camera should write; it is kept to
        // check that it outlives the recreation.
        Uri photo = shadowOf(activity).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // recreate destroys and rebuilds the activity. The dialog fragment comes back under the
        // same tag and must still know the camera file.
        activity = (FragmentActivity) controller.recreate().get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // The result goes straight to the restored fragment with null data, since the camera wrote
        // to EXTRA_OUTPUT; the fragment answers by starting the crop.
        fragment.onActivityResult(ProfileCreationFragment.REQUEST_CODE_TAKE_PICTURE, Activity.RESULT_OK, null);
        assertEquals(photo, shadowOf(activity).getNextStartedActivity().getData()); // the crop's source
        // A cancelled crop, then a second camera start that is also cancelled: neither may set a
        // picture.
        fragment.onActivityResult(Crop.REQUEST_CROP, Activity.RESULT_CANCELED, null);
        dialogView(activity, tag).findViewById(R.id.imageView_photo_take).performClick();
        fragment.onActivityResult(ProfileCreationFragment.REQUEST_CODE_TAKE_PICTURE, Activity.RESULT_CANCELED, null);
        // The view is looked up again because recreation replaced the activity and its views.
        return dialogView(activity, tag);
    }

    /** Answers the media scan that starting the camera on a file asks for, with the file's Uri. */
    public static class MediaScan extends ContentProvider {
        /**
         * Returns the path passed as arg as a file Uri under EXTRA_STREAM; the other provider
         * methods answer nothing.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Deleting a profile, once confirmed, deletes its medications and no one else's. */
    @Test
    public void deleteProfileWithItsMedications() {
        // A second profile with its own medication checks that the deletion stays within the
        // deleted profile's links.
        long keptProfile = ProfileDao.create("Fay", null);
        long kept = medication(keptProfile);
        long id = ProfileDao.create("Gus", null);
        long med = medication(id);
        EditProfileActivity activity = editProfile(id);

        // The delete item only opens a confirmation, which POSITIVE accepts.
        shadowOf(activity).clickMenuItem(R.id.delete_profile);
        latestMaterialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        assertNull(ProfileDao.getById(id));
        assertNull(MedicationDao.getById(med));
        assertEquals(0, MedicationDao.getMedicationsByProfile(id).size());
        assertNotNull(ProfileDao.getById(keptProfile));
        assertNotNull(MedicationDao.getById(kept));
        // One join row is left, the kept profile's; the deleted profile's link went with it.
        assertEquals(1, ProfilesMedicationsDao.findAll().size());
        assertTrue(activity.isFinishing());
    }

    /**
     * Creates a professional with the phone that every link shares and links it to the profile;
     * returns the professional's id.
     */
    private static long link(long profileId, String title, String name) {
        long id = ProfessionalDao.create(title, name, "555-0199");
        ProfilesProfessionalsDao.create(ProfileDao.getById(profileId), ProfessionalDao.getById(id));
        return id;
    }

    /**
     * Saves a bare medication, links it to the profile and returns the medication's id.
     */
    private static long medication(long profileId) {
        Medication medication = new Medication();
        long id = medication.save();
        ProfilesMedicationsDao.create(ProfileDao.getById(profileId), MedicationDao.getById(id));
        return id;
    }
}
