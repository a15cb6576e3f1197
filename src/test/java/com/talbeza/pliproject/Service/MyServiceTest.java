/*
 * Runs MyService under Robolectric after an App sign-in, using the start intent Home queued, and
 * checks what it produces. The effects watched are posted notifications, the session kept by
 * SessionHandler, broadcasts, and rows in backend.store. start() builds the service and records
 * its worker executor, and cycleUntil() re-sends start commands to push further cycles until an
 * effect shows. tearDown() destroys the service and shuts the worker down so no cycle outlives the
 * test.
 */
package com.talbeza.pliproject.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.JsonObject;
import com.talbeza.pliproject.App;
import com.talbeza.pliproject.Handler.SessionHandler;
import com.talbeza.pliproject.Login;
import com.talbeza.pliproject.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;

import backend.Backend;
import backend.Store;

/** The background service's cycle: token check, new notifications, a driver's position. */
@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {

    private Backend backend;
    private Activity home;
    private ServiceController<MyService> controller;
    private ScheduledExecutorService worker;
    /**
     * Each later startCommand gets a new id by pre-incrementing this counter; start() uses the
     * initial 1.
     */
    private int startId = 1;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        // Both fields stay null when a test fails before start() ran, hence the checks.
        if (controller != null) {
            controller.destroy();
        }
        if (worker != null) {
            worker.shutdownNow();
        }
    }

    @Test
    public void eachNewNotificationIsPostedOnceWithThePictureItsFirstWordPicks() throws Exception {
        MyService service = start("drv");
        // Six new notifications are expected for the driver on the first cycle; each one's picture
        // is compared pixel by pixel with sameAs.
        App.waitFor(() -> incoming(service).size() == 6);
        String[] titles = {"Arrival estimate", "Console ready", "New task", "Items received", "Verification done", "Packing done"};
        int[] pictures = {R.drawable.ic_incomming_1, R.drawable.ic_incomming_2, R.drawable.ic_incomming_2,
                R.drawable.ic_incomming_4, R.drawable.ic_incomming_5, R.drawable.ic_incomming_6};
        for (int i = 0; i < titles.length; i++) {
            Notification n = notification(service, titles[i]);
            Bitmap expected = BitmapFactory.decodeResource(service.getResources(), pictures[i]);
            assertTrue(titles[i], ((Bitmap) n.extras.getParcelable(Notification.EXTRA_PICTURE)).sameAs(expected));
        }
        assertEquals("All DO-0002 items are Packed", notification(service, "Packing done").extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());

        // the next cycle posts only what is new since
        JsonObject later = Store.pick(backend.store.find("notifications", "PKId", "4"), "UserID", "IsSend", "TitleNtf", "TextNtf");
        later.addProperty("IsSend", "0");
        later.addProperty("TitleNtf", "More items");
        backend.store.table("notifications").add(later);
        // Expecting exactly seven shows that the earlier six are not posted again.
        cycleUntil(() -> incoming(service).size() == 7);
        assertFalse(shadowOf(service).isStoppedBySelf());

        // the stop action that Home sends on signing out
        controller.withIntent(new Intent(service, MyService.class).setAction(MyService.ACTION_STOP_FOREGROUND_SERVICE)).startCommand(0, ++startId);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(service.worker);
    }

    @Test
    public void aTokenTheBackendNoLongerKnowsSignsOutAndStopsTheService() throws Exception {
        home = App.signIn("ops", "secret");
        // Removes the saved session token from the backend, so the service's token check fails.
        backend.store.dropToken(new SessionHandler(home).getUserDetails().get("key_token"));
        // null skips signing in again, so the intent taken is the one queued by the sign-in above.
        MyService service = start(null);
        App.waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertNull(new SessionHandler(home).getUserDetails().get("key_token"));
        // After the stop, the saved token is gone and following the started activities reaches
        // Login.
        assertTrue(App.follow() instanceof Login);
    }

    @Test
    public void aDriversNewPositionIsKeptBroadcastAndPosted() throws Exception {
        MyService service = start("drv");
        App.waitFor(() -> incoming(service).size() == 6);
        // Longitude 106.6559 and latitude -6.1256; the user row stores the longitude under Lang
        // and the latitude under Lat.
        service.onLocationChanged(position(106.6559, -6.1256));
        JsonObject driver = backend.store.find("users", "UserID", "8");
        GoogleApiClient locations = service.mLocationClient;
        cycleUntil(() -> "106.6559".equals(Store.str(driver, "Lang")));
        // The location client must be the same object after further cycles, not a new one per
        // cycle.
        assertSame(locations, service.mLocationClient);
        assertEquals("-6.1256", Store.str(driver, "Lat"));
        HashMap<String, String> kept = new SessionHandler(home).getlonglat();
        assertEquals("106.6559", kept.get("key_longitude"));
        assertEquals("-6.1256", kept.get("key_latitude"));
        // The broadcast is found by the service's str_receiver action and carries both coordinates
        // as strings.
        Intent broadcast = broadcast();
        assertEquals("106.6559", broadcast.getStringExtra("longitude"));
        assertEquals("-6.1256", broadcast.getStringExtra("latitude"));
    }

    @Test
    public void anotherRolesPositionIsNeitherKeptNorPosted() throws Exception {
        MyService service = start("ops");
        // ops gets one new notification first; the copy of PKId 8 added below makes a second,
        // which proves a cycle ran after the location change.
        App.waitFor(() -> incoming(service).size() == 1);
        service.onLocationChanged(position(106.6559, -6.1256));
        JsonObject later = Store.pick(backend.store.find("notifications", "PKId", "8"), "UserID", "IsSend", "TitleNtf", "TextNtf");
        later.addProperty("IsSend", "0");
        backend.store.table("notifications").add(later);
        cycleUntil(() -> incoming(service).size() == 2);
        // None of the three outlets shows the position: the kept longitude is still empty, no
        // broadcast was sent, and the ops row has no Lang.
        assertEquals("", new SessionHandler(home).getlonglat().get("key_longitude"));
        assertNull(broadcast());
        assertNull(Store.str(backend.store.find("users", "UserID", "6"), "Lang"));
    }

    /** Signs in (unless already signed in) and starts the service with the intent Home sent. */
    private MyService start(String user) throws Exception {
        if (user != null) {
            home = App.signIn(user, "secret");
        }
        // Takes the service intent Home started on sign-in, which must carry the start action.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyService.ACTION_START_FOREGROUND_SERVICE, intent.getAction());
        controller = Robolectric.buildService(MyService.class, intent).create().startCommand(0, startId);
        // Kept so tearDown can shut the executor down even after the service clears its own field.
        worker = controller.get().worker;
        return controller.get();
    }

    /** Starts the service again, which runs its cycle at once if the last run has ended (else
     * tries again), until the cycle's effect shows. */
    private void cycleUntil(Callable<Boolean> effect) throws Exception {
        // Up to five rounds; each re-sends a start command and then, for up to two seconds, runs
        // pending main-looper tasks every 10 ms until the effect holds.
        for (int i = 0; i < 5 && !effect.call(); i++) {
            controller.startCommand(0, ++startId);
            for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end && !effect.call(); ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
        // Final check, so five rounds without the effect fail the test.
        assertTrue(effect.call());
    }

    private static Location position(double longitude, double latitude) {
        Location location = new Location("fused");
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        return location;
    }

    private static Intent broadcast() {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Returns the first broadcast with the service's str_receiver action, or null when
            // none was sent.
            if (MyService.str_receiver.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    /** The posted notifications with a picture style, i.e. the new notifications. */
    private static List<Notification> incoming(Context context) {
        List<Notification> list = new ArrayList<>();
        for (Notification n : shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // Only notifications carrying EXTRA_PICTURE count, which leaves out any other
            // notification the service posts.
            if (n.extras.containsKey(Notification.EXTRA_PICTURE)) {
                list.add(n);
            }
        }
        return list;
    }

    private static Notification notification(Context context, String title) {
        for (Notification n : incoming(context)) {
            if (title.equals(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())) {
                return n;
            }
        }
        // A missing title fails here with its name, not with a null pointer later.
        throw new AssertionError("no notification " + title);
    }
}
