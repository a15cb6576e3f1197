/*
 * Exercises the home screen's navigation drawer. Each menu entry must swap its screen into the
 * home frame. The profile screen must save edits that still show after a new sign-in, and the
 * password screen must refuse two different entries and then replace the old password. The pick
 * helper opens the drawer and fires a menu action by id. The signOut helper checks that the
 * backend drops the token, that the session loses it, that the login activity is among the started
 * ones, and that the service received a start intent and then a stop intent.
 */
package com.talbeza.pliproject.Fragment.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.talbeza.pliproject.App;
import com.talbeza.pliproject.Handler.SessionHandler;
import com.talbeza.pliproject.Home;
import com.talbeza.pliproject.Login;
import com.talbeza.pliproject.R;
import com.talbeza.pliproject.Service.MyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import backend.Backend;

/** The drawer: its screens, editing the profile, changing the password and signing out. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @Test
    public void eachEntryOpensItsScreenInTheHomeFrame() throws Exception {
        Activity home = App.signIn("ops", "secret");
        // The two arrays are paired by index, so an entry and its expected screen must sit at the
        // same position. Home comes last so that the final title check sees the home screen.
        int[] items = {R.id.nav_editprofile, R.id.nav_password, R.id.nav_about, R.id.nav_chat, R.id.nav_message, R.id.nav_home};
        Class<?>[] screens = {fH_Profile.class, fH_Password.class, fH_About.class, fH_ChatList.class, fH_Message.class, fH_Main.class};
        for (int i = 0; i < items.length; i++) {
            pick(home, items[i]);
            // asSubclass narrows each class for App.shown and throws ClassCastException if a
            // listed class is not a Fragment.
            App.shown(home, screens[i].asSubclass(Fragment.class));
        }
        assertEquals("Home", ((AppCompatActivity) home).getSupportActionBar().getTitle().toString());
    }

    @Test
    public void anEditedProfileIsKeptAndShowsAfterSigningOutAndInAgain() throws Exception {
        Activity home = App.signIn("ops", "secret");
        pick(home, R.id.nav_editprofile);
        Fragment profile = App.shown(home, fH_Profile.class);
        TextView name = profile.getView().findViewById(R.id.etFullName);
        TextView email = profile.getView().findViewById(R.id.etEmail);
        assertEquals("Oscar Simanjuntak", name.getText().toString());
        assertEquals("ops@pli.example", email.getText().toString());
        name.setText("Oscar P. Simanjuntak");
        email.setText("oscar@pli.example");
        // After the save, the session is read back to show that the new name and email are also
        // kept locally.
        profile.getView().findViewById(R.id.btnSave).performClick();
        assertEquals("Success", App.toast());
        HashMap<String, String> user = new SessionHandler(home).getUserDetails();
        assertEquals("Oscar P. Simanjuntak", user.get("key_fullname"));
        assertEquals("oscar@pli.example", user.get("key_email"));

        // The token is read before signing out, because afterwards the session no longer holds it.
        signOut(home, user.get("key_token"));
        // Signing in with the new email shows that the backend stored the change, and the drawer
        // header shows the saved values.
        Activity again = App.signIn("oscar@pli.example", "secret");
        assertEquals("Oscar P. Simanjuntak", ((TextView) again.findViewById(R.id.nav_header_name)).getText().toString());
        assertEquals("oscar@pli.example", ((TextView) again.findViewById(R.id.nav_header_email)).getText().toString());
    }

    /** hops's PKId (105) is not their UserID (5): the screen must name the user by the session. */
    @Test
    public void aChangedPasswordIsTheOnlyOneThatSignsInAfterwards() throws Exception {
        Activity home = App.signIn("hops", "secret");
        pick(home, R.id.nav_password);
        Fragment password = App.shown(home, fH_Password.class);
        TextView first = password.getView().findViewById(R.id.et1);
        TextView second = password.getView().findViewById(R.id.et2);
        first.setText("fresh3");
        second.setText("fresh4");
        password.getView().findViewById(R.id.btnUpdatePassword).performClick();
        // When the two fields differ, the generic failure toast appears and nothing is changed.
        assertEquals("Oops. Something Went Wrong, Please Try Again.", App.toast());

        second.setText("fresh3");
        // The reset makes App.toast return the toast from the second tap, not the earlier failure.
        ShadowToast.reset();
        password.getView().findViewById(R.id.btnUpdatePassword).performClick();
        assertEquals("Congratulations Your Password Successfully Changed", App.toast());
        // After a success the first field is cleared.
        assertEquals("", first.getText().toString());

        signOut(home, new SessionHandler(home).getUserDetails().get("key_token"));
        ShadowToast.reset();
        // attemptSignIn is used for the old password because that attempt is expected to fail with
        // a toast instead of reaching the home screen.
        App.attemptSignIn("hops", "secret");
        assertEquals("Wrong username or password", App.toast());
        assertTrue(App.signIn("hops", "fresh3") instanceof Home);
    }

    /** Opens the drawer and picks an entry. */
    private static void pick(Activity home, int item) {
        ((DrawerLayout) home.findViewById(R.id.drawer)).openDrawer(GravityCompat.START);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    /** Signs out from the drawer: the backend forgets the token, the session is cleared, the
     * login screen is started and the service is told to stop. */
    private void signOut(Activity home, String token) throws Exception {
        pick(home, R.id.nav_signout);
        // The backend drops the token after the tap, so the test waits until no user maps to it.
        App.waitFor(() -> backend.store.userOfToken(token) == null);
        assertNull(new SessionHandler(home).getUserDetails().get("key_token"));
        List<String> started = new ArrayList<>();
        // Drains the whole queue of started activities, since others may have been started
        // earlier; the test only checks that Login is among them.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(String.valueOf(i.getComponent()));
        }
        assertTrue(started.contains(new ComponentName(home, Login.class).toString()));
        // Service intents are read in queue order: the first must be the start action, and the
        // second must be the stop action sent to the same service class.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyService.ACTION_START_FOREGROUND_SERVICE, start.getAction());
        assertEquals(MyService.class.getName(), stop.getComponent().getClassName());
        assertEquals(MyService.ACTION_STOP_FOREGROUND_SERVICE, stop.getAction());
    }
}
