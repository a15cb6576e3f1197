package com.talbeza.pliproject.Fragment.Home.Domestic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talbeza.pliproject.App;
import com.talbeza.pliproject.Fragment.Home.fH_Main;
import com.talbeza.pliproject.R;
import com.talbeza.pliproject.Service.MyService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Steps the delivery tests share: reading rows, answering dialogs, picking a day. */
final class Steps {

    private Steps() {
    }

    /**
     * Signs in (password "secret"). Home's permission request is a started activity too, so the
     * ones still queued from an earlier sign-in are dropped first.
     */
    static Activity signIn(String user) throws Exception {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        return App.signIn(user, "secret");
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

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits until the list's rows show exactly these texts in the view with this id. */
    static void expect(RecyclerView list, int id, String... texts) throws Exception {
        List<String> shown = new ArrayList<>();
        try {
            App.waitFor(() -> {
                shown.clear();
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
                list.layout(0, 0, 1080, list.getMeasuredHeight());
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

    /** Taps "yes" on the dialog the screen shows. */
    static void yes() throws Exception {
        App.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Opens the screen's date menu and picks this day (month 1-12). */
    static void pickDay(Activity home, int year, int month, int day) throws Exception {
        shadowOf(home).clickMenuItem(R.id.action_leave);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePickerDialog) dialog).updateDate(year, month - 1, day);
        ShadowToast.reset();
        ((DatePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
