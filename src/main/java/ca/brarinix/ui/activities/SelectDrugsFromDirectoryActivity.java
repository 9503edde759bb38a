/*
 * Hosts SelectDrugsFromDirectoryFragment and receives its choice through OnDrugsChooseListener,
 * where onDrugChoose turns the choice into this activity's result.
 */
package ca.brarinix.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import ca.brarinix.R;
import ca.brarinix.rest.response.product.Product_;
import ca.brarinix.ui.fragments.SelectDrugsFromDirectoryFragment;

/**
 * Drug directory started for a result: the chosen product goes back under "product", its id
 * under "drug". The fragment finishes this activity once a product is chosen.
 */
public class SelectDrugsFromDirectoryActivity extends BaseActivity implements SelectDrugsFromDirectoryFragment.OnDrugsChooseListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        ButterKnife.bind(this);

        setSupportActionBar(mActionBarToolbar);
        modifyToolbarWithBackIcon(R.string.drawer_directory);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new SelectDrugsFromDirectoryFragment())
                    .commit();
        }
    }

    /**
     * Called by the fragment. It only records the result, which reaches the caller when the
     * activity finishes.
     */
    @Override
    public void onDrugChoose(String drugId, Product_ product) {
        Intent data = new Intent();
        data.putExtra("product", product);
        data.putExtra("drug", drugId);
        // If no drug is ever chosen, the caller gets the default RESULT_CANCELED with no data. A
        // second choice made before finishing replaces the first.
        setResult(RESULT_OK, data);
    }
}
