/*
 * Connects a MedicationListFragment to its inflated layout. bind looks up the flipper and list
 * views by id, casts them into the fragment's fields, and routes debounced taps on the add button
 * to addMedication. unbind clears the two view fields. The quoted strings name the field or method
 * that the finder reports when a view is missing.
 */
package ca.brarinix.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ca.brarinix.R;

public class MedicationListFragment$$ViewBinder<T extends ca.brarinix.ui.fragments.MedicationListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_flipper, "field 'mViewFlipper'");
    target.mViewFlipper = finder.castView(view, R.id.view_flipper, "field 'mViewFlipper'");
    view = finder.findRequiredView(source, R.id.medications_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.medications_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.add_medication, "method 'addMedication'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.addMedication();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mViewFlipper = null;
    target.mRecyclerView = null;
  }
}
