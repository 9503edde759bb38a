/*
 * Static Android helpers for screen-size classification, image-pick and camera intents, keyboard
 * hiding, and drawable lookup by resource name.
 */
package ca.brarinix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.inputmethod.InputMethodManager;

public class AndroidUtils {

    /**
     * A device counts as a tablet when its smallest screen width is at least 600dp.
     */
    public static boolean isTablet(Context context) {
        // smallestScreenWidthDp ignores orientation, so a device is a tablet in both portrait and
        // landscape. A width of exactly 600 already qualifies.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Picks an existing image; the chosen content Uri comes back in the result's data.
     */
    public static Intent getAttachPictureIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // The wildcard MIME type accepts any image format.
        intent.setType("image/*");
        return intent;
    }

    /**
     * Takes a photo with the camera app, which writes it to the given Uri.
     */
    public static Intent getTakePictureIntent(Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the caller reads the photo from that Uri after the camera
        // returns.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return intent;
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's token, so the keyboard is hidden whichever view has focus. Flags 0
        // means no conditions.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Id of the app drawable with this name, or 0 when there is none.
     */
    public static int getDrawableIdentifierByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Id of the alert drawable with this name, or 0 when there is none.
     */
    public static int getAlertDrawableIdentifierByName(Context context, String name) {
        return getDrawableIdentifierByName(context, name);
    }
}
