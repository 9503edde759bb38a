/*
 * Shows the details of one product fetched from a REST service. Otto delivers a
 * ProductSelectedEvent to onProductSelected. An id of 0 there resets the view to its blank state,
 * while any other id shows the progress wheel and starts a request through searchProduct.
 * ProductCallback then fills in the name, the content, a shape image and an HTML description in
 * the WebView, and keeps the product and its id for the add medication menu action. The tablet and
 * phone layouts start with different views visible, and they also differ in what an id of 0
 * restores.
 */
package ca.brarinix.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ca.brarinix.R;
import ca.brarinix.event.ProductSelectedEvent;
import ca.brarinix.rest.manager.RestProductsManager;
import ca.brarinix.rest.response.product.ProductResponse;
import ca.brarinix.rest.response.product.Product_;
import ca.brarinix.utils.AndroidUtils;
import ca.brarinix.utils.AppHelper;
import ca.brarinix.utils.IntentActionHelper;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.squareup.otto.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Display the Product Detail Fragment
 */
public class ProductDetailFragment extends BaseFragment {

    private static final String TAG = "ProductDetailFragment";

    @Bind(R.id.progress_bar_circular)
    ProgressWheel mProgressBarCircular;

    @Bind(R.id.layout_product_detail_blank)
    LinearLayout mLayoutBlank;

    @Bind(R.id.layout_product_detail_fill)
    LinearLayout mLayoutFill;

    @Bind(R.id.imageView_product_shape)
    ImageView mImageViewProductShape;

    @Bind(R.id.textView_product_name)
    TextView mTextViewProductName;

    @Bind(R.id.textView_product_content)
    TextView mTextViewProductContent;

    @Bind(R.id.webView_product_description)
    WebView mTextViewProductDescription;

    /**
     * Stays null until ProductCallback succeeds, and is read only by the add medication menu
     * action.
     */
    private Product_ mProduct;

    private String mDrugId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This call is needed for onCreateOptionsMenu to run and add the add_medication item.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_product_detail, container, false);

        ButterKnife.bind(this, rootView);

        mTextViewProductDescription.setWebChromeClient(new WebChromeClient());
        mTextViewProductDescription.getSettings().setAllowFileAccess(true);
        mTextViewProductDescription.getSettings().setAllowContentAccess(true);


        // On a tablet, the blank layout stays visible until a product is chosen. On a phone, the
        // wheel stays visible until the first response or failure.
        if (AndroidUtils.isTablet(getActivity())) {
            mProgressBarCircular.setVisibility(View.GONE);
        } else {
            mLayoutBlank.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_product_detail, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == R.id.add_medication) {
            // Before any product has loaded, both mProduct and mDrugId passed here are null.
            startActivity(IntentActionHelper.getAddMedicationIntent(getActivity(), mProduct, mDrugId));
        } else if (id == android.R.id.home) {
            getActivity().finish();
        }
        // The superclass result is returned even when the item was handled above.
        return super.onOptionsItemSelected(item);
    }


    @Subscribe
    public void onProductSelected(ProductSelectedEvent event) {
        // An id of 0 means no product: the wheel is hidden, and only a tablet switches back to the
        // blank layout.
        if (event.getId() == 0) {
            mProgressBarCircular.setVisibility(View.INVISIBLE);
            if (AndroidUtils.isTablet(getActivity())) {
                mLayoutBlank.setVisibility(View.VISIBLE);
                mLayoutFill.setVisibility(View.GONE);
            }
        } else {
            mProgressBarCircular.setVisibility(View.VISIBLE);
            searchProduct(event.getId());
        }
    }

    public void searchProduct(int productId) {
        // A new manager is built for each search and stored in a field this class does not
        // declare.
        mRestProductsManager = new RestProductsManager(getActivity());
        mRestProductsManager.product(String.valueOf(productId), new ProductCallback());
    }

    private String getHtmlDataForDescription(ProductResponse productResponse){
        String cssData = "drug_sheet.css";
        // The stylesheet href is relative, so it resolves against the asset base URL given to
        // loadDataWithBaseURL.
        String htmlRequest = "<html><head><meta charset=\"utf-8\" /><meta name=\"viewport\" content=\"width=device-width; user-scalable=no\"/><link rel=\"stylesheet\" type=\"text/css\" href=\"" + cssData + "\" /></head><body>";

        // Only the first fact sheet entry is used; an empty list shows the product_no_description
        // string instead.
        if (productResponse.getProduct().getProductFactSheet().size() > 0) {
            String productDescription = productResponse.getProduct().getProductFactSheet().get(0).getText();
            htmlRequest += productDescription;
        } else
            htmlRequest += getString(R.string.product_no_description);

        // Closing tag
        htmlRequest += "</body></html>";

        return htmlRequest;
    }

    private class ProductCallback implements Callback<ProductResponse> {

        @Override
        public void success(ProductResponse productResponse, Response response) {
            Log.d(TAG, "productResponse: " + productResponse);
            // A response that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) {
                return;
            }

            // Until the first successful response, mProduct is null. Its id is kept with it as a
            // string, as the add medication action passes them together.
            mProduct = productResponse.getProduct();
            // The id comes from the nested product object, the same one that supplies the shape,
            // name and content below.
            mDrugId = mProduct.getProduct().getId();

            mImageViewProductShape
                    .setImageResource(AppHelper.getShapeDrawableByName(getActivity(), productResponse.getProduct().getProduct().getShape()));
            mTextViewProductName.setText(productResponse.getProduct().getProduct().getName());
            mTextViewProductContent.setText(productResponse.getProduct().getProduct().getContent());
            // Built from the same response, the HTML is loaded as UTF-8 text with no history URL.
            mTextViewProductDescription.loadDataWithBaseURL("file:///android_asset/", getHtmlDataForDescription(productResponse), "text/html", "UTF-8", null);

            // Only a success swaps the layouts, showing the filled layout and hiding the blank
            // one.
            mProgressBarCircular.setVisibility(View.INVISIBLE);
            mLayoutFill.setVisibility(View.VISIBLE);
            mLayoutBlank.setVisibility(View.GONE);
        }

        @Override
        public void failure(RetrofitError error) {
            Log.d(TAG, "error: " + error);

            // A failure only hides the wheel, so the previous product, or the blank layout, stays
            // on screen.
            mProgressBarCircular.setVisibility(View.INVISIBLE);
        }
    }

}
