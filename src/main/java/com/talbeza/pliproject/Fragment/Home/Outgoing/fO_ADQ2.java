/*
 * Fragment that shows one quarantine driver assignment: a header with driver, phone, ID, vehicle
 * and destination, and a list of console rows comparing estimated and actual quantity and gross
 * weight. onAttach keeps the host activity, and onCreateView uses it to read the session user,
 * bind the header views, build the list adapter and call refresh. refresh builds a GET URL from
 * the "AssignID" argument and the session token, then hands an anonymous callback to
 * VolleyService. That callback fills the header and replaces the adapter's items, and a
 * swipe-to-refresh gesture runs refresh again.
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class fO_ADQ2 extends Fragment implements IResult {
    /**
     * Set in onAttach and used as the Context for the session, adapter, layout inflation and
     * toasts, so onAttach must run before onCreateView; a host that is not a FragmentActivity
     * fails at the cast.
     */
    private FragmentActivity myContext;
    private View view;

    /**
     * Session details read once in onCreateView; refresh takes "key_token" from this map, so
     * refresh only works after onCreateView has filled it.
     */
    private HashMap<String, String> user;
    private SessionHandler sessionHandler;

    private CardView cvMain;
    private RecyclerView rvView;
    private SwipeRefreshLayout srlView;

    /**
     * Replaced with a new anonymous IResult on every refresh; responses reach that object, not
     * this fragment's own notifySuccess and notifyError.
     */
    private IResult mResultCallback = null;
    private VolleyService mVolleyService;
    private GenericAdapter<DConsoleConsole> mAdapter;

    /**
     * Rebuilt by refresh only when arguments exist; otherwise it keeps its previous value, which
     * before the first build is the empty string.
     */
    private String Url = "";

    /**
     * tv1 to tv5 receive the consoleInfo fields in the success callback; tv6 is bound but never
     * given text here.
     */
    private TextView tv1, tv2, tv3, tv4, tv5, tv6;
    private ImageButton ibLegend1, ibLegend2, ibLegend3, ibLegend4, ibLegend5, ibLegend6;

    /**
     * Re-read from the "AssignID" argument on each refresh and appended directly into the URL
     * path.
     */
    private String AssignID = "";

    @Override
    public void onAttach(Context activity) {
        // The activity is stored before super.onAttach, so it is available to everything that runs
        // after attachment.
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.f_temp_header_2x3i, container, false);
        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();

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

        ibLegend1.setImageResource(R.drawable.ic_driver);
        ibLegend2.setImageResource(R.drawable.ic_phone);
        ibLegend3.setImageResource(R.drawable.ic_id);
        ibLegend4.setImageResource(R.drawable.ic_truck);
        ibLegend5.setImageResource(R.drawable.ic_location);
        ibLegend6.setImageResource(R.drawable.ic_id);
        // The sixth legend slot is hidden because the header fills only five values.
        ibLegend6.setVisibility(View.INVISIBLE);

        AFunction.setToolbar(myContext, "QUARANTINE ASSIGN DRIVER", "Detail Code", "");

        // Setting recycleview
        mAdapter = new GenericAdapter<DConsoleConsole>(myContext, new ArrayList<DConsoleConsole>()) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked onRecyclerItemClicked) {
                View view = LayoutInflater.from(myContext).inflate(R.layout.f_temp_items_exportassigndriver_ro, parent, false);
                return new AViewHolder(myContext, view, onRecyclerItemClicked);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder viewHolder, int i, DConsoleConsole dConsoleConsole) {
                // The cast holds because setViewHolder in this adapter only ever creates
                // AViewHolder.
                final AViewHolder holder = (AViewHolder) viewHolder;
                // When a getter returns a null object, String.valueOf shows the text "null"
                // instead of throwing. Any other exception is logged, and the setters after it are
                // skipped, leaving that row partly bound.
                try {
                    holder.tvHeader1.setText(String.valueOf(dConsoleConsole.getIDConsole()));
                    holder.tvHeader2.setText(String.valueOf(dConsoleConsole.getCneeCode()));
                    holder.tvHeader3.setText(String.valueOf(dConsoleConsole.getCommName()));
                    holder.tvHeader5.setText(String.valueOf(dConsoleConsole.getRemarks()));

                    holder.tv1.setText(String.valueOf(dConsoleConsole.getEstQTY()));
                    holder.tv2.setText(String.valueOf(dConsoleConsole.getEstGWT()));
                    holder.tv3.setText(String.valueOf(dConsoleConsole.getShipperName()));
                    holder.tv4.setText(String.valueOf(dConsoleConsole.getShipperAddr2()));

                    holder.etValue1.setText(String.valueOf(dConsoleConsole.getActQTY()));
                    holder.etValue2.setText(String.valueOf(dConsoleConsole.getActGWT()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                // Rows ignore clicks; the listener body is empty.
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View view, int position) {
                    }
                };
            }

            class AViewHolder extends RecyclerView.ViewHolder {
                private TextView tvHeader1, tvHeader2, tvHeader3;
                private ImageButton ibHeader4;
                private TextView tvHeader5, tvTitle2, tvTitle3, tvLegend1, tvLegend2;
                private ImageButton ibLegend3, ibLegend4;
                private TextView tv1, tv2, tv3, tv4, tv5, tvLegend3, tvLegend4, tvLegend5;

                private EditText etValue1, etValue2, etValue3, etValue4;

                private ImageButton btnMinus1, btnMinus2, btnMinus3, btnMinus4;
                private ImageButton btnPlus1, btnPlus2, btnPlus3, btnPlus4;

                private CardView cvMain;
                private RelativeLayout rlMain;

                public AViewHolder(FragmentActivity context, View view, GenericAdapter.OnRecyclerItemClicked onRecyclerItemClickListener) {
                    super(view);
                    tvHeader1 = (TextView) view.findViewById(R.id.tvHeader1);
                    tvHeader2 = (TextView) view.findViewById(R.id.tvHeader2);
                    tvHeader3 = (TextView) view.findViewById(R.id.tvHeader3);
                    ibHeader4 = (ImageButton) view.findViewById(R.id.ibHeader4);
                    tvHeader5 = (TextView) view.findViewById(R.id.tvHeader5);
                    tvTitle2 = (TextView) view.findViewById(R.id.tvTitle2);
                    tvTitle3 = (TextView) view.findViewById(R.id.tvTitle3);
                    tvLegend1 = (TextView) view.findViewById(R.id.tvLegend1);
                    tvLegend2 = (TextView) view.findViewById(R.id.tvLegend2);
                    ibLegend3 = (ImageButton) view.findViewById(R.id.ibLegend3);
                    ibLegend4 = (ImageButton) view.findViewById(R.id.ibLegend4);

                    tv1 = (TextView) view.findViewById(R.id.tv1);
                    tv2 = (TextView) view.findViewById(R.id.tv2);
                    tv3 = (TextView) view.findViewById(R.id.tv3);
                    tv4 = (TextView) view.findViewById(R.id.tv4);

                    etValue1 = (EditText) view.findViewById(R.id.etValue1);
                    etValue2 = (EditText) view.findViewById(R.id.etValue2);

                    btnPlus1 = (ImageButton) view.findViewById(R.id.btnPlus1);
                    btnPlus2 = (ImageButton) view.findViewById(R.id.btnPlus2);
                    btnMinus1 = (ImageButton) view.findViewById(R.id.btnMinus1);
                    btnMinus2 = (ImageButton) view.findViewById(R.id.btnMinus2);

                    cvMain = (CardView) view.findViewById(R.id.cvMain);
                    rlMain = (RelativeLayout) view.findViewById(R.id.rlMain);

                    // These labels are identical on every row, so they are set once per holder
                    // rather than on each bind.
                    tvTitle2.setText("ESTIMATED");
                    tvTitle3.setText("ACTUAL");
                    tvLegend1.setText("QTY");
                    tvLegend2.setText("GWT");
                }
            }
        };
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(myContext);
        rvView.setLayoutManager(mLayoutManager);
        rvView.setItemAnimator(new DefaultItemAnimator());
        rvView.addItemDecoration(new DividerItemDecoration(myContext, DividerItemDecoration.VERTICAL));
        rvView.setAdapter(mAdapter);

        // Loads the data once when the view is created, before any swipe.
        refresh();

        srlView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
                // This runs right after refresh returns, so the spinner is cleared regardless of
                // when the callback fires.
                srlView.setRefreshing(false);
            }
        });

        return view;
    }

    private void refresh() {
        // Arguments are read again on every refresh, so a swipe reuses the same AssignID. Example:
        // AssignID "42" gives ".../assign_driver/view/42?token=" followed by the stored token; a
        // missing token key appends the text "null".
        if (getArguments() != null) {
            AssignID = getArguments().getString("AssignID");
            Url = "https://api.example/air_freight/api/outgoing/quarantine/assign_driver/view/" + AssignID + "?token=" + user.get("key_token");
        }

        // Each refresh creates a new callback and a new VolleyService, so the previous ones are
        // not reused.
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                // A null response shows a toast and leaves the header and list unchanged.
                if (response == null) {
                    Toast.makeText(myContext, "API response null", Toast.LENGTH_LONG).show();
                    return;
                }

                DApi apiResponse;
                try {
                    // Gson maps the JSON onto DApi. A parse failure, or a null at any step of the
                    // getter chain below, is caught and logged, and the screen keeps its old
                    // content.
                    apiResponse = new Gson().fromJson(response.toString(), DApi.class);
                    // Only an explicit true updates the screen; false changes nothing, and a null
                    // success value throws inside the try and is only logged.
                    if (apiResponse.getSuccess().equals(true)) {
                        // Upper-cased so the switch below matches regardless of the server's
                        // casing; a null destination becomes "NULL".
                        String dest = String.valueOf(apiResponse.getResponse().getConsoleInfo().getDest()).toUpperCase();

                        tv1.setText(String.valueOf(apiResponse.getResponse().getConsoleInfo().getDriverName()));
                        tv2.setText(String.valueOf(apiResponse.getResponse().getConsoleInfo().getDriverPhone()));
                        tv3.setText(String.valueOf(apiResponse.getResponse().getConsoleInfo().getID()));
                        tv4.setText(String.valueOf(apiResponse.getResponse().getConsoleInfo().getVehicleNo()));
                        tv5.setText(dest);
                        // The longer destination label gets a smaller text size
                        switch (dest) {
                            // Only "QUARANTINE" shrinks the text to 10sp. The size is never reset,
                            // so later values keep 10sp once it has been applied.
                            case "QUARANTINE": tv5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                        }

                        // clearAll followed by setItems replaces the list instead of appending to
                        // it, and notifyDataSetChanged then redraws every row.
                        mAdapter.clearAll();
                        mAdapter.setItems(apiResponse.getResponse().getConsoleConsole());
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void notifyError(String requestType, String error) {
                // Errors only show a short toast; existing header and list content is kept.
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }
        };

        mVolleyService = new VolleyService(mResultCallback, myContext);
        // The "GETCALL" label and the built Url go to VolleyService, which reports back through
        // mResultCallback.
        mVolleyService.getStringVolley("GETCALL", Url);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Left empty because network results are delivered to mResultCallback, not to the fragment
     * itself.
     */
    @Override
    public void notifySuccess(String requestType, JSONObject response) {

    }

    @Override
    public void notifyError(String requestType, String error) {

    }
}
