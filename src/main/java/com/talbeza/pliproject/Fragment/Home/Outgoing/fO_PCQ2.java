/*
 * Shows one assignment picked in fO_PCQ1 as a header card above a pull-to-refresh list of its
 * suppliers, each with name, code and console count. refresh reads AssignID and TotalConsole from
 * the arguments and requests that assignment's console data with the session token. On success it
 * fills the header from the response and replaces the adapter items with the supplier list.
 * AssignID and TotalConsole are shared state: refresh sets them, and both the header and the row
 * click handler read them. Tapping a supplier opens fO_PCQ3 with the assign ID, supplier ID and
 * total, on the back stack.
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

public class fO_PCQ2  extends Fragment implements IResult {

    private View view;
    private FragmentActivity myContext;
    private AppCompatActivity activity;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private Bundle bundle;

    private GenericAdapter<DConsoleSupplier> mAdapter;
    private RecyclerView rvView;
    private SwipeRefreshLayout srlView;

    private IResult mResultCallback = null;
    private VolleyService mVolleyService;

    private String Url = "";
    private HashMap<String, String> user;
    private SessionHandler sessionHandler;

    private CardView cvMain;
    /**
     * These header views are looked up in onCreateView but filled only in the success callback.
     * Until a successful response arrives they show whatever the layout defines.
     */
    private TextView tv1, tv2, tv3, tv4, tv5, tv6;
    private ImageButton ibLegend1, ibLegend2, ibLegend3, ibLegend4, ibLegend5, ibLegend6;

    /**
     * Set from the fragment arguments in refresh. The click handler reads them later, so they hold
     * the values from the latest refresh.
     */
    private String AssignID = "";
    private String TotalConsole = "";

    @Override
    public void onAttach(Context context) {
        // myContext must be set here because onCreateView and the callbacks use it for the
        // session, toolbar, adapter and toasts.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.f_temp_header_packcheck2, container, false);

        sessionHandler = new SessionHandler(myContext);
        // refresh builds the URL from this map's "key_token", so the session must be read before
        // refresh runs.
        user = sessionHandler.getUserDetails();

        //INISIASI
        cvMain = (CardView) view.findViewById(R.id.cvMain);
        rvView = (RecyclerView) view.findViewById(R.id.rvMain);
        srlView = (SwipeRefreshLayout) view.findViewById(R.id.srlMain);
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

        // HEADER
        AFunction.setToolbar(myContext, "QUARANTINE", "List Supplier", "");

        // The adapter starts empty and is filled only by refresh's success callback.
        mAdapter = new GenericAdapter<DConsoleSupplier>(myContext, new ArrayList<DConsoleSupplier>()) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked listener) {
                View view = LayoutInflater.from(myContext).inflate(R.layout.f_temp_item_3, parent, false);
                return new AViewHolder(myContext, view, listener);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder holder, int position, final DConsoleSupplier items) {
                AViewHolder vHolder = (AViewHolder) holder;

                // Only odd positions get the fixed background, e.g. position 3 gives 3 % 2 == 1.
                // Even positions keep the layout's own background.
                if(position % 2 == 1) vHolder.rlMain.setBackgroundColor(Color.parseColor("#D9D9F0"));

                // The column labels are set in code on every bind rather than taken from the row
                // layout.
                vHolder.tvLegend1.setText("Supplier Name");
                vHolder.tvLegend2.setText("Code");
                vHolder.tvLegend3.setText("Console");

                vHolder.tv1.setText(items.getSupplierName());
                vHolder.tv2.setText(items.getSupplierCode());
                vHolder.tv3.setText(items.getTtlConsole());

                vHolder.cvMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity = (AppCompatActivity) v.getContext();
                        bundle = new Bundle();
                        // AssignID and TotalConsole come from this fragment's fields at click
                        // time, and SupplierID comes from the tapped row; all three go to fO_PCQ3
                        // under these keys.
                        bundle.putString("AssignID", AssignID);
                        bundle.putString("SupplierID", items.getSupplierID());
                        bundle.putString("TotalConsole", TotalConsole);
                        fragmentManager = activity.getSupportFragmentManager();
                        fO_PCQ3 pcq = new fO_PCQ3();
                        pcq.setArguments(bundle);
                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
                        fragmentTransaction.replace(R.id.frame_home, pcq);
                        // Adding to the back stack lets Back return from fO_PCQ3 to this supplier
                        // list.
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                });
            }

            // Holds the row's label and value views, looked up once per inflated row.
            class AViewHolder extends RecyclerView.ViewHolder {
                private TextView tv1, tv2, tv3;
                private TextView tvLegend1, tvLegend2, tvLegend3;
                private CardView cvMain;
                private RelativeLayout rlMain;

                public AViewHolder(FragmentActivity myContext, View view, OnRecyclerItemClicked listener) {
                    super(view);

                    tvLegend1 = (TextView) view.findViewById(R.id.tvLegend1);
                    tvLegend2 = (TextView) view.findViewById(R.id.tvLegend2);
                    tvLegend3 = (TextView) view.findViewById(R.id.ibLegend3);

                    tv1 = (TextView) view.findViewById(R.id.tv1);
                    tv2 = (TextView) view.findViewById(R.id.tv2);
                    tv3 = (TextView) view.findViewById(R.id.tv3);

                    cvMain = (CardView) view.findViewById(R.id.cvMain);
                    rlMain = (RelativeLayout) view.findViewById(R.id.rlMain);
                }
            }

            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                // This listener does nothing; taps are handled by the cvMain listener in
                // onBindData.
                return new OnRecyclerItemClicked() {
                    @Override
                    public void
                    onItemClicked(
                            View view,
                            int adapterPosition) {
                    }
                };
            }
        };

        //SETTING RECYCLER VIEW
        LinearLayoutManager layoutManager = new LinearLayoutManager(myContext);

        rvView.setLayoutManager(layoutManager);
        rvView.setItemAnimator(new DefaultItemAnimator());
        rvView.addItemDecoration(new DividerItemDecoration(myContext, DividerItemDecoration.VERTICAL));
        rvView.setAdapter(mAdapter);

        // The first load runs as soon as the view is built, so the arguments must already be set
        // on the fragment.
        refresh();

        srlView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
                // The indicator is cleared right after refresh returns, not from the result
                // callback.
                srlView.setRefreshing(false);
            }
        });

        return view;
    }

    private void refresh(){

        // Without arguments, the fields and Url keep their previous values, and the request below
        // is still sent.
        if (getArguments() != null){
            // Bundle.getString returns null when the key is absent, and the null would then go
            // into the URL as "null".
            AssignID = getArguments().getString("AssignID");
            TotalConsole = getArguments().getString("TotalConsole");

            // The path ends with the assign ID, followed by the token query, e.g. AssignID "A7"
            // gives console/A7?token= plus the session token.
            Url = "https://api.example/air_freight/api/outgoing/quarantine/pack_check/console/";
            Url += AssignID;
            Url += "?token="+user.get("key_token");
        }

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType,JSONObject response) {

                if(response == null){
                    Toast.makeText(myContext, "API response null", Toast.LENGTH_LONG).show();
                } else {
                    try {

                        DApi jsonResponse = new Gson().fromJson(response.toString(), DApi.class);

                        if (jsonResponse.getSuccess().equals(true)){

                            // The legend icons are set only when a response succeeds, alongside
                            // the header text.
                            ibLegend1.setImageResource(R.drawable.ic_driver);
                            ibLegend2.setImageResource(R.drawable.ic_phone);
                            ibLegend3.setImageResource(R.drawable.ic_package);
                            ibLegend4.setImageResource(R.drawable.ic_truck);
                            ibLegend5.setImageResource(R.drawable.ic_id);

                            // Driver, phone, vehicle and assign ID come from the response's
                            // console data. The console count instead comes from TotalConsole,
                            // passed in by fO_PCQ1.
                            DConsoleData data = jsonResponse.getResponse().getConsoleData();

                            tv1.setText(String.valueOf(data.getDriverName()));
                            tv2.setText(String.valueOf(data.getDriverPhone()));
                            // Appends a fixed suffix to the passed total, e.g. "4" shows "4
                            // Console".
                            tv3.setText(String.valueOf(TotalConsole+" Console"));
                            tv4.setText(String.valueOf(data.getVehicleNo()));
                            tv5.setText(String.valueOf(data.getAssignID()));

                            // Clearing before setting makes the supplier list a full replacement
                            // on each successful refresh.
                            mAdapter.clearAll();
                            mAdapter.setItems(jsonResponse.getResponse().getConsoleSupplier());
                            mAdapter.notifyDataSetChanged();

                        }

                    } catch (Exception e) { e.printStackTrace(); }

                }
            }

            @Override
            public void notifyError(String requestType,String error) {
                // Errors show a short toast and leave the header and list as they were.
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }
        };

        // A new VolleyService is created per refresh, bound to the callback just built.
        mVolleyService = new VolleyService(mResultCallback,myContext);
        mVolleyService.getStringVolley("GETCALL",Url);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * VolleyService gets mResultCallback, not this fragment, so these overrides stay empty.
     */
    @Override
    public void notifySuccess(String requestType, JSONObject response) {

    }

    @Override
    public void notifyError(String requestType, String error) {

    }

}
