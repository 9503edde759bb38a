/*
 * Lists medications due for renewal, showing drug name, content, a renewal label and the color of
 * the profile that owns each medication. Profiles are cached per medication id as they are looked
 * up. The label compares the renewal date with today in the database date format: today or earlier
 * gives the renewed text, and a later date gives the will-soon text. Taps pass the medication at
 * the tapped position to the listener set through setOnItemClickListener.
 */
package ca.brarinix.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.brarinix.R;
import ca.brarinix.dao.ProfilesMedicationsDao;
import ca.brarinix.model.Medication;
import ca.brarinix.model.Profile;
import ca.brarinix.utils.AppHelper;

import com.activeandroid.util.Log;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RenewalAlertsAdapter extends RecyclerView.Adapter<RenewalAlertsAdapter.ViewHolder> {
	private final static String TAG = AlertsAdapter.class.getName();


	public interface OnItemClickListener {
		 void onRenewalItemClick(Medication medication);
	}

	private List<Medication> mRenewalAlertsMedications;
	/**
	 * Maps a medication id to its profile, filled on the first bind of each medication so
	 * ProfilesMedicationsDao is asked once per id.
	 */
	private Map<Long, Profile> mProfiles;
	private Context mContext;
	private OnItemClickListener mListener;

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView name;
		public TextView content;
		public TextView expirationText;
		public View profilColor;

		public ViewHolder(View itemView) {
			super(itemView);
			name = (TextView) itemView.findViewById(R.id.renewal_alert_product_name);
			content = (TextView) itemView.findViewById(R.id.renewal_alert_product_content);
			expirationText = (TextView) itemView.findViewById(R.id.renewal_alert_label_expired);
			profilColor = itemView.findViewById(R.id.renewal_alert_profil_color);
		}
	}

	public RenewalAlertsAdapter(Context context, List<Medication> renewalAlerts) {
		mRenewalAlertsMedications = renewalAlerts;
		mProfiles = new HashMap<>();
		mContext = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Context context = parent.getContext();
		View v = LayoutInflater.from(context).inflate(R.layout.row_renewal_alert, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		final Medication medication = mRenewalAlertsMedications.get(position);
		holder.name.setText(medication.getDrugProduct().getDrugName());
		holder.content.setText(medication.getDrugProduct().getDrugProductContent());
		holder.expirationText.setText(setTextToRenewalDate(mContext, medication.getRenewalDate()));
		if (!mProfiles.containsKey(medication.getId())) {
			mProfiles.put(medication.getId(), ProfilesMedicationsDao.getProfileWithMedicatiom(medication));
		}
		holder.profilColor.setBackgroundColor(mProfiles.get(medication.getId()).color);

		// position is the one this row was bound at. Without a listener a tap does nothing.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onRenewalItemClick(mRenewalAlertsMedications.get(position));
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return this.mRenewalAlertsMedications == null ? 0 : mRenewalAlertsMedications.size();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	/*comparaison entre deux dates
	 * @param date
	 */

	private String setTextToRenewalDate(Context context, String date) {

		// Picks one of two string resources from the hour gap between the renewal date and the
		// start of today as the format counts it.
		String textToDisplay = null;
		long diffHours;
		long diffDate = 0;
		Date parsedDate;
		Date today = new Date();

		// Formatting today and parsing it back with the same format drops any part of the time the
		// format does not hold, so both dates are compared at the same precision.
		String dateActual = AppHelper.mDBDateFormat.format(today);

		try {

			parsedDate = AppHelper.mDBDateFormat.parse(date);
			today = AppHelper.mDBDateFormat.parse(dateActual);

			diffDate = parsedDate.getTime() - today.getTime();

		} catch (ParseException pe) {
			// On a parse failure diffDate stays 0, which selects the renewed text.
			Log.d(TAG, " : setTextToRenewalDate - ParseException : " + pe.getMessage());
		}

		// Milliseconds become whole hours, truncated toward zero. A renewal date one day ahead
		// gives 86,400,000 ms, which is 24 hours; one day back gives -24.
		diffHours = diffDate / (60 * 60 * 1000); // minutes * secondes * millisecondes

		// Zero or negative hours means the date is today or already past, giving
		// label_alerts_is_renewed. Any positive gap gives label_renewed_will_soon.
		if (diffHours <= 0) {
			textToDisplay = context.getResources().getString(R.string.label_alerts_is_renewed);

		} else if (diffHours > 0) {
			textToDisplay = context.getResources().getString(R.string.label_renewed_will_soon);
		}

		return textToDisplay;
	}

	public void refill(List<Medication> listMedication) {

		// The list is cleared in place, then filled when the new list is non-empty.
		mRenewalAlertsMedications.clear();

		// size() is called on listMedication, so a null list throws. An empty list leaves the
		// adapter empty, and observers are notified in both cases.
		if (listMedication.size() > 0) {
			mRenewalAlertsMedications.addAll(listMedication);
		}
		notifyDataSetChanged();
	}
}
