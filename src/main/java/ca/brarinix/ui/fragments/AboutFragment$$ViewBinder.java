/*
 * Binds the three view fields of AboutFragment from its inflated layout. Each id goes through
 * findRequiredView, which fails with the quoted field description if the id is absent. castView
 * then casts the view to the field's type. unbind sets the same three fields back to null.
 */
package ca.brarinix.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import ca.brarinix.R;

public class AboutFragment$$ViewBinder<T extends ca.brarinix.ui.fragments.AboutFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The ids are looked up in the order the fields are declared, so a missing view_flipper fails
    // before the other two are reached.
    view = finder.findRequiredView(source, R.id.view_flipper, "field 'mViewFlipper'");
    target.mViewFlipper = finder.castView(view, R.id.view_flipper, "field 'mViewFlipper'");
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebview'");
    target.mWebview = finder.castView(view, R.id.webview, "field 'mWebview'");
    view = finder.findRequiredView(source, R.id.progress_bar_circular, "field 'mProgressBarCircular'");
    target.mProgressBarCircular = finder.castView(view, R.id.progress_bar_circular, "field 'mProgressBarCircular'");
  }

  @Override public void unbind(final T target) {
    target.mViewFlipper = null;
    target.mWebview = null;
    target.mProgressBarCircular = null;
  }
}
