/*
 * Shows a ProductDetailFragment in two steps. onCreate adds the fragment without arguments, then
 * onPostCreate parses the intent's string "extra_product_id" as an int and asks the fragment to
 * load that product.
 */
package ca.brarinix.ui.activities;

import android.os.Bundle;

import butterknife.ButterKnife;

import ca.brarinix.R;
import ca.brarinix.ui.fragments.ProductDetailFragment;

/**
 * Details of the product whose id is the "extra_product_id" extra.
 */
public class ProductDetailActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        ButterKnife.bind(this);

        setSupportActionBar(mActionBarToolbar);
        modifyToolbarWithBackIcon(R.string.title_product_detail);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new ProductDetailFragment())
                    .commit();
        }
    }

    /**
     * Runs once the fragment's view exists (after onStart), so the loaded product can be shown.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Finds either the fragment committed in onCreate or the one restored after recreation, so
        // the search runs again on every creation.
        ProductDetailFragment fragment = (ProductDetailFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        // The id extra is a String, and a missing or non-numeric value makes parseInt throw
        // NumberFormatException.
        fragment.searchProduct(Integer.parseInt(getIntent().getStringExtra("extra_product_id")));
    }
}
