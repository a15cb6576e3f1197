/*
 * Drives order verification through three screens: a warehouse list, that warehouse's orders, and
 * the consoles of one order, where counts are changed and then submitted after a confirmation. The
 * openOrder helper walks this path and waits for the order header to load before it returns the
 * consoles screen. The tests check that a verified order shows up in the history and in a driver's
 * order list, and that a super user sees disabled controls. They also check that a recycled
 * warehouse row drops its logo, that a submit with nothing counted is refused, and that rows added
 * on reload get their own colouring.
 */
package com.talbeza.pliproject.Fragment.Home.Domestic;

import static com.talbeza.pliproject.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.talbeza.pliproject.App;
import com.talbeza.pliproject.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.Backend;

/** DO verification (fD_DOV1 → fD_DOV2 → fD_DOV3): operations check the consoles of an order. */
@RunWith(RobolectricTestRunner.class)
public class VerificationTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @Test
    public void operationsVerifyAnOrderThatThenGoesToTheDriversProcess() throws Exception {
        Activity home = App.signIn("ops", "secret");
        View dov3 = openOrder(home);
        assertEquals(Arrays.asList("DO0001", "Dimas Rahman", "2019-08-12 09:10:00", "B 9456 KY"),
                Arrays.asList(text(dov3, R.id.tv1), text(dov3, R.id.tv2), text(dov3, R.id.tv3), text(dov3, R.id.tv4)));
        View row = App.row(dov3.findViewById(R.id.rvMain), 0);
        assertEquals(Arrays.asList("JKT-0091", "Frozen Food", "2", "0"),
                Arrays.asList(text(row, R.id.tvL1), text(row, R.id.tvL2), text(row, R.id.et1), text(row, R.id.et2)));
        // The second plus button raises the second count from 0 to 1, and this change is what lets
        // the submit succeed.
        row.findViewById(R.id.ibPlus2).performClick();
        assertEquals("1", text(row, R.id.et2));
        dov3.findViewById(R.id.btn1).performClick();
        App.yes();
        assertEquals("Success", App.toast());
        App.shown(home, fD_DOV2.class);
        ((FragmentActivity) home).getSupportFragmentManager().popBackStack();
        RecyclerView warehouses = App.shown(home, fD_DOV1.class).getView().findViewById(R.id.rvProcess);
        Steps.expect(warehouses, R.id.tvLegend1, "Kualanamu Cargo Terminal");
        // The order is expected in the history's sectioned list, with its counted console summed
        // as one colly.
        RecyclerView today = Steps.openHistory(home, 2, 2).findViewById(R.id.sectioned_recycler_view);
        Steps.expect(today, R.id.tv1, "DO0001");
        Steps.expect(App.row(today, 0).findViewById(R.id.rvMain), R.id.tvR0, "1 Colly");

        // Signing in as another driver shows that the verified order now appears in that driver's
        // order list.
        Activity driver = App.signIn("drv2", "secret");
        App.openTile(driver, 0, 0);
        RecyclerView orders = App.shown(driver, fD_POD1.class).getView().findViewById(R.id.rvMain);
        Steps.expect(orders, R.id.tv1, "DO0001");
    }

    @Test
    public void aSuperUserOnlyLooks() throws Exception {
        Activity home = App.signIn("suu", "secret");
        View dov3 = openOrder(home);
        View row = App.row(dov3.findViewById(R.id.rvMain), 0);
        // Both the submit button and the count field are disabled for this account, so it can view
        // an order but not change it.
        assertFalse(dov3.findViewById(R.id.btn1).isEnabled());
        assertFalse(row.findViewById(R.id.et2).isEnabled());
    }

    @Test
    public void aRecycledWarehouseRowShowsOnlyItsOwnLogos() throws Exception {
        Activity home = App.signIn("ops", "secret");
        App.openTile(home, 0, 1);
        RecyclerView warehouses = App.shown(home, fD_DOV1.class).getView().findViewById(R.id.rvProcess);
        // The logos load asynchronously, so the test waits for the first row's image before
        // recycling. The view is then reused for position 1, which is expected to show no image at
        // all.
        App.waitFor(() -> Steps.image(App.row(warehouses, 0), R.id.iv1) != null);
        assertNull(Steps.image(Steps.recycle(warehouses, 0, 1), R.id.iv1));
    }

    @Test
    public void nothingCountedIsNotVerifiedAndAConsoleNewOnReloadIsNotGreen() throws Exception {
        Activity home = App.signIn("ops", "secret");
        View dov3 = openOrder(home);
        dov3.findViewById(R.id.btn1).performClick();
        App.yes();
        // Because no count was changed, the submit is refused and the consoles screen stays
        // current.
        assertEquals("Not Success", App.toast());
        assertTrue(App.current(home) instanceof fD_DOV3);

        RecyclerView consoles = dov3.findViewById(R.id.rvMain);
        // Ticking the first console before the reload lets the assertions tell a new row apart
        // from a counted one.
        App.row(consoles, 0).findViewById(R.id.ibPlus2).performClick();
        // A copy of the order's stored line under another console id is inserted at index 0, so
        // after the pull-to-refresh it becomes the first row.
        JsonObject line = backend.store.find("dlv_lines", "IDDO", "DO0001").deepCopy();
        line.addProperty("IDConsole", "CN0802");
        backend.store.table("dlv_lines").add(0, line);
        App.pull(App.current(home));
        App.waitFor(() -> text(App.row(consoles, 0), R.id.tvL1).equals("JKT-0082"));
        // The new row starts uncounted and must not be green. The previously counted console has
        // moved to index 1 and keeps its colour.
        assertFalse(Steps.isGreen(App.row(consoles, 0).findViewById(R.id.llMain)));
        assertTrue(Steps.isGreen(App.row(consoles, 1).findViewById(R.id.llMain)));
    }

    /** Opens the verification tile, the first warehouse and its first order. */
    private static View openOrder(Activity home) throws Exception {
        App.openTile(home, 0, 1);
        View warehouse = App.row(App.shown(home, fD_DOV1.class).getView().findViewById(R.id.rvProcess), 0);
        assertEquals(Arrays.asList("Soekarno-Hatta Cargo Terminal 1", "Total Driver : 1"),
                Arrays.asList(text(warehouse, R.id.tvLegend1), text(warehouse, R.id.tvLegend2)));
        warehouse.findViewById(R.id.cvMain).performClick();
        RecyclerView orders = App.shown(home, fD_DOV2.class).getView().findViewById(R.id.rvProcess);
        Steps.expect(orders, R.id.tvR1, "#DO0001#");
        App.row(orders, 0).findViewById(R.id.cvMain).performClick();
        View dov3 = App.shown(home, fD_DOV3.class).getView();
        // The header is filled after the screen is shown, so the helper waits for the order id
        // before returning.
        App.waitFor(() -> text(dov3, R.id.tv1).equals("DO0001"));
        return dov3;
    }
}
