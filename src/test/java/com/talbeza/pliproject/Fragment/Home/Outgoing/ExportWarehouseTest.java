/*
 * Robolectric tests of the export-warehouse screens. fO_EW1 lists final orders, and a tap opens
 * fO_EW2 with the order's header and one row per console. On each row, plus and minus buttons, a
 * note and an irregular-type icon edit counts, which btn1 or btn2 save after App.yes answers the
 * dialog. Tests read the backend's store tables directly to check what was saved. One test also
 * adds consoles and later drops the session token, to get extra rows and a refused save.
 */
package com.talbeza.pliproject.Fragment.Home.Outgoing;

import static com.talbeza.pliproject.App.text;
import static com.talbeza.pliproject.Fragment.Home.Outgoing.Screens.list;
import static com.talbeza.pliproject.Fragment.Home.Outgoing.Screens.rows;
import static com.talbeza.pliproject.Fragment.Home.Outgoing.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talbeza.pliproject.App;
import com.talbeza.pliproject.Handler.SessionHandler;
import com.talbeza.pliproject.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.Backend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class ExportWarehouseTest {

    /**
     * Running backend whose store the tests read and change directly.
     */
    private Backend backend;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // Every test here acts as the export-warehouse user, so sign-in runs once per test in
        // setUp.
        home = App.signIn("ewh", "secret");
    }

    /** Opens the first final order from the list and gives its first console's row, once it shows this many. */
    private View openOrder(Fragment orders, int consoles) throws Exception {
        // Waits for two orders before tapping the first; the second wait is on fO_EW2's own list,
        // so the returned row belongs to the opened order.
        App.row(rows(list(orders, R.id.rvMain), 2), 0).findViewById(R.id.cvMain).performClick();
        return App.row(rows(list(App.shown(home, fO_EW2.class), R.id.rvMain), consoles), 0);
    }

    private static List<String> counts(View console) {
        // Four counts, four irregular counts and the note, in the order the expected lists below
        // use.
        return texts(console, R.id.etValue1, R.id.etValue2, R.id.etValue3, R.id.etValue4,
                R.id.etValueIrg1, R.id.etValueIrg2, R.id.etValueIrg3, R.id.etValueIrg4, R.id.etNote);
    }

    @Test
    public void theFinalOrdersListTheOrdersWithCheckedConsoles() throws Exception {
        Fragment orders = App.openTile(home, 1, 0);
        View row = App.row(rows(list(orders, R.id.rvMain), 2), 0);
        assertEquals(Arrays.asList("126-1111 2222", "GA 874", "#FO-0001", "CV Sumber Laut", "Tokyo Seafood Co.", "CGK", "NRT", "1"),
                texts(row, R.id.tvTitle1, R.id.tvTitle2, R.id.tvTitle3, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5));
        // The second order shows "2" in the field where the first shows "1".
        assertEquals("2", text(App.row(list(orders, R.id.rvMain), 1), R.id.tv5));
        row.findViewById(R.id.cvMain).performClick();
        App.shown(home, fO_EW2.class);
    }

    @Test
    public void anOrdersCountsAndNotesAreStoredAndShownAgain() throws Exception {
        View console = openOrder(App.openTile(home, 1, 0), 1);
        View order = App.current(home).getView();
        assertEquals(Arrays.asList("126-1111 2222", "CV Sumber Laut", "Tokyo Seafood Co.", "CGK - NRT", "GA 874 JL 726 "),
                texts(order, R.id.tv1, R.id.tv2, R.id.tv4, R.id.tv6, R.id.tv7));
        assertEquals(Arrays.asList("CV Sumber Laut", "TKS", "BK-204", "Chilled grouper", "Certificate issued", "5", "55.0", "1", "55.0"),
                texts(console, R.id.tvHeader1, R.id.tvHeader2, R.id.tvHeader3, R.id.tvHeader4, R.id.tvHeader5,
                        R.id.etValueEst1, R.id.etValueEst2, R.id.etValueEst3, R.id.etValueEst4));
        // Before any edit, the four counts equal the estimates above, the irregular counts are
        // zero and the note is empty.
        assertEquals(Arrays.asList("5", "55.0", "1", "55.0", "0", "0.0", "0", "0.0", ""), counts(console));

        // Worked trace: btnPlusIrg1 twice then btnMinusIrg1 once sets etValueIrg1 to 1 and lowers
        // etValue1 from 5 to 4; btnPlusIrg4 once moves 1.0 from etValue4 (55.0 to 54.0) to
        // etValueIrg4 (0.0 to 1.0), as the saved list shows.
        console.findViewById(R.id.btnPlusIrg1).performClick();
        console.findViewById(R.id.btnPlusIrg1).performClick();
        console.findViewById(R.id.btnPlusIrg4).performClick();
        console.findViewById(R.id.btnMinusIrg1).performClick();
        ((TextView) console.findViewById(R.id.etNote)).setText("Lid cracked");
        ((TextView) order.findViewById(R.id.et8)).setText("Load at gate 3");
        List<String> saved = Arrays.asList("4", "55.0", "1", "54.0", "1", "0.0", "0", "1.0", "Lid cracked");
        assertEquals(saved, counts(console));
        // Tapping the irregular-type icon shows "Offload"; the type stored below is the lowercase
        // "offload".
        assertEquals("Offload", Screens.tap(console.findViewById(R.id.ibIreg)));
        // Clears the icon's toast so that App.toast reads the save's result.
        ShadowToast.reset();
        order.findViewById(R.id.btn1).performClick();
        App.yes();
        assertEquals("Success", App.toast());
        // A btn1 save leaves the order's IsFinish at "0".
        assertEquals("0", Store.str(backend.store.find("export_orders", "ID", "1"), "IsFinish"));
        assertEquals("offload", irregularType());

        // Going back and reopening makes fO_EW2 load the order again, so the counts compared next
        // are the stored ones rather than the edited views.
        Screens.back(home, fO_EW1.class);
        console = openOrder(App.current(home), 1);
        // et8 may fill after the rows appear, so the test waits for it before comparing counts.
        App.waitFor(() -> text(App.current(home).getView(), R.id.et8).equals("Load at gate 3"));
        assertEquals(saved, counts(console));
        ImageView type = console.findViewById(R.id.ibIreg);
        // The icon shows ic_takeoff, which is how the stored offload type appears when the order
        // is reopened.
        assertEquals(R.drawable.ic_takeoff, shadowOf(type.getDrawable()).getCreatedFromResId());
        // btn2 saves again, and the stored irregular type stays "offload".
        App.current(home).getView().findViewById(R.id.btn2).performClick();
        App.yes();
        assertEquals("Success", App.toast());
        assertEquals("offload", irregularType());
    }

    @Test
    public void anOrderKeepsWhatWasEnteredOnRowsScrolledAwayAndBackAndTellsOfASaveRefused() throws Exception {
        // Adds CS1009 and CS1010 as copies of CS1005, each with a copied check line, so the order
        // shows three consoles.
        JsonArray counted = backend.store.find("export_checks", "PackID", "3").getAsJsonArray("Lines");
        for (String id : new String[]{"CS1009", "CS1010"}) {
            JsonObject console = backend.store.find("export_consoles", "IDConsole", "CS1005").deepCopy();
            console.addProperty("IDConsole", id);
            backend.store.table("export_consoles").add(console);
            JsonObject line = counted.get(0).getAsJsonObject().deepCopy();
            line.addProperty("IDConsole", id);
            counted.add(line);
        }
        View console = openOrder(App.openTile(home, 1, 0), 3);
        // The count field refuses focus; counts change through the buttons.
        assertFalse(console.findViewById(R.id.etValue1).requestFocus());
        console.findViewById(R.id.btnPlusIrg1).performClick();
        ((TextView) console.findViewById(R.id.etNote)).setText("Lid cracked");
        RecyclerView list = list(App.current(home), R.id.rvMain);
        // Screens.scroll lays the list out one row tall and scrolls to rows 1, 2 and back to 0, so
        // row views are rebound; row 0 must still show its own edits.
        assertEquals(Arrays.asList("4", "55.0", "1", "55.0", "1", "0.0", "0", "0.0", "Lid cracked"), counts(Screens.scroll(list, 1, 2, 0)));
        View order = App.current(home).getView();
        order.findViewById(R.id.btn1).performClick();
        App.yes();
        assertEquals("Success", App.toast());
        // Only CS1005 gets the count and note; CS1009's note stays empty, so no entry moved to a
        // reused row.
        assertEquals(Arrays.asList("4", "Lid cracked", ""), Arrays.asList(Store.str(backend.store.find("export_finals", "IDConsole", "CS1005"), "ActQTY"),
                Store.str(backend.store.find("export_finals", "IDConsole", "CS1005"), "Note"), Store.str(backend.store.find("export_finals", "IDConsole", "CS1009"), "Note")));

        // Removing the signed-in user's token from the store makes the next save fail, which the
        // screen reports as "Not Success".
        backend.store.dropToken(new SessionHandler(home).getUserDetails().get("key_token"));
        order.findViewById(R.id.btn1).performClick();
        App.yes();
        assertEquals("Not Success", App.toast());
    }

    /** The irregular type stored for the order's console. */
    private String irregularType() {
        // Looks up CS1005, the console whose row the tests edit.
        return Store.str(backend.store.find("export_finals", "IDConsole", "CS1005"), "IregType");
    }
}
