/*
 * Shows one driver assignment: a header with the driver's name, phone, ID, vehicle number and
 * destination, plus a list of consignments with estimated and actual quantity and gross weight.
 * onCreateView binds the header views and icons and builds a GenericAdapter whose inner
 * AViewHolder lays out each consignment row. It then calls refresh(), which a swipe also triggers.
 * refresh() takes AssignID from the fragment arguments and sends a GET request carrying the
 * session token. Its success callback parses the reply with Gson into DApi, fills the header from
 * the console info and swaps the adapter's items for the returned consignments.
 */
package com.talbeza.pliproject.Fragment.Home.Outgoing;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.talbeza.pliproject.Response.Outgoing.DConsoleConsole;
import com.talbeza.pliproject.Response.Outgoing.DConsoleInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class fO_ADU2 extends Fragment implements IResult {
    /**
     * Host activity captured in onAttach; the adapter, the session handler and both callbacks use
     * it, so none of them can run before the fragment is attached.
     */
    private FragmentActivity myContext;
    private View view;
    private SessionHandler sessionHandler;
    /**
     * Session details from SessionHandler; refresh() reads only the "key_token" entry, to add to
     * the request address.
     */
    private HashMap<String, String> user;
    /**
     * Consignment rows; it starts empty and is refilled only by a successful reply in refresh().
     */
    private GenericAdapter<DConsoleConsole> mAdapter;
    private IResult mResultCallback = null;
    private VolleyService mVolleyService;
    private CardView cvMain;
    private RecyclerView rvView;
    private SwipeRefreshLayout srlView;
    /**
     * The header icons pair with the text views by index: ibLegend1/tv1 driver name, 2 phone, 3
     * ID, 4 vehicle, 5 destination; ibLegend6 is hidden and tv6 is never filled.
     */
    private ImageButton ibLegend1, ibLegend2, ibLegend3, ibLegend4, ibLegend5, ibLegend6;
    private TextView tv1, tv2, tv3, tv4, tv5, tv6;

    /**
     * Rebuilt in refresh() only when arguments exist; otherwise it keeps its last value, which is
     * empty on the first call.
     */
    private String Url = "";
    private String AssignID = "";

    public fO_ADU2() {
        // Required empty public constructor
    }

    /**
     * Left empty because VolleyService is given the separate callback built in refresh(), not this
     * fragment.
     */
    @Override
    public void notifySuccess(String requestType, JSONObject response) {

    }

    @Override
    public void notifyError(String requestType, String error) {

    }

    @Override
    public void onAttach(Context context) {
        // The cast requires the host to be a FragmentActivity; any other Context throws
        // ClassCastException here.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.f_temp_header_2x3i, container, false);

        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();

        cvMain = view.findViewById(R.id.cvMain);

        rvView = view.findViewById(R.id.rvMain);
        srlView = view.findViewById(R.id.srlMain);

        ibLegend1 = view.findViewById(R.id.ibLegend1);
        ibLegend2 = view.findViewById(R.id.ibLegend2);
        ibLegend3 = view.findViewById(R.id.ibLegend3);
        ibLegend4 = view.findViewById(R.id.ibLegend4);
        ibLegend5 = view.findViewById(R.id.ibLegend5);
        ibLegend6 = view.findViewById(R.id.ibLegend6);

        tv1 = view.findViewById(R.id.tv1);
        tv2 = view.findViewById(R.id.tv2);
        tv3 = view.findViewById(R.id.tv3);
        tv4 = view.findViewById(R.id.tv4);
        tv5 = view.findViewById(R.id.tv5);
        tv6 = view.findViewById(R.id.tv6);

        ibLegend1.setImageResource(R.drawable.ic_driver);
        ibLegend2.setImageResource(R.drawable.ic_phone);
        ibLegend3.setImageResource(R.drawable.ic_id);
        ibLegend4.setImageResource(R.drawable.ic_truck);
        ibLegend5.setImageResource(R.drawable.ic_location);
        ibLegend6.setImageResource(R.drawable.ic_id);
        ibLegend6.setVisibility(View.INVISIBLE);

        AFunction.setToolbar(myContext, "UPI ASSIGN DRIVER", "Detail Code", "");
        // The list starts empty; its rows arrive only through the success callback in refresh().
        mAdapter = new GenericAdapter<DConsoleConsole>(myContext, new ArrayList<DConsoleConsole>()){
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked itemClickedListener) {
                View view = LayoutInflater.from(myContext).inflate(R.layout.f_temp_items_exportassigndriver_ro, parent, false);
                return new AViewHolder(myContext, view, itemClickedListener);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder viewHolder, int position, DConsoleConsole items) {
                final AViewHolder holder = (AViewHolder) viewHolder;

                // String.valueOf turns a null field into the text "null" rather than throwing;
                // anything else thrown is caught and the row stays partly filled.
                try {
                    holder.tvHeader1.setText(String.valueOf(items.getIDConsole()));
                    holder.tvHeader2.setText(String.valueOf(items.getCneeCode()));
                    holder.tvHeader3.setText(String.valueOf(items.getCommName()));
                    holder.tvHeader5.setText(String.valueOf(items.getRemarks()));
                    holder.tv1.setText(String.valueOf(items.getEstQTY()));
                    holder.tv2.setText(String.valueOf(items.getEstGWT()));
                    holder.tv3.setText(String.valueOf(items.getShipperName()));
                    holder.tv4.setText(String.valueOf(items.getShipperAddr2()));
                    // The actual QTY and GWT go into editable fields seeded from the reply;
                    // nothing in this fragment reads them back.
                    holder.etValue1.setText(String.valueOf(items.getActQTY()));
                    holder.etValue2.setText(String.valueOf(items.getActGWT()));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                // Row clicks are accepted and ignored.
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View view, int position) {

                    }
                };
            }

            // Looks up the row's views once per inflated row so binding needs no lookups; the
            // titles and legends are the same for every row, so they are set here rather than in
            // onBindData.
            class AViewHolder extends RecyclerView.ViewHolder {
                private CardView cvMain;
                private RelativeLayout rlMain;
                private ImageButton ibHeader4;
                private ImageButton btnPlus1, btnPlus2, btnPlus3, btnPlus4;
                private ImageButton btnMinus1, btnMinus2, btnMinus3, btnMinus4;
                private ImageButton ibLegend3, ibLegend4;
                private EditText etValue1, etValue2, etValue3, etValue4;
                private TextView tvHeader1, tvHeader2, tvHeader3, tvHeader5;
                private TextView tvTitle2, tvTitle3;
                private TextView tvLegend1, tvLegend2, tvLegend3, tvLegend4, tvLegend5;
                private TextView tv1, tv2, tv3, tv4, tv5;
                public AViewHolder(final FragmentActivity activity, final View itemView, final OnRecyclerItemClicked itemClickedListener) {
                    super(itemView);

                    tvHeader1 = itemView.findViewById(R.id.tvHeader1);
                    tvHeader2 = itemView.findViewById(R.id.tvHeader2);
                    tvHeader3 = itemView.findViewById(R.id.tvHeader3);
                    ibHeader4 = itemView.findViewById(R.id.ibHeader4);
                    tvHeader5 = itemView.findViewById(R.id.tvHeader5);

                    tvTitle2 = itemView.findViewById(R.id.tvTitle2);
                    tvTitle3 = itemView.findViewById(R.id.tvTitle3);

                    tvLegend1 = itemView.findViewById(R.id.tvLegend1);
                    tvLegend2 = itemView.findViewById(R.id.tvLegend2);
                    ibLegend3 = itemView.findViewById(R.id.ibLegend3);
                    ibLegend4 = itemView.findViewById(R.id.ibLegend4);

                    tv1 = itemView.findViewById(R.id.tv1);
                    tv2 = itemView.findViewById(R.id.tv2);
                    tv3 = itemView.findViewById(R.id.tv3);
                    tv4 = itemView.findViewById(R.id.tv4);

                    etValue1 = itemView.findViewById(R.id.etValue1);
                    etValue2 = itemView.findViewById(R.id.etValue2);

                    btnPlus1 = itemView.findViewById(R.id.btnPlus1);
                    btnPlus2 = itemView.findViewById(R.id.btnPlus2);

                    btnMinus1 = itemView.findViewById(R.id.btnMinus1);
                    btnMinus2 = itemView.findViewById(R.id.btnMinus2);

                    cvMain = itemView.findViewById(R.id.cvMain);
                    rlMain = itemView.findViewById(R.id.rlMain);

                    tvTitle2.setText("ESTIMATED");
                    tvTitle3.setText("ACTUAL");

                    tvLegend1.setText("QTY");
                    tvLegend2.setText("GWT");

                }
            }
        };

        // A vertical list with a divider between consignments.
        LinearLayoutManager lManager = new LinearLayoutManager(myContext);
        rvView.setLayoutManager(lManager);
        rvView.setItemAnimator(new DefaultItemAnimator());
        rvView.addItemDecoration(new DividerItemDecoration(myContext, DividerItemDecoration.VERTICAL));
        rvView.setAdapter(mAdapter);

        // The first load starts as soon as the view hierarchy exists, before the view is returned.
        refresh();

        srlView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
                // The spinner is stopped right after refresh() returns, without waiting for the
                // callback.
                srlView.setRefreshing(false);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Sends a request for the current assignment; each call replaces the callback and the
     * VolleyService.
     */
    private void refresh(){
        if (getArguments() != null){
            this.AssignID = getArguments().getString("AssignID");
            // The address combines AssignID and the session token; a missing "key_token" entry is
            // concatenated as the text "null".
            Url = "https://api.airfreight.example/air_freight/api/outgoing/upi/assign_driver/view/" + AssignID + "?token=" + user.get("key_token");
        }

        // A fresh callback is made per request; it writes straight into the header views and the
        // adapter.
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                if(response == null){
                    Toast.makeText(myContext, "API response null", Toast.LENGTH_LONG).show();
                }else{
                    try{
                        DApi dApi = new Gson().fromJson(response.toString(), DApi.class);
                        // getSuccess() returns a boxed value, so a null there throws
                        // NullPointerException, which the catch below swallows, leaving the screen
                        // unchanged.
                        if(dApi.getSuccess().equals(true)){
                            DConsoleInfo dConsoleInfo = dApi.getResponse().getConsoleInfo();

                            // Upper-cased so the switch matches case-insensitively, e.g.
                            // "quarantine" becomes "QUARANTINE"; a null destination becomes "NULL"
                            // and falls to default.
                            String wh = String.valueOf(dConsoleInfo.getDest()).toUpperCase();
                            tv1.setText(String.valueOf(dConsoleInfo.getDriverName()));
                            tv2.setText(String.valueOf(dConsoleInfo.getDriverPhone()));
                            tv3.setText(String.valueOf(dConsoleInfo.getID()));
                            tv4.setText(String.valueOf(dConsoleInfo.getVehicleNo()));
                            tv5.setText(wh);

                            switch (wh){
                                case "UPI" :

                                    break;

                                case "QUARANTINE" :
                                    // The longer word is shrunk to 10 sp; "UPI" and other values
                                    // leave the size as it is.
                                    tv5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                                    break;

                                default:

                            }

                            // The old rows are cleared before the new ones are set, so repeated
                            // refreshes do not stack duplicates.
                            mAdapter.clearAll();
                            mAdapter.setItems(dApi.getResponse().getConsoleConsole());
                            mAdapter.notifyDataSetChanged();
                        }

                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void notifyError(String requestType, String error) {
                // Shows the error text from VolleyService briefly; the header and list keep their
                // previous content.
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }
        };
        // requestType "GETCALL" is handed back to the callbacks, which here ignore it.
        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.getStringVolley("GETCALL", Url);
    }
}
