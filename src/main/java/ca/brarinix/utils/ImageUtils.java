/*
 * Starts a square image crop with the Crop library from the given activity. Width and height are
 * capped at profile_image_cropped_size, and the result goes to a new timestamp-named file in the
 * app cache.
 */
package ca.brarinix.utils;

import android.app.Activity;
import android.net.Uri;

import ca.brarinix.R;

import com.soundcloud.android.crop.Crop;

import java.io.File;

public class ImageUtils {

	public static void doCrop(Activity activity, Uri source) {
		final Uri output = Uri.fromFile(new File(activity.getCacheDir(), "cropped_" + System.currentTimeMillis()));
		new Crop(source)
				.withMaxSize(activity.getResources().getInteger(R.integer.profile_image_cropped_size), activity.getResources().getInteger(R.integer.profile_image_cropped_size))
				.output(output)
				.asSquare()
				.start(activity);
	}
}
