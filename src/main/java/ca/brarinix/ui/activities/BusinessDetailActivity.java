/*
 * Shows one drugstore taken from the intent's Parcelable extra and lets the user call it, open its
 * site and mark it as a favorite. onCreate fills the views once from the unparcelled Business. The
 * checkbox listener then writes or deletes favorite rows through BusinessDao, and onClick handles
 * both buttons, the call going through a confirmation dialog first.
 */
package ca.brarinix.ui.activities;

import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.brarinix.R;
import ca.brarinix.dao.BusinessDao;
import ca.brarinix.rest.response.businesses.Business;
import ca.brarinix.rest.response.businesses.Businesses;
import ca.brarinix.utils.AppHelper;
import ca.brarinix.utils.IntentActionHelper;
import ca.brarinix.utils.MixPanelUtils;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Phone screen for one drugstore (the "business" extra): address, distance, opening hours, call
 * and website buttons, and whether it is one of the favorites.
 */
public class BusinessDetailActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = BusinessDetailActivity.class.getName();

    private Businesses mBusinesses;
    private Business mBusiness;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_detail);
        ButterKnife.bind(this);

        setSupportActionBar(mActionBarToolbar);
        modifyToolbarWithBackIcon(R.string.title_drugstore);

        MixPanelUtils.drugStore(this, TAG);

        // A missing extra yields null and the next line throws, so every caller must put a
        // Businesses under this key.
        mBusinesses = getIntent().getParcelableExtra(IntentActionHelper.BUSINESS);
        // This Business was rebuilt from the Parcel, so it has no row id even when the drugstore
        // is already a saved favorite.
        mBusiness = mBusinesses.Business;

        ((TextView) findViewById(R.id.name)).setText(mBusiness.name != null ? mBusiness.name : "");
        ((TextView) findViewById(R.id.adress)).setText(AppHelper.formatAdress(mBusiness));
        ((TextView) findViewById(R.id.distance)).setText(mBusiness.distance != null ? AppHelper.formatDistance(mBusiness.distance) : "");

        // One line per entry of the opening hours.
        if (mBusiness.hours != null) {
            ((TextView) findViewById(R.id.open_hours)).setText(TextUtils.join("\n", mBusiness.hours));
        }

        Button call = (Button) findViewById(R.id.call);
        call.setText(mBusiness.phone);
        // Hidden for a null or empty number, so the call branch of onClick only runs when a phone
        // is present.
        call.setVisibility(TextUtils.isEmpty(mBusiness.phone) ? View.GONE : View.VISIBLE);
        call.setOnClickListener(this);

        View website = findViewById(R.id.website);
        // Same rule for the site: hidden when there is no address to open.
        website.setVisibility(TextUtils.isEmpty(mBusiness.website) ? View.GONE : View.VISIBLE);
        website.setOnClickListener(this);

        // Favorites are stored drugstores, matched by the drugstore's own id.
        CheckBox favorite = (CheckBox) findViewById(R.id.favorite);
        // Set before the listener is attached, so the initial state triggers neither a save nor a
        // delete.
        favorite.setChecked(BusinessDao.getById(mBusiness.id) != null);
        favorite.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // A fresh copy is stored each time: a business saved once keeps its row id, so saving
            // it again after its removal would only update the removed row.
            Parcel parcel = Parcel.obtain();
            mBusinesses.writeToParcel(parcel, 0);
            // Rewinds to the start so the read sees what was just written.
            parcel.setDataPosition(0);
            // The copy is a new Business without a row id, so create inserts a row instead of
            // updating one.
            BusinessDao.create(Businesses.CREATOR.createFromParcel(parcel).Business);
            parcel.recycle();
        } else {
            // Deletes by the drugstore's own id, not the row id, which this unparcelled Business
            // lacks.
            BusinessDao.deleteById(mBusiness.id);
        }
    }

    /**
     * As in the tablet detail panel, a call is confirmed first with the number, name and address.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.call) {
            new MaterialDialog.Builder(this)
                    .content(mBusiness.phone + "\n" + mBusiness.name + "\n" + AppHelper.formatAdress(mBusiness))
                    .positiveText(R.string.text_call)
                    .negativeText(android.R.string.cancel)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog materialDialog) {
                            // trim drops surrounding spaces from the number before it goes into
                            // the call intent.
                            startActivity(IntentActionHelper.getPhoneCallIntent(mBusiness.phone.trim()));
                        }
                    })
                    .show();
        } else if (v.getId() == R.id.website) {
            // The button only shows for a non-empty address, so the intent always receives some
            // text.
            startActivity(IntentActionHelper.getWebBrowserIntent(mBusiness.website));
        }
    }
}
