/*
 * Shows a one-to-one chat with one other user: when the view is created it loads the stored
 * conversation over HTTP, and afterwards it appends live messages from a shared Socket.IO socket
 * and the messages the user sends. Those three paths all append to the same mMessages list behind
 * one adapter. The logMe and logYou flags record which side wrote the last row, so a header row
 * with a name is inserted only when the sender changes. The code relies on the fragment order of
 * onAttach before onCreate: onAttach sets myContext and the adapter, onCreate registers the socket
 * listener, and onDestroy removes it. Sending first fetches the user's own profile image; only on
 * success does it emit to the room, post a store request and echo the message locally.
 */
package com.talbeza.pliproject.Fragment.Home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talbeza.pliproject.Adapter.IOMessageAdapter;
import com.talbeza.pliproject.Handler.IResult;
import com.talbeza.pliproject.Handler.SessionHandler;
import com.talbeza.pliproject.Handler.VolleyService;
import com.talbeza.pliproject.Home;
import com.talbeza.pliproject.Message;
import com.talbeza.pliproject.Method.AFunction;
import com.talbeza.pliproject.R;
import com.talbeza.pliproject.Response.DApi;
import com.talbeza.pliproject.Response.DConsoleChat;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class fH_Chat extends Fragment implements IResult {

    private SessionHandler sessionHandler;
    /**
     * Session details from SessionHandler; the code reads the keys "key_fullname", "key_id" and
     * "key_token".
     */
    private HashMap<String, String> user;

    private View view;
    private FragmentActivity myContext;

    private RecyclerView mMessagesView;
    private EditText mInputMessageView;
    /**
     * Backing list of the adapter built in onAttach; the history loader, the socket listener and
     * attemptSend all append here.
     */
    private List<Message> mMessages = new ArrayList<>();

    private Socket mSocket;
    private String mUsername;
    /**
     * Created once in onAttach, so it and its list outlive a recreated view.
     */
    private RecyclerView.Adapter mAdapter;
    private String Fullname;
    private String Image;

    /**
     * Shared by the history loader and updateSocketIOSendDB, each of which replaces both this and
     * mVolleyService.
     */
    private IResult mResultCallback = null;
    private VolleyService mVolleyService;

    /**
     * Peer id from the arguments, while MyUserID is the signed-in user's id; both stay null when
     * no arguments are passed.
     */
    private String UserID;
    private String MyUserID;

    private List<DConsoleChat> data;

    private String Url = "";
    private DApi dataAll;
    private Gson gson;

    private static final String TAG = "MainFragment";
    /**
     * Starts true, and the only other assignment also sets true, so the toolbar and the listener
     * gate always take the connected branch.
     */
    private Boolean isConnected = true;

    /**
     * True while the last appended row came from the peer; logMe is the same for the user, and
     * every append sets at most one of the two. Both start false, so the first message from either
     * side gets a header row.
     */
    private Boolean logYou = false;
    private Boolean logMe = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a FragmentActivity; myContext is used later
        // as the Context for sessions, toasts, requests and UI-thread posts.
        myContext = (FragmentActivity) context;
        mAdapter = new IOMessageAdapter(context, mMessages);
        if (context instanceof Activity){
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Session Handler
        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();

        // Reuses the socket held statically by Home; the listener is registered before connect()
        // so an early "pli_chat" event reaches it.
        mSocket = Home.mSocket;
        mSocket.on("pli_chat", onNewMessage);
        mUsername = user.get("key_fullname");
        // Announces the user's full name on the "pli_chat" event before calling connect().
        mSocket.emit("pli_chat", mUsername);
        mSocket.connect();
        if (mSocket.connected()) isConnected = true;

        if (getArguments() != null) {
            MyUserID = user.get("key_id");
            UserID = getArguments().getString("UserID");
            Fullname = getArguments().getString("FullName");
            Image = getArguments().getString	("Image");

            if (isConnected.equals(true)){
                // The subtitle is chosen once here and never updated afterwards.
                AFunction.setToolbar(myContext, Fullname, getString(R.string.chat_online), "");
            } else {
                AFunction.setToolbar(myContext, Fullname, getString(R.string.chat_offline), "");
            }
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.io_fragment_main, container, false);
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment keeps its rows when it comes back from the back stack with a new view; the
        // history below fills them anew.
        mMessages.clear();
        // Both flags are reset so that the reloaded history starts with a header row.
        logMe = false;
        logYou = false;
        mMessagesView = (RecyclerView) view.findViewById(R.id.messages);
        mMessagesView.setLayoutManager(new LinearLayoutManager(myContext));
        mMessagesView.setAdapter(mAdapter);

        // History endpoint for the conversation with UserID, authenticated by the session token in
        // the query string.
        Url = "https://chat.example/air_freight/api/chat/all/"+UserID+"?token="+user.get("key_token");

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestTag, JSONObject response) {
                gson = new Gson();
                data = new ArrayList<>();
                // The whole response is mapped onto DApi; rows are added only when getSuccess() is
                // true.
                dataAll = gson.fromJson(response.toString(), DApi.class);
                if (dataAll.getSuccess().equals(true)) {
                    try {
                        data = dataAll.getResponse().getConsoleChats();

                        // Example: stored messages from me, me, then the peer give five rows: "Me"
                        // header, message, message, Fullname header, message. The second message
                        // finds logMe true and skips the header, and the third finds logYou false
                        // and adds one.
                        for (Integer i = 0; i < data.size(); i++) {
                            String dateTime = data.get(i).getDateChat();
                            // For a value like "yyyy-MM-dd HH:mm:ss", separated[1] is the clock
                            // part shown on the row. Without a space, indexing [1] throws, and the
                            // catch below ends the loop, keeping the rows added so far.
                            String[] separated = dateTime.split(" ");

                            // Iterator Me
                            if (data.get(i).getFrUser().equals(MyUserID)) {
                                if (logMe.equals(true)) {
                                    mMessages.add(new Message.Builder(Message.TYPE_MESSAGE_ME)
                                                             .message(data.get(i).getContentChat())
                                                             .time(separated[1])
                                                             .build());
                                } else {
                                    mMessages.add(new Message.Builder(Message.TYPE_USERNAME_ME)
                                                             .username("Me")
                                                             .build());
                                    // The header is announced on its own before the message row is
                                    // added, so each inserted row gets its own notification.
                                    mAdapter.notifyItemInserted(mMessages.size() - 1);
                                    mMessages.add(new Message.Builder(Message.TYPE_MESSAGE_ME)
                                                             .message(data.get(i).getContentChat())
                                                             .time(separated[1])
                                                             .build());
                                }
                                logMe = true;
                                logYou = false;
                            }

                            // Iterator You
                            if (data.get(i).getFrUser().equals(UserID)) {
                                if (logYou.equals(true)) {
                                    mMessages.add(new Message.Builder(Message.TYPE_MESSAGE)
                                                             .message(data.get(i).getContentChat())
                                                             .time(separated[1])
                                                             .build());
                                } else {
                                    mMessages.add(new Message.Builder(Message.TYPE_USERNAME)
                                                             .username(Fullname)
                                                             .build());
                                    mAdapter.notifyItemInserted(mMessages.size() - 1);
                                    mMessages.add(new Message.Builder(Message.TYPE_MESSAGE)
                                                             .message(data.get(i).getContentChat())
                                                             .time(separated[1])
                                                             .build());
                                }
                                logYou = true;
                                logMe = false;
                            }

                            // Announces the message row added by whichever branch ran above.
                            mAdapter.notifyItemInserted(mMessages.size() - 1);
                        }
                        // Scrolls once, after the whole history has been added.
                        scrollToBottom();

                    } catch (Exception ex) {

                    }
                }
            }

            @Override
            public void notifyError(String requestTag, String message) {
                // A failed history request is only shown as a toast, and the list stays empty.
                Toast.makeText(myContext, message, Toast.LENGTH_SHORT).show();
            }
        };
        mVolleyService = new VolleyService(mResultCallback, myContext);
        // Asynchronous: the rows appear when mResultCallback is invoked.
        mVolleyService.getStringVolley("GETCALL", Url);

        mInputMessageView = (EditText) view.findViewById(R.id.message_input);
        mInputMessageView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // R.id.send matches a custom IME action id, and IME_NULL covers the Enter key.
                if (id == R.id.send || id == EditorInfo.IME_NULL) {
                    // Returning true consumes the action, so the keyboard's default handling does
                    // not run.
                    attemptSend();
                    return true;
                }
                return false;
            }
        });

        ImageButton sendButton = (ImageButton) view.findViewById(R.id.send_button);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptSend();
            }
        });
    }

    /**
     * Shared by the send button and the keyboard action, so both paths send in the same way.
     */
    private void attemptSend() {
        // While the socket is disconnected, the message stays in the field.
        if (!mSocket.connected()) return;

        // Read the message to send
        final String message = mInputMessageView.getText().toString().trim();
        // The field is cleared before the empty check, so whitespace-only input is erased and
        // focus is put back on the field.
        mInputMessageView.setText("");
        if (TextUtils.isEmpty(message)) {
            mInputMessageView.requestFocus();
            return;
        }

        // Path profile
        String path = "https://chat.example/air_freight/api/image/me?token="+user.get("key_token");
        // The own profile image is fetched before sending. The emit, the store request and the
        // local echo all happen only if that fetch succeeds; a failed fetch is shown.
        IResult mResultCallback = new IResult() {
            @Override public void notifySuccess(String requestType,JSONObject response) {
                try {
                    Gson gson = new Gson();
                    DApi dataAll = gson.fromJson(response.toString(), DApi.class);
                    if (dataAll.getSuccess().equals(true)) {
                        Calendar cal = Calendar.getInstance();
                        SimpleDateFormat timeYMD = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // Device local time. The same full string goes into the socket payload,
                        // the store request and the local row, whereas history rows show only the
                        // clock part.
                        String myTime = timeYMD.format(cal.getTime());

                        // send to socket
                        String data = "{\"profile\":" + JSONObject.quote(dataAll.getResponse().getImage()) + ", "+
                            "\"myname\":" + JSONObject.quote(user.get("key_fullname")) + ","+
                            "\"myuser\":" + JSONObject.quote(MyUserID) + ","+
                            "\"message\":" + JSONObject.quote(message) + ","+
                            "\"user\":" + JSONObject.quote(UserID) + ","+
                            "\"time\":" + JSONObject.quote(myTime) + "}";
                        // Emitted as a string rather than a JSONObject, to the "pli_room" event,
                        // not the "pli_chat" event this fragment listens on.
                        mSocket.emit("pli_room", data);

                        String url = "https://chat.example/air_freight/api/chat/store?token="+user.get("key_token");
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("to", UserID);
                        params.put("message", message);
                        params.put("time", myTime);
                        // The store request has no result handling; the local echo below does not
                        // wait for it.
                        updateSocketIOSendDB(url, params);

                        // Same header grouping as the history loader, but here the header text
                        // comes from R.string.chat_me instead of the literal "Me".
                        if (logMe.equals(true)) {
                            mMessages.add(new Message.Builder(Message.TYPE_MESSAGE_ME)
                                    .message(message)
                                    .time(myTime)
                                    .build());
                        } else {
                            mMessages.add(new Message.Builder(Message.TYPE_USERNAME_ME)
                                    .username(getString(R.string.chat_me))
                                    .build());
                            mAdapter.notifyItemInserted(mMessages.size() - 1);
                            mMessages.add(new Message.Builder(Message.TYPE_MESSAGE_ME)
                                    .message(message)
                                    .time(myTime)
                                    .build());
                        }
                        logYou = false;
                        logMe = true;

                        mAdapter.notifyItemInserted(mMessages.size() - 1);
                        scrollToBottom();
                    }

                } catch (Exception ex) {

                }
            }

            // The failure of the profile fetch is shown; in that case nothing is emitted or
            // stored.
            @Override public void notifyError(String requestType, String message) {
                Toast.makeText(myContext, message, Toast.LENGTH_SHORT).show();
            }
        };
        VolleyService mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.getStringVolley("GETCALL", path);
    }

    /**
     * Fire-and-forget POST of form params; both callbacks are empty, so the result is ignored. It
     * overwrites the mResultCallback and mVolleyService fields, which held the history loader
     * until now.
     */
    private void updateSocketIOSendDB(String urlJsonObj, Map<String, String> params) {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestTag, JSONObject response) {

            }

            @Override
            public void notifyError(String requestTag, String message) {

            }
        };
        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.postStringVolley("POSTCALL", urlJsonObj, params);
    }

    /**
     * Registered in onCreate and removed in onDestroy. The body is posted to the UI thread because
     * it changes mMessages and the adapter.
     */
    private Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            if (isConnected.equals(true)) {
                myContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Expects the first argument to be a JSONObject with the keys time,
                        // message, user and usersender.
                        JSONObject data = (JSONObject) args[0];
                        String username;
                        String message;

                        try {
                            // A missing key throws JSONException, which is logged, and the event
                            // is dropped.
                            String time = data.getString("time");
                            message = data.getString("message");
                            username = data.getString("user");
                            String contact = data.getString("usersender");

                            String dateTime = data.getString("time");
                            String[] separated = dateTime.split(" ");

                            // Only events whose "usersender" is the peer of this screen are shown;
                            // events for other conversations are ignored.
                            if (contact.equals(UserID)) {
                                // When "user" equals our own id, the message is shown as coming
                                // from the peer, and the receive record marks it read.
                                if (username.equals(MyUserID)) {
                                    // Records the delivery on the server, with "from" set to the
                                    // payload's user and "to" set to the peer.
                                    String url = "https://chat.example/air_freight/api/chat/receive?token="+user.get("key_token");
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("from", username);
                                    params.put("to", contact);
                                    params.put("message", message);
                                    params.put("time", time);
                                    updateSocketIOSendDB(url, params);

                                    if (logYou.equals(true)) {
                                        mMessages.add(new Message.Builder(Message.TYPE_MESSAGE)
                                                                 .message(message)
                                                                 .time(separated[1])
                                                                 .build());
                                    } else {
                                        mMessages.add(new Message.Builder(Message.TYPE_USERNAME)
                                                                 .username(Fullname)
                                                                 .build());
                                        mAdapter.notifyItemInserted(mMessages.size() - 1);
                                        mMessages.add(new Message.Builder(Message.TYPE_MESSAGE)
                                                                 .message(message)
                                                                 .time(separated[1])
                                                                 .build());
                                    }
                                    logMe = false;
                                    logYou = true;

                                } else if (username.equals(UserID)) {
                                    if (logMe.equals(true)) {
                                        mMessages.add(new Message.Builder(Message.TYPE_MESSAGE_ME)
                                                                 .message(message)
                                                                 .time(separated[1])
                                                                 .build());
                                    } else {
                                        mMessages.add(new Message.Builder(Message.TYPE_USERNAME_ME)
                                                                 .username(getString(R.string.chat_me))
                                                                 .build());
                                        mAdapter.notifyItemInserted(mMessages.size() - 1);
                                        mMessages.add(new Message.Builder(Message.TYPE_MESSAGE_ME)
                                                                 .message(message)
                                                                 .time(separated[1])
                                                                 .build());
                                    }
                                    logYou = false;
                                    logMe = true;
                                }
                                // Runs after either branch. It also runs when "user" matched
                                // neither id and no row was added.
                                mAdapter.notifyItemInserted(mMessages.size() - 1);
                                scrollToBottom();
                            }

                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                            return;
                        }
                    }
                });
            }

        }
    };

    private void scrollToBottom() {
        // The adapter's item count minus one is the index of the newest row.
        mMessagesView.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Adds nothing beyond the default behaviour.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The socket is shared and outlives this screen: stop listening on it
        mSocket.off("pli_chat", onNewMessage);
    }

    /**
     * The fragment's own IResult methods are empty; every request uses one of the anonymous
     * callbacks above.
     */
    @Override
    public void notifySuccess(String requestTag, JSONObject response) {

    }

    @Override
    public void notifyError(String requestTag, String message) {

    }
}
