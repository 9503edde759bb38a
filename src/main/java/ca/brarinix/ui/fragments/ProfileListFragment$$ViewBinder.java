/*
 * Connects the profile list layout to ProfileListFragment: bind stores the required list view in
 * recyclerView, and unbind clears that reference.
 */
package ca.brarinix.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import ca.brarinix.R;

public class ProfileListFragment$$ViewBinder<T extends ca.brarinix.ui.fragments.ProfileListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view_profile_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view_profile_list, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
