/*
 * Robolectric tests of the driver's outgoing-task screens. Each test starts the backend and signs
 * in as a driver. It then uses Screens.walk to tap the first row of each screen down to fO_DT1,
 * fO_DT2 or fO_DT3, checks the texts shown, and checks that a row's card opens the next screen
 * type. The last test signs in as a second driver whose task list, once pulled to reload, holds no
 * rows.
 */
package com.talbeza.pliproject.Fragment.Home.Outgoing;

import static com.talbeza.pliproject.App.text;
import static com.talbeza.pliproject.Fragment.Home.Outgoing.Screens.list;
import static com.talbeza.pliproject.Fragment.Home.Outgoing.Screens.rows;
import static com.talbeza.pliproject.Fragment.Home.Outgoing.Screens.texts;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.talbeza.pliproject.App;
import com.talbeza.pliproject.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class DriverTaskTest {

    /**
     * Activity from the latest sign-in; App.shown reads it to check which fragment a tap opened.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /**
     * Signs in before walking, so home is set for the App.shown calls that follow.
     */
    private Fragment walk(Class<?>... screens) throws Exception {
        home = App.signIn("drv", "secret");
        return Screens.walk(home, screens);
    }

    @Test
    public void theTaskListShowsTheDriversAssignments() throws Exception {
        Fragment tasks = walk(fO_DT1.class);
        // rows waits until seven tasks have loaded before row 0 is read, so a list that is still
        // loading is not checked.
        View row = App.row(rows(list(tasks, R.id.rvMain), 7), 0);
        assertEquals(Arrays.asList("#7", "2026-12-11 10:00:00", "QUARANTINE"), texts(row, R.id.tv1, R.id.tv2, R.id.tv3));
        // The seventh and last row holds task "#1", the reverse of the first row's "#7".
        assertEquals("#1", text(App.row(list(tasks, R.id.rvMain), 6), R.id.tv1));
        row.findViewById(R.id.cvMain).performClick();
        App.shown(home, fO_DT2.class);
    }

    @Test
    public void aTaskShowsItsShippers() throws Exception {
        Fragment task = walk(fO_DT1.class, fO_DT2.class);
        // The detail header shows the task id without the "#" that the list row carries.
        assertEquals(Arrays.asList("7", "2026-12-11 10:00:00", "QUARANTINE"), texts(task.getView(), R.id.tv1, R.id.tv2, R.id.tv3));
        View row = App.row(rows(list(task, R.id.rvMain), 1), 0);
        assertEquals(Arrays.asList("PT Tani Makmur", "Jl. Raya Pajajaran 9, Bogor"), texts(row, R.id.tv1, R.id.tv2));
        row.findViewById(R.id.cvMain).performClick();
        App.shown(home, fO_DT3.class);
    }

    @Test
    public void aShipperShowsTheDetailsTheTaskHandsOn() throws Exception {
        Fragment task = walk(fO_DT1.class, fO_DT2.class);
        App.row(rows(list(task, R.id.rvMain), 1), 0).findViewById(R.id.cvMain).performClick();
        View detail = App.shown(home, fO_DT3.class).getView();
        // Eleven fields are compared as one list, so a value that has moved to the wrong view
        // fails as a single mismatch showing every field.
        assertEquals(Arrays.asList("Dedi Rusdi", "Started", "7", "QUARANTINE", "2", "PT Tani Makmur", "-6.5971, 106.8060",
                        "2026-12-11 10:20:00", "-6.1754, 106.8272", "Balai Karantina, Jl. Marsekal Suryadarma 1, Tangerang", "-6.1187, 106.6620"),
                texts(detail, R.id.tvHeader1, R.id.tvHeader2, R.id.tv1, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv7, R.id.tv8, R.id.tv9, R.id.tv10, R.id.tv11));
    }

    @Test
    public void aDriverWithNoTaskHasAnEmptyList() throws Exception {
        home = App.signIn("drv2", "secret");
        Fragment tasks = App.openTile(home, 1, 0);
        // swipe waits for the adapter's onChanged, so the count below is read after the reload
        // rather than before the list has loaded.
        Screens.swipe(tasks, list(tasks, R.id.rvMain));
        assertEquals(0, list(tasks, R.id.rvMain).getAdapter().getItemCount());
    }
}
