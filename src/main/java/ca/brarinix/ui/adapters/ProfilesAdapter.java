/*
 * Binds Profile objects to a RecyclerView whose row layout the caller picks, showing a name, a
 * photo or a placeholder layout, a colored triangle and, when the layout has one, a radio button.
 * One row counts as selected through defaultPosition, which starts at the first row. The selection
 * moves to any row tapped while a listener is set. The tap then redraws every row, so only that
 * radio stays checked, and passes the profile to the listener.
 */
package ca.brarinix.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import ca.brarinix.R;
import ca.brarinix.model.Profile;
import ca.brarinix.utils.views.ProfileImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProfilesAdapter extends RecyclerView.Adapter<ProfilesAdapter.ViewHolder> {
	public interface OnItemClickListener {
		public void onItemClick(Profile profile);
	}
	private List<Profile> mProfiles;
	private int mRowLayout;
	private Context mContext;
	private OnItemClickListener mListener;





	/**
	 * Position of the row whose radio button is checked. It is 0 before any tap, so the first row
	 * starts out checked.
	 */
	private int defaultPosition = 0;

	public class ViewHolder extends RecyclerView.ViewHolder {
		public TextView name;
		public ProfileImageView imageProfile;
		public LinearLayout layoutWithoutImage;
		public RadioButton selectedProfil;

		public ViewHolder(View itemView) {
			super(itemView);
			name = (TextView) itemView.findViewById(R.id.textView_profile_list_item_name);
			imageProfile = (ProfileImageView) itemView.findViewById(R.id.imageView_profile_list_item);
			layoutWithoutImage = (LinearLayout) itemView.findViewById(R.id.layout_column_profile_photo_no);
			selectedProfil = (RadioButton) itemView.findViewById(R.id.selected_profil);
		}
	}

	/**
	 * Keeps the given list itself, so addProfiles appends straight into it until refill swaps in a
	 * copy.
	 */
	public ProfilesAdapter(Context context, List<Profile> profiles, int rowLayout) {
		mContext = context;
		mProfiles = profiles;
		mRowLayout = rowLayout;
	}
	@Override

		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(mRowLayout, parent, false);
		return new ViewHolder(view);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		final Profile profile = mProfiles.get(position);
		holder.name.setText(profile.name);




		// picture holds a file path; Picasso loads that file scaled to the view and cropped from
		// the center.
		if (!TextUtils.isEmpty(profile.picture)) {
			holder.layoutWithoutImage.setVisibility(View.GONE);

			Picasso.with(mContext).load(new File(profile.picture)).fit().centerCrop().into(holder.imageProfile);
		} else {
			// A recycled row drops the photo of the profile it showed before.
			holder.layoutWithoutImage.setVisibility(View.VISIBLE);
			Picasso.with(mContext).cancelRequest(holder.imageProfile);
			holder.imageProfile.setImageDrawable(null);
		}

		// A row layout without the radio button gives a null view here, so such rows skip the
		// selection state.
		if(holder.selectedProfil != null){
			if (position == defaultPosition) {
				holder.selectedProfil.setChecked(true);
			} else {
				holder.selectedProfil.setChecked(false);
			}

		}

		holder.imageProfile.setTriangleColor(profile.color);
		// position is captured when the row is bound. Without a listener a tap changes neither the
		// selection nor anything else.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					defaultPosition = position;
					notifyDataSetChanged();
					mListener.onItemClick(mProfiles.get(position));
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return this.mProfiles == null ? 0 : mProfiles.size();
	}

	public void addProfiles(Profile profile)
	{
		if (profile != null) {
			mProfiles.add(profile);
			notifyDataSetChanged();
		}
	}

	/**
	 * Empties the list held so far, which may be the one the caller passed in, then holds a new
	 * copy of the given list. Later addProfiles calls go to that copy.
	 */
	public void refill(List<Profile> profiles) {
		mProfiles.clear();
		mProfiles = new ArrayList<>(profiles);
		notifyDataSetChanged();
	}

}
