/*
 * Drives the DO preparation screen as a head driver. `open` waits for the driver list to load, and
 * `choose` filters a list by typing and taps the single match. `consoles` scrolls a warehouse
 * section into view and waits for its console rows, and `process` taps Process and confirms the
 * dialog. The first test then signs in as an operator against the same backend to find the new
 * order in verification and in the day's history. Other tests cover the highlight kept after a
 * search is cleared, the return to Home once all consoles are prepared, the refusal without driver
 * or vehicle, and the administrator's read-only view.
 */
package com.talbeza.pliproject.Fragment.Home.Domestic;

import static com.talbeza.pliproject.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talbeza.pliproject.App;
import com.talbeza.pliproject.Fragment.Home.fH_Main;
import com.talbeza.pliproject.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.Backend;

/** DO preparation (fD_DOP1): a head driver makes delivery orders that verification then lists. */
@RunWith(RobolectricTestRunner.class)
public class PreparationTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @Test
    public void aDriverAVehicleAndConsolesMakeAnOrderThatVerificationLists() throws Exception {
        Activity home = App.signIn("hdrv", "secret");
        View screen = open(home, 0);
        choose(screen, R.id.etDriverSearch, "ded", R.id.rvDriver, "Dedi Rusdi");
        choose(screen, R.id.etVehicleSearch, "bk", R.id.rvVehicles, "BK 8871 AB");
        RecyclerView consoles = consoles(screen, 0);
        Steps.expect(consoles, R.id.tvL3, "JKT-0101", "JKT-0102");
        // Row 0 gets one tap and row 1 gets three. The third tap on row 1 goes past its maximum of
        // 2, so the max toast appears and `et1` stays at 2.
        View partly = App.row(consoles, 0), fully = App.row(consoles, 1);
        partly.findViewById(R.id.ibPlus1).performClick();
        fully.findViewById(R.id.ibPlus1).performClick();
        fully.findViewById(R.id.ibPlus1).performClick();
        fully.findViewById(R.id.ibPlus1).performClick();
        assertEquals(screen.getContext().getString(R.string.alertdialog_max), ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(fully, R.id.et1));
        // Only row 1 was taken whole and row 0 only in part, so after the reload JKT-0101 must
        // still be listed.
        process(screen);
        assertEquals("Success", App.toast());
        // The screen reloads: the console taken whole is gone, the other still waits.
        Steps.expect(consoles(screen, 0), R.id.tvL3, "JKT-0101");

        // Same backend within this test, now as an operator: the order just made must reach
        // verification.
        Activity ops = App.signIn("ops", "secret");
        App.openTile(ops, 0, 1);
        RecyclerView warehouses = App.shown(ops, fD_DOV1.class).getView().findViewById(R.id.rvProcess);
        View cgk = App.row(warehouses, 0);
        assertEquals("Total Driver : 2", text(cgk, R.id.tvLegend2));
        // Tapping the first warehouse's card opens its orders, where the new one must appear.
        cgk.findViewById(R.id.cvMain).performClick();
        RecyclerView orders = App.shown(ops, fD_DOV2.class).getView().findViewById(R.id.rvProcess);
        Steps.expect(orders, R.id.tvR1, "#DO0001#", "#DO0005#");
        // Row 1 is DO0005, so its driver and vehicle must be the ones chosen above.
        View made = App.row(orders, 1);
        assertEquals(Arrays.asList("Dedi Rusdi", "BK 8871 AB", "0811000008"),
                Arrays.asList(text(made, R.id.tvR2), text(made, R.id.tvR3), text(made, R.id.tvR4)));
        // For this user the log tile sits at index 2. Its history tile 1 must list DO0005 alone
        // for the default day.
        RecyclerView today = Steps.openHistory(ops, 2, 1).findViewById(R.id.sectioned_recycler_view);
        Steps.expect(today, R.id.tv1, "DO0005");
    }

    @Test
    public void theChosenDriverAndVehicleStayHighlightedWhenTheSearchIsCleared() throws Exception {
        Activity home = App.signIn("hdrv", "secret");
        View screen = open(home, 0);
        choose(screen, R.id.etDriverSearch, "dim", R.id.rvDriver, "Dimas Rahman");
        // Each search narrows its list to one row, so the chosen driver and vehicle sit at row 0
        // only while the search text is set.
        choose(screen, R.id.etVehicleSearch, "bk", R.id.rvVehicles, "BK 8871 AB");
        ((TextView) screen.findViewById(R.id.etDriverSearch)).setText("");
        ((TextView) screen.findViewById(R.id.etVehicleSearch)).setText("");
        // With both searches cleared the full lists return. The choices now sit at driver row 1
        // and vehicle row 2, and only those rows may be green.
        RecyclerView drivers = screen.findViewById(R.id.rvDriver), vehicles = screen.findViewById(R.id.rvVehicles);
        Steps.expect(drivers, R.id.tvHeader1, "Dedi Rusdi", "Dimas Rahman");
        Steps.expect(vehicles, R.id.tvHeader1, "B 9123 KX", "B 9456 KY", "BK 8871 AB");
        assertFalse(Steps.isGreen(App.row(drivers, 0).findViewById(R.id.llMain)));
        assertTrue(Steps.isGreen(App.row(drivers, 1).findViewById(R.id.llMain)));
        assertFalse(Steps.isGreen(App.row(vehicles, 0).findViewById(R.id.llMain)));
        assertTrue(Steps.isGreen(App.row(vehicles, 2).findViewById(R.id.llMain)));
    }

    @Test
    public void preparingTheLastConsolesGoesBack() throws Exception {
        Activity home = App.signIn("hdrv", "secret");
        View screen = open(home, 0);
        // Chooses by tapping driver row 1 and vehicle row 0 directly, without a search.
        App.row(screen.findViewById(R.id.rvDriver), 1).findViewById(R.id.llMain).performClick();
        App.row(screen.findViewById(R.id.rvVehicles), 0).findViewById(R.id.llMain).performClick();
        // Long-clicks the plus of every console in both warehouse sections, so the order takes all
        // consoles still listed; the row count is read anew on each pass.
        for (int section = 0; section < 2; section++) {
            RecyclerView consoles = consoles(screen, section);
            for (int i = 0; i < consoles.getAdapter().getItemCount(); i++) {
                App.row(consoles, i).findViewById(R.id.ibPlus1).performLongClick();
            }
        }
        process(screen);
        assertEquals("Success", App.toast());
        // Waits until Home's menu is shown again, the return expected once no consoles are left.
        App.shown(home, fH_Main.class);
    }

    @Test
    public void withoutADriverOrAVehicleNothingIsSent() throws Exception {
        Activity home = App.signIn("hdrv", "secret");
        View screen = open(home, 0);
        String refused = screen.getContext().getString(R.string.alertdialog_driver_vehicle_not_set);
        // A console quantity is set, so the refusal can come only from the missing driver or
        // vehicle.
        App.row(consoles(screen, 0), 0).findViewById(R.id.ibPlus1).performClick();
        // Clearing the toast record makes the assertion see the toast of this click, not the max
        // or an earlier one.
        ShadowToast.reset();
        screen.findViewById(R.id.btnProcess).performClick();
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        // A driver is now chosen but still no vehicle, so Process must refuse again.
        App.row(screen.findViewById(R.id.rvDriver), 0).findViewById(R.id.llMain).performClick();
        ShadowToast.reset();
        screen.findViewById(R.id.btnProcess).performClick();
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAdministratorOnlyLooks() throws Exception {
        Activity home = App.signIn("adm", "secret");
        // The administrator reaches the same preparation screen at tile 2.
        View screen = open(home, 2);
        View row = App.row(consoles(screen, 0), 0);
        assertFalse(row.findViewById(R.id.ibPlus1).isEnabled());
        assertFalse(row.findViewById(R.id.ibMinus1).isEnabled());
        assertFalse(row.findViewById(R.id.et1).isEnabled());
        assertFalse(screen.findViewById(R.id.btnProcess).isEnabled());
    }

    private static View open(Activity home, int tile) throws Exception {
        App.openTile(home, 0, tile);
        View screen = App.shown(home, fD_DOP1.class).getView();
        // Waits for a second driver row, so callers start from a loaded driver list.
        App.row(screen.findViewById(R.id.rvDriver), 1);
        return screen;
    }

    /** Types into a search box, sees the one match and taps it. */
    private static void choose(View screen, int search, String typed, int list, String name) throws Exception {
        ((TextView) screen.findViewById(search)).setText(typed);
        // The typed text filters the list; `expect` waits until the named match is the only row
        // before it is tapped.
        RecyclerView rows = screen.findViewById(list);
        Steps.expect(rows, R.id.tvHeader1, name);
        App.row(rows, 0).findViewById(R.id.llMain).performClick();
        // The choice counts as made only once the row's background turns green.
        App.waitFor(() -> Steps.isGreen(App.row(rows, 0).findViewById(R.id.llMain)));
    }

    /** The console list of a warehouse section. */
    private static RecyclerView consoles(View screen, int section) throws Exception {
        RecyclerView warehouses = screen.findViewById(R.id.rvWarehouse);
        // Scrolling first lays the section's row out so `App.row` can find it. The nested console
        // list is then waited on until it has a first row.
        warehouses.scrollToPosition(section);
        RecyclerView consoles = App.row(warehouses, section).findViewById(R.id.rvMain);
        App.row(consoles, 0);
        return consoles;
    }

    private static void process(View screen) throws Exception {
        screen.findViewById(R.id.btnProcess).performClick();
        // Answers the confirmation dialog that Process opens.
        App.yes();
    }
}
