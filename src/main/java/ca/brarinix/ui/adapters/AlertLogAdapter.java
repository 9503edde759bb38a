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

/**
 * Adaptateur pour les alertes declenchees par l'utilisateur
 */
public class AlertLogAdapter extends RecyclerView.Adapter<AlertLogAdapter.ViewHolder> {

    /**
     * Profiles cached by medication id, filled on first bind of each medication and never cleared,
     * not even by refill.
     */
    private Context mContext;
    private List<Alert> mAlerts;
    private Map<Long, Profile> mProfiles;

    private OnItemClickListener mListener;
    /**
     * Overwritten on every bind; it only holds the date of the row being bound in the current
     * call.
     */
    Date dateToTake;
    /**
     * Taken once in the constructor. Every row is compared with that instant, not with the time of
     * the bind.
     */
    Date dateToday;

    /**
     * The list is kept by reference. refill clears and refills this same list, so the caller's
     * list changes too.
     */
    public AlertLogAdapter(Context context, List<Alert> alerts) {
        mAlerts = alerts;
        mProfiles = new HashMap<Long, Profile>();
        this.mContext = context;
        dateToday = new Date();
    }

    /**
     * Leaves every field null; getItemCount reports 0 while mAlerts is null.
     */
    public AlertLogAdapter() {
    }

    /**
     * Classe ViewHolder avec les vues d'une ligne d'alerte
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView hour;
        public TextView content;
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

    /**
     * Initialiser le ViewHolder
     *
     * @return un AlertLogAdapter.ViewHolder
     */
    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        // create a new view
        View v = LayoutInflater.from(context)
                .inflate(R.layout.row_profiles_alerts, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Remplir les champs de la vue avec les infos du medicaments
     */
    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each row shows the name, content, hour, count, profile color and shape, plus
        // taken/not-taken buttons for past alerts.
        final Alert alert = mAlerts.get(position);
        holder.name.setText(alert.getMedication().getDrugProduct().getDrugName());
        holder.content.setText(alert.getMedication().getDrugProduct().getDrugProductContent());

        holder.hour.setText(alert.getTrackedMedicationTakeDoseAlert().getTime());
        // The count is hidden when the initial quantity is 0 or the unit is empty.
        if (alert.getMedication().getQuantityInitial().intValue() == 0 || TextUtils.isEmpty(alert.getMedication().getQuantityMeasureUnit())) {
            holder.number.setVisibility(View.GONE);
        } else {
            // For example, a quantity of 30 with unit "ml" shows "30 ml".
            holder.number.setVisibility(View.VISIBLE);
            holder.number.setText(String.valueOf(alert.getMedication().getQuantityInitial() + " " + alert.getMedication().getQuantityMeasureUnit()));
        }

        // get the correct profile with the medications
        if (!mProfiles.containsKey(alert.getMedication().getId())) {
            // The profile is queried once per medication id. Later rows of the same medication
            // reuse the cached profile.
            mProfiles.put(alert.getMedication().getId(), ProfilesMedicationsDao.getProfileWithMedicatiom(alert.getMedication()));
        }
        holder.profilColor.setBackgroundColor(mProfiles.get(alert.getMedication().getId()).color);
        // The shape icon is set only when the format has a display name, else cleared. The name is
        // lowercased before the drawable lookup.
        if (!TextUtils.isEmpty(alert.getMedication().getDrugProduct().getDrugProductFormat().getDisplayName()))
            holder.shape.setImageResource(AppHelper.getShapeDrawableByName(mContext, alert.getMedication().getDrugProduct().getDrugProductFormat().getDisplayName().toLowerCase()));
        else
            holder.shape.setImageDrawable(null);

        // The alert is read from mAlerts at click time, so after a refill the click reports
        // whatever alert now sits at this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(mAlerts.get(position));
                }
            }
        });

        dateToTake = AppHelper.stringToDate(alert.getDate());
        // Detach the listeners of a recycled row before restoring the checked state
        holder.taken.setOnCheckedChangeListener(null);
        holder.notTaken.setOnCheckedChangeListener(null);
        // Verify if we have already taken action for this alert
        if (alert.isActionTaken()) {
            // Both buttons are set explicitly so the state never carries over from the recycled
            // row.
            holder.notTaken.setChecked(false);
            holder.taken.setChecked(true);
        } else {
            holder.taken.setChecked(false);
            holder.notTaken.setChecked(true);
        }

        // Show the buttons only if the alert is lesser than the actual date
        if (dateToTake != null && dateToTake.getTime() < dateToday.getTime()) {
            holder.blocButtons.setVisibility(View.VISIBLE);
            // Only the newly checked button saves. The button that gets unchecked fires with false
            // and is ignored, so each choice writes once.
            holder.taken.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // set actionTaken to true
                    if (isChecked) {
                        // The alert is reloaded from the database by id and saved there. The bound
                        // instance in mAlerts follows, so a rebind shows the saved choice.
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
                    // set actionTaken to false
                    if (isChecked) {
                        alert.setActionTaken(false);
                        Alert alertToSet = AlertDao.load(Alert.class, alert.getId());
                        alertToSet.setActionTaken(false);
                        alertToSet.save();
                    }
                }
            });
        } else {
            holder.blocButtons.setVisibility(View.GONE);
        }
    }

    /**
     * Nombre d'items presents dans mAlerts
     */
    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return (mAlerts == null) ? 0 : mAlerts.size();
    }

    /**
     * Interface OnItemClickListener
     */
    public interface OnItemClickListener {
        void onItemClick(Alert alert);
    }

    /**
     * set l'interface OnItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }


    /**
     * Clears and copies into the list given to the constructor, not into a new one.
     */
    public void refill(List<Alert> alerts) {
        mAlerts.clear();
        if (alerts != null) {
            mAlerts.addAll(alerts);
        }
        notifyDataSetChanged();
    }
}
