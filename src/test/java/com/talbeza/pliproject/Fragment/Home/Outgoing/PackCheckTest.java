/*
 * Robolectric tests of the pack-check screens: the fO_PCU chain for user "upi" and the fO_PCQ
 * chain for "qrt". Each chain runs from a list of assignments, to the suppliers of one assignment,
 * to a form with a row of counters per console. Tests press plus and minus buttons and save with
 * btn1 (a draft, IsFinish "0") or btn2 (finished, which empties both earlier lists). They then
 * read export_checks to see what the backend stored. moreConsoles adds console copies before walk
 * signs in, so the form has three rows and countScrollAndSave can show that entries survive row
 * reuse.
 */
package com.talbeza.pliproject.Fragment.Home.Outgoing;

import static com.talbeza.pliproject.App.text;
import static com.talbeza.pliproject.Fragment.Home.Outgoing.Screens.list;
import static com.talbeza.pliproject.Fragment.Home.Outgoing.Screens.rows;
import static com.talbeza.pliproject.Fragment.Home.Outgoing.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talbeza.pliproject.App;
import com.talbeza.pliproject.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class PackCheckTest {

    /**
     * Backend whose store check reads and moreConsoles changes.
     */
    private Backend backend;
    /**
     * Set by walk; App.shown and Screens.back read it.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    /**
     * The user picks the chain: "upi" walks fO_PCU screens and "qrt" walks fO_PCQ screens.
     */
    private Fragment walk(String user, Class<?>... screens) throws Exception {
        home = App.signIn(user, "secret");
        return Screens.walk(home, screens);
    }

    private static List<String> header(View view, int... ids) throws Exception {
        // Reads the ids only after tv1 has text, so the header is not compared while it is still
        // empty.
        App.waitFor(() -> text(view, R.id.tv1).length() > 0);
        return Screens.texts(view, ids);
    }

    private static List<String> counts(View console) {
        // et1 is stored as ActQTY and et2 as HDS, as the quarantine test's stored line shows (12
        // presses give ActQTY 12, 3 presses give HDS 3).
        return Screens.texts(console, R.id.et1, R.id.et2, R.id.et3, R.id.etNote);
    }

    private static void press(View console, int button, int times) {
        for (int i = 0; i < times; i++) {
            console.findViewById(button).performClick();
        }
    }

    /** The screen's list once it has been loaded again. */
    private static RecyclerView reloaded(Fragment screen) throws Exception {
        // swipe waits for onChanged, so the count later read from this list reflects the reload.
        Screens.swipe(screen, list(screen, R.id.rvMain));
        return list(screen, R.id.rvMain);
    }

    private JsonObject check(String assignId) {
        // Each assignment's check row is found by AssignID.
        return backend.store.find("export_checks", "AssignID", assignId);
    }

    /** Gives an assignment more consoles of one supplier: copies of this console under new ids. */
    private void moreConsoles(String assignId, String idConsole, String... ids) {
        for (String id : ids) {
            // deepCopy keeps the source console unchanged when IDConsole is overwritten.
            JsonObject copy = backend.store.find("export_consoles", "IDConsole", idConsole).deepCopy();
            copy.addProperty("IDConsole", id);
            backend.store.table("export_consoles").add(copy);
            // The new id also goes into the assignment's Consoles array, beside the new console
            // row.
            backend.store.find("export_assignments", "ID", assignId).getAsJsonArray("Consoles").add(id);
        }
    }

    /**
     * Counts and notes the first of the form's three consoles, scrolls the list down and back up and
     * saves a draft: what was entered is shown and stored, on that console alone.
     */
    private void countScrollAndSave(Fragment form, String assignId) throws Exception {
        // Three rows: assignment 1 has two consoles plus one copy, and assignment 2 has one plus
        // two copies.
        RecyclerView list = rows(list(form, R.id.rvMain), 3);
        View console = App.row(list, 0);
        // The count field refuses focus, so counts change through the buttons.
        assertFalse(console.findViewById(R.id.et1).requestFocus());
        press(console, R.id.ibPlus1, 4);
        ((TextView) console.findViewById(R.id.etNote)).setText("Two crates wet");
        // Scrolling a one-row-tall list to rows 1, 2 and back to 0 rebinds the row; it must still
        // show 4 and the note.
        assertEquals(Arrays.asList("4", "0", "0", "Two crates wet"), counts(Screens.scroll(list, 1, 2, 0)));
        assertEquals("Success", tap(form.getView().findViewById(R.id.btn1)));
        List<String> stored = new ArrayList<>();
        for (JsonElement line : check(assignId).getAsJsonArray("Lines")) {
            stored.add(Store.str(line.getAsJsonObject(), "ActQTY") + " " + Store.str(line.getAsJsonObject(), "Remarks"));
        }
        // Only the first line carries the count and remark; the two copies stay at 0 with an empty
        // remark.
        assertEquals(Arrays.asList("4 Two crates wet", "0 ", "0 "), stored);
    }

    @Test
    public void theListShowsTheAssignmentsThatArriveAtUpi() throws Exception {
        Fragment screen = walk("upi", fO_PCU1.class);
        View row = App.row(rows(list(screen, R.id.rvMain), 1), 0);
        // "2 Console" matches the two console rows the form shows for this assignment.
        assertEquals(Arrays.asList("Dedi Rusdi", "0811000008", "2 Console", "B 9101 PLI", "1"), header(row, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5));
        row.findViewById(R.id.cvMain).performClick();
        App.shown(home, fO_PCU2.class);
    }

    @Test
    public void theSuppliersShowTheAssignmentAndOpenTheCheck() throws Exception {
        Fragment screen = walk("upi", fO_PCU1.class, fO_PCU2.class);
        assertEquals(Arrays.asList("Dedi Rusdi", "0811000008", "2 Console", "B 9101 PLI", "1"),
                header(screen.getView(), R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5));
        View row = App.row(rows(list(screen, R.id.rvMain), 1), 0);
        assertEquals(Arrays.asList("CV Sumber Laut", "SBL", "2"), header(row, R.id.tv1, R.id.tv2, R.id.tv3));
        row.findViewById(R.id.cvMain).performClick();
        App.shown(home, fO_PCU3.class);
    }

    @Test
    public void theCheckCountsTheConsolesAndADraftReopensWithTheCounts() throws Exception {
        Fragment form = walk("upi", fO_PCU1.class, fO_PCU2.class, fO_PCU3.class);
        assertEquals(Arrays.asList("1", "CV Sumber Laut", "Jl. Pelabuhan Nizam Zachman 5, Jakarta"), header(form.getView(), R.id.tv5, R.id.tv7, R.id.tv8));
        View console = App.row(rows(list(form, R.id.rvMain), 2), 0);
        assertEquals(Arrays.asList("TKS", "Live lobster", "Est Qty : ( 10 )"), Screens.texts(console, R.id.tvHeader1, R.id.tvHeader2, R.id.tvHeader3));
        assertEquals(Arrays.asList("0", "0", "0", ""), counts(console));
        // Worked trace: 11 plus and 1 minus leave et1 at 9, 2 plus set et2 to 2, and 3 plus then 1
        // minus leave et3 at 2.
        press(console, R.id.ibPlus1, 11);
        press(console, R.id.ibMinus1, 1);
        press(console, R.id.ibPlus2, 2);
        press(console, R.id.ibPlus3, 3);
        press(console, R.id.ibMinus3, 1);
        ((TextView) console.findViewById(R.id.etNote)).setText("Two crates wet");
        assertEquals(Arrays.asList("9", "2", "2", "Two crates wet"), counts(console));
        assertEquals("Success", tap(form.getView().findViewById(R.id.btn1)));

        // After the draft save the suppliers screen is shown again; reopening its row reloads the
        // form from the backend.
        Fragment suppliers = App.shown(home, fO_PCU2.class);
        App.row(rows(list(suppliers, R.id.rvMain), 1), 0).findViewById(R.id.cvMain).performClick();
        form = App.shown(home, fO_PCU3.class);
        assertEquals(Arrays.asList("9", "2", "2", "Two crates wet"), counts(App.row(rows(list(form, R.id.rvMain), 2), 0)));
        // The second console keeps its zero counts, so the draft applied only to the row that was
        // edited.
        assertEquals(Arrays.asList("0", "0", "0", ""), counts(App.row(list(form, R.id.rvMain), 1)));
        // A draft leaves IsFinish at "0".
        assertEquals("0", check("1").get("IsFinish").getAsString());
    }

    @Test
    public void aFinishedCheckLeavesTheSuppliersAndTheList() throws Exception {
        Fragment form = walk("upi", fO_PCU1.class, fO_PCU2.class, fO_PCU3.class);
        // Eight presses on the second console's ibPlus1; Lines[1] then holds ActQTY "8", matching
        // row order.
        press(App.row(rows(list(form, R.id.rvMain), 2), 1), R.id.ibPlus1, 8);
        assertEquals("Success", tap(form.getView().findViewById(R.id.btn2)));
        // After a btn2 finish, both fO_PCU2 and, one step back, fO_PCU1 hold no rows once
        // reloaded.
        assertEquals(0, reloaded(App.shown(home, fO_PCU2.class)).getAdapter().getItemCount());
        assertEquals(0, reloaded(Screens.back(home, fO_PCU1.class)).getAdapter().getItemCount());
        JsonObject check = check("1");
        assertEquals(Arrays.asList("1", "5", "8"), Arrays.asList(check.get("IsFinish").getAsString(), check.get("PackID").getAsString(),
                check.getAsJsonArray("Lines").get(1).getAsJsonObject().get("ActQTY").getAsString()));
    }

    @Test
    public void quarantineStoresItsCheckThroughItsOwnEndpoint() throws Exception {
        Fragment form = walk("qrt", fO_PCQ1.class, fO_PCQ2.class, fO_PCQ3.class);
        View console = App.row(rows(list(form, R.id.rvMain), 1), 0);
        // The quarantine form shows console CS1003 with an estimate of 12.
        assertEquals("Est Qty : ( 12 )", text(console, R.id.tvHeader3));
        press(console, R.id.ibPlus1, 12);
        press(console, R.id.ibPlus2, 3);
        assertEquals("Success", tap(form.getView().findViewById(R.id.btn2)));
        assertEquals(0, reloaded(App.shown(home, fO_PCQ2.class)).getAdapter().getItemCount());
        JsonObject check = check("2");
        assertEquals(Arrays.asList("QUARANTINE", "1"), Arrays.asList(check.get("Place").getAsString(), check.get("IsFinish").getAsString()));
        // Exact stored line: the ids and quantities are strings, while HDS and KGM are numbers;
        // KGM stays 0 because et3 was not touched.
        assertEquals("[{\"IDConsole\":\"CS1003\",\"EstQTY\":\"12\",\"ActQTY\":\"12\",\"HDS\":3,\"KGM\":0,\"Remarks\":\"\"}]", check.get("Lines").toString());
    }

    @Test
    public void aCheckKeepsWhatWasEnteredOnRowsScrolledAwayAndBack() throws Exception {
        // One copy on assignment 1, which already has two consoles, gives the three rows
        // countScrollAndSave waits for.
        moreConsoles("1", "CS1002", "CS1009");
        countScrollAndSave(walk("upi", fO_PCU1.class, fO_PCU2.class, fO_PCU3.class), "1");
    }

    @Test
    public void quarantineKeepsWhatWasEnteredOnRowsScrolledAwayAndBack() throws Exception {
        // Two copies on assignment 2, which has one console, give the three rows
        // countScrollAndSave waits for.
        moreConsoles("2", "CS1003", "CS1009", "CS1010");
        countScrollAndSave(walk("qrt", fO_PCQ1.class, fO_PCQ2.class, fO_PCQ3.class), "2");
    }
}
