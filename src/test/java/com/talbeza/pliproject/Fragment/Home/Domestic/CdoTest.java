/*
 * Tests of the CDO screens where counts are entered: warehouses (fD_CDO1), flights (fD_CDO2), SMUs
 * (fD_CDO3), codes (fD_CDO4) and the problem report (fD_CDO5). openCdo, openFlight and openCodes
 * chain into one another, and each tap must land on the expected fragment. Tests press plus and
 * minus buttons, then Done or Process, and answer the confirming dialogs. They then check the
 * toast, the reloaded row and the stored cdo_codes record read through code(). Edits to backend
 * records set up the missing-offset, non-numeric-offset and missing-note cases, and result feeds
 * camera or gallery answers back to the activity.
 */
package com.talbeza.pliproject.Fragment.Home.Domestic;

import static com.talbeza.pliproject.App.answer;
import static com.talbeza.pliproject.App.text;
import static com.talbeza.pliproject.Fragment.Home.Domestic.Steps.image;
import static com.talbeza.pliproject.Fragment.Home.Domestic.Steps.list;
import static com.talbeza.pliproject.Fragment.Home.Domestic.Steps.pickDay;
import static com.talbeza.pliproject.Fragment.Home.Domestic.Steps.recycle;
import static com.talbeza.pliproject.Fragment.Home.Domestic.Steps.row;
import static com.talbeza.pliproject.Fragment.Home.Domestic.Steps.tap;
import static com.talbeza.pliproject.Fragment.Home.Domestic.Steps.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbeza.pliproject.App;
import com.talbeza.pliproject.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CdoTest {

    private Backend backend;
    /**
     * Set by openCdo, and read by the Steps helpers in every test.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @Test
    public void theWarehouseListShowsEachWarehouseWithItsAirlineLogosAndOpensItsFlights() throws Exception {
        openCdo("adm");
        assertEquals("Soekarno-Hatta Cargo Terminal 1", text(row(home, 0), R.id.tvLegend1));
        // Logos load asynchronously. The slot after the first warehouse's logos stays empty.
        App.waitFor(() -> image(row(home, 0), R.id.iv3) != null);
        assertNull(image(row(home, 0), R.id.iv4));
        assertEquals("Juanda Cargo Warehouse", text(row(home, 1), R.id.tvLegend1));
        App.waitFor(() -> image(row(home, 0), R.id.iv1) != null);
        // Row 0's view, rebound for the second warehouse, must not keep the logo loaded into iv1
        // for the first.
        assertNull(image(recycle(list(home), 0, 1), R.id.iv1));

        tap(home, 1, R.id.cvMain, fD_CDO2.class);
        waitText(home, 0, R.id.tvCodeNo, "GA312");
        assertEquals(1, list(home).getAdapter().getItemCount());
    }

    @Test
    public void theFlightListShowsLocalTimesCountsAndPercentageAndTheDateMenuLoadsThatDay() throws Exception {
        openCdo("ops");
        tap(home, 0, R.id.cvMain, fD_CDO2.class);
        waitText(home, 0, R.id.tvCodeNo, "GA404");
        View ga = row(home, 0);
        assertEquals("DPS", text(ga, R.id.tvOrigin));
        assertEquals("Arrived", text(ga, R.id.tvStatusFlight));
        assertEquals("08:50", text(ga, R.id.tvETD));
        assertEquals("09:10", text(ga, R.id.tvATD));
        assertEquals("09:55", text(ga, R.id.tvATA));
        assertEquals("2", text(ga, R.id.tvTotalSMU));
        assertEquals("5", text(ga, R.id.tvTotalCode));
        assertEquals("30", text(ga, R.id.tvTotalColly));
        // The collected share of the estimate is written as a whole number followed by " %".
        assertEquals("56 %", text(ga, R.id.tvPercentage));
        assertEquals(LocalDate.now().toString(), text(ga, R.id.tvLegendDate));
        assertEquals("On Flight", text(row(home, 1), R.id.tvStatusFlight));
        assertEquals("11:20", text(row(home, 1), R.id.tvATD));
        // A flight that has not arrived shows "--:--" instead of a time.
        assertEquals("--:--", text(row(home, 1), R.id.tvATA));
        assertEquals("On Schedule", text(row(home, 2), R.id.tvStatusFlight));
        assertEquals("--:--", text(row(home, 2), R.id.tvATD));
        assertEquals(3, list(home).getAdapter().getItemCount());

        String day = pickDay(home, LocalDate.now().minusDays(2));
        waitText(home, 0, R.id.tvCodeNo, "QG812");
        assertEquals(1, list(home).getAdapter().getItemCount());
        assertEquals("80 %", text(row(home, 0), R.id.tvPercentage));
        // The subtitle wraps the picked day as "Flight (day)".
        assertEquals("Flight (" + day + ")", ((AppCompatActivity) home).getSupportActionBar().getSubtitle());
    }

    @Test
    public void flightsWithoutAnOffsetShowTheirTimesAtOffset7() throws Exception {
        // Here the offset fields are removed, while the history test sets them to null. Flight 1's
        // departure then reads 08:10 at offset 7, one hour earlier than the 09:10 it shows with
        // its own offset.
        backend.store.find("cdo_flights", "ID", "1").remove("OriOffset");
        backend.store.find("cdo_flights", "ID", "1").remove("DestOffset");
        backend.store.find("cdo_flights", "ID", "2").remove("OriOffset");
        openCdo("ops");
        tap(home, 0, R.id.cvMain, fD_CDO2.class);
        waitText(home, 0, R.id.tvCodeNo, "GA404");
        assertEquals("08:10", text(row(home, 0), R.id.tvATD));
        assertEquals("09:55", text(row(home, 0), R.id.tvATA));
        waitText(home, 1, R.id.tvCodeNo, "JT610");
        assertEquals("10:20", text(row(home, 1), R.id.tvATD));
    }

    @Test
    public void aRowRecycledForAFlightWithANonNumericOffsetShowsNothingOfTheFlightItShowedBefore() throws Exception {
        // An empty-string offset is not a number, and the recycled row must still blank the code,
        // the arrival and the pie.
        backend.store.find("cdo_flights", "ID", "2").addProperty("OriOffset", "");
        openCdo("ops");
        tap(home, 0, R.id.cvMain, fD_CDO2.class);
        waitText(home, 0, R.id.tvCodeNo, "GA404");
        App.waitFor(() -> image(row(home, 0), R.id.ivPiebar) != null);
        View row = recycle(list(home), 0, 1);
        assertEquals("", text(row, R.id.tvCodeNo));
        assertEquals("", text(row, R.id.tvATA));
        App.waitFor(() -> image(row, R.id.ivPiebar) == null);
    }

    @Test
    public void theSmuListShowsEstimatedAndActualCollyPerSmu() throws Exception {
        // hofc sees the SMU list of the first flight, with the flight code and total colly in the
        // header.
        Fragment smus = openFlight("hofc", 0);
        assertEquals("GA404", text(smus.getView(), R.id.tv1));
        assertEquals("30 Colly", text(smus.getView(), R.id.tv3));
        waitText(home, 0, R.id.tvR1, "126-11223344");
        assertEquals("3 Code", text(row(home, 0), R.id.tvR2));
        assertEquals("60 KG", text(row(home, 0), R.id.tvR3));
        assertEquals("Estimated\n15 Colly", text(row(home, 0), R.id.tvR4));
        assertEquals("Actual\n7 Colly", text(row(home, 0), R.id.tvR5));
        assertEquals("46 %", text(row(home, 0), R.id.tvHeader2));
        assertEquals("66 %", text(row(home, 1), R.id.tvHeader2));
    }

    @Test
    public void opsCountsACodeUpToItsEstimateAndTheReloadedRowIsFinished() throws Exception {
        openCodes("ops", 0, 0);
        View code = row(home, 0);
        // The count starts at 6, and the first plus press is refused with a toast, so 6 is already
        // this code's maximum.
        assertEquals("6", text(code, R.id.et1));
        assertTrue(code.findViewById(R.id.btnDone).isEnabled());
        code.findViewById(R.id.ibPlus1).performClick();
        assertEquals("Max Quantity From Estimated", App.toast());
        assertEquals("6", text(code, R.id.et1));
        code.findViewById(R.id.ibMinus1).performClick();
        assertEquals("5", text(code, R.id.et1));
        code.findViewById(R.id.ibPlus1).performClick();
        code.findViewById(R.id.ibPlus2).performClick();
        // The second counter takes plus presses freely: 30 becomes 31.
        assertEquals("31", text(code, R.id.et2));

        // Clears earlier toasts, so the next read returns this save's message and not the
        // max-quantity one.
        ShadowToast.reset();
        code.findViewById(R.id.btnDone).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Success", App.toast());
        waitText(home, 0, R.id.btnDone, "Finish");
        // A count that reaches the estimate saves as finished (IsFinish 1), and the reloaded row
        // disables Done and keeps the second counter at 31.
        assertFalse(row(home, 0).findViewById(R.id.btnDone).isEnabled());
        assertEquals("31", text(row(home, 0), R.id.et2));
        JsonObject stored = code("1001");
        assertEquals("6", stored.get("ActQTY").getAsString());
        assertEquals("1", stored.get("IsFinish").getAsString());

        App.waitFor(() -> image(row(home, 1), R.id.ivImage2) != null);
        // Photos are per row: row 1 fills slot 2 and leaves slot 3 empty.
        assertNull(image(row(home, 1), R.id.ivImage3));
    }

    @Test
    public void doneWantsAQuantityAboveZeroAndAPartialCountStaysOpen() throws Exception {
        openCodes("ops", 0, 0);
        View code = row(home, 0);
        // Six minus presses take the count from 6 to 0.
        for (int i = 0; i < 6; i++) {
            code.findViewById(R.id.ibMinus1).performClick();
        }
        assertEquals("0", text(code, R.id.et1));
        code.findViewById(R.id.btnDone).performClick();
        assertEquals("Actual Quantity Must Be > 0", App.toast());
        // A zero count is refused before any confirming dialog opens.
        assertNull(ShadowDialog.getLatestDialog());

        code.findViewById(R.id.ibPlus1).performClick();
        code.findViewById(R.id.ibPlus1).performClick();
        ShadowToast.reset();
        code.findViewById(R.id.btnDone).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Success", App.toast());
        App.waitFor(() -> "2".equals(code("1001").get("ActQTY").getAsString()));
        assertEquals("0", code("1001").get("IsFinish").getAsString());
        // Saving 2 of 6 leaves the code open (IsFinish 0) with Missing 4, which is 6 - 2.
        assertEquals("4", code("1001").get("Missing").getAsString());
        assertTrue(row(home, 0).findViewById(R.id.btnDone).isEnabled());
    }

    @Test
    public void aRowScrolledBackKeepsItsCountsAndIsOpenInARecycledFinishedRow() throws Exception {
        // Code 1003 (row 2) loses its note and must still show its name and count.
        backend.store.find("cdo_codes", "IDConsole", "1003").remove("Note");
        openCodes("ops", 0, 0);
        assertEquals("Agus Salim", text(row(home, 2), R.id.tvR1));
        assertEquals("5", text(row(home, 2), R.id.et1));
        View code = row(home, 0);
        code.findViewById(R.id.ibMinus1).performClick();
        code.findViewById(R.id.ibPlus2).performClick();
        App.waitFor(() -> image(row(home, 1), R.id.ivImage2) != null);
        // Row 1's view, rebound for position 0, must show row 0's edited counts (5 and 31). It
        // must also show the open "Process" state with enabled buttons, and none of row 1's
        // photos.
        View reused = recycle(list(home), 1, 0);
        assertEquals("5", text(reused, R.id.et1));
        assertEquals("31", text(reused, R.id.et2));
        assertEquals("Process", text(reused, R.id.btnDone));
        assertTrue(reused.findViewById(R.id.btnDone).isEnabled());
        assertTrue(reused.findViewById(R.id.ibPlus1).isEnabled());
        assertNull(image(reused, R.id.ivImage1));
    }

    @Test
    public void otherRolesAndFlightsNotYetFlownSeeTheRowsDisabled() throws Exception {
        // hops sees every input of the row disabled.
        openCodes("hops", 0, 0);
        View code = row(home, 0);
        assertFalse(code.findViewById(R.id.btnDone).isEnabled());
        assertFalse(code.findViewById(R.id.ibPlus1).isEnabled());
        assertFalse(code.findViewById(R.id.et1).isEnabled());

        // Flight 2 has not flown yet, so ops too sees its code rows disabled, and confirming a
        // problem report does not leave the codes screen.
        openCodes("ops", 2, 0);
        code = row(home, 0);
        assertEquals("3001", text(code, R.id.tvL1));
        assertFalse(code.findViewById(R.id.btnDone).isEnabled());
        assertFalse(code.findViewById(R.id.ibMinus1).isEnabled());
        Fragment codes = App.current(home);
        code.findViewById(R.id.ibProblem).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        App.waitFor(() -> true);
        assertTrue(App.current(home) == codes);
    }

    @Test
    public void aProblemReportStoresTheCountsAndPhotosAndTheRowWaitsForApproval() throws Exception {
        openCodes("ops", 0, 0);
        Fragment report = problem(2);
        View v = report.getView();
        assertEquals("5", text(v, R.id.et1));
        // The report starts from the code's counts: 5 in the first field and 3 as the actual
        // count.
        assertEquals("3", text(v, R.id.et2));
        v.findViewById(R.id.ibPlus3).performClick();
        v.findViewById(R.id.ibPlus4).performClick();
        // Each of the third and fourth plus buttons takes one from the actual count: 3 becomes 1.
        assertEquals("1", text(v, R.id.et2));
        v.findViewById(R.id.ibPlus2).performClick();
        v.findViewById(R.id.ibPlus2).performClick();
        v.findViewById(R.id.ibPlus2).performClick();
        // Two plus presses bring the actual count back to 3, and the third is refused with this
        // toast, leaving it at 3.
        assertEquals("Total Estimated Must Be Bigger Than Total Actual ", App.toast());
        assertEquals("3", text(v, R.id.et2));
        v.findViewById(R.id.ibPlus5).performClick();
        assertEquals("13", text(v, R.id.et5));

        // The first camera tap answers the dialog negatively, which leads to a capture whose
        // bitmap comes back in the "data" extra. The second answers positively and picks from the
        // gallery.
        Bitmap photo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        v.findViewById(R.id.ibCamera).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        result(MediaStore.ACTION_IMAGE_CAPTURE, new Intent().putExtra("data", photo));
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The shadow content resolver serves these PNG bytes when the app opens the picked URI.
        shadowOf(home.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        v.findViewById(R.id.ibCamera).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        result(Intent.ACTION_PICK, new Intent().setData(picked));
        assertNotNull(image(v, R.id.ivImage2));

        ShadowToast.reset();
        v.findViewById(R.id.btnProcess).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // The save runs asynchronously, so the toast is polled rather than read once.
        App.waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        App.shown(home, fD_CDO4.class);
        waitText(home, 2, R.id.btnDone, "Waiting Approval");
        assertEquals("3", text(row(home, 2), R.id.et1));
        App.waitFor(() -> image(row(home, 2), R.id.ivImage2) != null);
        JsonObject stored = code("1003");
        assertEquals("1", stored.get("GoodsStatus").getAsString());
        assertEquals("1", stored.get("Offload").getAsString());
        assertEquals("13", stored.get("Weight").getAsString());
        assertEquals("1", stored.get("IsLock").getAsString());
        assertEquals(2, stored.getAsJsonArray("Image").size());
        // The stored record has the goods status, offload count, weight and lock, both photos, and
        // the actual quantity of 3 in its remarks.
        assertTrue(stored.get("Remarks").getAsString().contains("Actual Quantity :3"));
    }

    @Test
    public void aClearedCountIsNotSentAndTheReportStaysOpen() throws Exception {
        openCodes("ops", 0, 0);
        View v = problem(2).getView();
        ((TextView) v.findViewById(R.id.et2)).setText("");
        v.findViewById(R.id.btnProcess).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Actual Quantity, Broken, Offload And Weight Must Be Numbers", App.toast());
        assertTrue(v.findViewById(R.id.btnProcess).isEnabled());
        assertTrue(App.current(home) instanceof fD_CDO5);
        assertEquals("0", code("1003").get("IsLock").getAsString());
    }

    @Test
    public void theReportOfALockedRowStartsFromItsActualQuantityReadOnlyWithItsPhoto() throws Exception {
        openCodes("ops", 0, 1);
        Fragment report = problem(0);
        View v = report.getView();
        // For a locked code the report starts from its stored actual quantity, with Process
        // disabled and its photo loaded.
        assertEquals("3", text(v, R.id.et1));
        assertEquals("2", text(v, R.id.et2));
        assertEquals("1", text(v, R.id.et4));
        assertFalse(v.findViewById(R.id.btnProcess).isEnabled());
        App.waitFor(() -> image(v, R.id.ivImage1) != null);
    }

    // Helpers: signing in and walking the CDO screens (the list steps are in Steps).

    private void openCdo(String user) throws Exception {
        home = App.signIn(user, "secret");
        App.openTile(home, 0, 0);
        App.shown(home, fD_CDO1.class);
    }

    private Fragment openFlight(String user, int flight) throws Exception {
        openCdo(user);
        tap(home, 0, R.id.cvMain, fD_CDO2.class);
        return tap(home, flight, R.id.cvIncoming, fD_CDO3.class);
    }

    private Fragment openCodes(String user, int flight, int smu) throws Exception {
        openFlight(user, flight);
        return tap(home, smu, R.id.cvMain, fD_CDO4.class);
    }

    /** Taps a code's problem button, answers yes and gives the report screen. */
    private Fragment problem(int position) throws Exception {
        row(home, position).findViewById(R.id.ibProblem).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        return App.shown(home, fD_CDO5.class);
    }

    private JsonObject code(String id) {
        // Looks a code up in the backend store by its IDConsole value.
        return backend.store.find("cdo_codes", "IDConsole", id);
    }

    /** Gives the activity that the app started for a result with this action (camera or gallery) this answer. */
    private void result(String action, Intent data) throws Exception {
        ShadowActivity shadow = shadowOf(home);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // Skips results started with other actions. If none matches, started becomes null and the
        // loop throws a NullPointerException.
        while (!action.equals(started.intent.getAction())) {
            started = shadow.getNextStartedActivityForResult();
        }
        // Delivers RESULT_OK with the given data for the matched intent, which reaches the
        // activity's onActivityResult.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, data);
        App.waitFor(() -> true);
    }
}
