package ca.brarinix;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import ca.brarinix.event.BusProvider;
import ca.brarinix.event.ProductSelectedEvent;
import ca.brarinix.ui.activities.HomeActivity;
import ca.brarinix.ui.activities.SelectDrugsFromDirectoryActivity;
import ca.brarinix.utils.AppHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On a large screen the same code takes its tablet branches, served by layout-sw600dp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
public class TabletTest {

    /** Drawer positions, as HomeActivity lists them. */
    private static final int DIRECTORY = 5;
    private static final int DRUGSTORES = 6;

    private HomeActivity mActivity;

    @Before
    public void setUp() {
        // The acceptance is stored before the activity is built, because setup() takes the
        // activity through create, start and resume within that one call.
        TestSupport.acceptEula();
        mActivity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Opens a section from the drawer and returns the fragment it puts in R.id.container. */
    private Fragment openSection(int position) {
        row(mActivity.findViewById(R.id.drawer_list), position).performClick();
        // The drawer click commits its fragment transaction through the main looper, so the looper
        // is drained before the container is queried.
        idle();
        return mActivity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static View row(RecyclerView list, int position) {
        // Measuring and laying out at 1024 by 4000 pixels makes the RecyclerView bind holders for
        // the rows that fit in that height. findViewHolderForAdapterPosition gives null for a row
        // that was not laid out, and itemView would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1024, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1024, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void idle() {
        // This runs only the tasks already queued on the main looper, not those that background
        // threads post later; waitFor covers those.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Expands the first drug of a directory and taps its second product (102); returns the sheet
     * pane once it shows a product.
     */
    private static View chooseProduct(Fragment directory) {
        RecyclerView list = directory.getView().findViewById(R.id.listView_alphabet);
        View sheet = directory.getChildFragmentManager().findFragmentById(R.id.product_detail).getView();
        // The pane must start blank, so that the checks below prove the tap filled it.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.layout_product_detail_blank).getVisibility());
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        int drugs = list.getAdapter().getItemCount();
        // Expanding the first drug inserts its products below it, so the count grows once they
        // arrive; position 1 is then its first product and position 2 its second.
        row(list, 0).performClick();
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > drugs);
        row(list, 2).performClick();
        TestSupport.waitFor(() -> sheet.findViewById(R.id.layout_product_detail_fill).getVisibility() == View.VISIBLE);
        assertEquals("Acetaminophen Extra Strength", text(sheet, R.id.textView_product_name));
        assertEquals(View.GONE, sheet.findViewById(R.id.layout_product_detail_blank).getVisibility());
        return sheet;
    }

    @Test
    public void directoryShowsTheChosenProductInItsPane() throws Exception {
        TestSupport.startServer();
        Fragment directory = openSection(DIRECTORY);
        View sheet = chooseProduct(directory);
        // The sheet is in the pane, not in a new screen.
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        // A product whose sheet fails to load leaves the one shown, which add medication takes
        // with its own id.
        BusProvider.getInstance().post(new ProductSelectedEvent(999));
        TestSupport.waitFor(() -> sheet.findViewById(R.id.progress_bar_circular).getVisibility() != View.VISIBLE);
        shadowOf(mActivity).clickMenuItem(R.id.add_medication);
        // The extra is 102, not 999, so the failed load kept the earlier product for add
        // medication.
        assertEquals("102", shadowOf(mActivity).getNextStartedActivity().getStringExtra("drug"));

        // A new search empties the pane (event with id 0).
        ((EditText) directory.getView().findViewById(R.id.editText_search_drugs)).setText("Ibu");
        // A single idle is enough: the pane is checked without waiting for any network answer.
        idle();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.layout_product_detail_blank).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.layout_product_detail_fill).getVisibility());
    }

    @Test
    public void drugPickerShowsTheChosenProductInItsPaneAndStaysOpen() throws Exception {
        TestSupport.startServer();
        SelectDrugsFromDirectoryActivity picker =
                Robolectric.buildActivity(SelectDrugsFromDirectoryActivity.class).setup().get();
        // The picker's fragment in container is driven the same way, and isFinishing staying false
        // shows that choosing a product did not close the picker.
        chooseProduct(picker.getSupportFragmentManager().findFragmentById(R.id.container));
        assertFalse(picker.isFinishing());
    }

    @Test
    public void drugstoreFinderShowsTheChosenDrugstoreInItsPanel() throws Exception {
        TestSupport.startServer();
        View root = openSection(DRUGSTORES).getView();
        RecyclerView list = root.findViewById(R.id.businesses_list);
        ((EditText) root.findViewById(R.id.search_drugstore)).setText("Spring Garden");
        // Two rows are expected: the header at 0 and the single matching drugstore at 1.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // Row 0 is the "nearby" section header.
        row(list, 1).performClick();
        ViewFlipper panel = root.findViewById(R.id.container_business_details);
        // Child 1 of the flipper holds the filled details. Waiting on it rather than on the click
        // covers the asynchronous fetch.
        TestSupport.waitFor(() -> panel.getDisplayedChild() == 1);
        assertEquals("Spring Garden Pharmacy", text(root, R.id.name));
        assertEquals("902-555-0101", text(root, R.id.call));
        // The hours text holds several days, so only one line of it is checked.
        assertTrue(text(root, R.id.open_hours).contains("Saturday: 9:00 - 18:00"));
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        // Another drugstore, with no phone, website or hours. A call tapped before its details
        // arrive names the drugstore whose number the panel shows.
        ((EditText) root.findViewById(R.id.search_drugstore)).setText("Bedford");
        // The wait is on the row's name, not on the count, because both searches give a count of
        // 2.
        TestSupport.waitFor(() -> text(row(list, 1), R.id.name).equals("Bedford Pharmacy"));
        row(list, 1).performClick();
        // The call is tapped before the looper is drained again, so the panel still holds Spring
        // Garden's number and the dialog names that drugstore.
        root.findViewById(R.id.call).performClick();
        assertTrue(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()
                .startsWith("902-555-0101\nSpring Garden Pharmacy\n"));
        TestSupport.waitFor(() -> text(panel, R.id.name).equals("Bedford Pharmacy"));
        // Missing hours leave an empty text, and a missing phone hides the call button.
        assertEquals("", text(panel, R.id.open_hours));
        assertEquals(View.GONE, panel.findViewById(R.id.call).getVisibility());
    }

    @Test
    public void journalBesideTheContentPicksItsDateFromItsOwnToolbar() {
        View journal = mActivity.getSupportFragmentManager().findFragmentById(R.id.alert_log).getView();
        Calendar day = Calendar.getInstance();
        // The date goes through the same DB-format and display-format steps the app uses, so the
        // expected text follows the device locale.
        assertEquals(AppHelper.formatDisplayDateFromDB(mActivity, AppHelper.mDBDateFormat.format(day.getTime())),
                text(journal, R.id.alert_date));

        Toolbar toolbar = journal.findViewById(R.id.toolbar);
        // The item is fired from the journal's own toolbar, not the activity's.
        // performIdentifierAction is true only when that menu holds the item and handled it.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.calendar_alerts, 0));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Forty days is longer than any month, so the chosen date always falls in another month
        // than today.
        day.add(Calendar.DAY_OF_MONTH, -40);
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(
                day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(AppHelper.formatDisplayDateFromDB(mActivity, AppHelper.mDBDateFormat.format(day.getTime())),
                text(journal, R.id.alert_date));
    }
}
