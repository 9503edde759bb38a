/*
 * A dialog for creating a profile or editing one, depending on flags passed through show. The user
 * types a name and picks a photo from the gallery or the camera. Either result goes through a crop
 * step, and the cropped file is shown in the photo view. On OK, an empty name is rejected.
 * Creation stores a profile through ProfileDao and posts its id. Editing posts the new name and
 * picture. Both paths record the current time with DeltaDao and close the dialog. A bus
 * registration held between onResume and onPause lets the dialog receive events only while it is
 * in the foreground.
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
import ca.brarinix.event.ProfileAddUpdateEvent;
import ca.brarinix.event.ProfileEditedEvent;
import ca.brarinix.utils.AndroidUtils;
import ca.brarinix.utils.ClearableEditText;
import ca.brarinix.utils.ImageUtils;
import ca.brarinix.utils.widgets.CustomTextView;

import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Date;

public class ProfileAddUpdateFragment extends DialogFragment {
    public static final String TAG = ProfileAddUpdateFragment.class.getName();
    /**
     * These two codes and Crop.REQUEST_CROP let onActivityResult tell the gallery, camera and crop
     * results apart.
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 1000;
    public static final int REQUEST_CODE_ATTACH_PICTURE = 2000;

    public static final String ARG_PROFILE_CREATION = "mIsFirstCreation";
    public static final String ARG_PROFILE_UPDATE = "mIsUpdating";
    public static final String ARG_PROFILE_NAME = "mProfilName";
    public static final String ARG_PROFILE_PICTURE = "mProfilPicture";

    private boolean mIsFirstCreation = false;
    private boolean mIsUpdating = false;
    private String mProfileName;
    private String mProfilePicture;
    /**
     * The cropped image's URI. It stays null until a crop succeeds, and a null value means no new
     * picture was chosen.
     */
    private Uri mProfilePicturePath;
    // The camera's file, kept apart so that a cancelled camera or crop leaves the picture as it is.
    private Uri mTakePicturePath;
    private static final String STATE_TAKE_PICTURE_PATH = "mTakePicturePath";

    @Bind(R.id.textView_profile_creation_title)
    CustomTextView mTextViewProfileCreationTitle;
    @Bind(R.id.editText_profile_name)
    ClearableEditText mEditTextProfileName;
    @Bind(R.id.imageView_profile_photo)
    ImageView mImageViewProfilePhoto;
    @Bind(R.id.imageView_fragment_profile_creation_close)
    ImageView mImageViewCloseButton;

    /**
     * Any dialog already shown under TAG is removed in the same transaction, so only one copy is
     * shown. The transaction is added to the back stack, so Back pops it.
     */
    public static void show(FragmentManager fragmentManager, boolean isFirstCreation, boolean isUpdating, String profilName, String profilPicture) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        ProfileAddUpdateFragment newFragment = new ProfileAddUpdateFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PROFILE_CREATION, isFirstCreation);
        args.putBoolean(ARG_PROFILE_UPDATE, isUpdating);
        args.putString(ARG_PROFILE_NAME, profilName);
        args.putString(ARG_PROFILE_PICTURE, profilPicture);
        newFragment.setArguments(args);

        newFragment.show(ft, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mIsFirstCreation = getArguments().getBoolean(ARG_PROFILE_CREATION);
            mIsUpdating = getArguments().getBoolean(ARG_PROFILE_UPDATE);
            mProfileName = getArguments().getString(ARG_PROFILE_NAME);
            mProfilePicture = getArguments().getString(ARG_PROFILE_PICTURE);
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile_creation, container, false);
        ButterKnife.bind(this, rootView);

        // A window feature has to be requested before the dialog's content is set, and
        // DialogFragment sets that content only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        if (mIsFirstCreation) {
            mImageViewCloseButton.setVisibility(View.GONE);
            mTextViewProfileCreationTitle.setText(R.string.profile_creation_title_hello);
        }

        // The edit title is set after the greeting title, so when both flags are true the edit
        // title wins.
        if(mIsUpdating)
        {
            mTextViewProfileCreationTitle.setText(R.string.profile_edition_title_edit);
            mEditTextProfileName.setText(mProfileName);

            if (mProfilePicture != null)
                mImageViewProfilePhoto.setImageURI(Uri.parse(mProfilePicture));
            // Padding is removed so the picture fills the view, even when no stored picture was
            // given.
            mImageViewProfilePhoto.setPadding(0,0,0,0);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery results carry the chosen image's URI in data. Camera results are read from the
        // file URI chosen in onPhotoTaken, because the camera writes to that file.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ATTACH_PICTURE) {
            Uri imageUri = data.getData();
            ImageUtils.doCrop(getActivity(), imageUri);
        }

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_TAKE_PICTURE) {
            ImageUtils.doCrop(getActivity(), mTakePicturePath);
        }

        // Crop results are passed on whatever their resultCode. handleCrop does nothing on cancel,
        // so the previous picture stays.
        if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data);
        }
    }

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
            // Loads the crop output as a file path. fit and centerCrop scale it to fill the view's
            // size.
            Picasso.with(getActivity()).load(new File(mProfilePicturePath.getPath())).fit().centerCrop().into(mImageViewProfilePhoto);
            mImageViewProfilePhoto.setPadding(0,0,0,0);
        }
    }

    @OnClick(R.id.imageView_photo_gallery)
    public void onPhotoPicker(View view) {
        Log.d(TAG, "onPhotoPicker()");

        getActivity().startActivityForResult(AndroidUtils.getAttachPictureIntent(), ProfileAddUpdateFragment.REQUEST_CODE_ATTACH_PICTURE);
    }

    @OnClick(R.id.imageView_photo_take)
    public void onPhotoTaken(View view) {
        Log.d(TAG, "onPhotoTaken()");

        // The name is built from the current time, e.g. "tmp_avatar_" + millis + ".jpg" in the
        // external storage root, so each capture gets its own file.
        mTakePicturePath = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
        getActivity().startActivityForResult(AndroidUtils.getTakePictureIntent(mTakePicturePath), ProfileAddUpdateFragment.REQUEST_CODE_TAKE_PICTURE);
    }

    @OnClick(R.id.button_profile_creation_ok)
    public void onCreationProfileOk(View view) {
        Log.d(TAG, "onCreationProfileClicked()");

        final String profilName = mEditTextProfileName.getText().toString();
        // With an empty name, the toast is shown and the dialog stays open for another try.
        if (TextUtils.isEmpty(profilName)) {
            Toast.makeText(getActivity(), R.string.profile_creation_name_mandatory, Toast.LENGTH_LONG).show();
        } else {
            Long id;
            // The edit branch writes nothing through ProfileDao here. It only updates the fields
            // and posts ProfileEditedEvent.
            if(mIsUpdating)
            {
                mProfileName = profilName;
                if(mProfilePicture != null)
                {
                    // The event is skipped only when the stored picture, parsed as a URI, equals
                    // the crop URI. Example: the stored picture is "/x/a.jpg" and nothing was
                    // cropped, so the parsed URI is compared with null. They are unequal, so the
                    // event is posted with the old path kept.
                    if (!Uri.parse(mProfilePicture).equals(mProfilePicturePath)){
                        mProfilePicture = mProfilePicturePath != null ? mProfilePicturePath.getPath() : mProfilePicture;
                        BusProvider.getInstance().post(new ProfileEditedEvent(mProfileName, mProfilePicture));
                    }
                }
                else
                {
                    // With no earlier picture, the event is always posted, carrying the new crop
                    // path or null.
                    mProfilePicture = mProfilePicturePath != null ? mProfilePicturePath.getPath() : null;
                    BusProvider.getInstance().post(new ProfileEditedEvent(mProfileName, mProfilePicture));
                }

                DeltaDao.updateDelta(new Date().getTime());
            }
            else
            {
                // The new profile gets the crop's file path, or null if no photo was cropped. The
                // returned id is what ProfileAddUpdateEvent carries.
                id = ProfileDao.create(profilName, mProfilePicturePath != null ? mProfilePicturePath.getPath() : null);
                DeltaDao.updateDelta(new Date().getTime());
                BusProvider.getInstance().post(new ProfileAddUpdateEvent(id));
            }
            // Dismissing only happens after a non-empty name, so a rejected name leaves the dialog
            // open.
            dismiss();
        }
    }

    @OnClick(R.id.imageView_fragment_profile_creation_close)
    public void onCloseButton(View view) {
        dismiss();
    }
}
