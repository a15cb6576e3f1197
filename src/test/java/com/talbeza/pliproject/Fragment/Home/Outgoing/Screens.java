package com.talbeza.pliproject.Fragment.Home.Outgoing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talbeza.pliproject.App;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Small helpers shared by the Export screens' tests. */
final class Screens {

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static RecyclerView list(Fragment screen, int id) {
        return screen.getView().findViewById(id);
    }

    /** Waits until the list shows this many rows. */
    static RecyclerView rows(RecyclerView list, int count) throws Exception {
        App.waitFor(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    /** Taps a view and gives the toast it brings. */
    static String tap(View view) throws Exception {
        ShadowToast.reset();
        view.performClick();
        return App.toast();
    }

    /** Taps the positive button of the dialog on screen. */
    static void yes() throws Exception {
        App.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Goes back to the screen before and waits until it is of this type. */
    static <T extends Fragment> T back(Activity home, Class<T> type) throws Exception {
        ((FragmentActivity) home).getSupportFragmentManager().popBackStack();
        return App.shown(home, type);
    }

    /** Opens the screen's add menu item. */
    static void add(Activity home) {
        shadowOf(home).clickMenuItem(com.talbeza.pliproject.R.id.add);
    }

    /** Pulls the list down as a user would, and waits until its rows have been reloaded. */
    static void swipe(Fragment screen, RecyclerView list) throws Exception {
        boolean[] changed = new boolean[1];
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.getView().findViewById(com.talbeza.pliproject.R.id.srlMain))).onRefresh();
        App.waitFor(() -> changed[0]);
    }
}
