/*
 * Checks the tracking map end to end. Two drivers first sign in, and the location step posts each
 * one's position to the store. A third user then opens the tracking tile and taps the drivers'
 * markers: a driver with no open order only raises a toast, while the other opens his order's
 * delivery screen with its consoles. A second test checks the toast that is shown when no position
 * was ever posted.
 */
package com.talbeza.pliproject.Fragment.Home.Domestic;

import static com.talbeza.pliproject.App.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.talbeza.pliproject.App;
import com.talbeza.pliproject.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.Backend;
import backend.Store;

/** The tracking map (fD_Tracking1): the drivers' last positions, each opening its open order. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Each test starts its own backend, and the post helper later reads that backend's store.
        backend = Backend.start();
    }

    @Test
    public void thePositionsTheDriversPostedBecomeMarkersThatOpenTheirOrders() throws Exception {
        post("drv", 106.7410, -6.1902);
        post("drv2", 106.6559, -6.1256);
        Activity home = App.signIn("hdrv", "secret");
        App.openTile(home, 0, 2);
        App.shown(home, fD_Tracking1.class);
        // Clears earlier toasts so that App.toast returns the toast raised by the marker tap.
        ShadowToast.reset();
        App.viewWithText(home, "Dimas Rahman\n0811000009").performClick();
        assertEquals("No Job For This Driver", App.toast());
        App.viewWithText(home, "Dedi Rusdi\n0811000008").performClick();
        View pod2 = App.shown(home, fD_POD2.class).getView();
        assertEquals(Arrays.asList("DO0002", "Dedi Rusdi", "0811000008"),
                Arrays.asList(text(pod2, R.id.tv1), text(pod2, R.id.tv2), text(pod2, R.id.tv3)));
        Steps.expect(pod2.findViewById(R.id.rvMain), R.id.tvR4, "CN0801", "CN0802");
    }

    @Test
    public void withoutAnyPositionTheMapSaysSo() throws Exception {
        Activity home = App.signIn("adm", "secret");
        // The reset comes before the tile is opened, because the no-data toast appears while the
        // screen loads.
        ShadowToast.reset();
        App.openTile(home, 0, 5);
        App.shown(home, fD_Tracking1.class);
        assertEquals(home.getString(R.string.alertdialog_tracking_no_data), App.toast());
    }

    /** A driver signs in and the service's location job posts his position to the backend. */
    private void post(String driver, double longitude, double latitude) throws Exception {
        App.signIn(driver, "secret");
        Steps.locate(longitude, latitude);
        // Waits until the stored latitude matches the posted one, so the next driver's sign-in
        // does not overlap this post. String.valueOf keeps both sides in the same text form, e.g.
        // -6.1902 becomes "-6.1902".
        App.waitFor(() -> String.valueOf(latitude).equals(Store.str(backend.store.find("users", "UserName", driver), "Lat")));
    }
}
