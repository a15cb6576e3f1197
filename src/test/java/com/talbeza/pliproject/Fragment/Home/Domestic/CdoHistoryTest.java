/*
 * Tests of the history screens, reached from a role-dependent tile. The CDO history runs from
 * warehouses (fDH_CDO1) to flights (fDH_CDO2), then SMUs (fDH_CDO3), then codes (fDH_CDO4), and
 * each step is a tap that must land on the expected fragment. Several tests edit records in the
 * backend store before navigating, or before a pull. This covers missing offsets and statuses,
 * counts above the estimate, and lists that are reloaded or recycled and must not keep images from
 * an earlier row. The action bar subtitle carries the picked day and the flight code along this
 * path.
 */
package com.talbeza.pliproject.Fragment.Home.Domestic;

import static com.talbeza.pliproject.App.text;
import static com.talbeza.pliproject.Fragment.Home.Domestic.Steps.image;
import static com.talbeza.pliproject.Fragment.Home.Domestic.Steps.list;
import static com.talbeza.pliproject.Fragment.Home.Domestic.Steps.pickDay;
import static com.talbeza.pliproject.Fragment.Home.Domestic.Steps.recycle;
import static com.talbeza.pliproject.Fragment.Home.Domestic.Steps.row;
import static com.talbeza.pliproject.Fragment.Home.Domestic.Steps.tap;
import static com.talbeza.pliproject.Fragment.Home.Domestic.Steps.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.gson.JsonArray;
import com.talbeza.pliproject.App;
import com.talbeza.pliproject.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CdoHistoryTest {

    private Backend backend;
    /**
     * Set by each test's sign-in, and read by openFlights, subtitle and the Steps calls.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @Test
    public void theHistoryMenuOpensTheFourHistories() throws Exception {
        home = App.signIn("drv", "secret");
        App.openTile(home, 0, 2);
        // Menu rows 0 to 3 open these screens in this order, and the back press must return to the
        // menu before the next row is tapped.
        Class<?>[] screens = {fDH_CDO1.class, fDH_DOP1.class, fDH_DOV1.class, fDH_POD1.class};
        for (int i = 0; i < screens.length; i++) {
            App.shown(home, fDH_LOG.class);
            // asSubclass turns the Class<?> into the Fragment subtype tap expects, and fails at
            // once if an entry is not a Fragment.
            tap(home, i, R.id.cvMain, screens[i].asSubclass(Fragment.class));
            home.onBackPressed();
        }
    }

    @Test
    public void theCdoHistoryLeadsToTheCodesWithTheirOffloadMissingAndBrokenCountsAndPhotos() throws Exception {
        // For ofc the history tile sits at position 3. The ops tests use 2.
        openFlights("ofc", 3);
        assertEquals("Today", subtitle());
        waitText(home, 0, R.id.tvCodeNo, "GA404");
        assertEquals(3, list(home).getAdapter().getItemCount());
        tap(home, 0, R.id.cvIncoming, fDH_CDO3.class);
        assertEquals("Today / GA404", subtitle());
        waitText(home, 1, R.id.tvR1, "126-55667788");
        tap(home, 1, R.id.cvMain, fDH_CDO4.class);

        waitText(home, 1, R.id.tvL1, "1005");
        View code = row(home, 1);
        assertEquals("Offload", text(code, R.id.tvLegend4));
        assertEquals("2", text(code, R.id.tvR4));
        assertEquals("Missing", text(code, R.id.tvLegend6));
        assertEquals("1", text(code, R.id.tvR6));
        assertEquals("1", text(code, R.id.tvR5));
        assertEquals("Approved with irregularities", text(code, R.id.tvLegend7));
        assertEquals("Hendra Pratama", text(code, R.id.tvR9));
        // Row 1 has a photo in slot 84 while row 0 has none in slot 81, so photos stay with the
        // row they belong to.
        App.waitFor(() -> image(row(home, 1), R.id.ivImage84) != null);
        assertEquals("1", text(row(home, 0), R.id.tvR4));
        assertNull(image(row(home, 0), R.id.ivImage81));
    }

    @Test
    public void aPulledListShowsNoLogoOrPhotoOfTheRowItShowedBefore() throws Exception {
        home = App.signIn("ops", "secret");
        App.openTile(home, 0, 2);
        Fragment warehouses = tap(home, 0, R.id.cvMain, fDH_CDO1.class);
        App.waitFor(() -> image(row(home, 0), R.id.iv3) != null);
        // Moving flights 3 and 4 to another warehouse changes which airlines the first warehouse
        // has once the list is pulled.
        backend.store.find("cdo_flights", "ID", "3").addProperty("WhsCode", "SUB1");
        backend.store.find("cdo_flights", "ID", "4").addProperty("WhsCode", "SUB1");
        App.pull(warehouses);
        // After the pull slot 2 must be empty while slot 1 keeps its logo, so the reloaded row
        // drops the logo it showed before.
        App.waitFor(() -> image(row(home, 0), R.id.iv2) == null);
        assertNotNull(image(row(home, 0), R.id.iv1));

        tap(home, 0, R.id.cvMain, fDH_CDO2.class);
        tap(home, 0, R.id.cvIncoming, fDH_CDO3.class);
        Fragment codes = tap(home, 1, R.id.cvMain, fDH_CDO4.class);
        App.waitFor(() -> image(row(home, 1), R.id.ivImage84) != null);
        JsonArray photo = new JsonArray();
        photo.add("storage/cdo/1005-a.jpg");
        // Giving code 1005 a single photo means the pulled row must blank the slots it filled
        // before, not keep their old images.
        backend.store.find("cdo_codes", "IDConsole", "1005").add("Image", photo);
        App.pull(codes);
        App.waitFor(() -> image(row(home, 1), R.id.ivImage82) == null);
        assertNull(image(row(home, 1), R.id.ivImage84));
    }

    @Test
    public void aFlightWithoutOriginOffsetShowsItsDepartureAtUtc7AndACountAboveItsEstimateAFullPie() throws Exception {
        // A null origin offset on both flights makes the departure show at UTC+7. ActQTY 20 on
        // code 1004 pushes that count above its estimate.
        backend.store.find("cdo_flights", "ID", "1").add("OriOffset", null);
        backend.store.find("cdo_flights", "ID", "2").add("OriOffset", null);
        backend.store.find("cdo_codes", "IDConsole", "1004").addProperty("ActQTY", "20");
        openFlights("ops", 2);
        waitText(home, 1, R.id.tvCodeNo, "JT610");
        assertEquals("10:20", text(row(home, 1), R.id.tvATD));
        assertEquals("08:10", text(row(home, 0), R.id.tvATD));
        assertEquals("116 %", text(row(home, 0), R.id.tvPercentage));
        // A percentage above 100 still draws the pie image.
        App.waitFor(() -> image(row(home, 0), R.id.ivPiebar) != null);

        tap(home, 0, R.id.cvIncoming, fDH_CDO3.class);
        waitText(home, 1, R.id.tvHeader2, "186 %");
        App.waitFor(() -> image(row(home, 1), R.id.ivPiebar) != null);
    }

    @Test
    public void aRowRecycledForAFlightWithoutAStatusShowsNothingOfTheFlightItShowedBefore() throws Exception {
        backend.store.find("cdo_flights", "ID", "2").add("FlightStatus", null);
        openFlights("ops", 2);
        waitText(home, 0, R.id.tvCodeNo, "GA404");
        App.waitFor(() -> image(row(home, 0), R.id.ivStatusFlight) != null);
        // Row 0's view, rebound for position 1 (the flight without a status), must blank the code
        // and percentage and drop the status image of the flight it showed before.
        View row = recycle(list(home), 0, 1);
        assertEquals("", text(row, R.id.tvCodeNo));
        assertEquals("", text(row, R.id.tvPercentage));
        App.waitFor(() -> image(row, R.id.ivStatusFlight) == null);
        row.findViewById(R.id.cvIncoming).performClick();
        // Runs pending main-looper work, so any navigation the click posted happens before the
        // check that the flight list is still shown.
        ShadowLooper.idleMainLooper();
        assertTrue(App.current(home) instanceof fDH_CDO2);
    }

    @Test
    public void theDateMenuListsTheFlightsOfThePickedDay() throws Exception {
        openFlights("ops", 2);
        waitText(home, 0, R.id.tvCodeNo, "GA404");
        // pickDay returns the day as the screen writes it. The day before has no flights, and the
        // subtitle becomes that day.
        String day = pickDay(home, LocalDate.now().minusDays(1));
        App.waitFor(() -> list(home).getAdapter().getItemCount() == 0);
        assertEquals(day, subtitle());

        day = pickDay(home, LocalDate.now().minusDays(2));
        waitText(home, 0, R.id.tvCodeNo, "QG812");
        assertEquals(1, list(home).getAdapter().getItemCount());
        assertEquals(day, text(row(home, 0), R.id.tvLegendDate));
        tap(home, 0, R.id.cvIncoming, fDH_CDO3.class);
        assertEquals(day + " / QG812", subtitle());
        waitText(home, 0, R.id.tvR1, "888-40003333");
    }

    /** Signs in, opens the history tile at this position, its CDO history and the first warehouse's flights. */
    private void openFlights(String user, int logTile) throws Exception {
        home = App.signIn(user, "secret");
        App.openTile(home, 0, logTile);
        tap(home, 0, R.id.cvMain, fDH_CDO1.class);
        // The first warehouse's name is awaited so its row has loaded before it is tapped.
        waitText(home, 0, R.id.tvLegend1, "Soekarno-Hatta Cargo Terminal 1");
        tap(home, 0, R.id.cvMain, fDH_CDO2.class);
    }

    private String subtitle() {
        // String.valueOf turns the CharSequence into a String for comparison and gives "null"
        // rather than throwing when no subtitle is set.
        return String.valueOf(((AppCompatActivity) home).getSupportActionBar().getSubtitle());
    }
}
