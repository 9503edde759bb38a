/*
 * Shows each Professional of a list as a row with title, name and phone, in one of two styles
 * fixed at construction. In choose mode rows get a dark translucent background, centered title and
 * name, and no phone, and a null title or name hides its view. Otherwise null fields show as empty
 * text. Rows are inflated once and reused through a holder kept in the view's tag. The same list
 * object is handed to the ArrayAdapter parent, so refill changes what both see.
 */
package ca.brarinix.ui.adapters;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import ca.brarinix.R;
import ca.brarinix.model.Professional;
import ca.brarinix.utils.widgets.CustomTextView;

import java.util.List;

public class ProfessionalsAdapter extends ArrayAdapter<Professional> //We specify here the model we want to use with the adapter
{
    private List<Professional> mProfessionals = null;
    private boolean mIsChoose;
    private Context mContext;

    public ProfessionalsAdapter(Context context, List<Professional> professionals , boolean isChoose)
    {
        super(context, R.layout.edit_profile_list_professional_item , professionals);
        this.mProfessionals = professionals;
        this.mIsChoose = isChoose;
        this.mContext = context;

    }

    /**
     * Reuses convertView when one is given and reads its holder from the tag. Only a freshly
     * inflated view gets the background and choose-mode styling. That is enough because mIsChoose
     * never changes for an adapter, so a recycled view already carries the right look.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        ViewHolder viewHolder;
        final Professional professional = getItem(position);

        if (view == null)
        {
            view = LayoutInflater.from(getContext()).inflate(R.layout.edit_profile_list_professional_item, null);
            view.setBackgroundColor(mContext.getResources().getColor(R.color.background_white));
            viewHolder = new ViewHolder();
            viewHolder.type = (CustomTextView) view.findViewById(R.id.edit_profile_list_professional_item_type);
            viewHolder.name = (CustomTextView) view.findViewById(R.id.edit_profile_list_professional_item_name);
            viewHolder.phone = (CustomTextView) view.findViewById(R.id.edit_profile_list_professional_item_phone);
            if (mIsChoose) {
                view.setBackgroundColor(mContext.getResources().getColor(R.color.background_black_alpha_30));
                viewHolder.phone.setVisibility(View.GONE);
                viewHolder.type.setTextColor(mContext.getResources().getColor(R.color.textWhite));
                viewHolder.type.setTextSize(14);
                viewHolder.name.setTextSize(12);
                viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.background_grey));
                viewHolder.name.setGravity(Gravity.CENTER);
                viewHolder.type.setGravity(Gravity.CENTER);
            }
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) view.getTag();
        }

        // In choose mode a non-null title or name makes its view visible again, so a recycled row
        // does not keep a view hidden for an earlier item. The phone view stays gone in this mode,
        // since inflation hid it and nothing here shows it.
        if (mIsChoose)
        {
            try
            {
                if (professional.title != null) {
                    viewHolder.type.setVisibility(View.VISIBLE);
                    viewHolder.type.setText(professional.title);
                } else
                    viewHolder.type.setVisibility(View.GONE);

                if (professional.name != null) {
                    viewHolder.name.setVisibility(View.VISIBLE);
                    viewHolder.name.setText(professional.name);
                } else
                    viewHolder.name.setVisibility(View.GONE);

                if (professional.phoneNumber != null)
                    viewHolder.phone.setText(professional.phoneNumber);
                else
                    viewHolder.phone.setVisibility(View.GONE);
            }
            catch (Exception e) {
                // Any exception while filling the row is only logged, and the row is still
                // returned with whatever it held.
                Log.d("ProfessionalsAdapter.class : " , "Erreur lors du set des elements : " + e.getMessage());
            }
        }
        else {


            // Null fields become empty text so a recycled row never shows the previous item's
            // values.
            viewHolder.type.setText(professional.title != null ? professional.title : "");
            viewHolder.name.setText(professional.name != null ? professional.name : "");
            viewHolder.phone.setText(professional.phoneNumber != null ? professional.phoneNumber : "");

        }
        return view;
    }

    public int getCount()
    {
        // A null list counts as empty.
        return mProfessionals == null ? 0 : mProfessionals.size();
    }

    public Professional getItem(int position)
    {
        return mProfessionals.get(position);
    }

    public long getItemId(int position)
    {
        // The id is just the position, so it moves with the row and does not follow a given
        // professional.
        return position;
    }

    public List<Professional> getListProfessionals()
    {
        return this.mProfessionals;
    }

    private static class ViewHolder
    {
        public CustomTextView type;
        public CustomTextView name;
        public CustomTextView phone;
    }

    /**
     * Clears the list in place. New items are added and observers notified only when a list is
     * given.
     */
    public void refill(List<Professional> professionalsRefill) {
        mProfessionals.clear();
        if (professionalsRefill != null) {
            mProfessionals.addAll(professionalsRefill);
            notifyDataSetChanged();
        }
    }
}
