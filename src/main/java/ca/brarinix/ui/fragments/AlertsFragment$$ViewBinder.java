/*
 * Finds the three views of the alerts layout in the source hierarchy and stores each one, cast to
 * its type, in the matching field of the target fragment. unbind sets the same fields back to
 * null. The text passed with each id names the field, so the Finder can report which binding
 * failed when a view is missing or has the wrong type.
 */
package ca.brarinix.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import ca.brarinix.R;

public class AlertsFragment$$ViewBinder<T extends ca.brarinix.ui.fragments.AlertsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.alerts_view_flipper, "field 'mViewFlipper'");
    target.mViewFlipper = finder.<ViewFlipper>castView(view, R.id.alerts_view_flipper, "field 'mViewFlipper'");
    view = finder.findRequiredView(source, R.id.alerts_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<RecyclerView>castView(view, R.id.alerts_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.renewal_alerts_list, "field 'mRenewalRecyclerView'");
    target.mRenewalRecyclerView = finder.<RecyclerView>castView(view, R.id.renewal_alerts_list, "field 'mRenewalRecyclerView'");
  }

  /**
   * Drops the fragment's references to its views, so bind must run again before they are used.
   */
  @Override public void unbind(T target) {
    target.mViewFlipper = null;
    target.mRecyclerView = null;
    target.mRenewalRecyclerView = null;
  }
}
