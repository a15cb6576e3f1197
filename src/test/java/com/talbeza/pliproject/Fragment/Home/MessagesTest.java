/*
 * Covers writing, listing and reading messages in the tabbed messages screen. The page helper
 * opens messages from the drawer and selects a tab: 0 is compose, 1 the inbox and 2 the outbox.
 * The write helper ticks recipients by name in the user list, fills the subject and message, and
 * taps send. The open helper taps a list row and waits for the detail to load. The tests check
 * that a message with a camera photo reaches both recipients with downloadable attachment bytes,
 * that missing fields get their own toasts, and that opening a message marks it read.
 */
package com.talbeza.pliproject.Fragment.Home;

import static com.talbeza.pliproject.App.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeza.pliproject.App;
import com.talbeza.pliproject.Home;
import com.talbeza.pliproject.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @Test
    public void aMessageWithAPictureGoesToEachPickedRecipient() throws Exception {
        Activity home = App.signIn("drv", "secret");
        fH_MessageCreate create = page(home, 0, fH_MessageCreate.class);
        create.getView().findViewById(R.id.ibUpload).performClick();
        // Answering the source dialog with its negative button leads to the camera intent checked
        // below.
        App.answer(DialogInterface.BUTTON_NEGATIVE);
        Intent[] camera = new Intent[1];
        // The one-element array lets the lambda store the intent it polls for, because a lambda
        // can only capture effectively final locals.
        App.waitFor(() -> (camera[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera[0].getAction());
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // Returns the photo as the camera result: request code 1, RESULT_OK and the bitmap under
        // the "data" extra.
        create.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        write(create, "Gate 5 tonight", "Bring the straps for the ULD.", "Dimas Rahman", "Oscar Simanjuntak");
        assertEquals("Success", App.toast());
        // After a success the subject field is emptied and the thumbnail cleared, ready for the
        // next message.
        assertEquals("", text(create.getView(), R.id.et2));
        assertNull(((ImageView) create.getView().findViewById(R.id.ivThumbnail)).getDrawable());

        RecyclerView outbox = page(home, 2, fH_MessageOutbox.class).getView().findViewById(R.id.rvProcess);
        // The rows are compared as sets, because the test does not fix the order of the two outbox
        // rows.
        assertEquals(new HashSet<>(Arrays.asList("Dimas Rahman", "Oscar Simanjuntak")),
                new HashSet<>(Arrays.asList(text(App.row(outbox, 0), R.id.tvFrom), text(App.row(outbox, 1), R.id.tvFrom))));

        Activity other = App.signIn("drv2", "secret");
        View detail = open(other, 1, 0);
        assertEquals("Dedi Rusdi", text(detail, R.id.tv3));
        assertEquals("Gate 5 tonight", text(detail, R.id.tv4));
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // The expected bytes are the same bitmap compressed as JPEG at quality 80. The downloaded
        // attachment must match this byte for byte.
        photo.compress(Bitmap.CompressFormat.JPEG, 80, sent);
        assertArrayEquals(sent.toByteArray(), fetch(link(detail)));
    }

    @Test
    public void aMessageWithoutRecipientSubjectOrSixCharactersIsRefused() throws Exception {
        Activity home = App.signIn("drv", "secret");
        fH_MessageCreate create = page(home, 0, fH_MessageCreate.class);
        // Every call fills the same form. getTextOfLatestToast reads only the newest toast, so
        // earlier toasts don't matter.
        write(create, "", "", new String[0]);
        assertEquals("To, Must Be Set", ShadowToast.getTextOfLatestToast());
        write(create, "", "Hello there", "Hari Darmawan");
        assertEquals("Subject, Must Be Set", ShadowToast.getTextOfLatestToast());
        // No recipient is passed here, but the one ticked in the previous call is still selected,
        // so only the message length is left to fail. "Fri.!" has five characters.
        write(create, "Leave", "Fri.!", new String[0]);
        assertEquals("Message, 5 Character Minimum", ShadowToast.getTextOfLatestToast());
        assertEquals("6 char minimum!", String.valueOf(((TextView) create.getView().findViewById(R.id.et4)).getError()));
        ShadowToast.reset();
        // "Friday" has six characters and passes the length check. The recipient is still the one
        // picked two calls earlier.
        write(create, "Leave", "Friday", new String[0]);
        assertEquals("Success", App.toast());
        assertEquals(5, backend.store.table("messages").size());
    }

    @Test
    public void aRefusedMessageStaysAndARecipientTappedAsTheFormResetsIsPicked() throws Exception {
        Activity home = App.signIn("drv", "secret");
        fH_MessageCreate create = page(home, 0, fH_MessageCreate.class);
        // A subject of only spaces gets past the empty-subject check of the previous test but is
        // refused with a different toast. The typed message stays in its field.
        write(create, "   ", "Friday off", "Hari Darmawan");
        assertEquals("Recipient, subject and message must be set", App.toast());
        assertEquals("Friday off", text(create.getView(), R.id.et4));

        // The card's view is taken before the send, so the later tap lands on that view while the
        // form resets after the success.
        View card = App.row(create.getView().findViewById(R.id.rvProcess), 0).findViewById(R.id.cvMain);
        ShadowToast.reset();
        // No recipient is named, but the one ticked during the refused attempt is still selected,
        // so this send succeeds.
        write(create, "Leave", "Friday off");
        assertEquals("Success", App.toast());
        // Tapping the kept card after the reset must select the recipient again; the next send,
        // which names nobody, shows that it did.
        card.performClick();
        ShadowToast.reset();
        write(create, "Leave", "Friday off");
        assertEquals("Success", App.toast());
    }

    @Test
    public void theInboxListsReceivedMessagesUnreadApartFromRead() throws Exception {
        Activity home = App.signIn("drv", "secret");
        RecyclerView inbox = page(home, 1, fH_MessageInbox.class).getView().findViewById(R.id.rvProcess);
        View unread = App.row(inbox, 0);
        View read = App.row(inbox, 1);
        assertEquals(Arrays.asList("Oscar Simanjuntak", "Pickup at warehouse 2", "2024-05-02 10:20:00"),
                Arrays.asList(text(unread, R.id.tvFrom), text(unread, R.id.tvSubject), text(unread, R.id.tvDate)));
        assertEquals(Arrays.asList("Hendra Pratama", "Truck B 9123 service"), Arrays.asList(text(read, R.id.tvFrom), text(read, R.id.tvSubject)));
        // Unread subjects are drawn in black and read ones in the disabled colour.
        // Context.getColor(int) needs API 23.
        assertEquals(home.getColor(R.color.black), ((TextView) unread.findViewById(R.id.tvSubject)).getCurrentTextColor());
        assertEquals(home.getColor(R.color.disable), ((TextView) read.findViewById(R.id.tvSubject)).getCurrentTextColor());
        // Exactly two rows are listed for this user.
        assertEquals(2, inbox.getAdapter().getItemCount());

        read.findViewById(R.id.cvMain).performClick();
        fH_MessageDetail detail = App.shown(home, fH_MessageDetail.class);
        App.waitFor(() -> text(detail.getView(), R.id.tv4).equals("Truck B 9123 service"));
        assertEquals("Hendra Pratama", text(detail.getView(), R.id.tv3));
        // This message has no attachment, so the link field stays empty.
        assertEquals("", text(detail.getView(), R.id.tv5));
    }

    @Test
    public void theOutboxListsSentMessagesAndOpensThemWithTheRecipient() throws Exception {
        Activity home = App.signIn("drv", "secret");
        RecyclerView outbox = page(home, 2, fH_MessageOutbox.class).getView().findViewById(R.id.rvProcess);
        assertEquals(Arrays.asList("Hari Darmawan", "Leave on Friday"), Arrays.asList(text(App.row(outbox, 0), R.id.tvFrom), text(App.row(outbox, 0), R.id.tvSubject)));
        assertEquals("Oscar Simanjuntak", text(App.row(outbox, 1), R.id.tvFrom));

        View detail = open(home, 2, 0);
        assertEquals("Hari Darmawan", text(detail, R.id.tv3));
        assertEquals(home.getString(R.string.toolbar_message_sub_outbox_detail), ((Home) home).getSupportActionBar().getSubtitle());
    }

    @Test
    public void readingAMessageShowsItWithItsAttachmentAndMarksItRead() throws Exception {
        Activity home = App.signIn("drv", "secret");
        View detail = open(home, 1, 0);
        assertEquals(Arrays.asList("2024-05-02 10:20:00", "Oscar Simanjuntak", "Pickup at warehouse 2", "Five pallets for SMU 126-44556677, see the photo of the stack."),
                Arrays.asList(text(detail, R.id.tv1), text(detail, R.id.tv3), text(detail, R.id.tv4), text(detail, R.id.tv6)));
        assertEquals("http://app.example/air_freight/storage/messages/stack.png", link(detail));
        // 0x89 is the first byte of the PNG signature, so the link serves the image file itself.
        // The mask turns the signed byte into 0..255 so that it can equal 137.
        assertEquals(0x89, fetch(link(detail))[0] & 0xff);

        RecyclerView inbox = page(home, 1, fH_MessageInbox.class).getView().findViewById(R.id.rvProcess);
        // Opening the message marked it read, so back in the inbox its subject uses the disabled
        // colour.
        assertEquals(home.getColor(R.color.disable), ((TextView) App.row(inbox, 0).findViewById(R.id.tvSubject)).getCurrentTextColor());
    }

    /** Opens the messages from the drawer, selects the tab and waits for its page. */
    public static <T extends Fragment> T page(Activity home, int tab, Class<T> type) throws Exception {
        NavigationView nav = home.findViewById(R.id.nav_view);
        ((Home) home).onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_message));
        fH_Message hub = App.shown(home, fH_Message.class);
        ((TabLayout) hub.getView().findViewById(R.id.tablayout)).getTabAt(tab).select();
        // Returns the child fragment of the requested type from inside the messages screen, once
        // that fragment is shown.
        return App.child(hub, type);
    }

    /** Picks the recipients by name, types the subject and message and taps Send. */
    public static void write(fH_MessageCreate create, String subject, String message, String... to) throws Exception {
        RecyclerView users = create.getView().findViewById(R.id.rvProcess);
        // The user list loads asynchronously, and picking before it has rows would tick nobody.
        App.waitFor(() -> users.getAdapter().getItemCount() > 0);
        for (String name : to) {
            for (int i = 0; i < users.getAdapter().getItemCount(); i++) {
                // Scrolling first makes the list lay out row i, so its view exists before it is
                // read.
                users.scrollToPosition(i);
                View row = App.row(users, i);
                // A name that matches no row is skipped silently. The break stops at the first
                // match, so a duplicate name is ticked only once.
                if (text(row, R.id.tvName).equals(name)) {
                    row.findViewById(R.id.cvMain).performClick();
                    break;
                }
            }
        }
        ((TextView) create.getView().findViewById(R.id.et2)).setText(subject);
        ((TextView) create.getView().findViewById(R.id.et4)).setText(message);
        create.getView().findViewById(R.id.btnSend).performClick();
    }

    /** Taps the row of the inbox (tab 1) or outbox (tab 2) and gives the detail once loaded. */
    private static View open(Activity home, int tab, int position) throws Exception {
        // Any tab other than 1 is treated as the outbox.
        Class<? extends Fragment> type = tab == 1 ? fH_MessageInbox.class : fH_MessageOutbox.class;
        Fragment list = page(home, tab, type);
        App.row(list.getView().findViewById(R.id.rvProcess), position).findViewById(R.id.cvMain).performClick();
        View detail = App.shown(home, fH_MessageDetail.class).getView();
        // Waits for the message body, because the detail fills its fields after the screen is
        // shown.
        App.waitFor(() -> !text(detail, R.id.tv6).isEmpty());
        return detail;
    }

    private static String link(View detail) {
        Spanned text = (Spanned) ((TextView) detail.findViewById(R.id.tv5)).getText();
        // Takes the URL of the first link span in the attachment field. If there is no span, the
        // [0] index throws ArrayIndexOutOfBoundsException.
        return text.getSpans(0, text.length(), URLSpan.class)[0].getURL();
    }

    private static byte[] fetch(String url) throws Exception {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Copies one byte at a time until read returns -1 at the end of the stream.
            for (int b; (b = in.read()) >= 0; ) {
                bytes.write(b);
            }
            return bytes.toByteArray();
        }
    }
}
