/*
 * Lists medications with name, content, an expiry text, an alarm icon, a shape icon and the owning
 * profile's colour. onBindViewHolder works out the expiry text first and then uses it to choose
 * between the alert and normal shape drawables. The profile for each medication id is fetched once
 * through ProfilesMedicationsDao and cached in mProfiles. Dates are compared with today, which is
 * taken once at construction. Row clicks go to the listener passed to the constructor, and
 * setMedications swaps the whole list and redraws.
 */
package ca.brarinix.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ca.brarinix.R;
import ca.brarinix.dao.ProfilesMedicationsDao;
import ca.brarinix.model.Medication;
import ca.brarinix.model.Profile;
import ca.brarinix.utils.AppHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MedicationsAdapter extends RecyclerView.Adapter<MedicationsAdapter.ViewHolder> {

    private List<Medication> mMedications;
    private Map<Long, Profile> mProfiles;
    private Context mContext;
    private OnItemClickListener mListener;
    /**
     * Set once in the constructor, so rows bound later still compare against that moment, not the
     * current time.
     */
    Date today;

    /**
     * Scratch field overwritten on every bind, so it holds only the last bound row's date.
     */
    Date expirationDate;

    /**
     * The listener must be non-null, because row clicks call it without a check.
     */
    public MedicationsAdapter(Context context, List<Medication> medications, OnItemClickListener listener) {
        mMedications = medications;
        mProfiles = new HashMap<Long, Profile>();
        this.mContext = context;
        mListener = listener;
        today = new Date();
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
        public ImageView alarm;
        public ImageView shape;
        public View profilColor;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.product_name);
            content = (TextView) itemView.findViewById(R.id.product_content);
            expirationText = (TextView) itemView.findViewById(R.id.product_content_expiration);
            alarm = (ImageView) itemView.findViewById(R.id.product_alarm);
            shape = (ImageView) itemView.findViewById(R.id.product_shape);
            profilColor = itemView.findViewById(R.id.profil_color);
        }
    }

    /**
     * Initialiser le ViewHolder
     *
     * @return un MedicationsAdapter.ViewHolder
     */
    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        // create a new view
        View v = LayoutInflater.from(context)
                .inflate(R.layout.row_medication, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Remplir les champs de la vue avec les infos du medicaments
     */
    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Medication medication = mMedications.get(position);
        holder.name.setText(medication.getDrugProduct().getDrugName());
        holder.content.setText(medication.getDrugProduct().getDrugProductContent());

        // Stays empty when the medication has no expiration date, which also selects the normal
        // shape drawable below.
        String textToDisplay = "";
        // Set the text to display on the expirated medications
        if (medication.getExpirationDate() != null) {
            expirationDate = AppHelper.stringToDate(medication.getExpirationDate());

            // An expiration at or after today takes its text from the AppHelper helper, built from
            // the alert value and calendar unit. That text also drives the shape choice below.
            if (expirationDate.getTime() >= today.getTime()) {
                textToDisplay = AppHelper.setTextToExpirationDate(mContext, medication.getExpirationDate(),
                        medication.getExpirationDateAlertValue(), medication.getExpirationDateAlertCalendarUnit());
            } else if (expirationDate.getTime() < today.getTime()) {
                textToDisplay = mContext.getResources().getString(R.string.label_expiration_expired_medication);
            }
        }
        holder.expirationText.setText(textToDisplay);

        // get the correct profile with the medications
        if (!mProfiles.containsKey(medication.getId())) {
            // A null profile is cached too, since containsKey is then true, so the DAO is not
            // queried again for that id.
            mProfiles.put(medication.getId(), ProfilesMedicationsDao.getProfileWithMedicatiom(medication));
        }

        // A medication without a profile shows a transparent colour strip.
        holder.profilColor.setBackgroundColor(mProfiles.get(medication.getId()) != null ? mProfiles.get(medication.getId()).color : Color.TRANSPARENT);
        // The alarm is red when at least one take-dose alert is found for the medication, and grey
        // when none is.
        holder.alarm.setImageResource((medication.getTrackedMedicationTakeDoseAlertsFromDB().size() > 0) ? R.drawable.ic_action_alarm_red : R.drawable.ic_action_alarm_grey);
        if (!TextUtils.isEmpty(medication.getDrugProduct().getShape())) {
            // Any non-empty expiry text, whether expired or soon-expiring, selects the alert
            // variant of the shape drawable.
            if (!TextUtils.isEmpty(textToDisplay))
                holder.shape.setImageResource(AppHelper.getAlertShapeDrawableByName(mContext, medication.getDrugProduct().getShape()));
            else
                holder.shape.setImageResource(AppHelper.getShapeDrawableByName(mContext, medication.getDrugProduct().getShape()));
        } else {
            // Cleared so that a recycled row does not keep a previous medication's shape.
            holder.shape.setImageDrawable(null);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time.
                mListener.onItemClick(mMedications.get(position));
            }
        });
    }

    /**
     * Nombre d'items presents dans mMedications
     */
    @Override
    public int getItemCount() {
        return (mMedications == null) ? 0 : mMedications.size();
    }

    public void setMedications(List<Medication> data) {
        // Replaces the reference rather than copying the list. A null list yields zero items.
        mMedications = data;
        notifyDataSetChanged();
    }

}
