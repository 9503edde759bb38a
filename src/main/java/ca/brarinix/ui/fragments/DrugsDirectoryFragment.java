/*
 * Lists drugs from RestDrugsManager in a RecyclerView and filters them through a search box.
 * Tapping a drug row fetches and inserts its products under it, or collapses it again. Tapping a
 * product opens its details on a phone, or posts a ProductSelectedEvent on a tablet. onCreateView
 * binds the views, installs the text watcher and creates the manager and adapter, which every
 * later callback uses. onViewCreated loads the full list once when online. Each successful list
 * response replaces the adapter's rows and is kept in a static list that is reused when state is
 * restored.
 */
package ca.brarinix.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import ca.brarinix.R;
import ca.brarinix.event.BusProvider;
import ca.brarinix.event.ProductSelectedEvent;
import ca.brarinix.rest.manager.RestDrugsManager;
import ca.brarinix.rest.response.drug.Drug;
import ca.brarinix.rest.response.drug.DrugResponse;
import ca.brarinix.rest.response.drug.DrugsResponse;
import ca.brarinix.rest.response.product.Product;
import ca.brarinix.ui.adapters.DrugDirectoryAdapter;
import ca.brarinix.utils.AndroidUtils;
import ca.brarinix.utils.ClearableEditText;
import ca.brarinix.utils.IntentActionHelper;
import ca.brarinix.utils.MixPanelUtils;
import ca.brarinix.utils.NetworkUtils;

import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DrugsDirectoryFragment extends BaseFragment {

    /**
     * Bundle key for the group positions returned by the adapter's saveGroups, read back in
     * onCreateView.
     */
    private static final String GROUPS_KEY = "groups_key";
    private static final String TAG = "DrugsDirectoryFragment";


    @Bind(R.id.frameLayout_drugs_directory)
    LinearLayout mFrameLayout_drugs_directory;

    @Bind(R.id.editText_search_drugs)
    ClearableEditText mEditTextSearchDrugs;

    @Bind(R.id.listView_alphabet)
    RecyclerView mListView;

    @Bind(R.id.progress_bar_circular)
    ProgressWheel mProgressBarCircular;

    @Bind(R.id.no_connection_layout)
    LinearLayout mNoConnectionLayout;

    protected DrugDirectoryAdapter mAdapter;
    protected RestDrugsManager mRestDrugsManager;
    /**
     * Drugs whose products were already requested; a second expand of one of these calls
     * expandGroup instead of sending another request.
     */
    protected List<Drug> mExpandedDrugsList = new ArrayList<>();
    /**
     * Static, so it is shared by every instance and outlives the fragment; success replaces it
     * with the response's own list reference.
     */
    private static List<Drug> sDrugsListStateSave = new ArrayList<Drug>();



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_drugs_directory, container, false);
        // Must run before any of the bound fields are touched below.
        ButterKnife.bind(this, rootView);

        mEditTextSearchDrugs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }


            // Every keystroke shows the spinner and starts a new request: empty text reloads all
            // drugs, any other text searches for it. Each request has its own DrugsCallback, and
            // whichever succeeds last leaves its rows in the adapter.
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                mProgressBarCircular.setVisibility(View.VISIBLE);
                if(AndroidUtils.isTablet(getActivity())) {
                    BusProvider.getInstance().post(new ProductSelectedEvent());
                }
                if (TextUtils.isEmpty(charSequence)) {
                    retrieveAllDrugs();
                } else {
                    searchDrugs(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(layoutManager);

        mRestDrugsManager = new RestDrugsManager(getActivity());

        // Row clicks from the adapter are routed to onRecycleViewItemClick with the clicked row's
        // view.
        mAdapter = new DrugDirectoryAdapter(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecycleViewItemClick(v);
            }
        });

        // Restores expanded groups only when a non-empty list was saved: the adapter is cleared,
        // groups are restored, then the static list is added. An IndexOutOfBoundsException is
        // logged and leaves the adapter as far as it got.
        if (savedInstanceState != null) {
            if(savedInstanceState.getIntegerArrayList(GROUPS_KEY) != null) {
                List<Integer> groups = savedInstanceState.getIntegerArrayList(GROUPS_KEY);
                if(groups != null && groups.size() > 0) {
                    mAdapter.clear();
                    try {
                        mAdapter.restoreGroups(groups);
                        mAdapter.addAll(sDrugsListStateSave);
                        mListView.setAdapter(mAdapter);
                    }catch (IndexOutOfBoundsException e){
                        Log.e(TAG, "onViewStateRestored" + e.getMessage());
                    }
                }
            }

        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Relies on mAdapter created in onCreateView; the group list is stored before super saves
        // the rest.
        outState.putIntegerArrayList(GROUPS_KEY, mAdapter.saveGroups());
        super.onSaveInstanceState(outState);
    }

    /**
     * Lives on the fragment object, which setRetainInstance keeps, so a new view created without
     * saved state does not fetch the full list a second time.
     */
    boolean alreadyCreated = false;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MixPanelUtils.directory(getActivity(), TAG);

        // Offline: only the no-connection layout shows and nothing is requested.
        if(!NetworkUtils.isConnected(getActivity())) {
            mNoConnectionLayout.setVisibility(View.VISIBLE);
            mFrameLayout_drugs_directory.setVisibility(View.GONE);
        } else {
            mNoConnectionLayout.setVisibility(View.GONE);
            mFrameLayout_drugs_directory.setVisibility(View.VISIBLE);

            if(savedInstanceState == null) {
                if(!alreadyCreated){
                    retrieveAllDrugs();
                    alreadyCreated = true;
                }
            }else{
                // With saved state, the adapter is refilled from the static list without a network
                // request.
                mAdapter.clear();
                mAdapter.addAll(sDrugsListStateSave);
                mListView.setAdapter(mAdapter);
            }
        }

        setRetainInstance(true);
    }



    private void retrieveAllDrugs() {
        Log.d(TAG, "retrieveAllDrugs()");
        mRestDrugsManager.drugs(new DrugsCallback());
    }


    private void searchDrugs(String query){
        Log.d(TAG, "searchDrugs()");
        mRestDrugsManager.search(query, new DrugsCallback());
    }


    /**
     * success clears the adapter, adds the drugs, stores the list statically, reattaches the
     * adapter and hides the spinner. failure only hides the spinner, so the previous rows stay.
     */
    private class DrugsCallback implements Callback<DrugsResponse> {

        @Override
        public void success(DrugsResponse drugsResponse, Response response) {
            Log.d(TAG, "drugs found: " + drugsResponse.getDrugs().size());
            mAdapter.clear();
            mAdapter.addAll(drugsResponse.getDrugs());
            sDrugsListStateSave = drugsResponse.getDrugs();
            mListView.setAdapter(mAdapter);
            mProgressBarCircular.setVisibility(View.INVISIBLE);
        }


        @Override
        public void failure(RetrofitError error) {
            Log.d(TAG, "error: " + error);
            mProgressBarCircular.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Finds the adapter position of the clicked row and acts by row type. A drug row toggles its
     * product rows; a product row opens or announces that product.
     */
    protected void onRecycleViewItemClick(View v) {
        int position = mListView.getChildAdapterPosition(v);

        int viewType = mAdapter.getItemViewType(position);
        switch (viewType) {
            // drug row
            case DrugDirectoryAdapter.VIEW_TYPE_DRUG:
                if (position <= mAdapter.getItemCount()) {

                    // If the next position is out of range, the exception is logged and nextViewType
                    // stays VIEW_TYPE_DRUG. The row is then treated as having no products below it.
                    int nextViewType = DrugDirectoryAdapter.VIEW_TYPE_DRUG;
                    try{
                        nextViewType = mAdapter.getItemViewType(position + 1);
                    }catch (IndexOutOfBoundsException e){
                        com.activeandroid.util.Log.e(TAG,"onRecycleViewItemClick : mAdapter.getItemViewType(position) : " + e.getMessage());
                    }

                    // A product row right after the drug means it is already expanded, so
                    // it is collapsed.
                    if (nextViewType == DrugDirectoryAdapter.VIEW_TYPE_DRUG) {
                        // Not expanded. Example: tapping the drug at position 3 while row 4 is
                        // another drug sends a request for its id (parsed as int).
                        // ProductsCallback later inserts the products from row 4 and toggles group
                        // 3. If the id is already recorded, the group is expanded locally instead.
                        final Drug drug = (Drug) mAdapter.getItemAt(position);
                        if (mExpandedDrugsList.contains(drug)) {
                            mAdapter.expandGroup(position);
                        } else {
                            mRestDrugsManager.drug(Integer.parseInt(drug.getDrug().getId()), new ProductsCallback(position));
                            mExpandedDrugsList.add(drug);
                        }
                    } else {
                        mAdapter.collapseGroup(position);
                        // On tablets, a no-argument ProductSelectedEvent follows the collapse.
                        if(AndroidUtils.isTablet(getActivity())) {
                            BusProvider.getInstance().post(new ProductSelectedEvent());
                        }
                    }
                }
                break;
            // product row
            case DrugDirectoryAdapter.VIEW_TYPE_PRODUCT:
                // Product ids are strings; the tablet path parses the id to int for the event.
                final Product product = (Product) mAdapter.getItemAt(position);
                if(!AndroidUtils.isTablet(getActivity())) {
                    startActivity(IntentActionHelper.getProductDetailIntent(getActivity(), product.getId()));
                }else{
                    BusProvider.getInstance().post(new ProductSelectedEvent(Integer.parseInt(product.getId())));

                }
                break;
            default:
                // Only drug and product rows are expected; any other view type throws.
                throw new IllegalStateException("unknown viewType");
        }
    }



    /**
     * Keeps the drug tapped. Rows may be inserted, removed or replaced before the response
     * arrives, so the drug's row is looked up again then; a drug no longer listed gets no rows.
     */
    protected class ProductsCallback implements Callback<DrugResponse> {
        protected int mDrugPosition;
        private final Drug mDrug;

        protected ProductsCallback(int drugPosition) {
            mDrugPosition = drugPosition;
            // The drug object is captured now and compared by identity in success, not by
            // position.
            mDrug = (Drug) mAdapter.getItemAt(drugPosition);
        }

        @Override
        public void success(DrugResponse drugResponse, Response response) {
            Log.d(TAG, "products found: " + drugResponse.getDrug().getProduct().size());
            List<Product> products = drugResponse.getDrug().getProduct();
            // Scans all rows; the last identical match wins, and -1 remains if the drug is gone.
            // Example: drug captured at 5 with two rows inserted above before the response gives
            // 7, and the products go in from row 8.
            mDrugPosition = -1;
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                if (mAdapter.getItemAt(i) == mDrug) {
                    mDrugPosition = i;
                }
            }
            // An empty product list leaves the drug collapsed and only shows a toast, while the
            // fragment is still in its activity.
            if(products.size() != 0){
                // Products are appended to the drug object even when its row was not found, while
                // no rows are inserted then.
                mDrug.addAllProducts(drugResponse.getDrug().getProduct());
                if (mDrugPosition >= 0) {
                    mAdapter.addAll(mDrugPosition + 1, mDrug.getProduct());
                    mAdapter.toggleGroup(mDrugPosition);
                }
            }else if (isAdded()) {
                Toast.makeText(getActivity(), "Any products for this drug", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // Only logs; the drug stays in mExpandedDrugsList, so a later tap calls expandGroup
            // rather than requesting again.
            Log.d(TAG, "error: " + error);
        }
    }

    /**
     * Returns the static list itself, not a copy.
     */
    public static List<Drug> getListStateSave() {
        return sDrugsListStateSave;
    }

}
