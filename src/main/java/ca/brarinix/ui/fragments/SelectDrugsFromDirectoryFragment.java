package ca.brarinix.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ca.brarinix.event.BusProvider;
import ca.brarinix.event.ProductSelectedEvent;
import ca.brarinix.rest.manager.RestProductsManager;
import ca.brarinix.rest.response.drug.Drug;
import ca.brarinix.rest.response.product.Product;
import ca.brarinix.rest.response.product.ProductResponse;
import ca.brarinix.rest.response.product.Product_;
import ca.brarinix.ui.adapters.DrugDirectoryAdapter;
import ca.brarinix.utils.AndroidUtils;

import com.activeandroid.util.Log;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Drug directory in which choosing a product returns it to the host activity on phones, or posts
 * it on the bus on tablets.
 */
public class SelectDrugsFromDirectoryFragment extends DrugsDirectoryFragment {
    public final String TAG = "SelectDrugsFromDirectoryFragment";

    private OnDrugsChooseListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mRestProductsManager = new RestProductsManager(getActivity());

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onRecycleViewItemClick(View v) {
        int position = mListView.getChildAdapterPosition(v);
        // Type 0 is a drug row and type 1 a product row.
        int viewType = mAdapter.getItemViewType(position);

        switch (viewType) {
            // drug row
            case DrugDirectoryAdapter.VIEW_TYPE_DRUG:

                if (position <= mAdapter.getItemCount()) {
                    int nextViewType = DrugDirectoryAdapter.VIEW_TYPE_DRUG;
                    try {
                        // Peeks at the next row: another drug means this drug is collapsed, a
                        // product that it is expanded. When the lookup throws on the last row,
                        // nextViewType stays VIEW_TYPE_DRUG, so that row is treated as collapsed too.
                        nextViewType = mAdapter.getItemViewType(position + 1);
                    } catch (IndexOutOfBoundsException e) {
                        Log.e(TAG, "onRecycleViewItemClick : mAdapter.getItemViewType(position) : " + e.getMessage());
                    }

                    if (nextViewType == DrugDirectoryAdapter.VIEW_TYPE_DRUG) {

                        //by clicking on the drug, load and display the products linked to this
                        Drug drug = (Drug) mAdapter.getItemAt(position);

                        // Products are fetched only on the first expansion; later taps expand from
                        // what was already loaded.
                        if (mExpandedDrugsList.contains(drug)) {
                            mAdapter.expandGroup(position);
                        } else {
                            // The drug is marked before the response arrives, so a second tap
                            // while the request is pending goes to expandGroup. The id string must
                            // be numeric or parseInt throws.
                            mRestDrugsManager.drug(Integer.parseInt(drug.getDrug().getId()), new ProductsCallback(position));
                            mExpandedDrugsList.add(drug);
                        }
                    } else {
                        mAdapter.collapseGroup(position);
                        if (AndroidUtils.isTablet(getActivity()))
                            BusProvider.getInstance().post(new ProductSelectedEvent());
                    }
                }
                break;

            // product row
            case DrugDirectoryAdapter.VIEW_TYPE_PRODUCT:

                //by clicking on the product, get the complete JSON and return it to the activity that called for it
                final Product product = (Product) mAdapter.getItemAt(position);

                // The list row holds a partial product; the full product is fetched by id before
                // it is returned.
                mRestProductsManager.product(product.getId(), new Callback<ProductResponse>() {
                    @Override
                    public void success(ProductResponse productResponse, Response response) {
                        // On phones the shape from the list row is copied onto the fetched
                        // product, handed to the listener, and the activity closes. On tablets the
                        // id is posted and the activity stays open. A response that arrives
                        // after the fragment has left its activity is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        if (!AndroidUtils.isTablet(getActivity())) {
                            productResponse.getProduct().setShape(product.getShape());
                            mListener.onDrugChoose(product.getId(), productResponse.getProduct());
                            getActivity().finish();
                        } else BusProvider.getInstance().post(new ProductSelectedEvent(Integer.parseInt(product.getId())));

                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
                break;

            default:
                // Any other view type means the adapter and this switch disagree.
                throw new IllegalStateException("unknown viewType");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host is checked at attach time, so a wrong host fails immediately rather than on the
        // first product tap.
        if (activity instanceof OnDrugsChooseListener) {
            mListener = (OnDrugsChooseListener) activity;
        } else {
            throw new ClassCastException("Parent activity must implement interface OnDrugsChooseListener.");
        }
    }

    public interface OnDrugsChooseListener {
        void onDrugChoose(String drugId, Product_ product);
    }
}
