/*
 * Robolectric tests that open HomeActivity, switch screens through DirectoryTest.openDrawerEntry,
 * and check the About web page and the dashboard buttons. The About tests follow the view flipper
 * through its first child (0) before the page finishes, its second (1) after, and its third (2)
 * when offline. They also check that tel: links go to the dialer. The dashboard test walks the
 * add-profile and add-medication buttons before and after a profile exists. It idles the main
 * looper so that dialog fragments are actually added and removed.
 */
package ca.brarinix;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;
import android.widget.ViewFlipper;

import ca.brarinix.dao.ProfileDao;
import ca.brarinix.ui.activities.AddMedicationActivity;
import ca.brarinix.ui.activities.HomeActivity;
import ca.brarinix.ui.fragments.ProfileCreationFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The About page and the dashboard's two buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutDashboardTest {

    @Before
    public void setUp() {
        // Runs before each test, ahead of any HomeActivity being built.
        TestSupport.acceptEula();
    }

    @Test
    public void aboutShowsItsPageAndHandsPhoneLinksToTheDialer() {
        // setup() drives the activity through create, start and resume, so it is fully shown
        // before the drawer is used.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DirectoryTest.openDrawerEntry(home, 8);
        WebView webView = (WebView) home.findViewById(R.id.webview);
        ShadowWebView page = shadowOf(webView);
        assertEquals("file:///android_asset/about.html", page.getLastLoadedUrl());
        ViewFlipper flipper = (ViewFlipper) home.findViewById(R.id.view_flipper);
        // Until the page reports that it has finished, the flipper still shows its first child.
        assertEquals(0, flipper.getDisplayedChild());

        // Robolectric's WebView loads nothing: the page's end is reported as a WebView would.
        page.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());
        assertEquals(1, flipper.getDisplayedChild());

        // Returning true means the WebView does not load the link itself; instead the activity
        // starts ACTION_DIAL with the same tel: Uri.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, "tel:902-555-0100"));
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:902-555-0100", dial.getDataString());
    }

    /**
     * The qualifiers give a 600dp smallest width, so AndroidUtils.isTablet is true in this run.
     */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void aboutPhoneLinkOnATabletWithNoAppToCallDoesNotCrash() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DirectoryTest.openDrawerEntry(home, 8);
        // With activity checking on, startActivity throws ActivityNotFoundException when no
        // activity is registered for the intent, and the test must get through the click without
        // that escaping.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebView webView = (WebView) home.findViewById(R.id.webview);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:902-555-0100"));
    }

    @Test
    public void aboutOfflineShowsTheOfflineChild() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network before the activity is built makes ConnectivityManager
        // report no connection when the About screen opens.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DirectoryTest.openDrawerEntry(home, 8);
        assertEquals(2, ((ViewFlipper) home.findViewById(R.id.view_flipper)).getDisplayedChild());
        // Offline, no page load is even attempted.
        assertNull(shadowOf((WebView) home.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void dashboardButtons() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DirectoryTest.openDrawerEntry(home, 1);

        home.findViewById(R.id.fab_add_profile).performClick();
        // Idling runs the posted fragment transaction, so the dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(ProfileCreationFragment.TAG);
        assertTrue(dialog.getDialog().isShowing());
        dialog.dismiss();
        // Idling again lets the dismissal complete before the next click looks up the same tag.
        shadowOf(Looper.getMainLooper()).idle();

        // Without any profile, adding a medication asks for a profile first.
        home.findViewById(R.id.fab_add_medication).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No activity was started; the button opened the profile dialog instead.
        assertNull(shadowOf(home).getNextStartedActivity());
        dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(ProfileCreationFragment.TAG);
        assertTrue(dialog.getDialog().isShowing());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // With one profile stored, the same button now starts AddMedicationActivity directly.
        ProfileDao.create("Alice", null);
        home.findViewById(R.id.fab_add_medication).performClick();
        assertEquals(AddMedicationActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // ButterKnife's debounce re-enables every @OnClick (a static flag) on the next loop.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
