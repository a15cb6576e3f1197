/*
 * Lists the messages the signed-in user has sent. refresh() requests the outbox with the session
 * token and, when the answer reports success, swaps the adapter's list for the parsed messages. It
 * runs once when the view is created and again on every swipe-to-refresh. Tapping a row opens
 * fH_MessageDetail with the message ID and the type "outbox". The screen reuses the inbox layouts,
 * so the view IDs below are the inbox ones.
 */
package com.talbeza.pliproject.Fragment.Home;

import android.content.Context;
import android.os.Bundle;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.talbeza.pliproject.Adapter.GenericAdapter;
import com.talbeza.pliproject.Handler.IResult;
import com.talbeza.pliproject.Handler.SessionHandler;
import com.talbeza.pliproject.Handler.VolleyService;
import com.talbeza.pliproject.Method.AFunction;
import com.talbeza.pliproject.R;
import com.talbeza.pliproject.Response.DApi;
import com.talbeza.pliproject.Response.DConsoleMessage;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class fH_MessageOutbox extends Fragment implements IResult {

    private SessionHandler sessionHandler;
    /**
     * Session details, read once in onCreateView; refresh() takes key_token from this map for each
     * request.
     */
    private HashMap<String, String> user;

    private View view;

    private String Url;

    private VolleyService mVolleyService;
    /**
     * Replaced by a new anonymous callback on each refresh(), and the request reports to that
     * callback rather than to the fragment's own notifySuccess and notifyError.
     */
    private IResult mResultCallback = null;

    private FragmentActivity myContext;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private AppCompatActivity activity;
    private Bundle bundle;

    private fH_MessageDetail frHomeMessageDetail;

    private RecyclerView rvView;
    private SwipeRefreshLayout srlView;
    /**
     * Starts over an empty ArrayList, which setItems later replaces with the list from each
     * successful answer.
     */
    private GenericAdapter<DConsoleMessage> mAdapter;

    @Override
    public void onAttach(Context context){
        myContext=(FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.f_home_message_inbox, container, false);
        sessionHandler = new SessionHandler(this.myContext);
        user = sessionHandler.getUserDetails();

        rvView = (RecyclerView) view.findViewById(R.id.rvProcess);
        srlView = (SwipeRefreshLayout) view.findViewById(R.id.srlMain);

        AFunction.setToolbar(myContext, myContext.getString(R.string.toolbar_message), getString(R.string.message_outbox), "");

        mAdapter = new GenericAdapter<DConsoleMessage>(myContext, new ArrayList<DConsoleMessage>()) {

            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked mItemClickListener) {
                View mView = LayoutInflater.from(myContext).inflate(R.layout.f_home_message_inbox_items, parent, false);
                return new AViewHolder(myContext, mView, mItemClickListener);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder holder, int position, DConsoleMessage items) {
                final AViewHolder viewHolder = (AViewHolder) holder;

                // Every row shows the app logo as its picture; no image is loaded per recipient.
                Glide.with(myContext).load(R.mipmap.ic_logo).into(viewHolder.Profile);
                // Any exception thrown while binding is swallowed, so the row keeps whatever the
                // earlier steps set.
                try {

                    viewHolder.Date.setText(items.getMsgDate());
                    viewHolder.Subject.setText(items.getSubject());
                    // In this reused inbox row, the tvFrom view shows the recipient's name rather
                    // than a sender's.
                    viewHolder.Name.setText(items.getToName());

                    // A fresh listener is attached on each bind and captures this row's item, so a
                    // recycled card opens the message it currently shows.
                    viewHolder.cvMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The activity is taken from the clicked view rather than from
                            // myContext, and it must be an AppCompatActivity for the cast to
                            // succeed.
                            activity = (AppCompatActivity) view.getContext();
                            bundle = new Bundle();
                            bundle.putString("MsgID", items.getMsgID());
                            // The detail screen receives the message ID and the fixed type
                            // "outbox" under these two keys.
                            bundle.putString("MsgType", "outbox");

                            fragmentManager=activity.getSupportFragmentManager();
                            frHomeMessageDetail = new fH_MessageDetail();
                            frHomeMessageDetail.setArguments(bundle);

                            fragmentTransaction = fragmentManager.beginTransaction();
                            // With the two-argument form only enter and exit are animated; going
                            // back pops without an animation.
                            fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
                            fragmentTransaction.replace(R.id.frame_home, frHomeMessageDetail);
                            // Because the transaction is on the back stack, pressing Back undoes
                            // the replace and returns to this list.
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();

                        }
                    });

                } catch (Exception ex) {
                }
            }
            class AViewHolder extends RecyclerView.ViewHolder {

                private TextView Date, Name, Subject, Message;
                private ImageView Profile;

                private CardView cvMain;
                private RelativeLayout rlMain;

                public AViewHolder(FragmentActivity myContext, final View view, OnRecyclerItemClicked onRecyclerItemClicked) {
                    super(view);
                    this.Date = (TextView) view.findViewById(R.id.tvDate);
                    this.Name = (TextView) view.findViewById(R.id.tvFrom);
                    this.Subject = (TextView) view.findViewById(R.id.tvSubject);
                    this.Message = (TextView) view.findViewById(R.id.tvMessage);
                    this.Profile= (ImageView) view.findViewById(R.id.icon_profile);
                    this.cvMain= view.findViewById(R.id.cvMain);
                    this.rlMain= view.findViewById(R.id.rlMain);

                }
            }

            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                // The listener handed to setViewHolder does nothing; row taps are handled by the
                // card listener set in onBindData.
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View view, int position) {

                    }
                };
            }
        };
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(myContext);
        rvView.setLayoutManager(mLayoutManager);
        rvView.setItemAnimator(new DefaultItemAnimator());
        rvView.addItemDecoration(new DividerItemDecoration(myContext, LinearLayoutManager.VERTICAL));
        rvView.setAdapter(mAdapter);
        refresh();
        srlView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
                // The spinner is stopped right after the request is issued rather than from the
                // callbacks, so it does not wait for the answer.
                srlView.setRefreshing(false);
            }
        });


        return view;
    }

    /*loads the outbox list*/
    private void refresh() {
        // The token comes from the session map read when the view was created, so a refresh uses
        // that token even if the session has changed since.
        Url = "https://pli.example/air_freight/api/message/outbox?token=" + user.get("key_token");

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {

                // A null answer only shows a toast; the current list stays as it is.
                if (response == null) {
                    Toast.makeText(myContext, "API response null", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        Gson gson = new Gson();
                        DApi jsonResponse = gson.fromJson(response.toString(), DApi.class);
                        // getSuccess() is a Boolean compared with equals(true). A false value
                        // leaves the list unchanged and shows nothing, and a null one throws and
                        // is caught below.
                        if (jsonResponse.getSuccess().equals(true)) {
                            // This clears the list the adapter holds now, which after the first
                            // load is the previous answer's list, before setItems points the
                            // adapter at the new one.
                            mAdapter.clearAll();
                            mAdapter.setItems(jsonResponse.getResponse().getConsoleMessage());
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }
            @Override
            public void notifyError(String requestType, String message) {
                // A transport error is shown as its own message text in a short toast.
                Toast.makeText(myContext, message, Toast.LENGTH_SHORT).show();
            }
        };
        // A new VolleyService is built on each refresh, bound to the callback created just above.
        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.getStringVolley("GETCALL", Url);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void notifySuccess(String requestType, JSONObject response) {

    }

    @Override
    public void notifyError(String requestType, String message) {

    }

}
