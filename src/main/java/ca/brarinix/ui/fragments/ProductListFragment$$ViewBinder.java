/*
 * Binds the fragment's progress wheel and product list to the views with those ids in the source,
 * and the finder fails if either view is absent. unbind nulls both fields so the fragment stops
 * holding the views.
 */
package ca.brarinix.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import ca.brarinix.R;

public class ProductListFragment$$ViewBinder<T extends ProductListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar_circular, "field 'mProgressBarCircular'");
    target.mProgressBarCircular = finder.castView(view, R.id.progress_bar_circular, "field 'mProgressBarCircular'");
    view = finder.findRequiredView(source, R.id.listView_products, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView_products, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mProgressBarCircular = null;
    target.mListView = null;
  }
}
