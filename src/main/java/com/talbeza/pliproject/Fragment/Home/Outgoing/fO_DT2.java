/*
 * Shows one assignment's header (assign ID, generated time, destination, all taken from the
 * fragment arguments) above a list of shippers fetched over HTTP, and opens fO_DT3 for the tapped
 * shipper. onCreateView inflates the layout, builds an anonymous GenericAdapter and calls refresh,
 * which the swipe gesture also triggers. refresh reads the arguments, builds the request URL from
 * the assign ID and session token, and on success stores the driver and route fields from the
 * console info and replaces the adapter's items. Those stored fields, the header values and the
 * tapped row's shipper fields are copied into the Bundle for fO_DT3, so a tap before any response
 * arrives passes the initial empty strings and false.
 */
package com.talbeza.pliproject.Fragment.Home.Outgoing;

import android.content.Context;
import android.graphics.Color;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talbeza.pliproject.Adapter.GenericAdapter;
import com.talbeza.pliproject.Handler.IResult;
import com.talbeza.pliproject.Handler.SessionHandler;
import com.talbeza.pliproject.Handler.VolleyService;
import com.talbeza.pliproject.Method.AFunction;
import com.talbeza.pliproject.R;
import com.talbeza.pliproject.Response.DApi;
import com.talbeza.pliproject.Response.Outgoing.DConsoleInfo;
import com.talbeza.pliproject.Response.Outgoing.DConsoleShipper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The IResult methods implemented here are empty; refresh hands VolleyService its own anonymous
 * callback, not this fragment, so the request's results arrive there instead.
 */
public class fO_DT2 extends Fragment implements IResult {

    private View view;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    /**
     * Set in onAttach, which runs before onCreateView, and used as the Context for the session
     * handler, toasts, toolbar, adapter and layout manager.
     */
    private FragmentActivity myContext;
    private AppCompatActivity activity;
    private Bundle bundle;

    private RecyclerView rvView;
    private SwipeRefreshLayout srlView;

    private TextView tvLegend1, tvLegend2, tvLegend3, tvLegend4;
    private TextView tv1, tv2, tv3, tv4;
    private TextView tvSPT4;

    private SessionHandler sessionHandler; // session handler
    private HashMap<String, String> user; // session handler
    private GenericAdapter<DConsoleShipper> mAdapter;
    private IResult mResultCallback = null;
    private VolleyService mVolleyService;
    private String Url = "";


    /**
     * Header values read from the arguments in refresh and forwarded unchanged to fO_DT3; they
     * stay null if no arguments were supplied.
     */
    private String AssignID;
    private String Generated;
    private String Destination;

    /**
     * Driver and route details overwritten from the console info of each successful response;
     * until one arrives they hold these defaults, and startStat is forwarded as the text "true" or
     * "false".
     */
    private boolean startStat = false;
    private String driverImg = "";
    private String driverName = "";
    private String startLat = "";
    private String startLong = "";
    private String startTime = "";
    private String destAddr = "";
    private String destLat = "";
    private String destLong = "";


    public fO_DT2() {
    }

    @Override
    public void onAttach(Context context) {
        // The cast requires the host to be a FragmentActivity and throws ClassCastException
        // otherwise.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.f_temp_header_4_vertical, container, false);
        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();

        rvView = (RecyclerView) view.findViewById(R.id.rvMain);
        srlView = (SwipeRefreshLayout) view.findViewById(R.id.srlMain);

        tvLegend1 = (TextView) view.findViewById(R.id.tvLegend1);
        tvLegend2 = (TextView) view.findViewById(R.id.tvLegend2);
        tvLegend3 = (TextView) view.findViewById(R.id.ibLegend3);
        tvLegend4 = (TextView) view.findViewById(R.id.tvLegend4);
        tv1 = (TextView) view.findViewById(R.id.tv1);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        tv3 = (TextView) view.findViewById(R.id.tv3);
        tv4 = (TextView) view.findViewById(R.id.tv4);
        tvSPT4 = (TextView) view.findViewById(R.id.tvSPT4);

        tvLegend1.setText("Assign ID");
        tvLegend2.setText("Generated");
        tvLegend3.setText("Destination");
        // Only three header values exist, so the fourth legend, its separator and its value view
        // are hidden.
        tvLegend4.setVisibility(View.GONE);
        tvSPT4.setVisibility(View.GONE);
        tv4.setVisibility(View.GONE);

        AFunction.setToolbar(myContext, "EXPORT", "Shipper List", "");

        // The adapter starts with an empty list; refresh fills it once the response is parsed.
        mAdapter = new GenericAdapter<DConsoleShipper>(myContext, new ArrayList<DConsoleShipper>()) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked recyclerItemClicked) {
                View view;
                view = LayoutInflater.from(myContext).inflate(R.layout.f_temp_item_3, parent, false);
                return new AViewHolder(myContext, view, recyclerItemClicked);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder holder, final int position, final DConsoleShipper items) {
                AViewHolder aViewHolder = (AViewHolder) holder;
                try {
                    // Rows at odd positions get a tinted background for striping, e.g. positions
                    // 1, 3 and 5; rows at even positions get no colour call here.
                    if (position % 2 == 1) {
                        aViewHolder.rLayout.setBackgroundColor(Color.parseColor("#D9D9F0"));
                    }
                    aViewHolder.tv1.setText(items.getShipperName());
                    aViewHolder.tv2.setText(items.getShipperAddr());

                    // The listener is set on each bind and captures that row's items, so a tap
                    // forwards the shipper actually shown in the card.
                    aViewHolder.cView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity = (AppCompatActivity) v.getContext();
                            bundle = new Bundle();

                            // String.valueOf turns the boolean startStat into "true" or "false",
                            // so every value in the Bundle is a String.
                            bundle.putString("driverImg", String.valueOf(driverImg));
                            bundle.putString("driverName", String.valueOf(driverName));
                            bundle.putString("startStat", String.valueOf(startStat));
                            bundle.putString("startLat", String.valueOf(startLat));
                            bundle.putString("startLong", String.valueOf(startLong));
                            bundle.putString("startTime", String.valueOf(startTime));
                            bundle.putString("destAddr", String.valueOf(destAddr));
                            bundle.putString("destLat", String.valueOf(destLat));
                            bundle.putString("destLong", String.valueOf(destLong));

                            bundle.putString("AssignID", AssignID);
                            bundle.putString("Generated", Generated);
                            bundle.putString("Destination", Destination);
                            bundle.putString("ShipperID", items.getShipperID());
                            bundle.putString("ShipperName", items.getShipperName());
                            bundle.putString("ShipperAddr", items.getShipperAddr());
                            bundle.putString("ShipperLong", items.getShipperLong());
                            bundle.putString("ShipperLat", items.getShipperLat());

                            // The fragment manager comes from the clicked view's context, which
                            // has to be an AppCompatActivity for the cast above to succeed.
                            fragmentManager = activity.getSupportFragmentManager();
                            fO_DT3 dt = new fO_DT3();
                            dt.setArguments(bundle);

                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(
                                    R.animator.fragment_left,
                                    R.animator.fragment_right);
                            // Replacing the frame_home container and adding the transaction to the
                            // back stack lets the back button return to this shipper list.
                            fragmentTransaction.replace(R.id.frame_home, dt);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    });
                } catch (Exception e) {
                }
            }

            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                // Clicks routed through the generic adapter do nothing; navigation is handled only
                // by the card's own listener set in onBindData.
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View v, int position) {
                    }
                };
            }

            // Holds the views of one f_temp_item_3 row; the constructor sets the row legends once,
            // when the holder is created.
            class AViewHolder extends RecyclerView.ViewHolder {
                private TextView tvLegend1, tvLegend2, tvLegend3,
                        tvSPT1, tvSPT2, tvSPT3,
                        tv1, tv2, tv3;
                private RelativeLayout rLayout;
                private CardView cView;

                public AViewHolder(FragmentActivity activity, View itemView, OnRecyclerItemClicked recyclerItemClicked) {
                    super(itemView);

                    rLayout = (RelativeLayout) itemView.findViewById(R.id.rlMain);
                    cView = (CardView) itemView.findViewById(R.id.cvMain);
                    tvLegend1 = (TextView) itemView.findViewById(R.id.tvLegend1);
                    tvLegend2 = (TextView) itemView.findViewById(R.id.tvLegend2);
                    tvLegend3 = (TextView) itemView.findViewById(R.id.ibLegend3);
                    tvSPT1 = (TextView) itemView.findViewById(R.id.tvSPT1);
                    tvSPT2 = (TextView) itemView.findViewById(R.id.tvSPT2);
                    tvSPT3 = (TextView) itemView.findViewById(R.id.tvSPT3);
                    tv1 = (TextView) itemView.findViewById(R.id.tv1);
                    tv2 = (TextView) itemView.findViewById(R.id.tv2);
                    tv3 = (TextView) itemView.findViewById(R.id.tv3);

                    tvLegend1.setText("Shipper Name");
                    tvLegend2.setText("Shipper Address");
                    // Each row shows only shipper name and address, so the third legend, separator
                    // and value view are hidden.
                    tvLegend3.setVisibility(View.GONE);
                    tvSPT3.setVisibility(View.GONE);
                    tv3.setVisibility(View.GONE);
                }
            }
        };

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(myContext);
        rvView.setLayoutManager(mLayoutManager);
        rvView.setItemAnimator(new DefaultItemAnimator());
        rvView.addItemDecoration(new DividerItemDecoration(myContext, LinearLayoutManager.VERTICAL));
        rvView.setAdapter(mAdapter);

        // Loads the header and the list as soon as the view is built.
        refresh();

        srlView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
                // The spinner is turned off as soon as refresh returns, not in the response
                // callback, so it does not track the request's completion.
                srlView.setRefreshing(false);
            }
        });

        return view;
    }

    private void refresh() {
        // Without arguments the three header fields keep their previous values and the header text
        // is not changed.
        if (getArguments() != null) {
            AssignID = getArguments().getString("AssignID");
            Generated = getArguments().getString("Generated");
            Destination = getArguments().getString("Destination");

            tv1.setText(AssignID);
            tv2.setText(Generated);
            tv3.setText(Destination);
        }

        // The request URL combines the assign ID as the last path segment with the token stored in
        // the session details under key_token.
        Url = "https://api.example/air_freight/api/outgoing/driver/task/supplier/" + AssignID +
                "?token=" + user.get("key_token");

        // A new callback and a new VolleyService are created on every refresh, so each swipe
        // issues a fresh GET request.
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                if (response == null) {
                    Toast.makeText(myContext, "API response null", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        Gson gson = new Gson();
                        DApi data = gson.fromJson(response.toString(), DApi.class);

                        // getSuccess returns a Boolean; when it is false nothing is updated and
                        // the list keeps its current rows, and a null value throws inside the try
                        // and is only printed.
                        if (data.getSuccess().equals(true)) {
                            DConsoleInfo info = data.getResponse().getConsoleInfo();
                            driverImg = info.getDrvImage();
                            driverName = info.getDrvName();
                            startStat = info.getIsStart();
                            startLat = info.getStartLat();
                            startLong = info.getStartLong();
                            startTime = info.getTimeStart();
                            destAddr = info.getDestAddr();
                            destLat = info.getDestLat();
                            destLong = info.getDestLong();

                            // Clearing before setting the items keeps the list to exactly the
                            // shippers of the latest response, and notifyDataSetChanged redraws
                            // every row.
                            mAdapter.clearAll();
                            mAdapter.setItems(data.getResponse().getConsoleShipper());
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void notifyError(String requestType, String error) {
                // The error text is shown as a short toast; the list and the stored driver fields
                // are left as they were.
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }
        };
        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.getStringVolley("GETCALL", Url);
    }

    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Left empty; the fragment's own request reports to mResultCallback, not here.
     */
    @Override
    public void notifySuccess(String requestType, JSONObject response) {

    }

    @Override
    public void notifyError(String requestType, String error) {

    }
}
