/*
 * Builds Intents for the app's screens and for calling a number or opening a link; each method
 * returns the Intent without starting it. Screen intents name the target activity and carry their
 * data as extras under fixed keys, which the receiving activity must read with the same keys.
 * Medication, business and product objects travel whole, while profiles are sent only as their id.
 */
package ca.brarinix.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ca.brarinix.model.Medication;
import ca.brarinix.model.Profile;
import ca.brarinix.rest.response.businesses.Businesses;
import ca.brarinix.rest.response.product.Product_;
import ca.brarinix.ui.activities.AddMedicationActivity;
import ca.brarinix.ui.activities.AlertNotificationsActivity;
import ca.brarinix.ui.activities.AlertsActivity;
import ca.brarinix.ui.activities.BusinessDetailActivity;
import ca.brarinix.ui.activities.DbxManageActivity;
import ca.brarinix.ui.activities.EditProfileActivity;
import ca.brarinix.ui.activities.HomeActivity;
import ca.brarinix.ui.activities.MedicationDetailActivity;
import ca.brarinix.ui.activities.NotificationsActivity;
import ca.brarinix.ui.activities.ProductDetailActivity;
import ca.brarinix.ui.activities.ProfilesAlertsActivity;
import ca.brarinix.ui.activities.ProfilesMedicationsActivity;
import ca.brarinix.ui.activities.SelectDrugsFromDirectoryActivity;

public class IntentActionHelper {

	public static final String BUSINESS = "business";
	/**
	 * Equal to the "profile" literal used by the profile intents below.
	 */
	public static final String PROFILE = "profile";

	public static Intent getBusinessDetailIntent(final Context context, final Businesses business) {
		Intent intent = new Intent(context, BusinessDetailActivity.class);
		// The object is put whole, so Businesses must be Serializable or Parcelable for this
		// putExtra overload.
		intent.putExtra(BUSINESS, business);
		return intent;
	}

	public static Intent getPhoneCallIntent(final String number) {
		// The number is appended as it is, with no encoding.
		String uri = "tel:" + number;
		// ACTION_CALL places the call directly rather than opening the dialer, so the app needs
		// the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse(uri));
		return intent;
	}

	public static Intent getWebBrowserIntent(final String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Uri.parse does not validate url.
		intent.setData(Uri.parse(url));
		return intent;
	}

	public static Intent getAddMedicationIntent(final Context context) {
		return new Intent(context, AddMedicationActivity.class);
	}

	/**
	 * Unlike the one-argument overload, passes the product object under "product" and the drug id
	 * under "drug".
	 */
	public static Intent getAddMedicationIntent(final Context context, Product_ product, final String drugId) {
		Intent intent = new Intent(context, AddMedicationActivity.class);
		intent.putExtra("product", product);
		intent.putExtra("drug", drugId);
		return intent;
	}

	public static Intent getSelectDrugsIntent(final Context context) {
		return new Intent(context, SelectDrugsFromDirectoryActivity.class);
	}

	public static Intent getEditProfileIntent(final Context context, final Profile profile) {
		Intent intent = new Intent(context, EditProfileActivity.class);
		// Only the id is passed, so a null profile throws NullPointerException here.
		intent.putExtra("profile", profile.getId());
		return intent;
	}

	public static Intent getMedicationDetailIntent(final Context context, final Medication medication) {
		Intent intent = new Intent(context, MedicationDetailActivity.class);
		intent.putExtra("medication", medication);
		return intent;
	}

	public static Intent getProfileListIntent(final Context context) {
		// Opens HomeActivity.
		return new Intent(context, HomeActivity.class);
	}

	public static Intent getDbxAuthentificationIntent(final Context context) {
		return new Intent(context, DbxManageActivity.class);
	}

	public static Intent getProfileMedicationsIntent(final Context context, final Profile profile) {
		Intent intent = new Intent(context, ProfilesMedicationsActivity.class);
		intent.putExtra("profile", profile.getId());
		return intent;
	}

	public static Intent getProfileAlertsIntent(final Context context, final Profile profile) {
		Intent intent = new Intent(context, ProfilesAlertsActivity.class);
		intent.putExtra("profile", profile.getId());
		return intent;
	}

	public static Intent getAlertsIntent(final Context context) {
		return new Intent(context, AlertsActivity.class);
	}

	public static Intent getProductDetailIntent(final Context context, final String id) {
		Intent intent = new Intent(context, ProductDetailActivity.class);
		// Product details receive only an id string, under "extra_product_id".
		intent.putExtra("extra_product_id", id);
		return intent;
	}

	public static Intent getNotificationsIntent(final Context context, Medication medication) {
		Intent intent = new Intent(context, NotificationsActivity.class);
		intent.putExtra("medication", medication);
		return intent;
	}

	public static Intent getAlertNotificationsIntent(final Context context, final Medication medication, final String date) {
		Intent intent = new Intent(context, AlertNotificationsActivity.class);
		intent.putExtra("medication", medication);
		// date is passed as given under "dateAlerts".
		intent.putExtra("dateAlerts", date);
		return intent;
	}
}
