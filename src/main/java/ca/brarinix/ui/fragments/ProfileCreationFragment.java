/*
 * Runs a dialog where the user names a new profile and may give it a picture. A picture comes from
 * the gallery or from a camera shot saved to a file, both launched through the hosting activity.
 * Either result goes to a crop step, and the cropped file's Uri is kept and drawn into the photo
 * view. Confirming requires a non-empty name, then stores the name and picture path through
 * ProfileDao, records the current time with DeltaDao, posts a ProfileCreationEvent carrying the
 * new id on the shared bus, and dismisses. The camera file's Uri is saved in the instance state so
 * it survives recreation while the camera is open.
 */
package ca.brarinix.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ca.brarinix.R;
import ca.brarinix.dao.DeltaDao;
import ca.brarinix.dao.ProfileDao;
import ca.brarinix.event.BusProvider;
import ca.brarinix.event.ProfileCreationEvent;
import ca.brarinix.utils.AndroidUtils;
import ca.brarinix.utils.ClearableEditText;
import ca.brarinix.utils.ImageUtils;
import ca.brarinix.utils.widgets.CustomTextView;

import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Date;

public class ProfileCreationFragment extends DialogFragment {
    public static final String TAG = ProfileCreationFragment.class.getName();

    /**
     * Argument key. When it is true, the close button is hidden and the dialog greets the user
     * with a different title.
     */
    public static final String ARG_IS_FIRST_CREATION = "mIsFirstCreation";

    private boolean mIsFirstCreation = false;

    @Bind(R.id.textView_profile_creation_title)
    CustomTextView mTextViewProfileCreationTitle;

    @Bind(R.id.editText_profile_name)
    ClearableEditText mEditTextProfileName;

    @Bind(R.id.imageView_profile_photo)
    ImageView mImageViewProfilePhoto;

    @Bind(R.id.imageView_fragment_profile_creation_close)
    ImageView mImageViewCloseButton;

    /**
     * Request codes that let onActivityResult tell a camera shot (1000) from a gallery pick
     * (2000); the crop step uses Crop.REQUEST_CROP instead.
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 1000;
    public static final int REQUEST_CODE_ATTACH_PICTURE = 2000;

    /**
     * Cropped picture currently shown. It stays null until a crop succeeds, and a null path is
     * stored as no picture.
     */
    private Uri mProfilePicturePath;
    // The camera's file, kept apart so that a cancelled camera or crop leaves the picture as it is.
    private Uri mTakePicturePath;
    private static final String STATE_TAKE_PICTURE_PATH = "mTakePicturePath";

    /**
     * Removes any dialog already shown under TAG before showing a new one, so only one is open at
     * a time. The transaction goes on the back stack so Back pops it.
     */
    public static void show(FragmentManager fragmentManager, boolean isFirstCreation) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(TAG);
        if (prev != null)
            ft.remove(prev);
        ft.addToBackStack(null);

        // Create and show the dialog.
        ProfileCreationFragment newFragment = new ProfileCreationFragment();

        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_FIRST_CREATION, isFirstCreation);
        newFragment.setArguments(args);
        newFragment.show(ft, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mIsFirstCreation = getArguments().getBoolean(ARG_IS_FIRST_CREATION);
        }
        // The camera may return after this fragment was recreated.
        if (savedInstanceState != null) {
            mTakePicturePath = savedInstanceState.getParcelable(STATE_TAKE_PICTURE_PATH);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(STATE_TAKE_PICTURE_PATH, mTakePicturePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile_creation, container, false);
        ButterKnife.bind(this, rootView);
        // Window features must be requested before the dialog's content view is set. The title bar
        // is removed, and outside taps no longer dismiss the dialog.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        if (mIsFirstCreation){
            mImageViewCloseButton.setVisibility(View.GONE);
            mTextViewProfileCreationTitle.setText(R.string.profile_creation_title_hello);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Bus registration is limited to the resumed period; onPause undoes it, so registration
        // and unregistration stay paired.
        BusProvider.getInstance().register(this);

    }

    @Override
    public void onPause() {
        super.onPause();

        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.unbind(this);
    }

    /**
     * Gallery and camera results each start a crop of the chosen image, and the crop's result,
     * whatever its code, goes to handleCrop. The pickers were started on the activity, so their
     * results reach this method only if the activity passes them on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Setup the profile picture from a gallery photo
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ATTACH_PICTURE) {

            Uri uri = data.getData();

            ImageUtils.doCrop(getActivity(), uri);
        }

        // Setup the profile picture from a taken photo
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_TAKE_PICTURE) {

            // Uses the camera file named in onPhotoTaken, which onCreate restores if the fragment
            // was recreated in the meantime.
            ImageUtils.doCrop(getActivity(), mTakePicturePath);

        }

        // Crop the taken photo or the gallery photo
        if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data);
        }

    }

    /**
     * A cancelled crop changes nothing, so the previous picture and path stay. An error shows the
     * crop library's message.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            mProfilePicturePath = Crop.getOutput(result);
            setProfileImageFromPath();
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(getActivity(), Crop.getError(result).getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void setProfileImageFromPath() {
        Log.d(TAG, "File Path: " + mProfilePicturePath);
        if (mProfilePicturePath != null) {
            // fit() sizes the image to the view's measured bounds and centerCrop fills them,
            // cutting off the overflow. The padding is cleared so the photo covers the whole view.
            Picasso.with(getActivity()).load(new File(mProfilePicturePath.getPath())).fit().centerCrop().into
                    (mImageViewProfilePhoto);
            mImageViewProfilePhoto.setPadding(0, 0, 0, 0);
        }
    }

    @OnClick(R.id.imageView_photo_gallery)
    public void onPhotoPicker(View view) {

        Log.d(TAG, "onPhotoPicker()");
        getActivity().startActivityForResult(AndroidUtils.getAttachPictureIntent(), REQUEST_CODE_ATTACH_PICTURE);
    }

    @OnClick(R.id.imageView_photo_take)
    public void onPhotoTaken(View view) {

        Log.d(TAG, "onPhotoTaken()");
        // Each shot gets a new file in the external storage root, named from the clock. At 1000
        // ms, for example, the name is tmp_avatar_1000.jpg, so shots taken in different
        // milliseconds do not overwrite each other.
        mTakePicturePath = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_avatar_" + String
                .valueOf(System.currentTimeMillis()) + ".jpg"));
        getActivity().startActivityForResult(AndroidUtils.getTakePictureIntent(mTakePicturePath), REQUEST_CODE_TAKE_PICTURE);
    }

    @OnClick(R.id.button_profile_creation_ok)
    public void onCreationProfileOk(View view) {
        Log.d(TAG, "onCreationProfileClicked()");
        String name = mEditTextProfileName.getText().toString();

        // TextUtils.isEmpty rejects only a zero-length name, so a name made of spaces is accepted.
        // On rejection the dialog stays open.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(getActivity(), R.string.profile_creation_name_mandatory, Toast.LENGTH_LONG).show();
        } else {
            // The id returned by ProfileDao goes into the event, so subscribers such as the
            // profile list can load the new profile.
            Long id = ProfileDao.create(name, (mProfilePicturePath != null) ? mProfilePicturePath.getPath() : null);
            DeltaDao.updateDelta(new Date().getTime());

            BusProvider.getInstance().post(new ProfileCreationEvent(id));

            dismiss();
        }
    }

    @OnClick(R.id.imageView_fragment_profile_creation_close)
    public void onCloseButton(View view) {
        dismiss();
    }
}
