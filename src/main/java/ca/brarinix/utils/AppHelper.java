/*
 * Static helpers for display text and dialogs. They format a business address, a kilometre
 * distance and month names, build and close a progress dialog, and convert between stored
 * yyyy-MM-dd dates and display strings. They also pick the drug shape icon and turn an expiry date
 * plus an alert offset into an expiry warning. The two shared DateFormat fields are the stored
 * formats. stringToDate, formatDisplayDateFromDB and setTextToExpirationDate parse with
 * mDBDateFormat, so their inputs must follow its pattern.
 */
package ca.brarinix.utils;

import android.content.Context;
import android.text.TextUtils;

import ca.brarinix.R;
import ca.brarinix.rest.response.businesses.Business;

import com.activeandroid.util.Log;
import com.afollestad.materialdialogs.MaterialDialog;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.Period;

public class AppHelper {
	private static final String TAG = AppHelper.class.getName();

	public final static DateFormat mDBDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

	public final static DateFormat mDBDateFormatDropbox = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

	public static String formatAdress(Business business) {
		// A null business gives an empty string.
		String result = "";

		if (business != null) {
			StringBuilder adress = new StringBuilder();
			// Each non-empty part except the postal code is followed by a comma and a space, so
			// with no postal code the text ends in ", ": address "12 Elm" and city "Springfield"
			// give "12 Elm, Springfield, ".
			if (!TextUtils.isEmpty(business.address)) {
				adress.append(business.address + ", ");
			}
			if (!TextUtils.isEmpty(business.city)) {
				adress.append(business.city + ", ");
			}
			if (!TextUtils.isEmpty(business.province)) {
				adress.append(business.province + ", ");
			}
			if (!TextUtils.isEmpty(business.postal_code)) {
				adress.append(business.postal_code);
			}

			result = adress.toString();
		}
		return result;
	}

	/**
	 * Expects a kilometre string. Below 1 km the first three decimals become metres, e.g.
	 * "0.3456" gives "345m". Otherwise two decimals are kept, e.g. "12.345" gives "12.34km" and
	 * "2.00" gives "2km".
	 */
	public static String formatDistance(final String distance) {
		String resultDistance = distance;

		// Null or empty input comes back unchanged; a whole part that is empty or not numeric, as
		// in ".5", throws NumberFormatException.
		if (!TextUtils.isEmpty(distance)) {
			String[] temp = distance.split("\\.");
			// Missing decimals count as zeros, e.g. "1.5" reads as "1.500" and "2" as "2.000".
			temp = new String[]{temp[0], (temp.length > 1 ? temp[1] : "") + "000"};
			final int integerDistance = Integer.valueOf(temp[0]);
			if (integerDistance == 0) {
				// parseInt drops leading zeros, so "0.045" gives "45m".
				resultDistance = Integer.parseInt(temp[1].substring(0, 3)) + "m";
			}
			else {
				final int decimalDistance = Integer.valueOf(temp[1].substring(0, 2));
				if (decimalDistance == 0) {
					resultDistance = temp[0] + "km";
				}
				else {
					resultDistance = temp[0] + "." + temp[1].substring(0, 2) + "km";
				}
			}
		}
		return resultDistance;
	}

	public static String getMonth(final int month) {
		String[] months = new DateFormatSymbols().getMonths();
		// month is zero-based, as in Calendar.MONTH, and names come from the default locale.
		return months[month];
	}

	public static MaterialDialog getProgressDialog(final Context context) {
		// autoDismiss(false) keeps the dialog open until the caller closes it, for example through
		// dismissDialog; progress(true, 0) makes it indeterminate.
		return new MaterialDialog.Builder(context)
				.content(R.string.please_wait)
				.progress(true, 0)
				.autoDismiss(false)
				.build();
	}

	public static void dismissDialog(final MaterialDialog dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public static String formatDisplayDateFromDB(Context context, String date) {
		// Returns null when date does not match yyyy-MM-dd.
		String result = null;
		try {
			result = formatDisplayDate(context, mDBDateFormat.parse(date));
		}
		catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String formatDisplayDate(Context context, Date date) {
		return new SimpleDateFormat(context.getString(R.string.date_format), Locale.getDefault()).format(date);
	}

	public static String formatDisplayDateDropbox(Context context, Date date) {
		return new SimpleDateFormat(context.getString(R.string.date_format_dropbox), Locale.getDefault()).format(date);
	}

	public static Date stringToDate(final String dateToConvert) {
		// Falls back to the current date and time when parsing fails.
		Date dateConverted = new Date();
		try {
			dateConverted = mDBDateFormat.parse(dateToConvert);
		}
		catch (ParseException pe) {
			Log.d(TAG, " : stringToDate ParseException : " + pe.getMessage());
		}

		return dateConverted;
	}

	/**
	 * Returns an empty string when no warning is due. Within 48 hours of expiry it returns the
	 * expired or expiring-soon label. Otherwise it returns a "will expire in more than ..." text,
	 * but only once the alert date (expiry minus dateAlertValue in dateAlertCalendarUnit) is no
	 * more than 48 hours after today. Example: expiry is 10 days ahead and the alert is 2 weeks,
	 * so the alert date was 4 days ago and diffHoursAlert is -96. The period has 0 years and 0
	 * months and diffAlertInWeeks is 1, giving the single-week text.
	 */
	public static String setTextToExpirationDate(Context context, final String dateExpiration, final int dateAlertValue, final String dateAlertCalendarUnit) {
		final String WILL_EXPIRE_IN = context.getResources().getString(R.string.label_expiration_will) + " " + context.getResources().getString(R.string.label_expiration_in) + " ";
		final String MORE_THAN = context.getResources().getString(R.string.label_expiration_more_than);
		final String MORE_THAN_A = context.getResources().getString(R.string.label_expiration_more_than_a);
		boolean emptyValue = false;
		String textToDisplay = null;
		// For alerts date.
		Calendar calendarDateExpiration = Calendar.getInstance();
		Date today = new Date();
		Date dateAlertFormat = new Date();

		// For expiration date
		String dateActual;
		// Formatting and then parsing today drops the time of day, so every difference below is
		// measured from midnight.
		dateActual = mDBDateFormat.format(today);
		Date dateExpirationFormat = new Date();

		try {
			dateExpirationFormat = mDBDateFormat.parse(dateExpiration);
			calendarDateExpiration.setTime(dateExpirationFormat);
			// If dateExpiration fails to parse, this line is skipped. today keeps the current
			// time, and dateExpirationFormat stays at the moment it was created.
			today = mDBDateFormat.parse(dateActual);
		}
		catch (ParseException pe) {
			Log.d(TAG, " : setTextToExpirationDate - ParseException : " + pe.getMessage());
		}

		if ("day".equals(dateAlertCalendarUnit)) {
			// Remove number of day from Date of Expiration.
			calendarDateExpiration.add(Calendar.DAY_OF_MONTH, -dateAlertValue);
		}
		else if ("week".equals(dateAlertCalendarUnit)) {
			// Remove number of week from Date of Expiration.
			calendarDateExpiration.add(Calendar.WEEK_OF_YEAR, -dateAlertValue);
		}
		else if ("month".equals(dateAlertCalendarUnit)) {
			// Remove number of month from Date of Expiration.
			calendarDateExpiration.add(Calendar.MONTH, -dateAlertValue);
		}
		else {
			// An unknown unit leaves the alert date equal to the expiry date; only an empty
			// dateExpiration then yields an empty result.
			if (TextUtils.isEmpty(dateExpiration)) {
				emptyValue = true;
			}
		}

		dateAlertFormat = calendarDateExpiration.getTime();
		calendarDateExpiration.setTime(dateAlertFormat);
		// Differences are in milliseconds and become hours, days and weeks by integer division,
		// which truncates toward zero.
		final long diffDateAlertAndDateToday = dateAlertFormat.getTime() - today.getTime();
		final long diffDate = dateExpirationFormat.getTime() - today.getTime();
		// A Period, unlike an Interval, may run backwards, as it does for an expired medication.
		final Period period = new Period(today.getTime(), dateExpirationFormat.getTime());
		final long diffHours = diffDate / (60 * 60 * 1000);
		final int diffAlertInDays = (int) (diffDate / (24 * 60 * 60 * 1000));

		// Whole years from today to expiry (calendarDateExpiration now holds the alert date).
		final int diffAlertInYears = period.getYears();
		final int diffAlertInMonths = period.getMonths();
		final int diffAlertInWeeks = (int) (diffDate / (7 * 24 * 60 * 60 * 1000));
		final long diffHoursAlert = diffDateAlertAndDateToday / (60 * 60 * 1000);

		if (!emptyValue) {
			// diffHours uses the expiry date itself, while the later branches also need the alert
			// date to be within 48 hours.
			if (diffHours <= 0) {
				textToDisplay = context.getResources().getString(R.string.label_expiration_expired_medication);
			}
			else if (diffHours > 0 && diffHours <= 48) {
				textToDisplay = context.getResources().getString(R.string.label_expiration_medication_expired_soon);
			}
			else if (diffHours > 48) {
				if (diffHoursAlert <= 48) {
					if (diffAlertInYears <= 0) {
						if (diffAlertInMonths <= 0) {
							// With under a month left: 0 weeks gives a day count, 1 gives the
							// single-week text, 2 to 3 give a week count, and 4 or more give the
							// single-month text.
							if (diffAlertInWeeks <= 0) {
								textToDisplay = WILL_EXPIRE_IN + MORE_THAN + " " + diffAlertInDays + " " + context.getResources().getString(R.string.label_expiration_days);
							}
							else if (diffAlertInWeeks >= 1 && diffAlertInWeeks < 2) {
								textToDisplay = WILL_EXPIRE_IN + MORE_THAN_A + " " + context.getResources().getQuantityString(R.plurals.weeks_plurals, 1);
							}
							else if (diffAlertInWeeks >= 2 && diffAlertInWeeks < 4) {
								textToDisplay = WILL_EXPIRE_IN + MORE_THAN + " " + diffAlertInWeeks + " " + context.getResources().getQuantityString(R.plurals.weeks_plurals, 2);
							}
							else {
								textToDisplay = WILL_EXPIRE_IN + MORE_THAN_A + " " + context.getResources().getQuantityString(R.plurals.months_plurals, 1);
							}
						}
						else if (diffAlertInMonths >= 1 && diffAlertInMonths < 2) {
							textToDisplay = WILL_EXPIRE_IN + MORE_THAN_A + " " + context.getResources().getQuantityString(R.plurals.months_plurals, 1);
						}
						else if (diffAlertInMonths >= 2 && diffAlertInMonths <= 12) {
							textToDisplay = WILL_EXPIRE_IN + MORE_THAN + " " + diffAlertInMonths + " " + context.getResources().getQuantityString(R.plurals.months_plurals, 2);
						}
						else {
							textToDisplay = WILL_EXPIRE_IN + MORE_THAN_A + " " + context.getResources().getQuantityString(R.plurals.years_plurals, 1);
						}
					}
					else if (diffAlertInYears >= 1 && diffAlertInYears < 2) {
						textToDisplay = WILL_EXPIRE_IN + MORE_THAN_A + " " + context.getResources().getQuantityString(R.plurals.years_plurals, 1);
					}
					else {
						textToDisplay = WILL_EXPIRE_IN + MORE_THAN + " " + diffAlertInYears + " " + context.getResources().getQuantityString(R.plurals.years_plurals, 2);
					}
				}
				else {
					// The alert date is more than 48 hours away, so there is no warning yet.
					textToDisplay = "";
				}
			}
		}
		else {
			textToDisplay = "";
		}
		return textToDisplay;
	}

	/**
	 * Get resource id for the shape to use for the drug representation.
	 */
	public static int getShapeDrawableByName(final Context context, final String shape) {
		// The name is built from shape, so "round" looks up ic_drug_round_grey; a result of 0
		// falls back to the unknown grey icon.
		int resourceId = AndroidUtils.getDrawableIdentifierByName(context, "ic_drug_" + shape + "_grey");
		if (resourceId == 0) {
			resourceId = R.drawable.ic_drug_unknown_grey;
		}
		return resourceId;
	}

	/**
	 * Get resource id for the shape to use for the drug alert representation.
	 */
	public static int getAlertShapeDrawableByName(final Context context, final String shape) {
		// Same lookup as getShapeDrawableByName but in the red icon set, with the unknown red icon
		// as fallback.
		int resourceId = AndroidUtils.getAlertDrawableIdentifierByName(context, "ic_drug_" + shape + "_red");
		if (resourceId == 0) {
			resourceId = R.drawable.ic_drug_unknown_red;
		}
		return resourceId;
	}
}
