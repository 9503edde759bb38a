/*
 * Shows a list of navigation items as drawer rows, each with a text and an icon, and highlights
 * any row that is either the selected one or the one under a finger. Selection lives in
 * mSelectedPosition, set by selectPosition or setSelectedPosition. Press state lives in
 * mTouchedPosition, set from each row's touch listener through touchPosition. Both trigger
 * rebinds, and onBindViewHolder uses them to pick the selected or normal drawable and the checked
 * state. A click passes the row position to the registered NavigationDrawerCallbacks.
 */
package ca.brarinix.ui.fragments.navigation;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ca.brarinix.R;
import ca.brarinix.utils.widgets.CustomCheckedTextView;

import com.activeandroid.util.Log;

import java.util.List;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.ViewHolder>{

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public CustomCheckedTextView textView;
        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);

            textView = (CustomCheckedTextView) itemView.findViewById(R.id.textView_row_drawer);
            imageView = (ImageView) itemView.findViewById(R.id.imageView_row_drawer);
        }
    }

    private List<NavigationItem> mData;
    /**
     * Starts at 0, so the first row is drawn as selected until selectPosition or
     * setSelectedPosition changes it.
     */
    private int mSelectedPosition;
    /**
     * NO_POSITION means no row is pressed. touchPosition only redraws non-negative positions.
     */
    private int mTouchedPosition = RecyclerView.NO_POSITION;
    private NavigationDrawerCallbacks mNavigationDrawerCallbacks;

    public NavigationDrawerAdapter(List<NavigationItem> data) {
        mData = data;
    }

    public NavigationDrawerCallbacks getNavigationDrawerCallbacks() {
        return mNavigationDrawerCallbacks;
    }

    public void setNavigationDrawerCallbacks(NavigationDrawerCallbacks navigationDrawerCallbacks) {
        mNavigationDrawerCallbacks = navigationDrawerCallbacks;
    }

    @Override
    public NavigationDrawerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.row_drawer, viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final NavigationDrawerAdapter.ViewHolder viewHolder, final int position) {
        // Listeners are set again on every bind because they capture this call's position, and
        // they replace those left from the row's previous position.
        viewHolder.textView.setText(mData.get(position).getText());

        viewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false on down, up, cancel and move leaves the event unconsumed, so the
                // view's own click handling still runs and onClick fires.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchPosition(position);
                        return false;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        touchPosition(RecyclerView.NO_POSITION);
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        return false;
                }
                // Any other action is reported as consumed.
                return true;
            }
        });

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callbacks registered, a click does nothing.
                if (mNavigationDrawerCallbacks != null) {
                    mNavigationDrawerCallbacks.onNavigationDrawerItemSelected(position);
                }
            }
        });

        // Example: with row 2 selected and a finger on row 4, both rows are highlighted; when the
        // finger lifts, touchPosition rebinds row 4 and it returns to its normal icon.
        if (mSelectedPosition == position || mTouchedPosition == position) {
            viewHolder.imageView.setImageDrawable(mData.get(position).getSelectedDrawable());
            viewHolder.textView.setChecked(true);
        } else {
            viewHolder.imageView.setImageDrawable(mData.get(position).getDrawable());
            viewHolder.textView.setChecked(false);
        }
    }

    private void touchPosition(int position) {
        int lastPosition = mTouchedPosition;
        mTouchedPosition = position;
        // Negative values such as NO_POSITION are skipped, and exceptions from notifyItemChanged
        // are logged instead of thrown.
        if (lastPosition >= 0)
            try {
                notifyItemChanged(lastPosition);
            } catch (Exception e) {
                Log.e("touchPosition", "Error when tried to notifyItemChanged(lastPosition) " + e.getMessage());
            }
        if (position >= 0)
            try {
                notifyItemChanged(position);
            } catch (Exception e) {
                Log.e("touchPosition", "Error when tried to notifyItemChanged(position) " + e.getMessage());
            }
    }

    /**
     * Redraws only the old and new rows, unlike setSelectedPosition, which rebinds every row.
     */
    public void selectPosition(int position) {
        int lastPosition = mSelectedPosition;
        mSelectedPosition = position;
        notifyItemChanged(lastPosition);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData != null ? mData.size() : 0;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }
}
