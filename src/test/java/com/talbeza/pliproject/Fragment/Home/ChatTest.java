/*
 * Tests of the drawer's chat, run through the signed-in app screens against a backend that is
 * started before every test. They check what the contact list and the conversation show, what
 * reaches the socket and what the backend stores. Helpers open the contact list, or a conversation
 * by row position, and flatten rows into strings so a whole screen compares with one equals. A
 * second socket.io client, opened by connectDrv, plays the other user: it records every pli_chat
 * it hears, and drvSays posts a message to chat/store before emitting it as pli_room. post sends a
 * form body with a token that the backend's store issues for the given user id.
 */
package com.talbeza.pliproject.Fragment.Home;

import static com.talbeza.pliproject.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbeza.pliproject.App;
import com.talbeza.pliproject.Home;
import com.talbeza.pliproject.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Backend;
import io.socket.client.IO;
import io.socket.client.Socket;

/** The drawer's chat as signed-in ops (6); drv (8) and the others write through a socket and HTTP of their own. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Expected lines of the conversation at contact row 1 when it is first opened: a sender
     * header, that sender's messages as "text time", then "Me" and the reply. Tests copy it and
     * append the lines they expect to be added.
     */
    private static final List<String> DRV_HISTORY = Arrays.asList("Dedi Rusdi", "Truck at gate 3 08:10:00",
            "Loading SMU 126-10001 08:12:30", "Me", "Noted, thanks 08:15:00");

    private Backend backend;
    /**
     * Set only by connectDrv, so it stays null in tests that never call it.
     */
    private Socket drv;
    /**
     * A copy-on-write list, so the socket listener's thread can add to it while the test thread
     * polls its size and reads its items.
     */
    private final List<JSONObject> heard = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // post and every store check below go through this instance's store.
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        // Only tests that called connectDrv have a client to close.
        if (drv != null) {
            drv.disconnect();
        }
    }

    @Test
    public void theContactsShowLastMessagesAndUnreadCountsReloadOnPullAndOpenTheConversation() throws Exception {
        Activity home = App.signIn("ops", "secret");
        RecyclerView list = openContacts(home);
        // Contacts load asynchronously, so the count is awaited before any row is read. Each
        // flattened row has four fields, and an empty last field means no unread badge.
        App.waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("Dimas Rahman|2024-05-03|Arrived at WH2|2", contact(list, 0));
        assertEquals("Dedi Rusdi|2024-05-02|Noted, thanks|", contact(list, 1));
        assertEquals("Sari Utami|||", contact(list, 2));

        // User 5 writes to ops (6) over HTTP only, with no socket event, so the list changes only
        // when it is pulled.
        post("5", "to", "6", "message", "Please call me", "time", "2024-05-04 07:00:00");
        App.pull(App.shown(home, fH_ChatList.class));
        // After the reload the new sender sorts first with a badge of 1, which pushes every
        // earlier contact down one row.
        App.waitFor(() -> contact(list, 0).equals("Hendra Pratama|2024-05-04|Please call me|1"));

        // Because of that shift, row 1 is now the contact that was first before the pull, not the
        // new sender.
        App.row(list, 1).findViewById(R.id.cvMain).performClick();
        fH_Chat chat = App.shown(home, fH_Chat.class);
        assertEquals("Dimas Rahman", ((AppCompatActivity) home).getSupportActionBar().getTitle());
        App.waitFor(() -> lines(chat).equals(Arrays.asList("Me", "Pick up DO 0412 at WH2 09:00:00",
                "Dimas Rahman", "On my way 09:05:00", "Arrived at WH2 09:20:00")));

        home.onBackPressed();
        RecyclerView again = App.shown(home, fH_ChatList.class).getView().findViewById(R.id.rvMain);
        // The same row now ends in an empty badge field, so opening the conversation cleared its
        // unread count.
        App.waitFor(() -> contact(again, 1).equals("Dimas Rahman|2024-05-03|Arrived at WH2|"));
    }

    @Test
    public void theConversationShowsTheHistoryAndSendsAMessageToThePeerAndTheStandIn() throws Exception {
        Activity home = App.signIn("ops", "secret");
        fH_Chat chat = openConversation(home, 1);
        App.waitFor(() -> lines(chat).equals(DRV_HISTORY));
        // drv connects only after the history is shown, and heard can hold only what arrives while
        // drv is listening, so it must be connected before the send.
        connectDrv();

        type(chat, "Gate 3 is free");
        chat.getView().findViewById(R.id.send_button).performClick();
        App.waitFor(() -> heard.size() == 1);
        JSONObject got = heard.get(0);
        assertEquals("8", got.getString("user"));
        assertEquals("6", got.getString("usersender"));
        assertEquals("Gate 3 is free", got.getString("message"));
        assertEquals("Oscar Simanjuntak", got.getString("myname"));
        assertEquals("http://app.example/air_freight/storage/users/ops.png", got.getString("profile"));
        // The history ends with a "Me" block, so the sent text joins it without a new header: the
        // five lines become six.
        App.waitFor(() -> lines(chat).size() == 6);
        assertEquals("", ((TextView) chat.getView().findViewById(R.id.message_input)).getText().toString());
        assertTrue(lines(chat).get(5).startsWith("Gate 3 is free "));

        home.onBackPressed();
        // Row 0 this time, since the conversation just written to now holds the latest message and
        // moves to the top of the list.
        fH_Chat reopened = openConversation(home, 0);
        List<String> expected = new ArrayList<>(DRV_HISTORY);
        // The emitted time has a date and a clock part separated by a space. Only the clock part
        // is shown after the text, matching how lines renders a message.
        expected.add("Gate 3 is free " + got.getString("time").split(" ")[1]);
        App.waitFor(() -> lines(reopened).equals(expected));
    }

    @Test
    public void anEmptyMessageIsNotSentTheKeyboardActionSendsWithAHeaderAndOfflineTheTextStays() throws Exception {
        Activity home = App.signIn("ops", "secret");
        fH_Chat chat = openConversation(home, 0);
        App.waitFor(() -> lines(chat).size() == 5);
        // The send path checked here needs the app's own socket to be online first.
        App.waitFor(() -> Home.mSocket.connected());

        EditText input = type(chat, "   ");
        input.onEditorAction(EditorInfo.IME_NULL);
        // A blank message only clears the input. The later count of 7 lines (5 plus a "Me" header
        // plus "Coming") shows nothing was added for it.
        assertEquals("", input.getText().toString());
        type(chat, "Coming");
        input.onEditorAction(EditorInfo.IME_NULL);
        // The last line before sending belongs to the other user, so this message brings a new
        // "Me" header with it, which is why the count jumps by two.
        App.waitFor(() -> lines(chat).size() == 7);
        assertEquals("Me", lines(chat).get(5));
        assertTrue(lines(chat).get(6).startsWith("Coming "));
        // The send is also stored over HTTP: the chats addressed to user 9 must reach two.
        App.waitFor(() -> backend.store.where("chats", "ToUser", "9").size() == 2);

        // With the app's socket down, a send leaves the typed text in the input instead of
        // clearing it.
        Home.mSocket.disconnect();
        App.waitFor(() -> !Home.mSocket.connected());
        type(chat, "Later");
        input.onEditorAction(EditorInfo.IME_NULL);
        assertEquals("Later", input.getText().toString());
    }

    @Test
    public void aConversationThatComesBackShowsItsHistoryOnceAndLeftScreensStopListening() throws Exception {
        Activity home = App.signIn("ops", "secret");
        // Listener counts are taken right after sign-in, so the end of the test can show that the
        // screens visited added none that outlived them.
        int chats = Home.mSocket.listeners("pli_chat").size();
        int connects = Home.mSocket.listeners(Socket.EVENT_CONNECT).size();
        fH_Chat chat = openConversation(home, 1);
        App.waitFor(() -> lines(chat).equals(DRV_HISTORY));
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_about, 0);
        App.shown(home, fH_About.class);
        // Stored over HTTP with no socket event while another screen is shown, so it can appear
        // only by reloading the history when the conversation comes back.
        post("8", "to", "6", "message", "Are you there?", "time", "2024-05-04 12:00:00");

        home.onBackPressed();
        List<String> expected = new ArrayList<>(DRV_HISTORY);
        expected.addAll(Arrays.asList("Dedi Rusdi", "Are you there? 12:00:00"));
        // Coming back must show the same fragment instance, and equals on the whole list fails if
        // any history line was added twice.
        App.waitFor(() -> App.shown(home, fH_Chat.class) == chat && lines(chat).equals(expected));
        home.onBackPressed();
        App.shown(home, fH_ChatList.class);
        home.onBackPressed();
        App.shown(home, fH_Main.class);
        // Back at the main screen, both counts must match the baseline, so every listener added by
        // the chat screens was removed.
        assertEquals(chats, Home.mSocket.listeners("pli_chat").size());
        assertEquals(connects, Home.mSocket.listeners(Socket.EVENT_CONNECT).size());
    }

    @Test
    public void aLiveMessageForMeRaisesTheSendersUnreadCountAndShowsAChatNotification() throws Exception {
        Activity home = App.signIn("ops", "secret");
        RecyclerView list = openContacts(home);
        // Visiting row 0 clears its badge, and the wait below checks that row 1 has no badge, so
        // the later count of 1 comes only from the live messages.
        App.row(list, 0).findViewById(R.id.cvMain).performClick();
        App.shown(home, fH_Chat.class);
        home.onBackPressed();
        RecyclerView again = App.shown(home, fH_ChatList.class).getView().findViewById(R.id.rvMain);
        App.waitFor(() -> contact(again, 1).equals("Dedi Rusdi|2024-05-02|Noted, thanks|"));
        connectDrv();

        // Addressed to user 9, not to ops, so it must neither raise the badge nor end up as the
        // row's last message.
        drvSays("9", "Who has truck B 9123?", "2024-05-04 11:29:00");
        drvSays("6", "Gate 3 closed", "2024-05-04 11:30:00");
        // One unread message, and the time column shows the clock part of the live message rather
        // than a date.
        App.waitFor(() -> contact(again, 1).equals("Dedi Rusdi|11:30:00|Gate 3 closed|1"));
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        App.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Dedi Rusdi", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Gate 3 closed", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aLiveMessageFromASenderWithoutAPictureStillShowsAChatNotification() throws Exception {
        Activity home = App.signIn("ops", "secret");
        connectDrv();
        drv.emit("pli_room", new JSONObject().put("profile", "").put("myname", "Dedi Rusdi").put("myuser", "8")
                .put("message", "Gate 3 closed").put("user", "6").put("time", "2024-05-04 11:30:00").toString());
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        App.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        assertEquals("Gate 3 closed", shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void liveMessagesJoinTheOpenConversationAndAreMarkedRead() throws Exception {
        Activity home = App.signIn("ops", "secret");
        fH_Chat chat = openConversation(home, 1);
        App.waitFor(() -> lines(chat).equals(DRV_HISTORY));
        connectDrv();

        drvSays("6", "Gate 3 closed", "2024-05-04 11:30:00");
        drvSays("6", "Leaving now", "2024-05-04 11:31:00");
        List<String> expected = new ArrayList<>(DRV_HISTORY);
        expected.addAll(Arrays.asList("Dedi Rusdi", "Gate 3 closed 11:30:00", "Leaving now 11:31:00"));
        // Both live messages land under one new sender header, after the loaded history.
        App.waitFor(() -> lines(chat).equals(expected));
        // Polls every stored chat addressed to ops and keeps waiting while any from user 8 is not
        // yet marked read.
        App.waitFor(() -> {
            for (JsonObject row : backend.store.where("chats", "ToUser", "6")) {
                if (!row.get("IsRead").getAsString().equals("1") && row.get("FrUser").getAsString().equals("8")) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * Opens the chat screen from the drawer menu and returns its list without waiting for rows to
     * load.
     */
    private static RecyclerView openContacts(Activity home) throws Exception {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_chat, 0);
        return App.shown(home, fH_ChatList.class).getView().findViewById(R.id.rvMain);
    }

    private static fH_Chat openConversation(Activity home, int contact) throws Exception {
        RecyclerView list = openContacts(home);
        // Waits until the requested position exists: contact 1 needs at least two rows.
        App.waitFor(() -> list.getAdapter().getItemCount() > contact);
        App.row(list, contact).findViewById(R.id.cvMain).performClick();
        return App.shown(home, fH_Chat.class);
    }

    /** A contact row as "name|time|last message|unread badge or empty". */
    private static String contact(RecyclerView list, int position) throws Exception {
        View row = App.row(list, position);
        // The badge text counts only while its container is visible, so a hidden badge yields an
        // empty last field.
        String badge = row.findViewById(R.id.cvNotify).getVisibility() == View.VISIBLE ? text(row, R.id.tvNotify) : "";
        return text(row, R.id.tvFullName) + "|" + text(row, R.id.tvDate) + "|" + text(row, R.id.tvChat) + "|" + badge;
    }

    /** The conversation's rows: a header's name, or a message and its time. */
    private static List<String> lines(fH_Chat chat) throws Exception {
        RecyclerView messages = chat.getView().findViewById(R.id.messages);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < messages.getAdapter().getItemCount(); i++) {
            View row = App.row(messages, i);
            View name = row.findViewById(R.id.tvUsername);
            // Only header rows contain tvUsername, so its presence tells a sender name from a
            // "message time" line.
            lines.add(name != null ? text(row, R.id.tvUsername) : text(row, R.id.tvMessage) + " " + text(row, R.id.tvTime));
        }
        return lines;
    }

    /**
     * Only sets the text: callers send by clicking the button or by firing an editor action.
     */
    private static EditText type(fH_Chat chat, String text) {
        EditText input = chat.getView().findViewById(R.id.message_input);
        input.setText(text);
        return input;
    }

    /** drv's own socket.io client, which keeps every pli_chat it hears. */
    private void connectDrv() throws Exception {
        IO.Options options = new IO.Options();
        // forceNew gives this client its own connection instead of sharing a manager with the
        // app's socket for the same address.
        options.forceNew = true;
        drv = IO.socket("http://chat.example:3000", options);
        // Every pli_chat payload is expected to arrive as a JSONObject in the first argument.
        drv.on("pli_chat", args -> heard.add((JSONObject) args[0]));
        drv.connect();
        // Messages pass between the two clients only once both sockets are connected.
        App.waitFor(() -> drv.connected() && Home.mSocket.connected());
    }

    /** drv writes as its app does: keeps the message in the stand-in and emits it on the socket. */
    private void drvSays(String to, String message, String time) throws Exception {
        // The HTTP store comes before the emit, so the message already exists in the backend when
        // the app receives the event.
        post("8", "to", to, "message", message, "time", time);
        // In this payload, user is the recipient and myuser is the sender. It is sent as a JSON
        // string, not as an object.
        drv.emit("pli_room", new JSONObject().put("profile", "http://app.example/air_freight/storage/users/drv.png")
                .put("myname", "Dedi Rusdi").put("myuser", "8").put("message", message).put("user", to)
                .put("time", time).toString());
    }

    /** POSTs chat/store as this user. */
    private void post(String userId, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        // form holds name, value pairs. Only values are URL-encoded: ("to","6","message","Hi
        // there") gives "to=6&message=Hi+there". An odd count throws at form[i + 1].
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        // The token ties the request to userId, so the message is stored as sent by that user.
        URL url = new URL("https://chat-api.example/air_freight/api/chat/store?token=" + backend.store.newToken(userId));
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        // Enabling output turns the request into a POST carrying the form body.
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // Reading the status sends the request, and any status other than 200 fails the test.
        assertEquals(200, http.getResponseCode());
    }
}
