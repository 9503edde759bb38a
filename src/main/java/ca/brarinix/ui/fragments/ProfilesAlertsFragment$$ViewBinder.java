/*
 * Connects the profile alerts layout to ProfilesAlertsFragment. bind stores the date label, the
 * view flipper and the alert list, each of which must exist in the layout. unbind sets all three
 * fields back to null when the fragment's view goes away.
 */
package ca.brarinix.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import ca.brarinix.R;

public class ProfilesAlertsFragment$$ViewBinder<T extends ca.brarinix.ui.fragments.ProfilesAlertsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.profiles_alert_date, "field 'mProfileALertDate'");
    target.mProfileALertDate = finder.castView(view, R.id.profiles_alert_date, "field 'mProfileALertDate'");
    view = finder.findRequiredView(source, R.id.profiles_alerts_view_flipper, "field 'mViewFlipper'");
    target.mViewFlipper = finder.castView(view, R.id.profiles_alerts_view_flipper, "field 'mViewFlipper'");
    view = finder.findRequiredView(source, R.id.profiles_alerts_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.profiles_alerts_list, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mProfileALertDate = null;
    target.mViewFlipper = null;
    target.mRecyclerView = null;
  }
}
