/*
 * Shows medications as rows with name, content, an expiry label and the owning profile's colour.
 * onBindViewHolder fills a row from the medication at that position and picks the label with
 * setTextToExpirationDate. It looks up the profile once per medication id through
 * ProfilesMedicationsDao and caches it in mProfiles. Row clicks go to the listener set with
 * setOnItemClickListener, if there is one. refill swaps the contents of the shared list and
 * redraws every row.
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

/**
 * Adaptateur pour les alertes declenchees par l'utilisateur
 */
public class AlertsAdapter extends RecyclerView.Adapter<AlertsAdapter.ViewHolder> {

    private static final String TAG = AlertsAdapter.class.getName();
    private Context mContext;
    /**
     * This is the same list object that was passed to the constructor. refill clears and refills
     * it in place, so the caller's list changes too.
     */
    private List<Medication> mAlertsMedications;
    /**
     * Profile cache keyed by medication id and filled lazily on first bind. Entries are kept for
     * the adapter's lifetime, including across refill.
     */
    private Map<Long, Profile> mProfiles;

    /**
     * May stay null, in which case row clicks are ignored.
     */
    private OnItemClickListener mListener;

    public AlertsAdapter(Context context, List<Medication> alerts) {
        mAlertsMedications = alerts;
        mProfiles = new HashMap<Long, Profile>();
        this.mContext = context;
    }

    /**
     * Interface OnItemClickListeners
     */
    public interface OnItemClickListener {
        void onItemClick(Medication medication);
    }

    /**
     * Classe ViewHolder avec des TextView
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView content;
        public TextView expirationText;
        public View profilColor;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.alert_product_name);
            content = (TextView) itemView.findViewById(R.id.alert_product_content);
            expirationText = (TextView) itemView.findViewById(R.id.alert_label_expired);
            profilColor = itemView.findViewById(R.id.alert_profil_color);
        }
    }

    /**
     * Initialiser le ViewHolder
     *
     * @return un AlertsAdapter.ViewHolder
     */
    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        // create a new view
        View v = LayoutInflater.from(context)
                .inflate(R.layout.row_alert, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Remplir les champs de la vue avec les infos du medicaments
     */
    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Medication medication = mAlertsMedications.get(position);
        holder.name.setText(medication.getDrugProduct().getDrugName());
        holder.content.setText(medication.getDrugProduct().getDrugProductContent());
        holder.expirationText.setText(setTextToExpirationDate(mContext, medication.getExpirationDate()));

        // get the correct profile with the medications
        if (!mProfiles.containsKey(medication.getId())) {
            // Only the first bind of a given medication id queries the DAO. Later binds, even
            // after refill, reuse the cached profile.
            mProfiles.put(medication.getId(), ProfilesMedicationsDao.getProfileWithMedicatiom(medication));
        }
        holder.profilColor.setBackgroundColor(mProfiles.get(medication.getId()).color);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Reads the item at the position captured when this row was bound, not the
                    // holder's current position.
                    mListener.onItemClick(mAlertsMedications.get(position));
                }
            }
        });
    }

    /**
     * Nombre d'items presents dans mAlertsMedications
     */
    @Override
    public int getItemCount() {
        return (mAlertsMedications == null) ? 0 : mAlertsMedications.size();
    }

    /**
     * set l'interface OnItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Affiche le label sur les medicaments expires.
     */
    private String setTextToExpirationDate(Context context, String expirationDate) {
        // Returns the expired label when the expiration is not at least one whole hour after
        // today, and the soon-to-expire label otherwise.
        String textToDisplay = null;
        long diffDate = 0;
        Date today = new Date();
        // Today is formatted and parsed back with the same formatter, so it keeps only the fields
        // that format holds, just like the parsed expiration date.
        String dateActual = AppHelper.mDBDateFormat.format(today);
        try {
            Date parsedDate = AppHelper.mDBDateFormat.parse(expirationDate);
            today = AppHelper.mDBDateFormat.parse(dateActual);
            diffDate = parsedDate.getTime() - today.getTime();
        } catch (ParseException pe) {
            // On a parse failure diffDate stays 0, which leads to the expired label below.
            Log.d(TAG, " : setTextToExpirationDate - ParseException : " + pe.getMessage());
        }
        // Counts whole hours, truncated toward zero. For example, an expiration one day after
        // today gives 86,400,000 ms, so 24 hours and the soon label. Equal dates, or an expiration
        // less than an hour ahead, give 0 and the expired label.
        long diffHours = diffDate / (60 * 60 * 1000);
        // Date is expired
        if (diffHours <= 0) {
            textToDisplay = context.getResources().getString(R.string.label_alerts_is_expired);
            // Date is will soon expire
        } else if (diffHours > 0) {
            textToDisplay = context.getResources().getString(R.string.label_expiration_will_soon);
        }

        return textToDisplay;
    }

    /**
     * The argument must be non-null because its size is read. An empty list leaves the adapter
     * with no rows.
     */
    public void refill(List<Medication> medications) {
        mAlertsMedications.clear();
        if (medications.size() > 0) {
            mAlertsMedications.addAll(medications);
        }
        notifyDataSetChanged();
    }
}
