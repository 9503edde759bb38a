/*
 * Shows nearby drugstores as a map plus a sectioned list, and on tablets a detail panel for the
 * chosen one. A single location fix, any camera move, or search text of two or more characters all
 * end in requestDugStores(String). That method shows the progress page and runs the businesses
 * search. On success it stores the results in mBusinessList, rebuilds the list with saved
 * favourites first and redraws the map markers. Tapping a row posts a BusinessSelectedEvent on
 * tablets, handled by onBusinessSelected, which fetches full details into mFullBusiness for the
 * call and website buttons; on phones it opens a detail screen.
 */
package ca.brarinix.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;

import ca.brarinix.R;
import ca.brarinix.dao.BusinessDao;
import ca.brarinix.event.BusProvider;
import ca.brarinix.event.BusinessSelectedEvent;
import ca.brarinix.rest.manager.RestBusinessesManager;
import ca.brarinix.rest.response.businesses.Business;
import ca.brarinix.rest.response.businesses.BusinessResponse;
import ca.brarinix.rest.response.businesses.Businesses;
import ca.brarinix.rest.response.businesses.BusinessesResponse;
import ca.brarinix.ui.adapters.BusinessesAdapter;
import ca.brarinix.ui.adapters.SimpleSectionedBusinessesAdapter;
import ca.brarinix.utils.AndroidUtils;
import ca.brarinix.utils.AppHelper;
import ca.brarinix.utils.ClearableEditText;
import ca.brarinix.utils.DividerItemDecoration;
import ca.brarinix.utils.IntentActionHelper;
import ca.brarinix.utils.MixPanelUtils;
import ca.brarinix.utils.NetworkUtils;
import ca.brarinix.utils.widgets.CustomButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The fragment is itself each of these listeners, so map-ready, location, camera, marker, list-row
 * and button events all arrive in this class.
 */
public class FindDrugstoreFragment extends BaseFragment implements OnMapReadyCallback, LocationListener, GoogleMap.OnCameraChangeListener, GoogleMap.OnMarkerClickListener, BusinessesAdapter.OnItemClickListener, View.OnClickListener {

    private static final String TAG = FindDrugstoreFragment.class.getName();

    /**
     * Child indexes shared by both ViewFlipper containers: the list container and, on tablets, the
     * detail panel use the same order of progress, content and no-network pages.
     */
    private static final int PROGRESS = 0;
    private static final int CONTENT = 1;
    private static final int NO_NETWORK = 2;

    private SupportMapFragment mMapFragment;

    private GoogleMap mGoogleMap;

    /**
     * Marker whose info window is open, kept so onMarkerClick can close it or toggle it off on a
     * second tap.
     */
    private Marker lastOpened = null;

    /**
     * mBusinesses is the row picked on a tablet; mFullBusiness holds its fetched details, is what
     * onClick reads, and stays null until the first detail request succeeds.
     */
    private Businesses mBusinesses;
    private Business mFullBusiness;

    Location mLocation;

    @Bind(R.id.toggle)
    ToggleButton mHideMap;

    @Bind(R.id.businesses_list)
    RecyclerView mBusinessesRecycleView;

    @Bind(R.id.content_container)
    ViewFlipper mContentContainer;

    /**
     * Reloaded from BusinessDao on every list rebuild; these lead the list and are filtered out of
     * the search results.
     */
    List<Business> mFavorites;

    @Bind(R.id.search_drugstore)
    ClearableEditText mSearchDrugStore;

    LocationManager mLocationManager;

    RecyclerView.LayoutManager mLayoutManager;

    BusinessesAdapter mAdapter;
    SimpleSectionedBusinessesAdapter mSectionedAdapter;

    @Bind(R.id.progress_bar_circular)
    ProgressWheel mProgressBar;

    /**
     * The views from here down are found by hand only on tablets and stay null on phones.
     */
    LinearLayout mNoConnectionContainer;
    ViewFlipper mBusinessSelectedDetail;

    TextView mName;
    TextView mAddress;
    TextView mDistance;
    TextView mOpenHours;
    CustomButton mCall;
    CustomButton mWebsite ;
    TextView mErrorText;

    /**
     * Replaced with a new instance each time a business is selected on a tablet.
     */
    private RestBusinessesManager mBusinessesManager;

    /**
     * Latest search results; starting empty means a rebuild before any search lists favourites
     * alone.
     */
    private List<Businesses> mBusinessList = new ArrayList<>();

    public FindDrugstoreFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_find_drugstore, container, false);
        ButterKnife.bind(this, rootView);
        // Created before the tablet check so searches can run on every device.
        mBusinessesManager = new RestBusinessesManager(getActivity());

        // Code that uses these tablet-only views either checks isTablet first or tests the
        // reference for null.
        if (AndroidUtils.isTablet(getActivity())) {
            mCall = (CustomButton) rootView.findViewById(R.id.call);
            mWebsite = (CustomButton) rootView.findViewById(R.id.website);

            mNoConnectionContainer = (LinearLayout) rootView.findViewById(R.id.no_connection_layout);
            mErrorText = (TextView) rootView.findViewById(R.id.error_text);

            mName = (TextView) rootView.findViewById(R.id.name);
            mDistance = (TextView) rootView.findViewById(R.id.distance);
            mAddress = (TextView) rootView.findViewById(R.id.adress);
            mOpenHours = (TextView) rootView.findViewById(R.id.open_hours);
            mBusinessSelectedDetail = (ViewFlipper) rootView.findViewById(R.id.container_business_details);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on resume picks up favourites changed while the fragment was hidden; the null
        // check skips it when no list view is bound.
        if (mBusinessesRecycleView != null) {
            updateRecycleView();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MixPanelUtils.drugStores(getActivity(), TAG);

        // The map, the location request and the list layout setup all depend on Play services;
        // otherwise only the error dialog appears and the list view gets no layout manager.
        int state = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (state == ConnectionResult.SUCCESS) {
            mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            // The map arrives asynchronously, so a location fix that comes before onMapReady finds
            // mGoogleMap null and starts no search.
            mMapFragment.getMapAsync(this);

            mHideMap.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The toggle only hides the map's view; markers and listeners stay in place
                    // while it is hidden.
                    if (mMapFragment != null && mMapFragment.getView() != null) {
                        if (isChecked) {
                            mMapFragment.getView().setVisibility(View.GONE);
                        } else {
                            mMapFragment.getView().setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            Criteria locationCriteria = new Criteria();
            // Coarse, low-power criteria; the true argument limits the choice to enabled
            // providers, and null comes back when none match.
            locationCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
            locationCriteria.setPowerRequirement(Criteria.POWER_LOW);
            String locationProvider = mLocationManager.getBestProvider(locationCriteria, true);
            // Asks for a single fix, not continuous updates. The result arrives in
            // onLocationChanged, which centres the map and starts the first search. With every
            // provider switched off there is none to ask, and the search field still works.
            if (locationProvider != null) {
                mLocationManager.requestSingleUpdate(locationProvider, this, null);
            }

            mLayoutManager = new LinearLayoutManager(getActivity());
            mBusinessesRecycleView.setLayoutManager(mLayoutManager);
            mBusinessesRecycleView.addItemDecoration(new DividerItemDecoration(getActivity(), null));
            mBusinessesRecycleView.setHasFixedSize(true);
            mBusinessesRecycleView.setItemAnimator(new DefaultItemAnimator());

        } else {
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(state, getActivity(), -1);
            dialog.show();
        }

        // The search watcher is attached even without Play services, so text search works with no
        // map.
        mSearchDrugStore.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fewer than two characters sends nothing, and every keystroke from two upward
                // sends another request: typing "pha" searches "ph" and then "pha".
                if (s.length() >= 2) {
                    requestDugStores(s.toString());
                }
            }
        });

        // Only the starting page is set here; a later successful search still switches to the
        // content page.
        if (!NetworkUtils.isConnected(getActivity())) {
            mContentContainer.setDisplayedChild(NO_NETWORK);
            // The detail panel only exists on tablets
            if (mBusinessSelectedDetail != null) {
                mBusinessSelectedDetail.setDisplayedChild(NO_NETWORK);
            }
        }

        if (AndroidUtils.isTablet(getActivity())) {
            mProgressBar.setVisibility(View.GONE);
        }

        // Retaining the instance keeps fields such as mBusinessList and mGoogleMap when the host
        // activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.setMyLocationEnabled(true);
        // From here on every camera move searches around the new centre, including the moveCamera
        // done after a location fix, so a fix leads both onLocationChanged and onCameraChange to
        // search.
        mGoogleMap.setOnCameraChangeListener(this);
        mGoogleMap.setOnMarkerClickListener(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            mLocation = location;
            if (mGoogleMap != null) {
                // Centres on the fix at zoom 12, then searches around the fix itself.
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), 12.0F));
                requestDugStores(location);
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    private void requestDugStores(Location location) {
        requestDugStores(location.getLatitude(), location.getLongitude());
    }

    private void requestDugStores(LatLng latLng) {
        requestDugStores(latLng.latitude, latLng.longitude);
    }

    /**
     * A coordinate of exactly 0 on either axis is skipped, so (0, 45.5) sends nothing; otherwise
     * the query is built with Double.toString as "latitude,longitude", for example "45.5,-73.6".
     */
    private void requestDugStores(double latitude, double longitude) {
        if (latitude != 0 && longitude != 0) {
            requestDugStores(latitude + "," + longitude);
        }
    }

    /**
     * Text and coordinate searches both go through here as one string parameter. Each response
     * replaces mBusinessList wholesale, so the callback that finishes last decides what is shown.
     */
    private void requestDugStores(String value) {
        if (mContentContainer.getDisplayedChild() != PROGRESS) {
            mContentContainer.setDisplayedChild(PROGRESS);
        }
        mBusinessesManager.search(value, new Callback<BusinessesResponse>() {
            @Override
            public void success(BusinessesResponse businessesResponse, Response response) {
                mBusinessList = businessesResponse.businesses;
                updateRecycleView();
                // Markers are drawn from the same response after the list is rebuilt.
                putMarkerOnMap(businessesResponse.businesses);
                if (mContentContainer.getDisplayedChild() != CONTENT) {
                    mContentContainer.setDisplayedChild(CONTENT);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Any failure, not only a lost connection, shows the no-network page and leaves
                // the previous results in mBusinessList.
                if (mContentContainer.getDisplayedChild() != NO_NETWORK) {
                    mContentContainer.setDisplayedChild(NO_NETWORK);
                }
            }
        });
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Fires when the camera settles, including after user panning, and searches around the new
        // map centre.
        requestDugStores(cameraPosition.target);
    }

    /**
     * Clears every marker first, so only the latest results are marked; favourites outside the
     * results get no marker. Latitude and longitude arrive as strings and are parsed with
     * Double.valueOf.
     */
    private void putMarkerOnMap(List<Businesses> businesses) {
        if (mGoogleMap == null) {
            return;
        }
        mGoogleMap.clear();
        for (Businesses b : businesses) {
            mGoogleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(Double.valueOf(b.Business.latitude), Double.valueOf(b.Business.longitude)))
                    .title(b.Business.name)
                    .snippet(AppHelper.formatAdress(b.Business)));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Tapping marker A opens its window; tapping A again hides it and clears lastOpened;
        // tapping B while A is open hides A and opens B. Returning true stops the map's default
        // handling, so the camera does not move to the marker.
        if (lastOpened != null) {
            lastOpened.hideInfoWindow();
            if (lastOpened.equals(marker)) {
                lastOpened = null;
                return true;
            }
        }
        marker.showInfoWindow();
        lastOpened = marker;
        return true;
    }

    @Override
    public void onItemClick(Businesses businesses) {
        // Tablets show the detail in the side panel through the event bus; phones open a separate
        // screen.
        if (AndroidUtils.isTablet(getActivity())) {
            BusProvider.getInstance().post(new BusinessSelectedEvent(businesses));
        } else {
            startActivity(IntentActionHelper.getBusinessDetailIntent(getActivity(), businesses));
        }
    }

    /**
     * Keeps each search result whose Business.id matches no favourite id, in its original order;
     * TextUtils.equals treats two null ids as equal. The cost is results times favourites
     * comparisons.
     */
    private List<Businesses> removeExistedBusinessFromList(List<Businesses> businessesList, List<Business> list) {
        List<Businesses> returnList = new ArrayList<>();
        for (int i  = 0; i < businessesList.size(); i ++) {
            boolean isOnFavorite = false;
            for (Business b : list) {
                if (TextUtils.equals(businessesList.get(i).Business.id, b.id)) {
                    isOnFavorite = true;
                    break;
                }
            }
            if (!isOnFavorite) {
                returnList.add(businessesList.get(i));
            }
        }
        return returnList;
    }

    /**
     * Wraps each favourite in a Businesses so favourites and search results can share one adapter
     * list.
     */
    private List<Businesses> transformBusinessToBusinesses(List<Business> businessList) {
        List<Businesses> list = new ArrayList<>();
        for (Business b : businessList) {
            list.add(new Businesses(b));
        }
        return list;
    }

    private void updateRecycleView() {
        // getString and getActivity need a host, so nothing is rebuilt while the fragment is not
        // added.
        if (isAdded()) {
            mFavorites = BusinessDao.findAll();

            List<SimpleSectionedBusinessesAdapter.Section> sections = new ArrayList<>();

            // Section positions are list indexes: with 3 favourites the favourites header sits at
            // 0 and the nearby header at 3, just before the first search result; with none there
            // is only a nearby header at 0.
            if (mFavorites.size() == 0) {
                sections.add(new SimpleSectionedBusinessesAdapter.Section(0, getString(R.string.text_nearby)));
            } else {
                sections.add(new SimpleSectionedBusinessesAdapter.Section(0, getString(R.string.text_my_favorites)));
                sections.add(new SimpleSectionedBusinessesAdapter.Section(mFavorites.size(), getString(R.string.text_nearby)));
            }

            List<Businesses> list = transformBusinessToBusinesses(mFavorites);
            // Search results already among the favourites are dropped so no business appears
            // twice.
            list.addAll(removeExistedBusinessFromList(mBusinessList, mFavorites));

            // Both adapters are recreated on every rebuild rather than updated in place.
            mAdapter = new BusinessesAdapter(list, mFavorites);
            mAdapter.setOnItemClickListener(this);

            mSectionedAdapter = new SimpleSectionedBusinessesAdapter(getActivity(), R.layout.row_section, R.id.section_text, mAdapter);

            SimpleSectionedBusinessesAdapter.Section[] dummy = new SimpleSectionedBusinessesAdapter.Section[sections.size()];
            // toArray fills the presized array, which hands the header positions to the sectioned
            // adapter.
            mSectionedAdapter.setSections(sections.toArray(dummy));

            //Apply this adapter to the RecyclerView
            mBusinessesRecycleView.setAdapter(mSectionedAdapter);
        }
    }

    @Subscribe
    public void onBusinessSelected(BusinessSelectedEvent business) {
        // On phones the event is ignored, since the detail views are null there.
        if (business != null && AndroidUtils.isTablet(getActivity())) {
            mBusinesses = business.getBusiness();
            if (mBusinesses != null) {
                mCall.setOnClickListener(this);
                mWebsite.setOnClickListener(this);
                // The detail fetch fills mFullBusiness, which the call and website buttons read
                // in onClick.
                mBusinessesManager = new RestBusinessesManager(getActivity());
                mBusinessesManager.businessDetail(mBusinesses.Business.id, new Callback<BusinessResponse>() {
                    @Override
                    public void success(BusinessResponse businessResponse, Response response) {
                        mFullBusiness = businessResponse.business.Business;
                        populateInfosWithData(mFullBusiness);
                        mBusinessSelectedDetail.setDisplayedChild(CONTENT);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure the panel shows its no-network page, but mFullBusiness keeps
                        // the earlier business, which the call and website buttons go on using.
                        mBusinessSelectedDetail.setDisplayedChild(NO_NETWORK);
                    }
                });
            }
        }
    }

    private void populateInfosWithData(Business business) {
        if (business != null) {
            // Null name and distance become empty text.
            mName.setText(business.name != null ? business.name : "");
            mAddress.setText(AppHelper.formatAdress(business));
            mDistance.setText(business.distance != null ? AppHelper.formatDistance(business.distance) : "");
            mCall.setText(business.phone != null ? business.phone : "");
            // A business without a phone or website offers no call or website button.
            mCall.setVisibility(TextUtils.isEmpty(business.phone) ? View.GONE : View.VISIBLE);
            mWebsite.setVisibility(TextUtils.isEmpty(business.website) ? View.GONE : View.VISIBLE);
            // An empty hours list clears the previous business's hours. Each line ends with a
            // newline.
            if (business.hours.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (String s : business.hours) {
                    builder.append(s + "\n");
                }
                mOpenHours.setText(builder.toString());
            } else {
                mOpenHours.setText("");
            }
            // Replaces all search markers with one marker for this business; the next search
            // redraws the full set.
            if (mGoogleMap != null) {
                mGoogleMap.clear();
                mGoogleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(Double.valueOf(business.latitude), Double.valueOf(business.longitude)))
                        .title(business.name)
                        .snippet(AppHelper.formatAdress(business)));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Calling goes through a confirmation dialog that shows the phone number, name and
        // address of the business shown in the panel, whose number is called. The number is
        // trimmed before building the call intent.
        if (v.getId() == R.id.call) {
            new MaterialDialog.Builder(getActivity())
                    .content(mFullBusiness.phone + "\n" + mFullBusiness.name + "\n" + AppHelper.formatAdress(mFullBusiness))
                    .positiveText(R.string.text_call)
                    .negativeText(android.R.string.cancel)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onNeutral(MaterialDialog materialDialog) {

                        }

                        @Override
                        public void onNegative(MaterialDialog materialDialog) {
                            materialDialog.dismiss();
                        }

                        @Override
                        public void onPositive(MaterialDialog materialDialog) {
                            startActivity(IntentActionHelper.getPhoneCallIntent(mFullBusiness.phone.trim()));
                        }
                    })
                    .show();
        } else if (v.getId() == R.id.website) {
            // The website opens at once, with no confirmation step as calling has.
            startActivity(IntentActionHelper.getWebBrowserIntent(mFullBusiness.website));
        }
    }
}
