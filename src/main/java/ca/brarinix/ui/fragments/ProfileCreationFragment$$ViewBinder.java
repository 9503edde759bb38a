/*
 * Connects the profile-creation dialog's layout to its fragment. bind looks up each view by id,
 * stores four of them in the fragment's fields, and attaches click listeners that call the
 * fragment's close, gallery, camera and confirm handlers. unbind clears the four fields again, so
 * the fragment holds no views after its view is gone. The listeners stay on the views.
 */
package ca.brarinix.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import ca.brarinix.R;

public class ProfileCreationFragment$$ViewBinder<T extends ca.brarinix.ui.fragments.ProfileCreationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is not in the layout, so every
    // id here must exist in the inflated view. castView then checks the view against the field's
    // type.
    view = finder.findRequiredView(source, R.id.textView_profile_creation_title, "field 'mTextViewProfileCreationTitle'");
    target.mTextViewProfileCreationTitle = finder.castView(view, R.id.textView_profile_creation_title, "field 'mTextViewProfileCreationTitle'");
    view = finder.findRequiredView(source, R.id.editText_profile_name, "field 'mEditTextProfileName'");
    target.mEditTextProfileName = finder.castView(view, R.id.editText_profile_name, "field 'mEditTextProfileName'");
    view = finder.findRequiredView(source, R.id.imageView_profile_photo, "field 'mImageViewProfilePhoto'");
    target.mImageViewProfilePhoto = finder.castView(view, R.id.imageView_profile_photo, "field 'mImageViewProfilePhoto'");
    view = finder.findRequiredView(source, R.id.imageView_fragment_profile_creation_close, "field 'mImageViewCloseButton' and method 'onCloseButton'");
    target.mImageViewCloseButton = finder.castView(view, R.id.imageView_fragment_profile_creation_close, "field 'mImageViewCloseButton'");
    // The close view is both stored and clickable. The debouncing listener drops a second click
    // that arrives in the same brief window, so a double tap calls onCloseButton only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCloseButton(p0);
        }
      });
    // The gallery, camera and confirm views only forward clicks and get no field, which is why
    // unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.imageView_photo_gallery, "method 'onPhotoPicker'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onPhotoPicker(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.imageView_photo_take, "method 'onPhotoTaken'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onPhotoTaken(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.button_profile_creation_ok, "method 'onCreationProfileOk'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCreationProfileOk(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.mTextViewProfileCreationTitle = null;
    target.mEditTextProfileName = null;
    target.mImageViewProfilePhoto = null;
    target.mImageViewCloseButton = null;
  }
}
