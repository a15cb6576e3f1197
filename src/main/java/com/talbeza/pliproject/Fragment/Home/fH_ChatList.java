/*
 * Shows the logged-in user's chat contacts as a list and keeps it current from two sources. An
 * HTTP request through VolleyService replaces the whole list. "pli_chat" events on the socket
 * shared with Home raise one contact's unread count and set its last message and time.
 * onCreateView registers the socket listeners, builds the adapter over the Data list and starts
 * the first load, and onDestroyView removes the same listeners. Tapping a row opens fH_Chat for
 * that contact on the back stack.
 */
package com.talbeza.pliproject.Fragment.Home;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.talbeza.pliproject.Adapter.GenericAdapter;
import com.talbeza.pliproject.Handler.IResult;
import com.talbeza.pliproject.Handler.SessionHandler;
import com.talbeza.pliproject.Handler.VolleyService;
import com.talbeza.pliproject.Home;
import com.talbeza.pliproject.Method.AFunction;
import com.talbeza.pliproject.R;
import com.talbeza.pliproject.Response.DApi;
import com.talbeza.pliproject.Response.DConsoleUser;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class fH_ChatList extends Fragment implements IResult {
    /**
     * Set at attach time and used as the context for the session, adapter, toasts and UI-thread
     * posting; the cast requires the host to be a FragmentActivity.
     */
    private FragmentActivity myContext;
    private View view;
    private SessionHandler sessionHandler;
    private HashMap<String, String> user;
    private IResult mResultCallback = null;
    private VolleyService mVolleyService;
    private RecyclerView rvView;
    private SwipeRefreshLayout srlView;
    /**
     * Built in setImportantData from the session token; refresh sends its request to whatever this
     * holds, so it must be set before refresh first runs.
     */
    private String Url = "";
    /**
     * Shared list: the adapter renders it, refresh clears and refills it, and onNewMessage edits
     * its entries in place, all on the UI thread.
     */
    private List<DConsoleUser> Data;
    private GenericAdapter<DConsoleUser> mAdapter;
    private Socket mSocket;
    /**
     * Written by the connect and disconnect listeners and read by onNewMessage, which drops
     * incoming messages while it is false.
     */
    private Boolean isConnected = false;

    private static final String TAG = "MainFragment";

    @Override
    public void onAttach(Context context) {
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow returns to the previous fragment by popping the back stack; the
        // call still falls through to the superclass either way.
        if(item.getItemId() == android.R.id.home){
            getFragmentManager().popBackStack();
        }
        return super.onOptionsItemSelected(item);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The socket object comes from Home; this fragment only attaches its own listeners to it,
        // and onDestroyView removes them again.
        mSocket = Home.mSocket;
        mSocket.on(Socket.EVENT_CONNECT, onConnect);
        mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
        // This fragment comes back from the back stack with a new view: listen only once
        mSocket.off("pli_chat", onNewMessage);
        mSocket.on("pli_chat", onNewMessage);
        mSocket.connect();
        // If the socket is already connected, the connect listener just added may not fire for it,
        // so the flag is set directly here.
        if(mSocket.connected()){
            isConnected = true;
        }

        view = inflater.inflate(R.layout.f_temp_header_standart,container,false);
        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();

        rvView = (RecyclerView)view.findViewById(R.id.rvMain);
        srlView = (SwipeRefreshLayout)view.findViewById(R.id.srlMain);
        // Data must exist before the adapter is built on it, and setImportantData needs the user
        // map read just above to build the URL that refresh uses.
        Data = new ArrayList<>();

        setImportantData();

        mAdapter = new GenericAdapter<DConsoleUser>(myContext, Data) {
            @Override
            public void onBindData(final RecyclerView.ViewHolder baseViewHolder, int position, final DConsoleUser items) {
                // All fields are filled inside one try block, so any exception skips the rest of
                // this row's binding and leaves the remaining views as they were.
                final AViewHolder holder = (AViewHolder) baseViewHolder;
                try {
                    holder.Fullname.setText(items.getFullName());
                    holder.Date.setText(items.getSimpleTime());
                    holder.Chat.setText(items.getLastChat());

                    // A non-zero unread count such as "3" shows the badge with that text; "0"
                    // hides both badge views, so a recycled row never keeps an older count.
                    if(!items.getNewChat().equals("0")){
                        holder.CardNotify.setVisibility(View.VISIBLE);
                        holder.Notify.setVisibility(View.VISIBLE);
                        holder.Notify.setText(items.getNewChat());
                    }else{
                        holder.CardNotify.setVisibility(View.GONE);
                        holder.Notify.setVisibility(View.GONE);
                    }

                    // Loads the contact image as a bitmap and crops it to a circle before setting
                    // it on this holder's image view.
                    Glide.with(holder.itemView.getContext())
                            .asBitmap()
                            .load(items.getImage())
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    holder.Profile.setImageBitmap(AFunction.getCircleBitmap(resource));
                                }
                            });

                    // The click opens fH_Chat with the contact's id, name and image as arguments,
                    // replacing the home frame and adding the change to the back stack so back
                    // returns here.
                    holder.CvMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            AppCompatActivity activity = (AppCompatActivity) v.getContext();
                            Bundle dataArgs = new Bundle();
                            dataArgs.putString("UserID",items.getUserID());
                            dataArgs.putString("FullName",items.getFullName());
                            dataArgs.putString("Image",String.valueOf(items.getImage()));

                            FragmentManager fragmentManager = activity.getSupportFragmentManager();
                            fH_Chat Child = new fH_Chat();
                            Child.setArguments(dataArgs);

                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
                            transaction.replace(R.id.frame_home, Child);
                            transaction.addToBackStack(null);
                            transaction.commit();
                        }
                    });

                }catch (Exception ex){

                }
            }

            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked listener) {
                // Each row is inflated from the chat list item layout and wrapped in the holder
                // class below.
                View v = LayoutInflater.from(myContext)
                        .inflate(R.layout.f_home_chat_list_items, parent, false);
                return new AViewHolder(myContext, v, listener);
            }

            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                // Whole-row clicks are handled by the CvMain listener set in onBindData, so this
                // listener does nothing.
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View v, int position) {
                    }
                };
            }

            class AViewHolder extends RecyclerView.ViewHolder {
                private ImageView Profile;
                private TextView Fullname;
                private TextView Notify;
                private CardView CardNotify;
                private TextView Chat;
                private TextView Date;
                private CardView CvMain;
                private RelativeLayout rlMain;

                public AViewHolder(FragmentActivity activity, View itemView, com.talbeza.pliproject.Adapter.GenericAdapter.OnRecyclerItemClicked listener) {
                    super(itemView);
                    Profile = (ImageView)itemView.findViewById(R.id.ivProfile);
                    Fullname = (TextView)itemView.findViewById(R.id.tvFullName);
                    Notify = (TextView)itemView.findViewById(R.id.tvNotify);
                    CardNotify = (CardView)itemView.findViewById(R.id.cvNotify);
                    Chat = (TextView)itemView.findViewById(R.id.tvChat);
                    Date = (TextView)itemView.findViewById(R.id.tvDate);
                    CvMain = (CardView)itemView.findViewById(R.id.cvMain);
                    rlMain = (RelativeLayout)itemView.findViewById(R.id.rlMain);
                }
            }

            // Replaces the entry at position and redraws only that row.
            public void addItem(int position, DConsoleUser items) {
                Data.set(position, items);
                notifyItemChanged(position);
            }

            // Inserts at position, shifting later entries down by one, and animates the insertion.
            public void restoreItem(DConsoleUser items, int position) {
                Data.add(position, items);
                notifyItemInserted(position);
            }

            public void removeItem(int position) {
                Data.remove(position);
                // notify the item removed by position
                // to perform recycler view delete animations
                // NOTE: don't call notifyDataSetChanged()
                notifyItemRemoved(position);
            }
        };

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(myContext);
        rvView.setLayoutManager(mLayoutManager);
        rvView.setItemAnimator(new DefaultItemAnimator());
        rvView.addItemDecoration(new DividerItemDecoration(myContext, DividerItemDecoration.VERTICAL));
        rvView.setAdapter(mAdapter);

        refresh();

        srlView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //Fetching data from server
                refresh();
                // This runs as soon as refresh has started the request, so the spinner stops
                // before the new list arrives.
                srlView.setRefreshing(false);
            }
        });

        return view;
    }

    private void setImportantData() {
        // The session token is sent as a query parameter on the request that refresh makes.
        Url = "https://chat-api.example/air_freight/api/chat/user?token=" + user.get("key_token");
        AFunction.setToolbar(myContext, myContext.getString(R.string.toolbar_chat),
                getString(R.string.toolbar_chat_sub_list),"");
    }

    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Socket callbacks arrive off the UI thread; the flag change is posted to it, like the
            // message handling below.
            myContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isConnected = true;
                }
            });
        }
    };

    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            myContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isConnected = false;
                }
            });
        }
    };

    private Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // Messages that arrive while the flag is false are dropped, not queued.
            if(isConnected){
                myContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The first event argument is cast to a JSONObject, so a payload of
                        // another type fails here.
                        JSONObject data = (JSONObject) args[0];
                        try {
                            // Only messages addressed to the logged-in user, whose session key_id
                            // equals the payload's user field, change the list.
                            if(user.get("key_id").equals(data.getString("user"))){
                                int total = Data.size();
                                String pesan = data.getString("message");
                                // Only the second space-separated piece of the time is shown; for
                                // "day 14:05" that is "14:05".
                                String[] time = data.getString("time").split(" ");

                                // Every row whose user id matches the sender is updated, not just
                                // the first.
                                for(int i = 0; i < total; i++){
                                    if(Data.get(i).getUserID().equals(data.getString("usersender"))){
                                        DConsoleUser items = Data.get(i);
                                        // The unread count is kept as a string and parsed to add
                                        // one, so "2" becomes "3".
                                        items.setNewChat(String.valueOf(Integer.valueOf(Data.get(i).getNewChat())+1));
                                        items.setLastChat(pesan);
                                        items.setSimpleTime(time[1]);
                                        // The row's index is handed to the adapter after its item
                                        // has been edited in place.
                                        mAdapter.addItem(i);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    };

    private void refresh() {

        // A new callback and VolleyService are created on each call, so every pull-to-refresh
        // sends a fresh GET to Url.
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                if (response != null){
                    try {
                        DApi items = new Gson().fromJson(response.toString(), DApi.class);
                        // Only a successful response replaces the list: Data is cleared and
                        // refilled and the whole adapter redrawn, while a false flag leaves the
                        // old list shown.
                        if (items.getSuccess().equals(true)){
                            Data.clear();
                            Data.addAll(items.getResponse().getConsoleUsers());
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e){
                        // Parse errors are printed and leave the list unchanged.
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(myContext,"API response null",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void notifyError(String requestType, String error) {
                // Request errors are only shown as a short toast; the list keeps its current
                // contents.
                Toast.makeText(myContext, error,Toast.LENGTH_SHORT).show();
            }
        };
        mVolleyService = new VolleyService(mResultCallback,myContext);
        mVolleyService.getStringVolley("GETCALL",Url);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The socket is shared and outlives this view: onCreateView listens again when it comes back
        mSocket.off(Socket.EVENT_CONNECT, onConnect);
        mSocket.off(Socket.EVENT_DISCONNECT, onDisconnect);
        mSocket.off("pli_chat", onNewMessage);
    }

    @Override
    public void notifySuccess(String requestType, JSONObject response) {

    }

    @Override
    public void notifyError(String requestType, String error) {

    }
}
