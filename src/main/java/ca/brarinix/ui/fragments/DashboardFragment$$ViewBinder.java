/*
 * Attaches click listeners to the two floating buttons of the dashboard layout, and each listener
 * forwards its click to the matching method on the target fragment. DebouncingOnClickListener
 * guards against repeated rapid taps running an action twice. unbind has nothing to clear because
 * no fields are stored.
 */
package ca.brarinix.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ca.brarinix.R;

public class DashboardFragment$$ViewBinder<T extends ca.brarinix.ui.fragments.DashboardFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fab_add_profile, "method 'onNewProfile'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onNewProfile();
        }
      });
    view = finder.findRequiredView(source, R.id.fab_add_medication, "method 'onAddMedication'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAddMedication();
        }
      });
  }

  @Override public void unbind(T target) {
  }
}
