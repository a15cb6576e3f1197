/*
 * Checks that MyService turns a message written through the messages screen into a single "New
 * message from" notification for its recipient. send() signs in as drv and writes to drv2's user.
 * The test then signs in as drv2, starts the service and reads the notifications back. It clears
 * them before a second message, so that only what the next cycle posts is seen.
 */
package com.talbeza.pliproject.Service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.talbeza.pliproject.App;
import com.talbeza.pliproject.Fragment.Home.MessagesTest;
import com.talbeza.pliproject.Fragment.Home.fH_MessageCreate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class NewMessageTest {

    private ServiceController<MyService> service;

    @Before
    public void setUp() throws Exception {
        // Runs before each test; the returned instance is not kept because nothing here reads its
        // store.
        Backend.start();
    }

    /** The service never shuts its executor down: end the pending cycle so it runs into no later test. */
    @After
    public void tearDown() throws Exception {
        if (service != null) {
            // The executor is read before destroy() and shut down afterwards.
            ScheduledExecutorService cycles = service.get().worker;
            service.destroy();
            if (cycles != null) {
                cycles.shutdownNow();
            }
        }
    }

    @Test
    public void aSentMessageIsNotifiedToItsRecipientOnce() throws Exception {
        send("Gate 5 tonight", "Bring the straps for the ULD.");
        App.signIn("drv2", "secret");
        service = Robolectric.buildService(MyService.class, new Intent(RuntimeEnvironment.getApplication(), MyService.class)
                .setAction(MyService.ACTION_START_FOREGROUND_SERVICE)).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        App.waitFor(() -> !messages(manager).isEmpty());
        assertEquals("[New message from Dedi Rusdi: Gate 5 tonight]", messages(manager).toString());

        // The next cycle brings only what came since.
        manager.cancelAll();
        send("Gate 6 instead", "Gate 5 is closed for works.");
        // A second start command with a new id (2) triggers the next cycle.
        service.startCommand(0, 2);
        App.waitFor(() -> !messages(manager).isEmpty());
        assertEquals("[New message from Dedi Rusdi: Gate 6 instead]", messages(manager).toString());
    }

    /** drv writes to drv2 through the messages screen. */
    private static void send(String subject, String message) throws Exception {
        Activity home = App.signIn("drv", "secret");
        ShadowToast.reset();
        // Page 0 of the messages screen holds fH_MessageCreate, and the "Success" toast confirms
        // the send completed.
        MessagesTest.write(MessagesTest.page(home, 0, fH_MessageCreate.class), subject, message, "Dimas Rahman");
        assertEquals("Success", App.toast());
    }

    /** The shown new-message notifications as "title: text". */
    private static List<String> messages(NotificationManager manager) {
        List<String> shown = new ArrayList<>();
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // String.valueOf turns a missing title into "null", which fails the prefix test and is
            // skipped instead of throwing.
            String title = String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
            if (title.startsWith("New message from")) {
                // The list's toString joins these entries into the bracketed form the test
                // compares.
                shown.add(title + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        return shown;
    }
}
