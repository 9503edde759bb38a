/*
 * Records Mixpanel analytics events for app screens and user actions. Every public method funnels
 * into createAnalyticsEvent, which gets the shared MixpanelAPI from MyApplication, builds a
 * JSONObject with one property keyed by the event name, and tracks it. Most methods use the event
 * name as the property value as well, while profileQuantity and medicationQuantity put a
 * caller-supplied count there. The TAG argument is used only for the debug log when building the
 * property fails. The class keeps no state beyond constant strings.
 */
package ca.brarinix.utils;

import android.content.Context;
import android.util.Log;

import ca.brarinix.MyApplication;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class MixPanelUtils {
    private static final String EMPTY = "";

    /**
     * Screen and action event names; each doubles as the single property key sent with its event.
     */
    private static final String MY_MEDICATIONS = "MyMedications";
    private static final String DRUGSTORE = "DrugStore";
    private static final String DRUGSTORES = "DrugStores";
    private static final String TERMS = "Terms";
    private static final String ABOUT = "About";
    private static final String GENERAL_ALERTS = "GeneralAlerts";
    private static final String PRODUCT_DETAIL = "ProductDetail";
    private static final String MEDICATION_DETAIL = "MedicationDetail";
    private static final String ADD_PRESCRIPTION = "Add Prescription";
    private static final String JOURNAL = "Journal";
    private static final String DIRECTORY = "Directory";
    private static final String SETTINGS = "Settings";
    private static final String MEDICATION_BTN_ADD = "MyMedication: Add button touched";
    private static final String ADD_ALERT = "Add Alert";
    private static final String TRANSFER_MEDICATION_BUTTON_TOUCHED = "TransferMedication button touched";

    /**
     * Event names for count-style events, whose property value comes from the caller instead of
     * repeating the name.
     */
    private static final String MEDICATION_QTY = "medication_qty";
    private static final String PROFILE_QTY = "profile_qty";
    private static final String PROFILE_CHANGE_COLOR = "ProfileChangeColor";
    private static final String PROFILE_CHANGE_PHOTO = "ProfileChangePhoto";
    private static final String DELETE_PRESCRIPTION = "Delete Prescription";
    private static final String DELETE_ALERT = "Delete Alert";
    private static final String DROPBOX_SYNC_ACTIVE = "dropbox_sync_active";

    /**
     * Sends one event named section with the payload {section: itemName}; for example, terms()
     * sends event "Terms" with {"Terms":"Terms"}.
     */
    private static void createAnalyticsEvent(Context context, String section, String itemName, String TAG) {
        MixpanelAPI mixPanel = MyApplication.getInstanceMixPanelAnalytics(context);
        JSONObject props = new JSONObject();
        try {
            // With Android's JSONObject, a null itemName removes the key instead of storing it, so
            // the event goes out with an empty payload.
            props.put(section, itemName);
        } catch (JSONException je) {
            // The failure is only logged, and execution falls through so the event is still
            // tracked.
            Log.d(TAG, " : Error with " +  section +" analytics : " + je.getMessage());
        }
        // Runs whether or not the put succeeded, so a failed property build still counts the
        // event, just without its property.
        mixPanel.track(section, props);
    }

    /**
     * Event and property value are both "Delete Prescription", with a space, unlike the camel-case
     * screen names.
     */
    public static void deletePrescription(Context context, String TAG) {
        createAnalyticsEvent(context, DELETE_PRESCRIPTION, DELETE_PRESCRIPTION, TAG);
    }

    public static void drugStores(Context context, String TAG) {
        createAnalyticsEvent(context, DRUGSTORES, DRUGSTORES, TAG);
    }

    public static void drugStore(Context context, String TAG) {
        createAnalyticsEvent(context, DRUGSTORE, DRUGSTORE, TAG);
    }

    public static void myMedications(Context context, String TAG) {
        createAnalyticsEvent(context, MY_MEDICATIONS, MY_MEDICATIONS, TAG);
    }

    public static void terms(Context context, String TAG) {
        createAnalyticsEvent(context, TERMS, TERMS, TAG);
    }

    public static void about(Context context, String TAG) {
        createAnalyticsEvent(context, ABOUT, ABOUT, TAG);
    }

    public static void addAlert(Context context, String TAG) {
        createAnalyticsEvent(context, ADD_ALERT, ADD_ALERT, TAG);
    }

    public static void deleteAlert(Context context, String TAG) {
        createAnalyticsEvent(context, DELETE_ALERT, DELETE_ALERT, TAG);
    }

    public static void addPrescription(Context context, String TAG) {
        createAnalyticsEvent(context, ADD_PRESCRIPTION, ADD_PRESCRIPTION, TAG);
    }

    public static void journal(Context context, String TAG) {
        createAnalyticsEvent(context, JOURNAL, JOURNAL, TAG);
    }

    public static void transferMedication(Context context, String TAG) {
        // The full phrase "TransferMedication button touched" is both the event name and the
        // value.
        createAnalyticsEvent(context, TRANSFER_MEDICATION_BUTTON_TOUCHED, TRANSFER_MEDICATION_BUTTON_TOUCHED, TAG);
    }

    public static void directory(Context context, String TAG) {
        createAnalyticsEvent(context, DIRECTORY, DIRECTORY, TAG);
    }

    public static void profileChangeColor(Context context, String TAG) {
        createAnalyticsEvent(context, PROFILE_CHANGE_COLOR, PROFILE_CHANGE_COLOR, TAG);
    }

    public static void profileChangePhoto(Context context, String TAG) {
        createAnalyticsEvent(context, PROFILE_CHANGE_PHOTO, PROFILE_CHANGE_PHOTO, TAG);
    }

    /**
     * profileQuantity(ctx, "3", TAG) tracks event "profile_qty" with {"profile_qty":"3"}; the
     * count is passed as a String and sent unchanged.
     */
    public static void profileQuantity(Context context, String profileCount, String TAG) {
        createAnalyticsEvent(context, PROFILE_QTY, profileCount, TAG);
    }

    public static void settings(Context context, String TAG) {
        createAnalyticsEvent(context, SETTINGS, SETTINGS, TAG);
    }

    public static void addMedication(Context context, String TAG) {
        // Sends the event "MyMedication: Add button touched", so dashboards see that phrase rather
        // than "addMedication".
        createAnalyticsEvent(context, MEDICATION_BTN_ADD, MEDICATION_BTN_ADD, TAG);
    }

    /**
     * Same pattern as profileQuantity: the event is always "medication_qty" and medicationCount becomes the
     * property value.
     */
    public static void medicationQuantity(Context context, String medicationCount, String TAG) {
        createAnalyticsEvent(context, MEDICATION_QTY, medicationCount, TAG);
    }

    public static void medicationDetail(Context context, String TAG) {
        // Tracked under "MedicationDetail", a separate event from productDetail's "ProductDetail".
        createAnalyticsEvent(context, MEDICATION_DETAIL, MEDICATION_DETAIL, TAG);
    }

    public static void productDetail(Context context, String TAG) {
        createAnalyticsEvent(context, PRODUCT_DETAIL, PRODUCT_DETAIL, TAG);
    }

    public static void generalAlerts(Context context, String TAG) {
        // Sends "GeneralAlerts" as both event name and value, the same pattern as the other screen
        // events.
        createAnalyticsEvent(context, GENERAL_ALERTS, GENERAL_ALERTS, TAG);
    }
}
