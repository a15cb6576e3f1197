/*
 * Checks the three day histories an administrator opens from the log tile. `day` signs in, opens
 * history tile 1, 2 or 3, picks a date in the date dialog and returns the order list once exactly
 * one order shows. Each test then reads the first order's card through `header` and its nested
 * console list through `codes`. `Steps.expect` retries until the rows show exactly the given
 * texts.
 */
package com.talbeza.pliproject.Fragment.Home.Domestic;

import static com.talbeza.pliproject.App.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talbeza.pliproject.App;
import com.talbeza.pliproject.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

/** The DO preparation, verification and process histories (fDH_DOP1, fDH_DOV1, fDH_POD1) of a day. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryHistoryTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @Test
    public void preparationHistoryShowsTheOrdersPreparedThatDay() throws Exception {
        // Preparation history for 2019-08-12: `day` has already waited until DO0001 is the only
        // order, so row 0 is that order.
        RecyclerView orders = day(1, 2019, 8, 12, "DO0001");
        assertEquals(Arrays.asList("2019-08-12 09:10:00", "Dimas Rahman", "B 9456 KY"), header(App.row(orders, 0)));
        // `codes` runs once for each expect and so fetches the nested list anew each time.
        // `expect` compares the whole column, so a second console row would fail it.
        Steps.expect(codes(orders), R.id.tvL0, "JKT-0091");
        Steps.expect(codes(orders), R.id.tvR0, "2 Colly");
    }

    @Test
    public void verificationHistoryShowsTheOrdersVerifiedThatDay() throws Exception {
        RecyclerView orders = day(2, 2019, 8, 10, "DO0002");
        // Two consoles under one order: the texts must match in this order, and an extra or
        // missing row fails.
        Steps.expect(codes(orders), R.id.tvL0, "JKT-0081", "JKT-0082");
        Steps.expect(codes(orders), R.id.tvR0, "3 Colly", "1 Colly");
    }

    @Test
    public void processHistoryShowsTheOrdersDeliveredThatDay() throws Exception {
        RecyclerView orders = day(3, 2019, 8, 5, "DO0003");
        // The screen lives in the activity that owns the list, and that activity's action bar
        // shows the history's name with the picked day as subtitle.
        ActionBar bar = ((AppCompatActivity) orders.getContext()).getSupportActionBar();
        assertEquals(Arrays.asList("DO Process History", "2019-08-05"), Arrays.asList(bar.getTitle().toString(), bar.getSubtitle().toString()));
        assertEquals(Arrays.asList("2019-08-05 07:45:00", "Dedi Rusdi", "BK 8871 AB"), header(App.row(orders, 0)));
        Steps.expect(codes(orders), R.id.tvL0, "JKT-0071");
        Steps.expect(codes(orders), R.id.tvR0, "5 Colly");
    }

    /** Opens a history screen of the LOG menu, picks a day and waits for that day's one order. */
    private static RecyclerView day(int tile, int year, int month, int day, String order) throws Exception {
        Activity home = App.signIn("adm", "secret");
        // 4 is the log tile's position on the administrator's menu; `tile` picks the history
        // inside that menu.
        View screen = Steps.openHistory(home, 4, tile);
        RecyclerView orders = screen.findViewById(R.id.sectioned_recycler_view);
        Steps.pickDay(home, LocalDate.of(year, month, day));
        // Blocks until the list holds only this order, so callers can read row 0 without racing
        // the reload that follows the change of day.
        Steps.expect(orders, R.id.tv1, order);
        return orders;
    }

    private static List<String> header(View card) {
        // Reads `tv2`, `tv3` and `tv4` as one list, so a failed assertion shows all three values
        // together.
        return Arrays.asList(text(card, R.id.tv2), text(card, R.id.tv3), text(card, R.id.tv4));
    }

    /** The console codes of the first order. */
    private static RecyclerView codes(RecyclerView orders) throws Exception {
        return App.row(orders, 0).findViewById(R.id.rvMain);
    }
}
