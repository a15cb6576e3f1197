package com.talbeza.pliproject.Fragment.Home.Domestic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talbeza.pliproject.App;
import com.talbeza.pliproject.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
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

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The texts of one view of every row of a list, once it has at least this many rows. */
    static List<String> column(RecyclerView list, int rows, int id) throws Exception {
        App.waitFor(() -> list.getAdapter().getItemCount() >= rows);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(App.row(list, i), id));
        }
        return texts;
    }

    /** The list's rows once its row count is this. */
    static void awaitCount(RecyclerView list, int rows) throws Exception {
        App.waitFor(() -> list.getAdapter().getItemCount() == rows);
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
