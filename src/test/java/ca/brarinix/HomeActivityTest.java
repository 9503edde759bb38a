/*
 * Tests HomeActivity's start-up and navigation. It covers the agreement dialog on a first start
 * and the profile creation it leads to, the drawer's mapping of entries to screens, and colours
 * that keep text readable. Every activity is built through start(), which records its controller
 * so the @After method closes them all. Fragments left alive would stay on the shared bus and
 * receive later tests' events. After each click the main looper is idled so fragment transactions
 * and bus deliveries finish before assertions.
 */
package ca.brarinix;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ca.brarinix.ui.activities.AlertsActivity;
import ca.brarinix.ui.activities.HomeActivity;
import ca.brarinix.ui.dialogs.EulaAcceptanceDialog;
import ca.brarinix.ui.fragments.AboutFragment;
import ca.brarinix.ui.fragments.AlertLogFragment;
import ca.brarinix.ui.fragments.DashboardFragment;
import ca.brarinix.ui.fragments.DrugsDirectoryFragment;
import ca.brarinix.ui.fragments.FindDrugstoreFragment;
import ca.brarinix.ui.fragments.MedicationListFragment;
import ca.brarinix.ui.fragments.ProfileCreationFragment;
import ca.brarinix.ui.fragments.ProfileListFragment;
import ca.brarinix.ui.fragments.SynchronizationFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** Started activities, destroyed after each test so that their fragments leave the shared bus. */
    private final List<ActivityController<HomeActivity>> mStarted = new ArrayList<>();

    @After
    public void destroyActivities() {
        // close() drives each activity through the rest of its lifecycle to destroy.
        for (ActivityController<HomeActivity> controller : mStarted) {
            controller.close();
        }
    }

    private HomeActivity start() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
        // The controller is recorded before setup, so an activity that fails during setup is still
        // closed.
        mStarted.add(controller);
        return controller.setup().get();
    }

    /** The terms show on a first start only; accepting them leads to the first profile, shown in the list. */
    @Test
    public void eulaShownOnceAndAcceptingLeadsToFirstProfile() {
        HomeActivity activity = start();
        // The agreement dialog fragment is tagged with its class name.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(EulaAcceptanceDialog.class.getName()));

        AlertDialog eula = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(eula.isShowing());
        eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the acceptance open the profile creation fragment, which is then found by
        // its TAG.
        shadowOf(Looper.getMainLooper()).idle();

        ProfileCreationFragment creation = (ProfileCreationFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ProfileCreationFragment.TAG);
        ((EditText) creation.getView().findViewById(R.id.editText_profile_name)).setText("Alice");
        creation.getView().findViewById(R.id.button_profile_creation_ok).performClick();
        // Idling delivers the bus event carrying the new profile to the list.
        shadowOf(Looper.getMainLooper()).idle();

        // The list, shown under the dialog all along, receives the new profile through the bus.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view_profile_list);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView name = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView_profile_list_item_name);
        assertEquals("Alice", name.getText().toString());

        // A second activity in the same test sees the earlier acceptance and shows no dialog.
        HomeActivity second = start();
        assertNull(second.getSupportFragmentManager().findFragmentByTag(EulaAcceptanceDialog.class.getName()));
    }

    /** Every drawer entry opens its screen; Alerts starts its own activity. */
    @Test
    public void drawerOpensEachScreen() throws Exception {
        TestSupport.startServer();
        TestSupport.acceptEula();
        HomeActivity activity = start();
        RecyclerView drawer = (RecyclerView) activity.findViewById(R.id.drawer_list);
        // null marks the Alerts entry, which starts AlertsActivity instead of replacing the
        // container. The nine entries must match the adapter's count.
        Class<?>[] screens = {ProfileListFragment.class, DashboardFragment.class, MedicationListFragment.class,
                AlertLogFragment.class, null, DrugsDirectoryFragment.class, FindDrugstoreFragment.class,
                SynchronizationFragment.class, AboutFragment.class};
        assertEquals(screens.length, drawer.getAdapter().getItemCount());

        // From the last entry back to the profile list, which is shown from the start.
        for (int i = screens.length - 1; i >= 0; i--) {
            drawer.findViewHolderForAdapterPosition(i).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (screens[i] == null) {
                Intent started = shadowOf(activity).getNextStartedActivity();
                assertEquals(AlertsActivity.class.getName(), started.getComponent().getClassName());
            } else {
                Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
                assertEquals(screens[i], shown.getClass());
                // A non-null view shows the fragment was created on screen, not only added.
                assertNotNull(shown.getView());
            }
        }
    }

    /** Readable screens: dark toolbars under white text, a marked drawer selection, a titled "add profile", a dark chooser. */
    @Test
    public void screensReadable() {
        TestSupport.acceptEula();
        HomeActivity activity = start();
        assertDark(activity.findViewById(R.id.toolbar));
        RecyclerView drawer = (RecyclerView) activity.findViewById(R.id.drawer_list);
        drawer.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Entry 1 is now selected and entry 0 is not, so their text colours must differ.
        assertNotEquals(drawerTextColor(drawer, 0), drawerTextColor(drawer, 1));

        activity.findViewById(R.id.fab_add_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View creation = activity.getSupportFragmentManager().findFragmentByTag(ProfileCreationFragment.TAG).getView();
        // The title must be non-empty, not just present.
        assertNotEquals("", ((TextView) creation.findViewById(R.id.textView_profile_creation_title)).getText().toString());

        drawer.findViewHolderForAdapterPosition(4).itemView.performClick();
        // Position 4 is the Alerts entry. The activity built from its intent is closed here
        // because mStarted only tracks HomeActivity controllers.
        ActivityController<AlertsActivity> alerts = Robolectric.buildActivity(AlertsActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        assertDark(alerts.get().findViewById(R.id.toolbar));
        alerts.close();
        // The chooser layout is inflated without a parent; only its list's background is checked.
        assertDark(LayoutInflater.from(activity).inflate(R.layout.dialog_choose_professional, null).findViewById(R.id.list_choose_professionals));
    }

    private static int drawerTextColor(RecyclerView drawer, int position) {
        return ((TextView) drawer.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.textView_row_drawer)).getCurrentTextColor();
    }

    private static void assertDark(View view) {
        // The background must be a ColorDrawable, or the cast throws. Its luminance, from 0 for
        // black to 1 for white, must be below 0.3.
        assertTrue(Color.luminance(((ColorDrawable) view.getBackground()).getColor()) < 0.3f);
    }
}
