/*
 * Exercises the drugstore finder against the local server. A simulated GPS fix lists drugstores by
 * distance, and a text search narrows them. The detail screen shows opening hours, opens the
 * website and toggles a favourite stored through BusinessDao. A map pan then lists favourites in
 * their own section ahead of nearby results. Rows are read through DirectoryTest's row helper,
 * which lays the list out first, and each step waits on the adapter count because results arrive
 * asynchronously. Other tests check the text search with location off and pin
 * AppHelper.formatDistance's formatting.
 */
package ca.brarinix;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import ca.brarinix.dao.BusinessDao;
import ca.brarinix.ui.activities.BusinessDetailActivity;
import ca.brarinix.ui.activities.HomeActivity;
import ca.brarinix.utils.AppHelper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drugstore finder against the REST stand-in, and the detail screen's favorite.
 */
@RunWith(RobolectricTestRunner.class)
public class DrugstoreTest {

    private static String text(RecyclerView list, int position, int id) {
        return DirectoryTest.row(list, position, id).getText().toString();
    }

    private static Intent openDetail(HomeActivity home, RecyclerView list, int position) {
        // Only the layout pass matters here; without it the row at that position has no view
        // holder to click.
        DirectoryTest.row(list, position, R.id.name);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // getNextStartedActivity consumes the recorded intent, so each detail open reads the
        // intent its own click started.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(BusinessDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void nearbyByTextFavoriteFirstDetailAndFavoriteRemoved() throws Exception {
        TestSupport.startServer();
        TestSupport.acceptEula();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DirectoryTest.openDrawerEntry(home, 6);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.businesses_list);

        // A location fix at Spring Garden Pharmacy: every drugstore, nearest first.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(44.6425);
        here.setLongitude(-63.58);
        LocationManager locationManager = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(here);
        // Seven items are the "Nearby" header plus six drugstores. The fix sits at the first one,
        // which therefore reads 0m.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);
        assertEquals("Nearby", text(list, 0, R.id.section_text));
        assertEquals("Spring Garden Pharmacy", text(list, 1, R.id.name));
        assertEquals("0m", text(list, 1, R.id.distance));
        assertEquals("Clayton Park Pharmacy", text(list, 5, R.id.name));
        // The fix searches twice (the fix itself and the camera moved to it): let the second answer
        // land before the text search, so that it cannot replace the text's results.
        long settled = System.currentTimeMillis() + 1000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > settled);

        // By text
        ((EditText) home.findViewById(R.id.search_drugstore)).setText("Quinpool");
        // Two items: the section header and the single match.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Quinpool Drugstore", text(list, 1, R.id.name));

        BusinessDetailActivity detail = Robolectric.buildActivity(BusinessDetailActivity.class,
                openDetail(home, list, 1)).setup().get();
        assertEquals("Quinpool Drugstore", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.open_hours)).getText().toString().contains("Saturday: 9:00 - 18:00"));
        detail.findViewById(R.id.website).performClick();
        // Tapping the website starts a view intent whose data is the store's address.
        assertEquals("https://quinpool-drugstore.example.com", shadowOf(detail).getNextStartedActivity().getDataString());
        CheckBox favorite = (CheckBox) detail.findViewById(R.id.favorite);
        assertFalse(favorite.isChecked());
        favorite.performClick();
        // Checking the box stores the business under id "2", the id the server gives it.
        assertNotNull(BusinessDao.getById("2"));

        // Panning the map searches around its centre: the favorite heads the list, once.
        Fragment finder = home.getSupportFragmentManager().findFragmentById(R.id.container);
        SupportMapFragment map = (SupportMapFragment) finder.getChildFragmentManager().findFragmentById(R.id.map);
        map.getMapAsync(googleMap -> googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(44.6425, -63.58), 12)));
        // Eight items are the favourites header, the favourite, the "Nearby" header and five
        // stores. That is six stores less the favourite, so it is not listed twice.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 8);
        assertEquals("My favourites", text(list, 0, R.id.section_text));
        assertEquals("Quinpool Drugstore", text(list, 1, R.id.name));
        assertEquals("Nearby", text(list, 2, R.id.section_text));
        assertEquals("Spring Garden Pharmacy", text(list, 3, R.id.name));

        // The favorite's detail shows it checked; unchecking removes it.
        detail = Robolectric.buildActivity(BusinessDetailActivity.class, openDetail(home, list, 1)).setup().get();
        favorite = (CheckBox) detail.findViewById(R.id.favorite);
        assertTrue(favorite.isChecked());
        favorite.performClick();
        // Unchecking deletes the stored business, so the lookup returns null.
        assertNull(BusinessDao.getById("2"));
    }

    @Test
    public void withEveryLocationProviderOffTheSearchFieldStillFinds() throws Exception {
        TestSupport.startServer();
        TestSupport.acceptEula();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Location is turned off before the finder opens, so the screen never gets a fix.
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        DirectoryTest.openDrawerEntry(home, 6);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.businesses_list);
        ((EditText) home.findViewById(R.id.search_drugstore)).setText("Quinpool");
        // No fix ever fills the list, so the adapter may still be null until the text search
        // answers.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("Quinpool Drugstore", text(list, 1, R.id.name));
    }

    @Test
    public void distanceTexts() {
        // Input is a distance in kilometres. Below 1 km it shows whole metres, truncated: 0.4567
        // gives 456m, not 457m. From 1 km up it keeps two decimals unless they round to zero:
        // 12.0049 gives 12km and 1.2345 gives 1.23km.
        assertEquals("456m", AppHelper.formatDistance("0.4567"));
        assertEquals("12km", AppHelper.formatDistance("12.0049"));
        assertEquals("1.23km", AppHelper.formatDistance("1.2345"));
        // Fewer decimals, or none.
        assertEquals("300m", AppHelper.formatDistance("0.3"));
        // Short inputs are padded: 0.3 gives 300m and 1.5 keeps two decimals as 1.50km, while a
        // whole 2 gives 2km.
        assertEquals("1.50km", AppHelper.formatDistance("1.5"));
        assertEquals("2km", AppHelper.formatDistance("2"));
    }
}
