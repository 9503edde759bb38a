package ca.brarinix.ui.activities;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;

import ca.brarinix.R;
import ca.brarinix.rest.response.product.Product_;
import ca.brarinix.ui.fragments.AddMedicationFragment;

public class AddMedicationActivity extends BaseActivity {

    AddMedicationFragment mAddMedicationFragment;
    String mDrugId;
    Product_ mProduct;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_medication);
        ButterKnife.bind(this);

        setSupportActionBar(mActionBarToolbar);
        modifyToolbarWithBackIcon(R.string.text_add_medication);

        //The user has selected a product
        mProduct = getIntent().getParcelableExtra("product");
        mDrugId = getIntent().getStringExtra("drug");

        // Without both the product and drug extras, the fragment is left empty.
        if (mProduct == null || mDrugId == null) {
            return;
        }
        //Load the drug directly
        mAddMedicationFragment = (AddMedicationFragment) getSupportFragmentManager().findFragmentById(R.id.add_medication);
        // Hands the launching intent to the fragment as an OK SELECT_DRUGS result, so the
        // chosen product loads directly.
        mAddMedicationFragment.onActivityResult(AddMedicationFragment.SELECT_DRUGS, Activity.RESULT_OK, getIntent());
    }
}
