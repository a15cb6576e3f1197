/*
 * Shows the shippers of one assigned task as a list and opens a detail screen for the tapped
 * shipper. The arguments AssignID, Generated and Destination fill the header and form the request
 * path, and refresh() sends a GET through VolleyService whose callback parses the reply with Gson
 * into driver, start and destination fields plus the shipper rows. Those fields are shared state
 * that each row's click listener reads only when tapped, so the bundle handed to fO_DT3 carries
 * whatever the latest successful reply held, merged with the tapped shipper's own values.
 * Swipe-down repeats the same request.
 */
package com.talbeza.pliproject.Fragment.Home.Outgoing;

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

public class fO_DT2_backup extends Fragment implements IResult {
    //Global Variable
    private SessionHandler sessionHandler;
    /**
     * Session values read from SessionHandler; the "key_token" entry is appended to the request
     * URL on each refresh.
     */
    private HashMap<String, String> user;
    /**
     * Set in onAttach, which runs before onCreateView, so every later use here (session,
     * inflation, toasts, toolbar) has a context.
     */
    private FragmentActivity myContext;
    private IResult mResultCallback = null;
    private VolleyService mVolleyService;
    private GenericAdapter<DConsoleShipper> mAdapter;
    /**
     * Rebuilt on every refresh from the current AssignID and token.
     */
    private String Url = "";
    private View view;
    private AppCompatActivity activity;
    private Bundle bundle;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    //FUncional Variable
    private String AssignID, Generated, Destination;
    /**
     * Defaults until the first successful reply: a tap before then passes "false" and empty
     * strings for these driver and location values.
     */
    private boolean startStat = false;
    private String driverImg = "", driverName = "",
            startLat = "", startLong = "", startTime = "",
            destAddr = "", destLat = "", destLong = "";

    //UI Variable
    private RecyclerView rvView;
    private SwipeRefreshLayout srlView;
    private TextView tvLegend1, tvLegend2, tvLegend3, tvLegend4, tv1, tv2, tv3, tv4, tvSPT4;

    public fO_DT2_backup() {
    }

    @Override
    public void onAttach(Context context) {
        // The host must be a FragmentActivity, otherwise this cast throws ClassCastException when
        // the fragment attaches.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.f_temp_header_4_vertical, container, false);

        //Initiation
        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();

        //Widget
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
        // The header layout has four legend/value slots; only three are used, so the fourth
        // legend, its value and tvSPT4 are removed from layout with GONE.
        tvLegend4.setVisibility(View.GONE);
        tvSPT4.setVisibility(View.GONE);
        tv4.setVisibility(View.GONE);

        //function
        AFunction.setToolbar(myContext, "EXPORT", "Shipper List", "");

        // The adapter starts with an empty list and is filled only by the refresh callback, so the
        // list is blank until the first reply arrives.
        mAdapter = new GenericAdapter<DConsoleShipper>(myContext, new ArrayList<DConsoleShipper>()) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, final OnRecyclerItemClicked mListener) {
                View v = LayoutInflater.from(myContext).inflate(R.layout.f_temp_item_3, parent, false);
                return new AViewHolder(myContext, v, mListener);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder v, final int position, final DConsoleShipper items) {
                AViewHolder holder = (AViewHolder) v;

                try {
                    //ODD - EVEN
                    if (position % 2 == 1) {
                        holder.rLayout.setBackgroundColor(myContext.getColor(R.color.disable));
                    }

                    holder.tv1.setText(items.getShipperName());
                    holder.tv2.setText(items.getShipperAddr());

                    //SETTING ITEM CLICK
                    holder.cView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The clicked view's context is the host activity, which must be an
                            // AppCompatActivity to reach its support fragment manager.
                            activity = (AppCompatActivity) view.getContext();

                            bundle = new Bundle();

                            //Arguments for the next screen
                            bundle.putString("driverImg", String.valueOf(driverImg));
                            bundle.putString("driverName", String.valueOf(driverName));
                            bundle.putString("startStat", String.valueOf(startStat));
                            bundle.putString("startLat", String.valueOf(startLat));
                            bundle.putString("startLong", String.valueOf(startLong));
                            bundle.putString("startTime", String.valueOf(startTime));
                            bundle.putString("destAddr", String.valueOf(destAddr));
                            bundle.putString("destLat", String.valueOf(destLat));
                            bundle.putString("destLong", String.valueOf(destLong));

                            // Header values come from the arguments as last read by refresh().
                            bundle.putString("AssignID", AssignID);
                            bundle.putString("Generated", Generated);
                            bundle.putString("Destination", Destination);

                            // These values differ per row and come from the tapped shipper.
                            bundle.putString("ShipperID", items.getShipperID());
                            bundle.putString("ShipperName", items.getShipperName());
                            bundle.putString("ShipperAddr", items.getShipperAddr());
                            bundle.putString("ShipperLong", items.getShipperLong());
                            bundle.putString("ShipperLat", items.getShipperLat());

                            fragmentManager = activity.getSupportFragmentManager();

                            fO_DT3 dt = new fO_DT3();
                            dt.setArguments(bundle);
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
                            // Replacing the content of frame_home and adding to the back stack
                            // lets Back return to this list.
                            fragmentTransaction.replace(R.id.frame_home, dt).addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    });
                } catch (Exception e) {
                }
            }

            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View v, int position) {

                    }
                };
            }

            // Row labels are fixed once per holder because every row shows the same two legends.
            class AViewHolder extends RecyclerView.ViewHolder {
                private TextView tvLegend1, tvLegend2, tvLegend3, tv1, tv2, tv3, tvSPT1, tvSPT2, tvSPT3;
                private RelativeLayout rLayout;
                private CardView cView;

                public AViewHolder(FragmentActivity context, View v, OnRecyclerItemClicked mListener) {
                    super(v);

                    rLayout = (RelativeLayout) v.findViewById(R.id.rlMain);
                    cView = (CardView) v.findViewById(R.id.cvMain);
                    tvLegend1 = (TextView) v.findViewById(R.id.tvLegend1);
                    tvLegend2 = (TextView) v.findViewById(R.id.tvLegend2);
                    tvLegend3 = (TextView) v.findViewById(R.id.ibLegend3);
                    tvSPT1 = (TextView) v.findViewById(R.id.tvSPT1);
                    tvSPT2 = (TextView) v.findViewById(R.id.tvSPT2);
                    tvSPT3 = (TextView) v.findViewById(R.id.tvSPT3);
                    tv1 = (TextView) v.findViewById(R.id.tv1);
                    tv2 = (TextView) v.findViewById(R.id.tv2);
                    tv3 = (TextView) v.findViewById(R.id.tv3);

                    tvLegend1.setText("Shipper Name");
                    tvLegend2.setText("Shipper Address");
                    // Only two fields are shown per row, so the third legend, its separator and
                    // its value are removed from layout.
                    tvLegend3.setVisibility(View.GONE);
                    tvSPT3.setVisibility(View.GONE);
                    tv3.setVisibility(View.GONE);

                }
            }

        };


        LinearLayoutManager llm = new LinearLayoutManager(myContext);
        rvView.setLayoutManager(llm);
        rvView.setItemAnimator(new DefaultItemAnimator());
        // Vertical list with a divider between rows, matching the linear layout manager.
        rvView.addItemDecoration(new DividerItemDecoration(myContext, DividerItemDecoration.VERTICAL));
        rvView.setAdapter(mAdapter);

        // First load happens as soon as the view is built, before the swipe listener is set.
        refresh();
        //SWIPE TO REFRESH===============================================================================
        srlView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
                // The spinner is cleared right after the request is issued, not when the reply
                // arrives.
                srlView.setRefreshing(false);
            }
        });

        return view;
    }

    private void refresh() {
        // Arguments are read again on each refresh; without them the three fields keep their prior
        // values, which are null on the first call, and Java concatenation then writes "null" into
        // the path.
        if (getArguments() != null) {
            AssignID = getArguments().getString("AssignID");
            Generated = getArguments().getString("Generated");
            Destination = getArguments().getString("Destination");

            tv1.setText(AssignID);
            tv2.setText(Generated);
            tv3.setText(Destination);
        }

        // For AssignID "A7" the path ends in "/supplier/A7?token=" followed by the stored token.
        Url = "https://api.example/air_freight/api/outgoing/driver/task/supplier/" + AssignID + "?token=" + user.get("key_token");

        // A new callback is built on each refresh; it is the one the request actually reports to.
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                // A null reply only shows a long toast; rows and driver fields stay as they were.
                if (response == null) {
                    Toast.makeText(myContext, "API response null", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        Gson gson = new Gson();
                        DApi dApi = gson.fromJson(response.toString(), DApi.class);
                        // Rows and driver fields are replaced only when the parsed success flag
                        // equals true; any other reply leaves the list unchanged.
                        if (dApi.getSuccess().equals(true)) {

                            // Copied into fields so the row click listeners can pass them on to
                            // the next screen.
                            DConsoleInfo data = dApi.getResponse().getConsoleInfo();

                            driverImg = data.getDrvImage();
                            driverName = data.getDrvName();
                            startStat = data.getIsStart();
                            startLat = data.getStartLat();
                            startLong = data.getStartLong();
                            startTime = data.getTimeStart();
                            destAddr = data.getDestAddr();
                            destLat = data.getDestLat();
                            destLong = data.getDestLong();

                            // Clearing before setting makes each refresh a full replacement, so
                            // repeated refreshes never duplicate rows.
                            mAdapter.clearAll();
                            mAdapter.setItems(dApi.getResponse().getConsoleShipper());
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        // On a parse failure the list keeps its old rows, but driver fields
                        // assigned before the failing step keep their new values.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void notifyError(String requestType, String error) {
                // Request errors are shown as a short toast with the error text.
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }
        };

        // A new VolleyService is created on each refresh with this refresh's callback, and
        // "GETCALL" is passed as the request type.
        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.getStringVolley("GETCALL", Url);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The fragment's own IResult methods do nothing; replies go to mResultCallback, which is what
     * VolleyService is given.
     */
    @Override
    public void notifySuccess(String requestType, JSONObject response) {

    }

    @Override
    public void notifyError(String requestType, String error) {

    }
}
