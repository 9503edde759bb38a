/*
 * Binds the five views that DrugsDirectoryFragment uses from its inflated layout into the
 * fragment's package-visible fields, and clears them again. bind looks up each id in the source
 * through the Finder, casts the view to the field's type and assigns it. unbind sets the same five
 * fields back to null.
 */
package ca.brarinix.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import ca.brarinix.R;
import ca.brarinix.utils.ClearableEditText;

import com.pnikosis.materialishprogress.ProgressWheel;

public class DrugsDirectoryFragment$$ViewBinder<T extends DrugsDirectoryFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source; the quoted field name labels
    // that error. castView then checks the view against the field's type, for example LinearLayout
    // here.
    view = finder.findRequiredView(source, R.id.no_connection_layout, "field 'mNoConnectionLayout'");
    target.mNoConnectionLayout = (LinearLayout) finder.castView(view, R.id.no_connection_layout, "field 'mNoConnectionLayout'");
    view = finder.findRequiredView(source, R.id.frameLayout_drugs_directory, "field 'mFrameLayout_drugs_directory'");
    target.mFrameLayout_drugs_directory = (LinearLayout) finder.castView(view, R.id.frameLayout_drugs_directory, "field 'mFrameLayout_drugs_directory'");
    view = finder.findRequiredView(source, R.id.editText_search_drugs, "field 'mEditTextSearchDrugs'");
    target.mEditTextSearchDrugs = (ClearableEditText) finder.castView(view, R.id.editText_search_drugs, "field 'mEditTextSearchDrugs'");
    view = finder.findRequiredView(source, R.id.listView_alphabet, "field 'mListView'");
    target.mListView = (RecyclerView) finder.castView(view, R.id.listView_alphabet, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.progress_bar_circular, "field 'mProgressBarCircular'");
    target.mProgressBarCircular = (ProgressWheel) finder.castView(view, R.id.progress_bar_circular, "field 'mProgressBarCircular'");
  }

  @Override
  public void unbind(T target) {
    // After unbind, the fragment no longer holds the views; any later use of these fields would
    // dereference null until bind runs again.
    target.mNoConnectionLayout = null;
    target.mFrameLayout_drugs_directory = null;
    target.mEditTextSearchDrugs = null;
    target.mListView = null;
    target.mProgressBarCircular = null;
  }
}
