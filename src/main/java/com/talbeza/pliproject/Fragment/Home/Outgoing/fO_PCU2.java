/*
 * Second pack-check step: shows a header card for one assignment and the list of suppliers under
 * it. fO_PCU1 supplies AssignID and TotalConsole as arguments. refresh() copies them into fields,
 * puts AssignID in the request path with the session token, and on success fills the header and
 * replaces the supplier rows. Tapping a supplier opens fO_PCU3 with AssignID, SupplierID and
 * TotalConsole. The click handlers read the fields that refresh() sets, and onCreateView calls
 * refresh() before any row can be tapped.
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
import com.talbeza.pliproject.Response.Outgoing.DConsoleData;
import com.talbeza.pliproject.Response.Outgoing.DConsoleSupplier;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Like fO_PCU1, its own IResult methods are empty, and the callback built in refresh() does the
 * work.
 */
public class fO_PCU2 extends Fragment implements IResult {
    private FragmentActivity myContext;
    @Override
    public void onAttach(Context activity) {
        // Casts the host to FragmentActivity, so it must be one; myContext is used afterwards for
        // the session, toolbar, adapter and toasts.
        myContext =(FragmentActivity) activity;
        super.onAttach(activity);
    }

    private View view;
    private SessionHandler sessionHandler;
    private HashMap<String, String> user;
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    private AppCompatActivity activity;
    private Bundle bundle;

    private SwipeRefreshLayout srlView;
    private RecyclerView rvView;
    private GenericAdapter<DConsoleSupplier> mAdapter;
    /**
     * These views belong to the header card in this fragment's layout, not to the list rows; the
     * success callback fills them.
     */
    private ImageButton ibLegend1, ibLegend2, ibLegend3, ibLegend4, ibLegend5, ibLegend6;
    private TextView tv1, tv2, tv3, tv4, tv5, tv6;
    private CardView cvMain;
    //VOLLEY API RESPONSE AND SERVICE
    private IResult mResultCallback = null;
    private VolleyService mVolleyService;
    private String Url = "";
    /**
     * Both stay empty strings until refresh() reads the arguments; each supplier tap copies their
     * current values into the next Bundle.
     */
    private String AssignID = "";
    private String TotalConsole = "";

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.f_temp_header_packcheck2, container, false);

        //GET USER DETAILS FROM SESSION HANDLER
        sessionHandler = new SessionHandler(myContext);
        // Loaded before refresh() runs, because the request URL needs "key_token" from this map.
        user = sessionHandler.getUserDetails();

        cvMain = (CardView) view.findViewById(R.id.cvMain);
        rvView = (RecyclerView) view.findViewById(R.id.rvMain);
        srlView = (SwipeRefreshLayout) view.findViewById(R.id.srlMain);
        // Header views are looked up once here, and each successful refresh() writes into the same
        // instances.
        ibLegend1 = (ImageButton) view.findViewById(R.id.ibLegend1);
        ibLegend2 = (ImageButton) view.findViewById(R.id.ibLegend2);
        ibLegend3 = (ImageButton) view.findViewById(R.id.ibLegend3);
        ibLegend4 = (ImageButton) view.findViewById(R.id.ibLegend4);
        ibLegend5 = (ImageButton) view.findViewById(R.id.ibLegend5);
        ibLegend6 = (ImageButton) view.findViewById(R.id.ibLegend6);

        tv1 = (TextView) view.findViewById(R.id.tv1);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        tv3 = (TextView) view.findViewById(R.id.tv3);
        tv4 = (TextView) view.findViewById(R.id.tv4);
        tv5 = (TextView) view.findViewById(R.id.tv5);
        tv6 = (TextView) view.findViewById(R.id.tv6);

        AFunction.setToolbar(myContext, "UPI", "List Supplier","");

        // Each row holder shows one DConsoleSupplier with three labelled values.
        mAdapter = new GenericAdapter<DConsoleSupplier>(myContext, new ArrayList<DConsoleSupplier>()) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked listener) {
                View view = LayoutInflater.from(myContext).inflate(R.layout.f_temp_item_3, parent, false);
                return new AViewHolder(myContext, view, listener);
            }

            @Override
            public void onBindData(final RecyclerView.ViewHolder holder, final int position, final DConsoleSupplier items) {
                final AViewHolder Aholder = (AViewHolder) holder;
                // Rows at odd positions (1, 3, 5, …) get a tinted background, giving the list its
                // stripes.
                if(position % 2==1) { Aholder.rlMain.setBackgroundColor(Color.parseColor("#D9D9F0")); }

                // The labels are fixed text, but they are set on every bind because the item
                // layout is shared.
                Aholder.tvLegend1.setText("Supplier Name");
                Aholder.tvLegend2.setText("Code");
                Aholder.tvLegend3.setText("Console");

                Aholder.tv1.setText(items.getSupplierName());
                Aholder.tv2.setText(items.getSupplierCode());
                // The supplier's console count is shown as returned, with no " Console" suffix,
                // unlike the header.
                Aholder.tv3.setText(items.getTtlConsole());

                Aholder.cvMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity = (AppCompatActivity) v.getContext();
                        bundle = new Bundle();

                        // AssignID and TotalConsole come from this fragment's own arguments, and
                        // SupplierID from the tapped row, so fO_PCU3 gets both the assignment and
                        // the supplier.
                        bundle.putString("AssignID", AssignID);
                        bundle.putString("SupplierID", items.getSupplierID());
                        bundle.putString("TotalConsole", TotalConsole);

                        fragmentManager = activity.getSupportFragmentManager();
                        fO_PCU3 pcu = new fO_PCU3();
                        pcu.setArguments(bundle);
                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
                        fragmentTransaction.replace(R.id.frame_home, pcu);
                        // Pushed on the back stack so Back returns to this supplier list.
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                });
            }

            // Adapter-level clicks do nothing; navigation happens only through the cvMain
            // listener.
            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View view, int position) {}
                };
            }

            class AViewHolder extends RecyclerView.ViewHolder {
                private TextView tvLegend1, tvLegend2, tvLegend3;
                private TextView tv1, tv2, tv3;
                private CardView cvMain;
                private RelativeLayout rlMain;

                public AViewHolder(final FragmentActivity ctx, View itemView, final OnRecyclerItemClicked listener) {
                    super(itemView);

                    tvLegend1 = (TextView) itemView.findViewById(R.id.tvLegend1);
                    tvLegend2 = (TextView) itemView.findViewById(R.id.tvLegend2);
                    tvLegend3 = (TextView) itemView.findViewById(R.id.ibLegend3);
                    tv1 = (TextView) itemView.findViewById(R.id.tv1);
                    tv2 = (TextView) itemView.findViewById(R.id.tv2);
                    tv3 = (TextView) itemView.findViewById(R.id.tv3);
                    cvMain = (CardView) itemView.findViewById(R.id.cvMain);
                    rlMain = (RelativeLayout) itemView.findViewById(R.id.rlMain);
                }
            }
        };

        //SETUP RECYCLERVIEW
        final LinearLayoutManager llm = new LinearLayoutManager(myContext);
        // Vertical list with dividers; the first load starts once the adapter is attached.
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
                // The spinner stops as soon as the request is sent, while the response may still
                // be pending.
                srlView.setRefreshing(false);
            }
        });

        return view;
    }

    /**
     * Reads the arguments again on every call, then builds a new callback and starts a GET
     * request.
     */
    private void refresh() {

        // With no arguments, AssignID, TotalConsole and Url keep their earlier values, which on
        // the first call are empty strings, and the request is still sent with that Url.
        if (getArguments() != null) {
            AssignID    = getArguments().getString("AssignID");
            TotalConsole    = getArguments().getString("TotalConsole");
            //URL LINK API VOLLEY REQEST
            Url = "https://freight.example/air_freight/api/outgoing/upi/pack_check/console/"+AssignID+"?token="+user.get("key_token");
        }
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                if (response == null) {
                    // A null body shows a long toast, and neither the header nor the list changes.
                    Toast.makeText(myContext, "API response null", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        DApi mData = new Gson().fromJson(response.toString(), DApi.class);

                        // Only a response whose success flag is true changes the screen; otherwise
                        // the previous header and rows stay as they were.
                        if (mData.getSuccess().equals(true)) {

                            // The header icons are set only once data has arrived, so before the
                            // first success the header card shows no icons.
                            ibLegend1.setImageResource(R.drawable.ic_driver);
                            ibLegend2.setImageResource(R.drawable.ic_phone);
                            ibLegend3.setImageResource(R.drawable.ic_package );
                            ibLegend4.setImageResource(R.drawable.ic_truck);
                            ibLegend5.setImageResource(R.drawable.ic_id);

                            DConsoleData consoleData = mData.getResponse().getConsoleData();
                            // String.valueOf turns a null field into the literal text "null"
                            // instead of throwing.
                            tv1.setText(String.valueOf(consoleData.getDriverName()));
                            tv2.setText(String.valueOf(consoleData.getDriverPhone()));
                            // The total comes from the arguments, not from the response, so a
                            // TotalConsole of "5" shows as "5 Console".
                            tv3.setText(String.valueOf(TotalConsole+ " Console"));
                            tv4.setText(String.valueOf(consoleData.getVehicleNo()));
                            tv5.setText(String.valueOf(consoleData.getAssignID()));

                            // clearAll then setItems loads the supplier list from this response,
                            // and notifyDataSetChanged redraws every row.
                            mAdapter.clearAll();
                            mAdapter.setItems(mData.getResponse().getConsoleSupplier());
                            mAdapter.notifyDataSetChanged(); }

                    } catch (Exception e) {
                        // A parse failure or a missing nested field lands here and is printed;
                        // whatever the header and list already show stays on screen.
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void notifyError(String requestType, String message) {
                // Request errors appear as a short toast with the message from VolleyService.
                Toast.makeText(myContext, message, Toast.LENGTH_SHORT).show();
            }
        };

        // A new service is made on each refresh, bound to the callback just built.
        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.getStringVolley("GETCALL", Url);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Left empty because responses go to the callback created in refresh().
     */
    @Override
    public void notifySuccess(String requestType, JSONObject response) {}

    @Override
    public void notifyError(String requestType, String message) {}

}
