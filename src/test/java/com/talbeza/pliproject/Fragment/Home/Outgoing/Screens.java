package com.talbeza.pliproject.Fragment.Home.Outgoing;

import static com.talbeza.pliproject.App.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talbeza.pliproject.App;
import com.talbeza.pliproject.R;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Small helpers shared by the Export screens' tests. */
final class Screens {

    static List<String> texts(View view, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(text(view, id));
        }
        return texts;
    }

    static RecyclerView list(Fragment screen, int id) {
        return screen.getView().findViewById(id);
    }

    /** Opens an Export tile and taps the first row of each screen down to the screen of the last type. */
    static Fragment walk(Activity home, Class<?>... screens) throws Exception {
        Fragment screen = App.openTile(home, 1, 0);
        for (int i = 1; i < screens.length; i++) {
            App.row(list(screen, R.id.rvMain), 0).findViewById(R.id.cvMain).performClick();
            screen = App.shown(home, screens[i].asSubclass(Fragment.class));
        }
        return screen;
    }

    /** Waits until the list shows this many rows. */
    static RecyclerView rows(RecyclerView list, int count) throws Exception {
        App.waitFor(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    /**
     * Lays the list out one row tall, as a long list whose rows scrolled off are reused for others,
     * scrolls it to each position in turn and gives the row at the last.
     */
    static View scroll(RecyclerView list, int... positions) throws Exception {
        int height = App.row(list, 0).getHeight();
        list.setItemViewCacheSize(0);
        for (int position : positions) {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, height);
        }
        return list.findViewHolderForAdapterPosition(positions[positions.length - 1]).itemView;
    }

    /** Taps a view and gives the toast it brings. */
    static String tap(View view) throws Exception {
        ShadowToast.reset();
        view.performClick();
        return App.toast();
    }

    /** Goes back to the screen before and waits until it is of this type. */
    static <T extends Fragment> T back(Activity home, Class<T> type) throws Exception {
        ((FragmentActivity) home).getSupportFragmentManager().popBackStack();
        return App.shown(home, type);
    }

    /** Opens the screen's add menu item. */
    static void add(Activity home) {
        shadowOf(home).clickMenuItem(R.id.add);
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
        App.pull(screen);
        App.waitFor(() -> changed[0]);
    }
}
