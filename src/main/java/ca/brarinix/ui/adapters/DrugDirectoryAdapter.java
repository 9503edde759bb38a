/*
 * Shows a drug directory as a multi-level expandable list with two row kinds: drug rows and
 * product rows. The row kind at each position comes from the class of the item returned by
 * getItemAt, Drug or Product. Both onCreateViewHolder and onBindViewHolder switch on that kind.
 * One View.OnClickListener given at construction is attached to every row view, so the listener
 * receives only the clicked view. A drug row's chevron depends on the kind of the row that follows
 * it.
 */
package ca.brarinix.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ca.brarinix.R;
import ca.brarinix.rest.response.drug.Drug;
import ca.brarinix.rest.response.product.Product;
import ca.brarinix.utils.AppHelper;

import com.activeandroid.util.Log;
import com.oissela.software.multilevelexpindlistview.MultiLevelExpIndListAdapter;

public class DrugDirectoryAdapter extends MultiLevelExpIndListAdapter {
    public static final String TAG = "DrugDirectoryAdapter";
    public static class DrugViewHolder extends RecyclerView.ViewHolder {
        public TextView drugNameTextView;
        public ImageView chevronImageView;
        public DrugViewHolder(View itemView) {
            super(itemView);
            drugNameTextView = (TextView) itemView.findViewById(R.id.textView_row_drug);
            chevronImageView = (ImageView) itemView.findViewById(R.id.imageView_row_drug_chevron);

        }
    }

    /**
     * These are the row kinds returned by getItemViewType. Any other value makes
     * onCreateViewHolder and onBindViewHolder throw IllegalStateException.
     */
    public static final int VIEW_TYPE_DRUG = 0;
    public static final int VIEW_TYPE_PRODUCT = 1;

    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        public TextView productNameTextView;
        public TextView productContentTextView;
        public ImageView productShapeImageView;
        public ProductViewHolder(View itemView) {
            super(itemView);
            productNameTextView = (TextView) itemView.findViewById(R.id.textView_row_product_name);
            productContentTextView = (TextView) itemView.findViewById(R.id.textView_row_product_content);
            productShapeImageView = (ImageView) itemView.findViewById(R.id.imageView_row_product_shape);
        }
    }

    /** we apply an onclick listener to each viewHolder
     */
    private final View.OnClickListener mListener;
    private Context mContext;

    /**
     * The context is kept to resolve product shape drawables in onBindViewHolder.
     */
    public DrugDirectoryAdapter(Context context, View.OnClickListener listener) {
        super();
        mContext = context;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View v;
        switch (viewType) {
            case VIEW_TYPE_DRUG:
                // resource is declared here and assigned again in the product case, because all
                // cases share the switch block's scope. Moving this case below the product case
                // would not compile.
                int resource = R.layout.row_drug;
                v = LayoutInflater.from(parent.getContext())
                        .inflate(resource, parent, false);
                viewHolder = new DrugViewHolder(v);
                break;
            case VIEW_TYPE_PRODUCT:
                resource = R.layout.row_product;
                v = LayoutInflater.from(parent.getContext())
                        .inflate(resource, parent, false);
                viewHolder = new ProductViewHolder(v);
                break;
            default:
                throw new IllegalStateException("unknown viewType");
        }
        // v is definitely assigned here because the default case throws. The listener is set once
        // per created view and stays across rebinds, so it has to work out the item from the view
        // it receives.
        v.setOnClickListener(mListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The view type is recomputed from the item rather than read from the holder.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_DRUG:
                DrugViewHolder drugVH = (DrugViewHolder) viewHolder;
                // This cast holds because getItemViewType returns the drug type only for a Drug
                // item.
                Drug drug = (Drug) getItemAt(position);
                drugVH.drugNameTextView.setText(drug.getDrug().getName());
                // Looks at the following row; the chevron is made visible when that row is also a
                // drug, and hidden when it is a product.
                if(position <= getItemCount() ) {
                    int nextViewType = VIEW_TYPE_DRUG;
                    try {
                        // If this lookup throws, nextViewType stays VIEW_TYPE_DRUG.
                        nextViewType = getItemViewType(position + 1);
                    } catch (IndexOutOfBoundsException e) {
                        // The exception is only logged, not rethrown, so binding carries on.
                        Log.e(TAG, "onBindViewHolder : getItemViewType(position) : " + e.getMessage());

                    }
                    if(nextViewType == VIEW_TYPE_DRUG) {
                        drugVH.chevronImageView.setVisibility(View.VISIBLE);
                    } else {
                        drugVH.chevronImageView.setVisibility(View.GONE);
                    }
                } else {
                    drugVH.chevronImageView.setVisibility(View.GONE);
                }
                break;
            case VIEW_TYPE_PRODUCT:
                ProductViewHolder productVH = (ProductViewHolder) viewHolder;
                Product product = (Product) getItemAt(position);
                productVH.productNameTextView.setText(product.getName());
                productVH.productContentTextView.setText(product.getContent());
                // The shape name is passed as the product returns it, without lowercasing.
                productVH.productShapeImageView.setImageResource(AppHelper.getShapeDrawableByName(mContext, product.getShape()));
                break;
            default:
                throw new IllegalStateException("unknown viewType");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An item that is neither a Drug nor a Product falls back to the superclass type. The
        // switches above accept that type only if it equals one of the two constants.
        return (getItemAt(position) instanceof Drug)
                ? VIEW_TYPE_DRUG
                : (getItemAt(position) instanceof Product)
                        ? VIEW_TYPE_PRODUCT : super.getItemViewType(position);
    }
}
