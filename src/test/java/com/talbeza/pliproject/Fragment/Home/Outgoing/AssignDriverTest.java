/*
 * Tests the outgoing driver-assignment screens, each test signed in as the same user on a fresh
 * backend. Three tiles, office (0), UPI (1) and quarantine (2), each list assignments and lead to
 * a PLUS screen where a driver, vehicle, destination and consoles are chosen. The Screens helpers
 * find a list, are given its expected row count, and tap a button that returns the resulting
 * toast. The tests check the list contents, that an unlocked row deletes while a locked one opens
 * no dialog, that a reused row drops a stale colour, the order of the validation messages, the
 * stored assignment, and the detail screen's counts.
 */
package com.talbeza.pliproject.Fragment.Home.Outgoing;

import static com.talbeza.pliproject.App.text;
import static com.talbeza.pliproject.Fragment.Home.Outgoing.Screens.list;
import static com.talbeza.pliproject.Fragment.Home.Outgoing.Screens.rows;
import static com.talbeza.pliproject.Fragment.Home.Outgoing.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.talbeza.pliproject.App;
import com.talbeza.pliproject.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import backend.Backend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class AssignDriverTest {

    private Backend backend;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        home = App.signIn("hdrv", "secret");
    }

    private static List<String> row(View row) {
        // The six fields read in order are driver, console count, date, plate, type and status, as
        // the list assertions show.
        return Screens.texts(row, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6);
    }

    private static void select(Fragment screen, int spinner, int position) throws Exception {
        Spinner s = screen.getView().findViewById(spinner);
        s.setSelection(position);
        // Waits until the spinner reports the new position before the next choice is made.
        App.waitFor(() -> s.getSelectedItemPosition() == position);
    }

    /** The console switches of the PLUS screens: suppliers, (UPI, quarantine: their details,) consoles. */
    private static CompoundButton console(RecyclerView suppliers, boolean nested) throws Exception {
        View detail = App.row(suppliers, 0);
        if (nested) {
            // For UPI and quarantine, each supplier row holds a detail list, so the helper
            // descends one more level before the console list. The first row is taken at every
            // level.
            detail = App.row(detail.findViewById(R.id.rvMain), 0);
        }
        return App.row(detail.findViewById(R.id.rvMain), 0).findViewById(R.id.swMain);
    }

    @Test
    public void theOfficeListShowsTheAssignmentsAndDeletesAnUnlockedOne() throws Exception {
        Fragment screen = App.openTile(home, 1, 0);
        // The office list opens with five assignments. Row 0 is sending and row 4 is pending.
        RecyclerView list = rows(list(screen, R.id.rvMain), 5);
        assertEquals(Arrays.asList("Dedi Rusdi", "1 Console", "2026-12-11 10:00:00", "B 9102 PLI", "QUARANTINE", "SENDING"), row(App.row(list, 0)));
        assertEquals(Arrays.asList("Dedi Rusdi", "2 Console", "2026-12-14 08:00:00", "B 9101 PLI", "UPI", "PENDING"), row(App.row(list, 4)));

        // The pending row's delete is confirmed. The list then drops to four rows, and the store
        // no longer has ID 1.
        App.row(list, 4).findViewById(R.id.ibDelete).performClick();
        App.yes();
        assertEquals("Delete Data Successful", App.toast());
        rows(list, 4);
        assertNull(backend.store.find("export_assignments", "ID", "1"));
    }

    @Test
    public void aLockedAssignmentCannotBeDeletedInAnyList() throws Exception {
        for (int tile = 0; tile < 3; tile++) {
            Fragment screen = App.openTile(home, 1, tile);
            RecyclerView list = rows(list(screen, R.id.rvMain), tile == 0 ? 5 : 1);
            App.row(list, 0).findViewById(R.id.ibDelete).performClick();
            // This no-op wait gives any dialog the click would open a chance to appear before the
            // check.
            App.waitFor(() -> true);
            assertNull(ShadowDialog.getLatestDialog());
            Screens.back(home, com.talbeza.pliproject.Fragment.Home.fH_Main.class);
        }
        // Seven assignments are still stored, so none of the three locked rows was deleted.
        assertEquals(7, backend.store.table("export_assignments").size());
    }

    @Test
    public void aPendingRowDropsTheColourOfTheSendingRowItsViewShowedBefore() throws Exception {
        // Each copy of a tile's listed assignment gets ID 8, 9 or 10 and IsStart false, which the
        // list then shows as PENDING.
        String[] newest = {"7", "4", "6"};
        for (int tile = 0; tile < 3; tile++) {
            Fragment screen = App.openTile(home, 1, tile);
            RecyclerView list = rows(list(screen, R.id.rvMain), tile == 0 ? 5 : 1);
            // Binding row 0 first lets its view show the sending colour before the swipe reuses it
            // for the new pending row.
            App.row(list, 0);
            JsonObject pending = backend.store.find("export_assignments", "ID", newest[tile]).deepCopy();
            pending.addProperty("ID", String.valueOf(8 + tile));
            pending.addProperty("IsStart", false);
            backend.store.table("export_assignments").add(pending);
            Screens.swipe(screen, list);
            assertEquals("PENDING", text(App.row(list, 0), R.id.tv6));
            // A pending row has no background, so the colour from the sending row must be cleared
            // when the view is rebound.
            assertNull(App.row(list, 0).findViewById(R.id.rlMain).getBackground());
            Screens.back(home, com.talbeza.pliproject.Fragment.Home.fH_Main.class);
        }
    }

    @Test
    public void aNewOfficeAssignmentIsStoredListedAndNoLongerOffersItsConsole() throws Exception {
        App.openTile(home, 1, 0);
        Screens.add(home);
        fO_ADOPLUS plus = App.shown(home, fO_ADOPLUS.class);
        App.row(list(plus, R.id.rvDriver), 0).findViewById(R.id.cvMain).performClick();
        select(plus, R.id.sVehicle, 2);
        select(plus, R.id.sDestination, 1);
        // The companies spinner becomes visible only after the destination is chosen, so the test
        // waits before selecting from it.
        App.waitFor(() -> plus.getView().findViewById(R.id.sCompanies).getVisibility() == View.VISIBLE);
        select(plus, R.id.sCompanies, 1);
        RecyclerView suppliers = rows(list(plus, R.id.rvWarehouse), 1);
        assertEquals("BK-206", text(App.row(suppliers, 0), R.id.tv1));
        console(suppliers, false).setChecked(true);
        assertEquals("Success", tap(plus.getView().findViewById(R.id.btnProcess)));

        // The list now has six rows with the new assignment first. Its date is read from the row
        // itself and compared to itself, so its value is not checked.
        RecyclerView list = rows(list(App.shown(home, fO_ADO1.class), R.id.rvMain), 6);
        assertEquals(Arrays.asList("Dedi Rusdi", "1 Console", row(App.row(list, 0)).get(2), "B 9102 PLI", "UPI", "PENDING"), row(App.row(list, 0)));
        // The new assignment takes ID 8 and stores the chosen business unit and its one ticked
        // console as a JSON array.
        JsonObject stored = backend.store.find("export_assignments", "ID", "8");
        assertEquals("PT Lintas Udara", Store.str(stored, "BusinessUnit"));
        assertEquals("[\"CS1007\"]", stored.get("Consoles").toString());

        Screens.add(home);
        fO_ADOPLUS again = App.shown(home, fO_ADOPLUS.class);
        // Opening the PLUS screen again offers the next console, so the one just assigned is no
        // longer listed.
        RecyclerView consoles = App.row(rows(list(again, R.id.rvWarehouse), 1), 0).findViewById(R.id.rvMain);
        assertEquals("CS1008", text(App.row(rows(consoles, 1), 0), R.id.tvHeader1));
    }

    @Test
    public void aMissingChoiceIsRefusedWithTheScreensOwnMessage() throws Exception {
        App.openTile(home, 1, 0);
        Screens.add(home);
        fO_ADOPLUS plus = App.shown(home, fO_ADOPLUS.class);
        View done = plus.getView().findViewById(R.id.btnProcess);
        RecyclerView suppliers = rows(list(plus, R.id.rvWarehouse), 1);
        // Waits for the console row to exist but leaves it unticked, so the first refusal concerns
        // the driver.
        console(suppliers, false);
        assertEquals("PLEASE SELECT YOUR DRIVER", tap(done));
        App.row(list(plus, R.id.rvDriver), 0).findViewById(R.id.cvMain).performClick();
        assertEquals("PLEASE SELECT YOUR VEHICLE", tap(done));
        select(plus, R.id.sVehicle, 1);
        assertEquals("PLEASE SELECT YOUR DESTINATION", tap(done));
        select(plus, R.id.sDestination, 1);
        // Once the destination is chosen but no console is ticked, the message asks for the code.
        // The business unit is checked last, and the store still holds seven assignments, so no
        // refusal stored anything.
        assertEquals("PLEASE SELECT YOUR CODE", tap(done));
        console(suppliers, false).setChecked(true);
        assertEquals("PLEASE SELECT YOUR BUSINESS UNIT", tap(done));
        assertEquals(7, backend.store.table("export_assignments").size());
    }

    @Test
    public void theDetailShowsTheDriverVehicleAndTheConsolesCounts() throws Exception {
        Fragment screen = App.openTile(home, 1, 0);
        // Row 1 of the office list opens the detail screen, whose header fills after the screen is
        // shown.
        App.row(rows(list(screen, R.id.rvMain), 5), 1).findViewById(R.id.cvMain).performClick();
        fO_ADO2 detail = App.shown(home, fO_ADO2.class);
        View header = detail.getView();
        App.waitFor(() -> text(header, R.id.tv1).equals("Dedi Rusdi"));
        assertEquals(Arrays.asList("0811000008", "5", "B 9102 PLI", "UPI"), Screens.texts(header, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5));
        View console = App.row(rows(list(detail, R.id.rvMain), 1), 0);
        assertEquals(Arrays.asList("CS1005", "Chilled grouper", "5", "55.0", "CV Sumber Laut", "5", "55"),
                Screens.texts(console, R.id.tvHeader1, R.id.tvHeader3, R.id.tv1, R.id.tv2, R.id.tv3, R.id.etValue1, R.id.etValue2));
    }

    /** UPI and quarantine assign the consoles of their finished pack checks, through their own screens. */
    private void assignFromPackCheck(int tile, Class<? extends Fragment> plusType, Class<? extends Fragment> listType, String console) throws Exception {
        App.openTile(home, 1, tile);
        Screens.add(home);
        Fragment plus = App.shown(home, plusType);
        // These screens pick the driver and vehicle from lists (rows 1 and 2) instead of spinners.
        App.row(list(plus, R.id.rvDriver), 1).findViewById(R.id.cvMain).performClick();
        App.row(list(plus, R.id.rvVehicles), 2).findViewById(R.id.cvMain).performClick();
        CompoundButton swMain = console(rows(list(plus, R.id.rvWarehouse), 1), true);
        assertEquals(console, text((View) swMain.getParent(), R.id.tvHeader1));
        swMain.setChecked(true);
        assertEquals("Success", tap(plus.getView().findViewById(R.id.btnProcess)));

        // Each list now has two rows. The date at index 2 is skipped when comparing.
        RecyclerView list = rows(list(App.shown(home, listType), R.id.rvMain), 2);
        List<String> row = row(App.row(list, 0));
        assertEquals(Arrays.asList("Dimas Rahman", "1 Console", "B 9103 PLI", "QUARANTINE", "PENDING"),
                Arrays.asList(row.get(0), row.get(1), row.get(3), row.get(4), row.get(5)));
        // The new assignment is ID 8 in both tests, because each test runs on a fresh backend.
        assertEquals("[\"" + console + "\"]", backend.store.find("export_assignments", "ID", "8").get("Consoles").toString());
    }

    @Test
    public void upiStoresAndListsItsAssignment() throws Exception {
        assignFromPackCheck(1, fO_ADUPLUS.class, fO_ADU1.class, "CS1004");
    }

    @Test
    public void quarantineStoresAndListsItsAssignment() throws Exception {
        assignFromPackCheck(2, fO_ADQPLUS.class, fO_ADQ1.class, "CS1005");
    }
}
