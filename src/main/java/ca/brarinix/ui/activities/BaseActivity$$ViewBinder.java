/*
 * Binds and unbinds BaseActivity's toolbar field. The R.id.toolbar lookup is optional, so a layout
 * without it leaves the field null instead of failing, and unbind sets it back to null.
 */
package ca.brarinix.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import ca.brarinix.R;

public class BaseActivity$$ViewBinder<T extends ca.brarinix.ui.activities.BaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.toolbar, null);
    target.mActionBarToolbar = finder.castView(view, R.id.toolbar, "field 'mActionBarToolbar'");
  }

  @Override public void unbind(T target) {
    target.mActionBarToolbar = null;
  }
}
