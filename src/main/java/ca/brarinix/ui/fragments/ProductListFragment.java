/*
 * Shows the products of one drug in a list. searchProduct asks a drug manager for the drug by id,
 * and ProductsCallback copies its products into the list the adapter shares, refreshes the rows
 * and hides the progress wheel. Each row shows a product's name and content, and a tap opens the
 * product detail screen with that product's drug id.
 */
package ca.brarinix.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ca.brarinix.R;
import ca.brarinix.rest.manager.RestDrugsManager;
import ca.brarinix.rest.response.drug.DrugResponse;
import ca.brarinix.rest.response.product.Product;
import ca.brarinix.ui.activities.ProductDetailActivity;

import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProductListFragment extends BaseFragment {
    private final static String TAG = "ProductListFragment";

    @Bind(R.id.progress_bar_circular)
    ProgressWheel mProgressBarCircular;
    @Bind(R.id.listView_products)
    ListView mListView;

    private ProductAdapter mAdapter;
    /**
     * The adapter is built on this same list object, so the callback changes rows by editing the
     * list in place and then notifying the adapter.
     */
    private List<Product> mProducts = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_product_list, container, false);
        ButterKnife.bind(this, rootView);

        mAdapter = new ProductAdapter(getActivity(), mProducts);
        mListView.setAdapter(mAdapter);
        return rootView;
    }

    /**
     * Needs onCreateView to have run first, because the callback uses the adapter and the progress
     * wheel it sets up. A new manager is built on every search.
     */
    public void searchProduct(int drugId) {
        mRestDrugsManager = new RestDrugsManager(getActivity());
        mRestDrugsManager.drug(drugId, new ProductsCallback());
    }

    private class ProductsCallback implements Callback<DrugResponse> {

        @Override
        public void success(DrugResponse drugResponse, Response response) {
            Log.d(TAG, "drugs found: " + drugResponse.getDrug().getProduct().size());
            // Clearing first makes a later search replace the rows instead of appending to them.
            mProducts.clear();
            mProducts.addAll(drugResponse.getDrug().getProduct());
            mAdapter.notifyDataSetChanged();

            // The wheel is hidden on success and on failure alike, so it never stays spinning
            // after a reply. On failure the list keeps whatever rows it had.
            mProgressBarCircular.setVisibility(View.GONE);
        }

        @Override
        public void failure(RetrofitError error) {
            Log.d(TAG, "error: " + error);

            mProgressBarCircular.setVisibility(View.GONE);
        }
    }

    private class ProductAdapter extends ArrayAdapter<Product> {
        public ProductAdapter(Context context, List<Product> items) {
            super(context, R.layout.row_product, items);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is, so only the two text views are rewritten.
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = LayoutInflater.from(getContext());
                v = vi.inflate(R.layout.row_product, null);
            }

            // When getItem returns null, the text setting is skipped and a recycled row keeps its
            // previous texts.
            final Product product = getItem(position);
            if (product != null) {
                TextView tv = (TextView) v.findViewById(R.id.textView_row_product_name);
                tv.setText(product.getName());

                TextView tvContent = (TextView) v.findViewById(R.id.textView_row_product_content);
                tvContent.setText(product.getContent());
            }

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                    // The detail screen gets the product's drug id under the key
                    // "extra_product_id", not a separate product id.
                    intent.putExtra("extra_product_id", product.getDrug_id());
                    startActivity(intent);
                }
            });

            return v;
        }
    }

}
