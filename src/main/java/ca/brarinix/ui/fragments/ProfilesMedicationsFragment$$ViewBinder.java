/*
 * Connects ProfilesMedicationsFragment to its inflated layout. bind looks up the flipper and list
 * views by id, casts them into the target's fields, and hooks the add button to addMedication.
 * unbind clears the two view fields again.
 */
package ca.brarinix.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ca.brarinix.R;

public class ProfilesMedicationsFragment$$ViewBinder<T extends ProfilesMedicationsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_flipper, "field 'mViewFlipper'");
    target.mViewFlipper = finder.castView(view, R.id.view_flipper, "field 'mViewFlipper'");
    view = finder.findRequiredView(source, R.id.medications_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.medications_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.add_medication, "method 'addMedication'");
    // The debouncing listener ignores rapid repeat taps, so a quick double tap starts the add
    // screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.addMedication();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mViewFlipper = null;
    target.mRecyclerView = null;
  }
}
