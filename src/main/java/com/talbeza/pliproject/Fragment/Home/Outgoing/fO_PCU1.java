/*
 * Shows the pack-check list of driver assignments and opens the supplier screen for whichever card
 * is tapped. onCreateView builds the list and calls refresh(). refresh() sends a GET with the
 * session token through VolleyService, and its callback refills the adapter when the response
 * reports success. A tap on a card puts AssignID and TotalConsole in a Bundle and swaps fO_PCU2
 * into frame_home on the back stack. onAttach runs before onCreateView, so myContext is already
 * set when the session, toolbar, adapter and toasts use it.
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
import android.widget.ImageButton;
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
import com.talbeza.pliproject.Response.Outgoing.DConsoleAssign;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements IResult, but responses are handled by the anonymous callback that refresh() creates,
 * not by this class's own methods.
 */
public class fO_PCU1 extends Fragment implements IResult {

    private FragmentActivity myContext;
    @Override
    public void onAttach(Context activity) {
        // The cast only succeeds if the host activity is a FragmentActivity; any other host throws
        // ClassCastException here.
        myContext=(FragmentActivity) activity;
        super.onAttach(activity);
    }

    private View view;
    private SessionHandler sessionHandler;
    private HashMap<String, String> user;
    /**
     * These navigation fields are overwritten on every card tap, so they only ever hold the values
     * from the latest tap.
     */
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    private AppCompatActivity activity;
    private Bundle bundle;

    private SwipeRefreshLayout srlView;
    private RecyclerView rvView;
    /**
     * Starts with an empty list and is refilled by each successful refresh.
     */
    private GenericAdapter<DConsoleAssign> mAdapter;

    //VOLLEY API RESPONSE AND SERVICE
    private IResult mResultCallback = null;
    private VolleyService mVolleyService;
    private String Url = "";

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.f_temp_header_standart, container, false);

        //GET USER DETAILS FROM SESSION HANDLER
        sessionHandler = new SessionHandler(myContext);
        // Must be loaded before refresh() runs below, because refresh() reads "key_token" from
        // this map.
        user = sessionHandler.getUserDetails();

        srlView = (SwipeRefreshLayout) view.findViewById(R.id.srlMain);
        rvView = (RecyclerView) view.findViewById(R.id.rvMain);

        AFunction.setToolbar(myContext, "UPI", "Pack Check", "");

        // This adapter subclass creates row holders in setViewHolder and fills them in onBindData,
        // showing one DConsoleAssign per row.
        mAdapter = new GenericAdapter<DConsoleAssign>(myContext, new ArrayList<DConsoleAssign>()) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked listener) {
                View view = LayoutInflater.from(myContext).inflate(R.layout.f_temp_item_packcheck1, parent, false);
                return new AViewHolder(myContext, view, listener);
            }

            @Override
            public void onBindData(final RecyclerView.ViewHolder holder, final int position, final DConsoleAssign items) {
                final AViewHolder Aholder = (AViewHolder) holder;

                // Any exception while filling a row is caught here, so one bad item does not stop
                // the other rows from binding.
                try {
                    Aholder.ibLegend1.setImageResource(R.drawable.ic_driver);
                    Aholder.ibLegend2.setImageResource(R.drawable.ic_phone);
                    Aholder.ibLegend3.setImageResource(R.drawable.ic_package );
                    Aholder.ibLegend4.setImageResource(R.drawable.ic_truck);
                    Aholder.ibLegend5.setImageResource(R.drawable.ic_id);

                    Aholder.tv1.setText(items.getDriverName());
                    Aholder.tv2.setText(items.getDriverPhone());
                    // The total is shown with a suffix, so "3" appears as "3 Console".
                    Aholder.tv3.setText(items.getTtlConsole()+ " Console");
                    Aholder.tv4.setText(items.getVehicleNo());
                    Aholder.tv5.setText(items.getAssignID());

                    // Holders are recycled, so each bind attaches a new listener that captures
                    // this row's item, and a tap always uses the row now shown.
                    Aholder.cvMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity = (AppCompatActivity) v.getContext();
                            bundle = new Bundle();
                            // fO_PCU2.refresh reads these two keys back, so the key names must
                            // stay the same in both fragments.
                            bundle.putString("AssignID", items.getAssignID());
                            bundle.putString("TotalConsole", items.getTtlConsole());
                            fragmentManager = activity.getSupportFragmentManager();
                            fO_PCU2 pcu = new fO_PCU2();
                            pcu.setArguments(bundle);
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
                            fragmentTransaction.replace(R.id.frame_home, pcu);
                            // A null back-stack entry lets Back bring this list back after fO_PCU2
                            // replaces it.
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    });

                } catch (Exception e) {}
            }

            // Clicks passed through the adapter do nothing; navigation relies only on the cvMain
            // listener set in onBindData.
            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View view, int position) {}
                };
            }
            class AViewHolder extends RecyclerView.ViewHolder {
                private ImageButton ibLegend1, ibLegend2, ibLegend3, ibLegend4, ibLegend5, ibLegend6, ibDelete;
                private TextView tv1, tv2, tv3, tv4, tv5, tv6;
                private CardView cvMain;
                private RelativeLayout rlMain;

                public AViewHolder(final FragmentActivity ctx, View itemView, final OnRecyclerItemClicked listener) {
                    super(itemView);

                    ibLegend1 = (ImageButton) itemView.findViewById(R.id.ibLegend1);
                    ibLegend2 = (ImageButton) itemView.findViewById(R.id.ibLegend2);
                    ibLegend3 = (ImageButton) itemView.findViewById(R.id.ibLegend3);
                    ibLegend4 = (ImageButton) itemView.findViewById(R.id.ibLegend4);
                    ibLegend5 = (ImageButton) itemView.findViewById(R.id.ibLegend5);
                    ibLegend6 = (ImageButton) itemView.findViewById(R.id.ibLegend6);

                    tv1 = (TextView) itemView.findViewById(R.id.tv1);
                    tv2 = (TextView) itemView.findViewById(R.id.tv2);
                    tv3 = (TextView) itemView.findViewById(R.id.tv3);
                    tv4 = (TextView) itemView.findViewById(R.id.tv4);
                    tv5 = (TextView) itemView.findViewById(R.id.tv5);
                    tv6 = (TextView) itemView.findViewById(R.id.tv6);

                    cvMain = (CardView) itemView.findViewById(R.id.cvMain);
                    rlMain = (RelativeLayout) itemView.findViewById(R.id.rlMain);
                    ibDelete = (ImageButton) itemView.findViewById(R.id.ibDelete);
                }
            }
        };

        //SETUP RECYCLERVIEW
        final LinearLayoutManager llm = new LinearLayoutManager(myContext);
        // Vertical list with a divider between rows; the first refresh() below runs only after the
        // adapter is attached, so its callback has a list to fill.
        rvView.setLayoutManager(llm);
        rvView.setItemAnimator(new DefaultItemAnimator());
        rvView.addItemDecoration(new DividerItemDecoration(myContext, DividerItemDecoration.VERTICAL));
        rvView.setAdapter(mAdapter);
        refresh();

        //SETUP SWIPE REFRESH SETTING
        srlView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
                // The spinner is turned off as soon as the request is queued, not when the
                // response arrives.
                srlView.setRefreshing(false);
            }
        });

        return view;
    }

    /**
     * Rebuilds the URL with the current token, creates a new callback, and starts a GET request
     * that calls that callback when it finishes.
     */
    private void refresh() {
        //URL LINK API VOLLEY REQEST
        Url = "https://freight.example/air_freight/api/outgoing/upi/pack_check?token="+user.get("key_token");
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                // A null body shows a long toast and leaves the list unchanged.
                if (response == null) {
                    Toast.makeText(myContext, "API response null", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        DApi mData = new Gson().fromJson(response.toString(), DApi.class);
                        // getSuccess() is compared with equals(true), so a false flag leaves the
                        // old rows in place, and a null flag throws inside the try and is printed.
                        if (mData.getSuccess().equals(true)) {
                            // clearAll empties the adapter before setItems loads this response's
                            // assignments, and notifyDataSetChanged then redraws every row.
                            mAdapter.clearAll();
                            mAdapter.setItems(mData.getResponse().getConsoleAssign());
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void notifyError(String requestType, String message) {
                // Request failures show the message from VolleyService as a short toast.
                Toast.makeText(myContext, message, Toast.LENGTH_SHORT).show();
            }
        };

        // A new service is created on each refresh, bound to the callback just built.
        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.getStringVolley("GETCALL", Url);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Left empty because the callback passed to VolleyService in refresh() handles the response.
     */
    @Override
    public void notifySuccess(String requestType, JSONObject response) {}

    @Override
    public void notifyError(String requestType, String message) {}

}
