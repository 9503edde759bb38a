/*
 * Lists businesses as rows with name, formatted address and distance, and marks each one as a
 * favourite or not by its location icon. Each list item is a Businesses wrapper whose Business
 * field holds the shown data. A row counts as a favourite when its id matches one in the
 * favourites list. The two location icons are loaded when view holders are created and shared by
 * all rows at bind time. setBusinesses replaces the whole list and redraws.
 */
package ca.brarinix.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ca.brarinix.R;
import ca.brarinix.rest.response.businesses.Business;
import ca.brarinix.rest.response.businesses.Businesses;
import ca.brarinix.utils.AppHelper;

import java.util.List;

public class BusinessesAdapter extends RecyclerView.Adapter<BusinessesAdapter.ViewHolder> {

    private List<Businesses> mBusinessesList;
    /**
     * Must be non-null, since isOnFavorites iterates it on every bind.
     */
    private List<Business> mFavorites;

    private OnItemClickListener mListener;
    /**
     * Set in onCreateViewHolder. RecyclerView creates a holder before binding it, so these are
     * filled before any bind reads them.
     */
    private Drawable mLocationRed;
    private Drawable mLocationBlue;

    public BusinessesAdapter(List<Businesses> businessesList, List<Business> favorites) {
        mBusinessesList = businessesList;
        mFavorites = favorites;
    }

    // Interface OnItemClickListeners
    public interface OnItemClickListener {
        void onItemClick(Businesses business);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView adress;
        public TextView distance;
        public ImageView location;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            distance = (TextView) itemView.findViewById(R.id.distance);
            adress = (TextView) itemView.findViewById(R.id.adress);
            location = (ImageView) itemView.findViewById(R.id.location);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public BusinessesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // create a new view
        View v = LayoutInflater.from(context)
                .inflate(R.layout.row_business, parent, false);
        // Reloaded on every holder creation. The newest pair overwrites the fields and is used by
        // all later binds.
        mLocationRed = context.getResources().getDrawable(R.drawable.ic_location);
        mLocationBlue = context.getResources().getDrawable(R.drawable.ic_location_blue);

        return new ViewHolder(v);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        Business business = mBusinessesList.get(position).Business;
        holder.name.setText(business.name);
        holder.adress.setText(AppHelper.formatAdress(business));
        holder.distance.setText(AppHelper.formatDistance(business.distance));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Uses the position captured at bind time.
                    mListener.onItemClick(mBusinessesList.get(position));
                }
            }
        });
        if (isOnFavorites(business)) {
            holder.location.setImageDrawable(mLocationBlue);
        } else {
            holder.location.setImageDrawable(mLocationRed);
        }
    }

    // Number of businesses in the list
    @Override
    public int getItemCount() {
        return (mBusinessesList == null) ? 0 : mBusinessesList.size();
    }


    public void setBusinesses(List<Businesses> businessesList) {
        // Replaces the reference rather than copying the list. A null list yields zero items.
        mBusinessesList = businessesList;
        notifyDataSetChanged();
    }

    /**
     * Scans the favourites linearly. TextUtils.equals treats two null ids as equal, so a business
     * without an id matches a favourite without an id.
     */
    private boolean isOnFavorites(Business business) {
        boolean favorite = false;
        for (Business b : mFavorites) {
            if (TextUtils.equals(b.id, business.id)) {
                favorite = true;
                break;
            }
        }
        return favorite;
    }
}
