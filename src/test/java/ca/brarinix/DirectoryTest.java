/*
 * Drives the drug directory screen end to end. It opens the directory from the drawer, searches,
 * expands a drug into its products and opens a product sheet, then the add-medication form from
 * that sheet. Finally it checks that late product rows land under the drug that was tapped. Rows
 * arrive asynchronously from the local server, so each step waits on the adapter's item count
 * before reading rows. DrugstoreTest reuses the static helpers row, openDrawerEntry and idleFor.
 */
package ca.brarinix;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import ca.brarinix.rest.response.product.Product_;
import ca.brarinix.ui.activities.AddMedicationActivity;
import ca.brarinix.ui.activities.HomeActivity;
import ca.brarinix.ui.activities.ProductDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drug directory against the REST stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {

    @Before
    public void setUp() throws Exception {
        // Both run before every test, so each HomeActivity starts with the server answering and
        // with the agreement already accepted.
        TestSupport.startServer();
        TestSupport.acceptEula();
    }

    /** A view of the row at a position, after laying the list out so that its rows exist. */
    static TextView row(RecyclerView list, int position, int textId) {
        // RecyclerView only creates view holders during layout. Measuring, then laying out into a
        // fixed 1080 by 5000 box, makes the rows exist. Otherwise findViewHolderForAdapterPosition
        // returns null and the next call throws.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(textId);
    }

    static void openDrawerEntry(HomeActivity activity, int position) {
        RecyclerView drawer = (RecyclerView) activity.findViewById(R.id.drawer_list);
        drawer.measure(0, 0);
        drawer.layout(0, 0, 800, 5000);
        // Callers pass 5 for the drug directory and 6 for the drugstore finder, matching the
        // drawer order that HomeActivityTest checks.
        drawer.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestSupport.waitFor(() -> true);
    }

    @Test
    public void listSearchExpandProductSheetAndAddMedication() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        openDrawerEntry(home, 5);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.listView_alphabet);
        // Right after the drawer click the adapter may not be set yet, so null is checked before
        // the count. Five is the full drug list the server returns.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        assertEquals("Acetaminophen", row(list, 0, R.id.textView_row_drug).getText().toString());

        ((EditText) home.findViewById(R.id.editText_search_drugs)).setText("liquid caps");
        // The query leaves a single drug row, so position 0 is that drug.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Ibuprofen", row(list, 0, R.id.textView_row_drug).getText().toString());

        // The list sends drugs without products: a tap fetches them and opens the group.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Three items are the drug row plus its two product rows, so position 2 is the second
        // product.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Ibuprofen Liquid Capsules", row(list, 2, R.id.textView_row_product_name).getText().toString());
        // A tap on the open drug closes it; the next opens it again from the products loaded.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Closing drops back to the single drug row; reopening needs no new request because the
        // products are kept.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent sheet = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), sheet.getComponent().getClassName());
        // The sheet receives only the product id, as a string extra, and loads the product itself.
        assertEquals("202", sheet.getStringExtra("extra_product_id"));

        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, sheet).setup().get();
        TextView name = (TextView) detail.findViewById(R.id.textView_product_name);
        TestSupport.waitFor(() -> name.getText().length() > 0);
        assertEquals("Ibuprofen Liquid Capsules", name.getText().toString());
        // A sheet left before its product arrives drops the late answer.
        Robolectric.buildActivity(ProductDetailActivity.class, sheet).create().start().postCreate(null).resume()
                .pause().stop().destroy();
        // The second sheet is destroyed before its answer can arrive. Idling for a second lets
        // that answer come in, so mishandling it shows up here.
        idleFor(1000);

        shadowOf(detail).clickMenuItem(R.id.add_medication);
        Intent add = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddMedicationActivity.class.getName(), add.getComponent().getClassName());
        // The menu action passes the whole product as a Parcelable, and the form reads its name
        // from it.
        Product_ product = add.getParcelableExtra("product");
        assertEquals("202", product.getProduct().getId());

        AddMedicationActivity form = Robolectric.buildActivity(AddMedicationActivity.class, add).setup().get();
        assertEquals("Ibuprofen Liquid Capsules",
                ((TextView) form.findViewById(R.id.medication_value)).getText().toString());

        // An emptied search field lists every drug again.
        ((EditText) home.findViewById(R.id.editText_search_drugs)).setText("");
        // The empty query restores all five drugs.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 5);

        // Products go under the drug tapped, though rows were opened above it before they came.
        row(list, 0, R.id.textView_row_drug);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 8);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        row(list, 1, R.id.textView_row_drug);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping drug 0 gives 8 rows: 5 drugs plus its 3 products. Tapping it again closes it
        // back to 5. Drug 1 is then tapped, starting a fetch, and drug 0 is reopened from its kept
        // products, pushing drug 1 down to position 4. When drug 1's two products arrive the count
        // is 5 + 3 + 2 = 10, with drug 1 at position 4 and its first product at 5.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("Ibuprofen", row(list, 4, R.id.textView_row_drug).getText().toString());
        assertEquals("Ibuprofen", row(list, 5, R.id.textView_row_product_name).getText().toString());
    }

    /** Runs the main looper for a while, for answers that nothing on screen waits for. */
    static void idleFor(long millis) {
        // The deadline is fixed once; the condition only turns true after the wall clock passes
        // it.
        long end = System.currentTimeMillis() + millis;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
    }
}
