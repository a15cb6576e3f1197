package com.talbeza.pliproject;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talbeza.pliproject.Fragment.Home.fH_Main;
import com.talbeza.pliproject.Fragment.Home.fH_MainDomestic;
import com.talbeza.pliproject.Fragment.Home.fH_MainExport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Test helpers: driving the app's screens under Robolectric while the backend stand-in answers. */
public final class App {

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Creates, starts and resumes an activity as the system would for this intent. */
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static Activity launch(Class<? extends Activity> type) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Waits for the app to start one of its own activities and launches it. */
    public static Activity follow() throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null
                    && next[0].getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName());
        });
        return launch(next[0]);
    }

    /** Waits until a toast is shown and gives its text. */
    public static String toast() throws Exception {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of the text view with this id under the parent view. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The texts of the shown text views under this view, in screen order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Waits until a shown view has this text and gives it. */
    public static View viewWithText(Activity activity, String text) throws Exception {
        View[] found = new View[1];
        waitFor(() -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The screen shown in Home's frame. */
    public static Fragment current(Activity home) {
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.frame_home);
    }

    /** Waits until Home's frame shows a screen of this type and gives it. */
    public static <T extends Fragment> T shown(Activity home, Class<T> type) throws Exception {
        waitFor(() -> type.isInstance(current(home)) && current(home).getView() != null);
        return type.cast(current(home));
    }

    /** Waits until the screen holds a child screen of this type (a pager's page) and gives it. */
    public static <T extends Fragment> T child(Fragment parent, Class<T> type) throws Exception {
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : parent.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Taps the tile at this position of Home's Domestic (tab 0) or Export (tab 1) menu. */
    public static Fragment openTile(Activity home, int tab, int position) throws Exception {
        Fragment main = shown(home, fH_Main.class);
        ((ViewPager) main.getView().findViewById(R.id.viewPager)).setCurrentItem(tab, false);
        Class<? extends Fragment> page = tab == 0 ? fH_MainDomestic.class : fH_MainExport.class;
        Fragment menu = child(main, page);
        row(menu.getView().findViewById(R.id.rvMain), position).findViewById(R.id.cvMain).performClick();
        waitFor(() -> current(home) != main && current(home).getView() != null);
        return current(home);
    }

    /** Lays the list out 1080 px wide and tall enough for all its rows, so that each row has a view. */
    public static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    /** Waits until the list has a row at this position and gives the row's view. */
    public static View row(RecyclerView list, int position) throws Exception {
        waitFor(() -> {
            layOut(list);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pulls the screen's list down as a user would: runs the refresh listener of its R.id.srlMain. */
    public static void pull(Fragment screen) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout swipe = screen.getView().findViewById(R.id.srlMain);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /**
     * Waits until a dialog is on screen, forgets the toasts shown so far (so that App.toast() then
     * gives the answer's) and taps the button (DialogInterface.BUTTON_...) of the dialog.
     */
    public static void answer(int which) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button button = dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(which)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(which);
        ShadowToast.reset();
        button.performClick();
        waitFor(() -> true);
    }

    /** Taps "yes" (the positive button) on the dialog the screen shows. */
    public static void yes() throws Exception {
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    /** Types the credentials into a new login screen and taps its button. */
    public static Activity attemptSignIn(String username, String password) {
        Activity login = launch(Login.class);
        ((TextView) login.findViewById(R.id.etEmail)).setText(username);
        ((TextView) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /** Signs in through the login screen and gives the Home activity it opens. */
    public static Activity signIn(String username, String password) throws Exception {
        attemptSignIn(username, password);
        return follow();
    }
}
