/*
 * Binds the colour picker, its saturation/value bar and the OK and cancel buttons of
 * EditProfilColorFragment's layout into its fields, and sets them back to null on unbind.
 */
package ca.brarinix.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import ca.brarinix.R;
import ca.brarinix.utils.widgets.CustomButton;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;

public class EditProfilColorFragment$$ViewBinder<T extends EditProfilColorFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent; the quoted field name labels that error, and
    // castView checks the view against the field's type.
    view = finder.findRequiredView(source, R.id.edit_profil_edit_color_picker, "field 'mPicker'");
    target.mPicker = (ColorPicker) finder.castView(view, R.id.edit_profil_edit_color_picker, "field 'mPicker'");
    view = finder.findRequiredView(source, R.id.edit_profil_edit_color_svbar, "field 'mSvBar'");
    target.mSvBar = (SVBar) finder.castView(view, R.id.edit_profil_edit_color_svbar, "field 'mSvBar'");
    view = finder.findRequiredView(source, R.id.edit_profil_edit_color_ok, "field 'mButtonOk'");
    target.mButtonOk = (CustomButton) finder.castView(view, R.id.edit_profil_edit_color_ok, "field 'mButtonOk'");
    view = finder.findRequiredView(source, R.id.edit_profil_edit_color_cancel, "field 'mButtonCancel'");
    target.mButtonCancel = (CustomButton) finder.castView(view, R.id.edit_profil_edit_color_cancel, "field 'mButtonCancel'");
  }

  @Override
  public void unbind(T target) {
    target.mPicker = null;
    target.mSvBar = null;
    target.mButtonOk = null;
    target.mButtonCancel = null;
  }
}
