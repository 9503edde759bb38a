/*
 * Connects AlertLogFragment's three view fields to the views with ids alert_date,
 * alert_view_flipper and alerts_list in an inflated layout, and clears them again. bind finds each
 * id with findRequiredView and casts it with castView; the quoted field name goes into the error
 * ButterKnife raises when a view is missing or has the wrong type.
 */
package ca.brarinix.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import ca.brarinix.R;

public class AlertLogFragment$$ViewBinder<T extends ca.brarinix.ui.fragments.AlertLogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.alert_date, "field 'mAlertDate'");
    target.mAlertDate = (TextView) finder.castView(view, R.id.alert_date, "field 'mAlertDate'");
    view = (View) finder.findRequiredView(source, R.id.alert_view_flipper, "field 'mViewFlipper'");
    target.mViewFlipper = (ViewFlipper) finder.castView(view, R.id.alert_view_flipper, "field 'mViewFlipper'");
    view = (View) finder.findRequiredView(source, R.id.alerts_list, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.alerts_list, "field 'mRecyclerView'");
  }

  /**
   * Nulls the three fields, so the fragment must be bound again before it reads them.
   */
  @Override public void unbind(T target) {
    target.mAlertDate = null;
    target.mViewFlipper = null;
    target.mRecyclerView = null;
  }
}
