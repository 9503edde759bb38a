/*
 * Binds the three views of a SynchronizationFragment from its layout, and wires the connect and
 * disconnect buttons to the fragment's handler methods. unbind clears only the view fields.
 */
package ca.brarinix.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ca.brarinix.R;

public class SynchronizationFragment$$ViewBinder<T extends ca.brarinix.ui.fragments.SynchronizationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted description names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.main_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.main_container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.account_name, "field 'mAccountName'");
    target.mAccountName = finder.castView(view, R.id.account_name, "field 'mAccountName'");
    view = finder.findRequiredView(source, R.id.account_last_modification, "field 'mAccountDateLastModification'");
    target.mAccountDateLastModification = finder.castView(view, R.id.account_last_modification, "field 'mAccountDateLastModification'");
    // The connect and disconnect views are only looked up to attach listeners, so they get no
    // field.
    view = finder.findRequiredView(source, R.id.connect, "method 'startConnectionwithDbx'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.startConnectionwithDbx(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.disconnect, "method 'disconnectFromDropxbox'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.disconnectFromDropxbox(p0);
      }
    });
  }

  /**
   * The click listeners are not removed here and stay on their views.
   */
  @Override public void unbind(T target) {
    target.mContainer = null;
    target.mAccountName = null;
    target.mAccountDateLastModification = null;
  }
}
