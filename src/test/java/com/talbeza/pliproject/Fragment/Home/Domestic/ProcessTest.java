/*
 * Drives a driver's DO process screens. `orders` opens the list of orders, `order` taps the first
 * one into its detail screen, and `vehicles` opens the default-vehicle list once all three plates
 * show. One test shows that a console's delivery screen opens only after `Steps.locate` has stored
 * the driver's position and the order has been entered again. Another checks that the default
 * vehicle the driver picks is still highlighted after leaving and reopening the list.
 */
package com.talbeza.pliproject.Fragment.Home.Domestic;

import static com.talbeza.pliproject.App.text;
import static com.talbeza.pliproject.Fragment.Home.Domestic.Steps.isGreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talbeza.pliproject.App;
import com.talbeza.pliproject.Fragment.Home.fH_Main;
import com.talbeza.pliproject.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;

import backend.Backend;

/** DO process (fD_POD1 → fD_POD2 → fD_POD3) and the driver's default vehicle (fD_PODX). */
@RunWith(RobolectricTestRunner.class)
public class ProcessTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @Test
    public void aDriverListsHisOpenOrdersAndThoseOfADay() throws Exception {
        Activity home = App.signIn("drv", "secret");
        RecyclerView orders = orders(home);
        // With no day picked only DO0002 is listed; picking 2019-08-05 replaces it with that day's
        // DO0003.
        Steps.expect(orders, R.id.tv1, "DO0002");
        View row = App.row(orders, 0);
        assertEquals(Arrays.asList("Dedi Rusdi", "0811000008", "B 9123 KX"),
                Arrays.asList(text(row, R.id.tv2), text(row, R.id.tv3), text(row, R.id.tv4)));
        Steps.pickDay(home, LocalDate.of(2019, 8, 5));
        Steps.expect(orders, R.id.tv1, "DO0003");
    }

    @Test
    public void aConsoleOpensItsDeliveryOnlyOnceTheDriversPositionIsKnown() throws Exception {
        Activity home = App.signIn("drv", "secret");
        View pod2 = order(home, orders(home));
        assertEquals(Arrays.asList("DO0002", "Dedi Rusdi", "0811000008", "B 9123 KX"),
                Arrays.asList(text(pod2, R.id.tv1), text(pod2, R.id.tv2), text(pod2, R.id.tv3), text(pod2, R.id.tv4)));
        RecyclerView consoles = pod2.findViewById(R.id.rvMain);
        Steps.expect(consoles, R.id.tvR4, "CN0801", "CN0802");
        View onTheWay = App.row(consoles, 0).findViewById(R.id.cvMain);
        assertEquals(ContextCompat.getColor(home, R.color.lightyellow), ((ColorDrawable) onTheWay.getBackground()).getColor());
        // Clears earlier toasts so `App.toast` reads the one this tap raises.
        ShadowToast.reset();
        onTheWay.performClick();
        assertEquals("Lokasi kamu saat ini belum di temukan\nKembali ke halaman sebelumnya kemudian masuk ke halaman ini.", App.toast());

        // Longitude comes first, then latitude. The position is stored before the order screen is
        // entered again, as the toast asks.
        Steps.locate(106.7410, -6.1902);
        ((FragmentActivity) home).getSupportFragmentManager().popBackStack();
        consoles = order(home, App.shown(home, fD_POD1.class).getView().findViewById(R.id.rvMain)).findViewById(R.id.rvMain);
        App.row(consoles, 0).findViewById(R.id.cvMain).performClick();
        View pod3 = App.shown(home, fD_POD3.class).getView();
        // The delivery screen shows the order, the console and its code, the warehouse, the
        // quantity, the flight, and the start point as latitude then longitude.
        assertEquals(Arrays.asList("DO0002", "CN0801", "JKT-0081", "Soekarno-Hatta Cargo Terminal 1", "3 Colly", "GA 311 | 2019-08-09", "-6.1256, 106.6559"),
                Arrays.asList(text(pod3, R.id.tv1), text(pod3, R.id.tvIDConsole), text(pod3, R.id.tvCode), text(pod3, R.id.tvWarehouse),
                        text(pod3, R.id.tvQuantity), text(pod3, R.id.tvFlight), text(pod3, R.id.tvStart)));
    }

    @Test
    public void aDriverPicksHisDefaultVehicle() throws Exception {
        Activity home = App.signIn("drv", "secret");
        RecyclerView vehicles = vehicles(home);
        // The default vehicle is row 0 at first; `waitFor` lets the list load before the highlight
        // is read.
        App.waitFor(() -> isGreen(App.row(vehicles, 0).findViewById(R.id.llMain)));
        assertFalse(isGreen(App.row(vehicles, 2).findViewById(R.id.llMain)));
        // Tapping the third plate asks for confirmation, and after yes Home's menu is shown again.
        App.row(vehicles, 2).findViewById(R.id.cvMain).performClick();
        App.yes();
        App.shown(home, fH_Main.class);
        // Reopening the list must show the stored choice: row 2 green, row 0 not.
        RecyclerView again = vehicles(home);
        App.waitFor(() -> isGreen(App.row(again, 2).findViewById(R.id.llMain)));
        assertFalse(isGreen(App.row(again, 0).findViewById(R.id.llMain)));
    }

    private static RecyclerView orders(Activity home) throws Exception {
        App.openTile(home, 0, 0);
        return App.shown(home, fD_POD1.class).getView().findViewById(R.id.rvMain);
    }

    /** Opens the driver's order from the DO process list. */
    private static View order(Activity home, RecyclerView orders) throws Exception {
        // Opens row 0, which is DO0002 for this driver when no day is picked.
        App.row(orders, 0).findViewById(R.id.cvMain).performClick();
        return App.shown(home, fD_POD2.class).getView();
    }

    private static RecyclerView vehicles(Activity home) throws Exception {
        App.openTile(home, 0, 1);
        RecyclerView vehicles = App.shown(home, fD_PODX.class).getView().findViewById(R.id.rvMain);
        // Waits for all three plates, so callers read a fully loaded list.
        Steps.expect(vehicles, R.id.tv1, "B 9123 KX", "B 9456 KY", "BK 8871 AB");
        return vehicles;
    }
}
