/*
 * Connects the profile dialog's views to its fields and click handlers. The title, name field,
 * photo and close button are stored as fields. The close button, gallery icon, camera icon and OK
 * button each get a listener that calls the matching method on the target. Every view is looked up
 * as required, so a layout that lacks any of these ids fails at bind time.
 */
package ca.brarinix.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ca.brarinix.R;

public class ProfileAddUpdateFragment$$ViewBinder<T extends ProfileAddUpdateFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView_profile_creation_title, "field 'mTextViewProfileCreationTitle'");
    target.mTextViewProfileCreationTitle = finder.castView(view, R.id.textView_profile_creation_title, "field 'mTextViewProfileCreationTitle'");
    view = finder.findRequiredView(source, R.id.editText_profile_name, "field 'mEditTextProfileName'");
    target.mEditTextProfileName = finder.castView(view, R.id.editText_profile_name, "field 'mEditTextProfileName'");
    view = finder.findRequiredView(source, R.id.imageView_profile_photo, "field 'mImageViewProfilePhoto'");
    target.mImageViewProfilePhoto = finder.castView(view, R.id.imageView_profile_photo, "field 'mImageViewProfilePhoto'");
    view = finder.findRequiredView(source, R.id.imageView_fragment_profile_creation_close, "field 'mImageViewCloseButton' and method 'onCloseButton'");
    target.mImageViewCloseButton = finder.castView(view, R.id.imageView_fragment_profile_creation_close, "field 'mImageViewCloseButton'");
    // The close view serves twice: it is stored as a field and it calls onCloseButton, as its
    // description string says.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCloseButton(p0);
      }
    });
    // The gallery, camera and OK views are not kept as fields; each is used only to attach its
    // listener.
    view = finder.findRequiredView(source, R.id.imageView_photo_gallery, "method 'onPhotoPicker'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPhotoPicker(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imageView_photo_take, "method 'onPhotoTaken'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPhotoTaken(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_profile_creation_ok, "method 'onCreationProfileOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCreationProfileOk(p0);
      }
    });
  }

  /**
   * Only the four stored fields are cleared. The click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.mTextViewProfileCreationTitle = null;
    target.mEditTextProfileName = null;
    target.mImageViewProfilePhoto = null;
    target.mImageViewCloseButton = null;
  }
}
