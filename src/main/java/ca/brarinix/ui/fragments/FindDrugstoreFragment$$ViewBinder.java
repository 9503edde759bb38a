/*
 * Binds the drugstore fragment's five layout views into its fields and releases them again. bind
 * looks up each required id through the Finder, casts the view to the field's type and assigns it
 * to the target. unbind sets the same five fields back to null, so the target stops holding the
 * views.
 */
package ca.brarinix.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import ca.brarinix.R;
import ca.brarinix.utils.ClearableEditText;

import com.pnikosis.materialishprogress.ProgressWheel;

public class FindDrugstoreFragment$$ViewBinder<T extends FindDrugstoreFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string passed with each id names the field in the error raised when the view
    // is missing or has another type; the order of the five lookups does not change the result.
    view = finder.findRequiredView(source, R.id.toggle, "field 'mHideMap'");
    target.mHideMap = (ToggleButton) finder.castView(view, R.id.toggle, "field 'mHideMap'");
    view = finder.findRequiredView(source, R.id.businesses_list, "field 'mBusinessesRecycleView'");
    target.mBusinessesRecycleView = (RecyclerView) finder.castView(view, R.id.businesses_list, "field 'mBusinessesRecycleView'");
    view = finder.findRequiredView(source, R.id.content_container, "field 'mContentContainer'");
    target.mContentContainer = (ViewFlipper) finder.castView(view, R.id.content_container, "field 'mContentContainer'");
    view = finder.findRequiredView(source, R.id.search_drugstore, "field 'mSearchDrugStore'");
    target.mSearchDrugStore = (ClearableEditText) finder.castView(view, R.id.search_drugstore, "field 'mSearchDrugStore'");
    view = finder.findRequiredView(source, R.id.progress_bar_circular, "field 'mProgressBar'");
    target.mProgressBar = (ProgressWheel) finder.castView(view, R.id.progress_bar_circular, "field 'mProgressBar'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields bind assigned; the tablet-only views the fragment finds by hand
    // are not touched here.
    target.mHideMap = null;
    target.mBusinessesRecycleView = null;
    target.mContentContainer = null;
    target.mSearchDrugStore = null;
    target.mProgressBar = null;
  }
}
