package com.talbeza.pliproject;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbeza.pliproject.Fragment.Home.fH_Main;
import com.talbeza.pliproject.Fragment.Home.fH_MainDomestic;
import com.talbeza.pliproject.Fragment.Home.fH_MainExport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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

    /** Taps the tile at this position of Home's Domestic (tab 0) or Export (tab 1) menu. */
    public static Fragment openTile(Activity home, int tab, int position) throws Exception {
        Fragment main = shown(home, fH_Main.class);
        ((ViewPager) main.getView().findViewById(R.id.viewPager)).setCurrentItem(tab, false);
        Class<?> page = tab == 0 ? fH_MainDomestic.class : fH_MainExport.class;
        Fragment[] menu = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : main.getChildFragmentManager().getFragments()) {
                if (page.isInstance(f) && f.getView() != null) {
                    menu[0] = f;
                }
            }
            return menu[0] != null;
        });
        row(menu[0].getView().findViewById(R.id.rvMain), position).findViewById(R.id.cvMain).performClick();
        waitFor(() -> current(home) != main && current(home).getView() != null);
        return current(home);
    }

    /** Waits until the list has a row at this position and gives the row's view. */
    public static View row(RecyclerView list, int position) throws Exception {
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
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
