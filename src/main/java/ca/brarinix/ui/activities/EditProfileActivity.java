/*
 * Container screen for EditProfileFragment that also relays picture results to the name and
 * picture dialog. onCreate adds the fragment only on a first start. onActivityResult routes three
 * request codes to whatever fragment is registered under ProfileAddUpdateFragment.TAG.
 */
package ca.brarinix.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

import ca.brarinix.R;
import ca.brarinix.ui.fragments.EditProfileFragment;
import ca.brarinix.ui.fragments.ProfileAddUpdateFragment;

import com.soundcloud.android.crop.Crop;

/**
 * Edits the profile whose id is the "profile" extra; EditProfileFragment reads it from this
 * activity's intent.
 */
public class EditProfileActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        ButterKnife.bind(this);

        setSupportActionBar(mActionBarToolbar);
        modifyToolbarWithBackIcon(R.string.title_edit_profile);

        // On recreation the fragment manager restores EditProfileFragment itself, so it is added
        // only here.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new EditProfileFragment())
                    .commit();
        }
    }

    /**
     * The name and picture dialog starts the gallery, camera and crop from this activity, so their
     * results are handed on to it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes are left to the default handling in super.
        if (requestCode == ProfileAddUpdateFragment.REQUEST_CODE_TAKE_PICTURE
                || requestCode == ProfileAddUpdateFragment.REQUEST_CODE_ATTACH_PICTURE
                || requestCode == Crop.REQUEST_CROP) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(ProfileAddUpdateFragment.TAG);
            // If the dialog is no longer attached under that tag, the result is dropped.
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
