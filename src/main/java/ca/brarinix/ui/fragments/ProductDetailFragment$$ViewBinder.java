/*
 * Binds the views of a ProductDetailFragment's layout into its fields, and clears them again. In
 * bind, each field is found by id under the source view with findRequiredView and cast to the
 * field's type with castView. A missing id fails with the quoted field description. In unbind, the
 * same seven fields are set to null. The fragment calls ButterKnife.bind in onCreateView, and
 * these fields are used only after that call.
 */
package ca.brarinix.ui.fragments;

import android.view.View;

import ca.brarinix.R;

public class ProductDetailFragment$$ViewBinder<T extends ca.brarinix.ui.fragments.ProductDetailFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * The lookups run in declaration order, and a failure leaves every later field unassigned.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar_circular, "field 'mProgressBarCircular'");
    target.mProgressBarCircular = finder.castView(view, R.id.progress_bar_circular, "field 'mProgressBarCircular'");
    view = finder.findRequiredView(source, R.id.layout_product_detail_blank, "field 'mLayoutBlank'");
    target.mLayoutBlank = finder.castView(view, R.id.layout_product_detail_blank, "field 'mLayoutBlank'");
    view = finder.findRequiredView(source, R.id.layout_product_detail_fill, "field 'mLayoutFill'");
    target.mLayoutFill = finder.castView(view, R.id.layout_product_detail_fill, "field 'mLayoutFill'");
    view = finder.findRequiredView(source, R.id.imageView_product_shape, "field 'mImageViewProductShape'");
    target.mImageViewProductShape = finder.castView(view, R.id.imageView_product_shape, "field 'mImageViewProductShape'");
    view = finder.findRequiredView(source, R.id.textView_product_name, "field 'mTextViewProductName'");
    target.mTextViewProductName = finder.castView(view, R.id.textView_product_name, "field 'mTextViewProductName'");
    view = finder.findRequiredView(source, R.id.textView_product_content, "field 'mTextViewProductContent'");
    target.mTextViewProductContent = finder.castView(view, R.id.textView_product_content, "field 'mTextViewProductContent'");
    view = finder.findRequiredView(source, R.id.webView_product_description, "field 'mTextViewProductDescription'");
    // The id names a WebView, and castView casts the found view to the WebView type of the field
    // it is stored in.
    target.mTextViewProductDescription = finder.castView(view, R.id.webView_product_description, "field 'mTextViewProductDescription'");
  }

  /**
   * After this, calling onProductSelected or ProductCallback would find null views.
   */
  @Override public void unbind(T target) {
    target.mProgressBarCircular = null;
    target.mLayoutBlank = null;
    target.mLayoutFill = null;
    target.mImageViewProductShape = null;
    target.mTextViewProductName = null;
    target.mTextViewProductContent = null;
    target.mTextViewProductDescription = null;
  }
}
