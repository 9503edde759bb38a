/*
 * Lists medication dose alerts, one row per alert, showing drug name, content, time, quantity, a
 * dosage-form icon and the color of the profile that owns the medication. Profiles are looked up
 * through ProfilesMedicationsDao once per medication id and cached. Alerts dated before the
 * adapter was created show a taken / not-taken pair. Checking one button updates the Alert in the
 * list and saves the same flag through AlertDao. Rows dated at or after that moment hide the pair.
 */
package ca.brarinix.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import ca.brarinix.R;
import ca.brarinix.dao.AlertDao;
import ca.brarinix.dao.ProfilesMedicationsDao;
import ca.brarinix.model.Alert;
import ca.brarinix.model.Profile;
import ca.brarinix.utils.AppHelper;
import ca.brarinix.utils.widgets.CustomRadioButton;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfilesAlertsAdapter extends RecyclerView.Adapter<ProfilesAlertsAdapter.ViewHolder> {

    private List<Alert> mAlerts;
    /**
     * Maps a medication id to its profile. Each entry is filled on the first bind of that
     * medication and kept across refill, so the DAO is asked once per id for the adapter's life.
     */
    private Map<Long, Profile> mProfiles;
    private Context mContext;
    /**
     * dateToday is fixed when the adapter is built, so an alert whose time passes while the list
     * is on screen keeps its buttons hidden until a new adapter is made. dateToTake only holds the
     * date of the row being bound.
     */
    Date dateToTake, dateToday;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView content;
        public TextView hour;
        public TextView number;
        public ImageView shape;
        public View profilColor;
        public CustomRadioButton taken;
        public CustomRadioButton notTaken;
        public RadioGroup blocButtons;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.product_name);
            hour = (TextView) itemView.findViewById(R.id.alert_hour);
            content = (TextView) itemView.findViewById(R.id.product_content);
            number = (TextView) itemView.findViewById(R.id.product_number_medics);
            shape = (ImageView) itemView.findViewById(R.id.product_shape);
            profilColor = itemView.findViewById(R.id.profil_color);
            taken = (CustomRadioButton) itemView.findViewById(R.id.product_taken);
            notTaken = (CustomRadioButton) itemView.findViewById(R.id.product_not_taken);
            blocButtons = (RadioGroup) itemView.findViewById(R.id.block_buttons);
        }
    }

    public ProfilesAlertsAdapter(Context context, List<Alert> alerts) {
        mAlerts = alerts;
        mProfiles = new HashMap<>();
        mContext = context;
        dateToday = new Date();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.row_profiles_alerts, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Alert alert = mAlerts.get(position);
        holder.name.setText(alert.getMedication().getDrugProduct().getDrugName());
        holder.content.setText(alert.getMedication().getDrugProduct().getDrugProductContent());
        holder.hour.setText(alert.getTrackedMedicationTakeDoseAlert().getTime());
        // The count shows only for a nonzero quantity with a unit set. For a quantity of 2 with
        // the unit mL the text reads 2 mL, and an empty unit hides the count.
        if (alert.getMedication().getQuantityInitial().intValue() != 0 && !TextUtils.isEmpty(alert.getMedication().getQuantityMeasureUnit())){
            holder.number.setVisibility(View.VISIBLE);
            holder.number.setText(String.valueOf(alert.getMedication().getQuantityInitial() + " " +
                    alert.getMedication().getQuantityMeasureUnit()));
        }else{
            holder.number.setVisibility(View.GONE);
        }

        // Only the first row of a medication queries the DAO; later rows for the same medication
        // read the cached profile.
        if (!mProfiles.containsKey(alert.getMedication().getId())) {
            mProfiles.put(alert.getMedication().getId(), ProfilesMedicationsDao.getProfileWithMedicatiom(alert.getMedication()));
        }
        holder.profilColor.setBackgroundColor(mProfiles.get(alert.getMedication().getId()).color);
        // The form's display name is lowercased and turned into a drawable id by AppHelper. An
        // empty name clears the icon, so a recycled row loses the previous shape.
        if (!TextUtils.isEmpty(alert.getMedication().getDrugProduct().getDrugProductFormat().getDisplayName())) {
            holder.shape.setImageResource(AppHelper.getShapeDrawableByName(mContext, alert.getMedication().getDrugProduct().getDrugProductFormat().getDisplayName().toLowerCase()));
        } else {
            holder.shape.setImageDrawable(null);
        }

        // Parsed from the alert's date string. A null result keeps the buttons hidden below.
        dateToTake = AppHelper.stringToDate(alert.getDate());

        // Detach listeners left by a recycled row so setChecked does not save another alert
        holder.taken.setOnCheckedChangeListener(null);
        holder.notTaken.setOnCheckedChangeListener(null);

        // The checked state is set while no listener is attached, so showing the stored flag
        // writes nothing to the database.
        if(alert.isActionTaken()){
            holder.notTaken.setChecked(false);
            holder.taken.setChecked(true);
        } else {
            holder.taken.setChecked(false);
            holder.notTaken.setChecked(true);
        }

        // The buttons appear only for alerts due strictly before dateToday. For example, an alert
        // due an hour before the adapter was built shows them, and one due an hour after does not.
        if(dateToTake != null && dateToTake.getTime() < dateToday.getTime()){
            holder.blocButtons.setVisibility(View.VISIBLE);
            holder.taken.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only the button that becomes checked saves, so one tap gives one write. The
                    // save goes to a freshly loaded copy, and the Alert in mAlerts follows it so a
                    // rebind shows the saved choice.
                    if(isChecked){
                        alert.setActionTaken(true);
                        Alert alertToSet = AlertDao.load(Alert.class, alert.getId());
                        alertToSet.setActionTaken(true);
                        alertToSet.save();
                    }
                }
            });

            holder.notTaken.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        alert.setActionTaken(false);
                        Alert alertToSet = AlertDao.load(Alert.class, alert.getId());
                        alertToSet.setActionTaken(false);
                        alertToSet.save();
                    }
                }
            });
        } else {
            // Rows not yet due have no listeners, since they were detached above, so their buttons
            // cannot save anything.
            holder.blocButtons.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return this.mAlerts == null ? 0 : mAlerts.size();
    }

    /**
     * The list is cleared in place, then filled with the new list when one is given.
     */
    public void refill(List<Alert> newList) {
        mAlerts.clear();
        if (newList != null) {
            mAlerts.addAll(newList);
        }
        // Observers are notified even when a null list leaves the adapter empty.
        notifyDataSetChanged();
    }

}
