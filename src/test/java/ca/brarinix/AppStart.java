/*
 * Starts the local REST server, builds HomeActivity through its whole lifecycle under Robolectric,
 * then walks the view tree of its window, and of the latest dialog if one is showing, printing
 * every visible non-empty text. The result is a console dump of the first screen. The server
 * starts first so that any request made while the activity is set up finds it running.
 */
package ca.brarinix;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.brarinix.ui.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start on this machine (README): starts the REST stand-in, launches HomeActivity under
 * Robolectric and prints the texts the first screen and its dialog show.
 * Run with: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.waitFor(() -> true);
        System.out.println("== " + activity.getTitle());
        print(activity.getWindow().getDecorView());
        // ShadowDialog returns the last dialog created, or null if none was. It is printed only
        // while it still shows, so a dismissed dialog is skipped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // A hidden group hides its whole subtree, so returning here also skips its children.
        // Otherwise the walk is depth first, so texts print in layout order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
