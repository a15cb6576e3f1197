/*
 * Drives Home through Robolectric against the backend started in setUp, signing in through App
 * helpers and reading results back from both the views and backend.store. One test builds Home
 * from the intent the login flow starts and steps its lifecycle to check the drawer header, the
 * profile photo and the presence rows written per step. Another test recreates Home and checks
 * that nothing is duplicated. The rest sign in by role and tap each tile of the Domestic and
 * Export tabs, or feed permission results into onRequestPermissionsResult to see when the settings
 * dialog appears.
 */
package com.talbeza.pliproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.gson.JsonObject;
import com.talbeza.pliproject.Fragment.Home.Domestic.fDH_LOG;
import com.talbeza.pliproject.Fragment.Home.Domestic.fD_POD1;
import com.talbeza.pliproject.Fragment.Home.Domestic.fD_PODX;
import com.talbeza.pliproject.Fragment.Home.Outgoing.fO_DT1;
import com.talbeza.pliproject.Fragment.Home.Outgoing.fO_PCU1;
import com.talbeza.pliproject.Fragment.Home.fH_Main;
import com.talbeza.pliproject.Fragment.Home.fH_MainDomestic;
import com.talbeza.pliproject.Fragment.Home.fH_MainExport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

/** Home after sign-in: the drawer header, presence, the tabs and tiles by role, permissions. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Set before each test by Backend.start(); its store is where the presence rows and the users'
     * IsOnline flags are read.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @Test
    public void homeShowsTheUserAndTheirPhotoAndReportsPresence() throws Exception {
        App.attemptSignIn("ops", "secret");
        Intent[] next = new Intent[1];
        // Polls until the login flow has started its next activity and keeps that intent, so Home
        // is built from the same intent the sign-in produced.
        App.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // setup() runs create, start and resume, which gives the first three presence rows checked
        // below.
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class, next[0]).setup();
        Home home = controller.get();

        assertEquals("Oscar Simanjuntak", ((TextView) home.findViewById(R.id.nav_header_name)).getText().toString());
        assertEquals("ops@pli.example", ((TextView) home.findViewById(R.id.nav_header_email)).getText().toString());
        ImageView photo = home.findViewById(R.id.nav_header_profile);
        App.waitFor(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 32);

        // created, started, resumed: online; paused, stopped: offline; back again: online
        App.waitFor(() -> presence("6").equals("111"));
        controller.pause().stop();
        App.waitFor(() -> presence("6").equals("11100"));
        // Besides the log of calls, the user row itself must end on the latest state: 0 after
        // stopping, 1 after resuming.
        assertEquals("0", backend.store.find("users", "UserID", "6").get("IsOnline").getAsString());
        controller.start().resume();
        App.waitFor(() -> presence("6").equals("1110011"));
        assertEquals("1", backend.store.find("users", "UserID", "6").get("IsOnline").getAsString());
    }

    @Test
    public void aRecreatedHomeKeepsOneMainScreenAndOneChatListenerAndBackThenClosesIt() throws Exception {
        App.attemptSignIn("ops", "secret");
        Intent[] next = new Intent[1];
        App.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class, next[0]).setup();
        // Waits for the main screen before recreating, so the recreated Home starts from a settled
        // fragment state.
        App.shown(controller.get(), fH_Main.class);
        Home home = controller.recreate().get();
        App.shown(home, fH_Main.class);
        // A recreated Home must not stack a second main screen: one back-stack entry and a single
        // listener on the static socket's pli_chat event, so one back press finishes the activity.
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(1, Home.mSocket.listeners("pli_chat").size());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aDriverLandsOnDomesticWithItsTilesAndHasTheDriverTaskInExport() throws Exception {
        Activity home = App.signIn("drv", "secret");
        // Pager item 0 is the Domestic tab and item 1 the Export tab, matching the tab numbers
        // tiles() takes.
        assertEquals(0, pager(home).getCurrentItem());
        assertEquals(Arrays.asList(fD_POD1.class, fD_PODX.class, fDH_LOG.class), tiles(home, 0));
        assertEquals(Arrays.asList(fO_DT1.class), tiles(home, 1));
    }

    @Test
    public void anExportRoleLandsOnExportAndHasNoDomesticTiles() throws Exception {
        Activity home = App.signIn("upi", "secret");
        assertEquals(1, pager(home).getCurrentItem());
        assertEquals(Arrays.asList(fO_PCU1.class), tiles(home, 1));
        Fragment domestic = page(home, fH_MainDomestic.class);
        // With no tiles the Domestic menu keeps its ViewSwitcher on child 0, whereas tiles()
        // expects child 1 for a populated menu.
        assertEquals(0, ((RecyclerView) domestic.getView().findViewById(R.id.rvMain)).getAdapter().getItemCount());
        assertEquals(0, ((ViewSwitcher) domestic.getView().findViewById(R.id.vsMain)).getDisplayedChild());
    }

    @Test
    public void homeAsksForThePermissionsAndANeverAskAgainDenialPointsToSettings() throws Exception {
        Home home = (Home) App.signIn("ops", "secret");
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.INTERNET, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.CHANGE_NETWORK_STATE), Arrays.asList(request.requestedPermissions));
        // Every requested permission is reported denied; only the rationale flags change between
        // the two calls below.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);

        // denied while the system may still ask again: no dialog
        for (String permission : request.requestedPermissions) {
            shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        home.onRequestPermissionsResult(1, request.requestedPermissions, denied);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Once one permission (camera) may no longer be asked for, the same denial must bring up
        // the dialog.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        home.onRequestPermissionsResult(1, request.requestedPermissions, denied);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permissions Required", shadowOf(dialog).getTitle().toString());
        // Drains the activities started so far, so the next one found is the one the dialog's
        // button starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the permission request itself
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] started = new Intent[1];
        App.waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        Intent settings = started[0];
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is opened for this app's own package, given as a package: URI.
        assertEquals("package:com.talbeza.pliproject", settings.getDataString());
    }

    /** The user's presence calls as the stand-in logged them, e.g. "110". */
    private String presence(String userId) {
        // Joins the IsOnline value of each of the user's presence rows in store order; a user with
        // no rows gives the empty string.
        StringBuilder log = new StringBuilder();
        for (JsonObject seen : backend.store.where("presence", "UserID", userId)) {
            log.append(seen.get("IsOnline").getAsString());
        }
        return log.toString();
    }

    private static ViewPager pager(Activity home) throws Exception {
        // Waits for fH_Main to be shown, then returns the ViewPager that holds the two tabs.
        return App.shown(home, fH_Main.class).getView().findViewById(R.id.viewPager);
    }

    private static Fragment page(Activity home, Class<? extends Fragment> type) throws Exception {
        // Finds the child fragment of the given type inside the shown fH_Main, such as a tab's
        // menu page.
        return App.child(App.shown(home, fH_Main.class), type);
    }

    /** Taps every tile of a tab in turn and gives the screens they open, coming back each time. */
    private static List<Class<?>> tiles(Activity home, int tab) throws Exception {
        // Tab 0 maps to the Domestic menu; any other number maps to the Export menu.
        Fragment menu = page(home, tab == 0 ? fH_MainDomestic.class : fH_MainExport.class);
        int count = ((RecyclerView) menu.getView().findViewById(R.id.rvMain)).getAdapter().getItemCount();
        // Child 1 of the switcher is taken as the populated state, so a menu still showing child 0
        // fails here before any tap.
        assertEquals(1, ((ViewSwitcher) menu.getView().findViewById(R.id.vsMain)).getDisplayedChild());
        List<Class<?>> screens = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            screens.add(App.openTile(home, tab, i).getClass());
            // Going back and waiting for fH_Main after each tap puts the menu on screen again for
            // the next index.
            home.onBackPressed();
            App.shown(home, fH_Main.class);
        }
        // Checked after the loop, so a menu whose adapter reports no items fails even if the
        // switcher check passed.
        assertTrue(count > 0);
        return screens;
    }
}
