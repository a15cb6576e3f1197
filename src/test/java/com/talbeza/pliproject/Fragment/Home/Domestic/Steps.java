package com.talbeza.pliproject.Fragment.Home.Domestic;

import static com.talbeza.pliproject.App.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.talbeza.pliproject.App;
import com.talbeza.pliproject.Fragment.Home.fH_Main;
import com.talbeza.pliproject.R;
import com.talbeza.pliproject.Service.MyService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Steps the Domestic screens' tests share: walking and reading the lists, picking a day. */
final class Steps {

    private Steps() {
    }

    /**
     * Plays a new position of the device and runs the background service's location job once, as
     * its worker thread does (not started here, so that it cannot outlive the test): the job
     * stores the position in the session and posts it to the backend for the signed-in driver.
     */
    static void locate(double longitude, double latitude) throws Exception {
        MyService service = Robolectric.buildService(MyService.class).create().get();
        Location location = new Location("gps");
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        service.onLocationChanged(location);
        Method job = MyService.class.getDeclaredMethod("updateLocationDriver", Location.class);
        job.setAccessible(true);
        job.invoke(service, location);
    }

    /** Goes back to Home's menu and opens a screen of the history menu (fDH_LOG) at this tile. */
    static View openHistory(Activity home, int logTile, int tile) throws Exception {
        while (!(App.current(home) instanceof fH_Main)) {
            ((FragmentActivity) home).getSupportFragmentManager().popBackStackImmediate();
        }
        App.openTile(home, 0, logTile);
        Fragment log = App.shown(home, fDH_LOG.class);
        App.row(log.getView().findViewById(R.id.rvMain), tile).findViewById(R.id.cvMain).performClick();
        App.waitFor(() -> App.current(home) != log && App.current(home).getView() != null);
        return App.current(home).getView();
    }

    /** The list (R.id.rvMain) of the screen in Home's frame. */
    static RecyclerView list(Activity home) {
        return App.current(home).getView().findViewById(R.id.rvMain);
    }

    /** Waits until the shown screen's list has a row at this position and gives it. */
    static View row(Activity home, int position) throws Exception {
        return App.row(list(home), position);
    }

    /** Taps the card with this id of a row of the shown screen's list and waits for the next screen. */
    static <T extends Fragment> T tap(Activity home, int position, int card, Class<T> next) throws Exception {
        row(home, position).findViewById(card).performClick();
        return App.shown(home, next);
    }

    /** Binds the item at this position into the row now showing another, as a list does with a row it recycles while scrolling. */
    static View recycle(RecyclerView list, int row, int position) throws Exception {
        RecyclerView.ViewHolder holder = list.getChildViewHolder(App.row(list, row));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Waits until this row of the shown screen's list has this text in the view with this id. */
    static void waitText(Activity home, int position, int id, String expected) throws Exception {
        App.waitFor(() -> expected.equals(text(row(home, position), id)));
    }

    /** The drawable of the image view with this id under the parent view (null while none). */
    static Object image(View parent, int id) {
        return ((ImageView) parent.findViewById(id)).getDrawable();
    }

    /** Waits until the list's rows show exactly these texts in the view with this id. */
    static void expect(RecyclerView list, int id, String... texts) throws Exception {
        List<String> shown = new ArrayList<>();
        try {
            App.waitFor(() -> {
                shown.clear();
                App.layOut(list);
                for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                    RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
                    shown.add(row == null ? null : text(row.itemView, id));
                }
                return shown.equals(Arrays.asList(texts));
            });
        } catch (AssertionError e) {
            throw new AssertionError("shown: " + shown, e);
        }
    }

    static boolean isGreen(View view) {
        Drawable background = view.getBackground();
        return background != null && background.getConstantState()
                == view.getContext().getDrawable(R.drawable.recylerview_rounded_green).getConstantState();
    }

    /** Opens the screen's date menu, picks this day and gives it as the app writes it. */
    static String pickDay(Activity home, LocalDate day) throws Exception {
        shadowOf(home).clickMenuItem(R.id.action_leave);
        App.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        ShadowToast.reset();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return day.toString();
    }
}
