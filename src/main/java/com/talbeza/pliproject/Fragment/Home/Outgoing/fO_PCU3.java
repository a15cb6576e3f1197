/*
 * Shows a pack-check confirmation screen for one assignment and supplier. It loads a header with
 * driver, vehicle and supplier details and a list of console rows from the server, and lets the
 * user adjust each row's actual quantity, HDS, KGM and remark. refresh() reads AssignID and
 * SupplierID from the fragment arguments, builds the request URL with the session token, and on
 * success fills the header and hands the rows to the adapter. onBindData seeds six position-keyed
 * maps from each row when the row is first bound, and the row's plus, minus and note controls then
 * edit those maps in place. sendSinglePost flattens the same maps into indexed form fields, so
 * they are the only state shared between display and submission.
 */
package com.talbeza.pliproject.Fragment.Home.Outgoing;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.talbeza.pliproject.Response.Outgoing.DConsoleData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class fO_PCU3 extends Fragment implements IResult {

    /**
     * Host activity, stored in onAttach before onCreateView runs; it is the context for toasts,
     * the session, the adapter, the toolbar helper and every network request.
     */
    private FragmentActivity myContext;

    private View view;

    //Session
    private SessionHandler sessionHandler;
    /**
     * User details read from the session; only the key_token entry is used here, appended as the
     * token query parameter of both the load and the store URLs.
     */
    private HashMap<String, String> user;

    //Widget
    private CollapsingToolbarLayout ctlMain;
    private RecyclerView rvView;
    private SwipeRefreshLayout srlView;
    private CardView cvMain;

    private AppBarLayout appBarLayout;

    private ImageButton ibLegend1, ibLegend2, ibLegend3, ibLegend4, ibLegend5, ibLegend6, ibLegend7, ibLegend8;
    private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8;
    private Button btnDraft, btnFinish;

    /**
     * Row state keyed by adapter position. onBindData puts a row into all six maps together, so a
     * key present in idConsole means the other five hold that row too. onBindData tests only
     * idConsole, so clearing it after a successful load makes each row reseed every map from the
     * new data on its next bind.
     */
    private Map<Integer,String> idConsole;
    /**
     * Estimated quantity per row as loaded; it is only posted back, because the plus-button cap
     * reads the estimate from the item itself.
     */
    private Map<Integer,Integer> estQty;
    /**
     * Actual quantity per row, kept between 0 and the row's estimate by its plus and minus
     * buttons.
     */
    private Map<Integer,Integer> actQty;
    /**
     * HDS and KGM counts per row; their minus buttons stop at 0 and their plus buttons have no
     * upper bound.
     */
    private Map<Integer,Integer> hds;
    private Map<Integer,Integer> kgm;
    /**
     * Remark per row, updated on every keystroke in the note field.
     */
    private Map<Integer,String> rmks;

    private GenericAdapter<DConsoleConsole> mAdapter;

    private VolleyService mVolleyService;
    private IResult mResultCallback = null;
    /**
     * Url is rebuilt by refresh() and sendSinglePost and describes only the most recent request.
     * The three IDs come from the fragment arguments in refresh() and stay empty until arguments
     * are present, which both buttons check before posting.
     */
    private String Url="", AssignID="", SupplierID="", TotalConsole="";

    @Override
    public void onAttach(Context context) {
        // The cast requires the host to be a FragmentActivity; any other Context throws
        // ClassCastException here.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.f_temp_header_packcheck3, container, false);

        //Session Init
        sessionHandler = new SessionHandler(myContext);
        // Read once per view creation, so later refreshes and posts reuse this token.
        user = sessionHandler.getUserDetails();

        //Initialize Widget
        ctlMain = (CollapsingToolbarLayout) view.findViewById(R.id.ctlMain);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appBar);
        cvMain = (CardView) view.findViewById(R.id.cvMain);
        rvView = (RecyclerView) view.findViewById(R.id.rvMain);
        srlView = (SwipeRefreshLayout) view.findViewById(R.id.srlMain);
        ibLegend1 = (ImageButton) view.findViewById(R.id.ibLegend1);
        ibLegend2 = (ImageButton) view.findViewById(R.id.ibLegend2);
        ibLegend3 = (ImageButton) view.findViewById(R.id.ibLegend3);
        ibLegend4 = (ImageButton) view.findViewById(R.id.ibLegend4);
        ibLegend5 = (ImageButton) view.findViewById(R.id.ibLegend5);
        ibLegend6 = (ImageButton) view.findViewById(R.id.ibLegend6);
        ibLegend7 = (ImageButton) view.findViewById(R.id.ibLegend7);
        ibLegend8 = (ImageButton) view.findViewById(R.id.ibLegend8);
        tv1 = (TextView) view.findViewById(R.id.tv1);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        tv3 = (TextView) view.findViewById(R.id.tv3);
        tv4 = (TextView) view.findViewById(R.id.tv4);
        tv5 = (TextView) view.findViewById(R.id.tv5);
        tv6 = (TextView) view.findViewById(R.id.tv6);
        tv7 = (TextView) view.findViewById(R.id.tv7);
        tv8 = (TextView) view.findViewById(R.id.tv8);
        btnDraft = (Button) view.findViewById(R.id.btn1);
        btnFinish = (Button) view.findViewById(R.id.btn2);

        // Fresh maps on each view creation, so a recreated view starts with no edited values and
        // every row is seeded again on its first bind.
        idConsole = new HashMap<>();
        estQty = new HashMap<>();
        actQty = new HashMap<>();
        hds = new HashMap<>();
        kgm = new HashMap<>();
        rmks = new HashMap<>();

        btnDraft.setText("Save To Draft");
        btnFinish.setText("Finish");

        btnDraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both IDs must be non-empty; they stay blank until refresh() has found fragment
                // arguments. "0" sends the row data as a draft.
                if(!TextUtils.isEmpty(AssignID) && !TextUtils.isEmpty(SupplierID)){
                    sendSinglePost("0",AssignID,SupplierID);
                }
                else{
                    Toast.makeText(myContext, "AssignID & Supplier ID Null", Toast.LENGTH_LONG).show();
                }
            }
        });

        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(AssignID) && !TextUtils.isEmpty(SupplierID)){
                    // "1" sends the finished flag; apart from that flag, success and failure are
                    // handled exactly as for the draft button.
                    sendSinglePost("1",AssignID,SupplierID);
                }
                else{
                    Toast.makeText(myContext, "AssignID & Supplier ID Null", Toast.LENGTH_LONG).show();
                }
            }
        });

        //Set Appbar
        AFunction.setToolbar(myContext,"UPI","Confirmation Console","");

        //Adapter
        mAdapter = new GenericAdapter<DConsoleConsole>(myContext, new ArrayList<DConsoleConsole>()) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked listener) {
                View v = LayoutInflater.from(myContext).inflate(R.layout.f_temp_item_packcheck3, parent, false);
                return new AViewHolder(myContext, v, listener);
            }

            @Override
            public void onBindData(final RecyclerView.ViewHolder holder, final int position, final DConsoleConsole items) {
                final AViewHolder vHolder = (AViewHolder) holder;

                //A row bound again keeps the counts and remarks entered since the last load
                if (!idConsole.containsKey(position)) {
                    // Example: a row at position 2 with EstQTY 10 and ActQTY 4 yields estQty{2=10}
                    // and actQty{2=4}, which are later posted as EstQTY[2]=10 and ActQTY[2]=4.
                    idConsole.put(position, String.valueOf(items.getIDConsole()));
                    estQty.put(position, Integer.valueOf(items.getEstQTY()));
                    actQty.put(position, Integer.valueOf(items.getActQTY()));
                    // intValue() drops any fractional part that the HDS or KGM value may carry.
                    hds.put(position, items.getHDS().intValue());
                    kgm.put(position, items.getKGM().intValue());
                    // A null remark is stored as an empty string, because String.valueOf on a null
                    // String would put the word null into the note field.
                    rmks.put(position, items.getRemarks() != null ? items.getRemarks() : "");
                }

                vHolder.tvHeader1.setText(items.getCneeCode());
                vHolder.tvHeader2.setText(items.getCommName());
                vHolder.tvHeader3.setText("Est Qty : ( "+items.getEstQTY()+" )");

                vHolder.ibNote.setImageResource(R.drawable.ic_remark);
                vHolder.tvLegend1.setText("QTY");
                vHolder.tvLegend2.setText("HDS");
                vHolder.tvLegend3.setText("KGM");

                // The fields show the map values, not the item's, so counts and remarks changed by
                // the user survive scrolling and rebinding.
                vHolder.et1.setText(String.valueOf(actQty.get(position)));
                vHolder.et2.setText(String.valueOf(hds.get(position)));
                vHolder.et3.setText(String.valueOf(kgm.get(position)));
                // The watcher from this holder's previous binding is detached first; otherwise
                // setText would store this row's remark under the position the holder showed
                // before.
                vHolder.etNote.removeTextChangedListener(vHolder.noteWatcher);
                vHolder.etNote.setText(String.valueOf(rmks.get(position)));

                //Actual quantity, capped at the estimated quantity
                vHolder.ibPlus1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: with EstQTY 10, an actual quantity of 9 becomes 10 on a click,
                        // and a further click leaves it at 10.
                        int estVal = Integer.valueOf(items.getEstQTY());
                        int actVal = actQty.get(position);
                        if(estVal > actVal){
                            actQty.put(position, actQty.get(position)+1);
                            vHolder.et1.setText(String.valueOf(actQty.get(position)));
                        }
                    }
                });

                vHolder.ibMinus1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int actVal = actQty.get(position);
                        // Floor at 0: when the actual quantity is already 0 the click changes
                        // nothing.
                        if(actVal > 0){
                            actQty.put(position, actQty.get(position)-1);
                            vHolder.et1.setText(String.valueOf(actQty.get(position)));
                        }
                    }
                });

                //HDS
                vHolder.ibPlus2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the actual quantity, HDS has no upper bound on increment.
                        hds.put(position, hds.get(position)+1);
                        vHolder.et2.setText(String.valueOf(hds.get(position)));
                    }
                });

                vHolder.ibMinus2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int actVal = hds.get(position);
                        if(actVal > 0){
                            hds.put(position, hds.get(position)-1);
                            vHolder.et2.setText(String.valueOf(hds.get(position)));
                        }
                    }
                });

                //KGM
                vHolder.ibPlus3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // KGM also grows without an upper bound, one unit per click.
                        kgm.put(position, kgm.get(position)+1);
                        vHolder.et3.setText(String.valueOf(kgm.get(position)));
                    }
                });

                vHolder.ibMinus3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int actVal = kgm.get(position);
                        if(actVal > 0){
                            kgm.put(position, kgm.get(position)-1);
                            vHolder.et3.setText(String.valueOf(kgm.get(position)));
                        }
                    }
                });

                //Remarks
                vHolder.noteWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The position is captured from this binding, and the whole current text
                        // replaces the stored remark on each change.
                        rmks.put(position, String.valueOf(s));
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                // Attached only after setText, so loading the stored remark into the field does
                // not trigger a write back to rmks.
                vHolder.etNote.addTextChangedListener(vHolder.noteWatcher);

                vHolder.cvMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }

            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View view, int position) {

                    }
                };
            }

            // Holds one row's views plus the remark watcher currently attached to etNote, which
            // onBindData replaces on every bind.
            class AViewHolder extends RecyclerView.ViewHolder {

                private CardView cvMain;
                private LinearLayout llMain;
                private ImageButton ibNote;
                private TextView tvHeader1, tvHeader2, tvHeader3;
                private TextView tvLegend1, tvLegend2, tvLegend3;
                private EditText et1, et2, et3;
                private EditText etNote;
                private TextWatcher noteWatcher;
                private ImageButton ibPlus1, ibPlus2, ibPlus3;
                private ImageButton ibMinus1, ibMinus2, ibMinus3;

                public AViewHolder(FragmentActivity context, View itemView, final OnRecyclerItemClicked listener) {
                    super(itemView);

                    cvMain = (CardView) itemView.findViewById(R.id.cvMain);
                    llMain = (LinearLayout) itemView.findViewById(R.id.llMain);
                    tvHeader1 = (TextView) itemView.findViewById(R.id.tvHeader1);
                    tvHeader2 = (TextView) itemView.findViewById(R.id.tvHeader2);
                    tvHeader3 = (TextView) itemView.findViewById(R.id.tvHeader3);
                    ibNote = (ImageButton) itemView.findViewById(R.id.ibNote);
                    tvLegend1 = (TextView) itemView.findViewById(R.id.tvLegend1);
                    tvLegend2 = (TextView) itemView.findViewById(R.id.tvLegend2);
                    tvLegend3 = (TextView) itemView.findViewById(R.id.tvLegend3);
                    et1 = (EditText) itemView.findViewById(R.id.et1);
                    et2 = (EditText) itemView.findViewById(R.id.et2);
                    et3 = (EditText) itemView.findViewById(R.id.et3);
                    etNote = (EditText) itemView.findViewById(R.id.etNote);
                    ibPlus1 = (ImageButton) itemView.findViewById(R.id.ibPlus1);
                    ibPlus2 = (ImageButton) itemView.findViewById(R.id.ibPlus2);
                    ibPlus3 = (ImageButton) itemView.findViewById(R.id.ibPlus3);
                    ibMinus1 = (ImageButton) itemView.findViewById(R.id.ibMinus1);
                    ibMinus2 = (ImageButton) itemView.findViewById(R.id.ibMinus2);
                    ibMinus3 = (ImageButton) itemView.findViewById(R.id.ibMinus3);

                }
            }
        };

        LinearLayoutManager llm = new LinearLayoutManager(myContext);
        rvView.setLayoutManager(llm);
        rvView.setItemAnimator(new DefaultItemAnimator());
        rvView.addItemDecoration(new DividerItemDecoration(myContext, DividerItemDecoration.VERTICAL));
        rvView.setAdapter(mAdapter);

        // The first load runs after the adapter is attached, so the response can populate the
        // list; it also sets the IDs that the buttons check.
        refresh();

        //Recycler Refresh
        srlView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden as soon as refresh() returns, not when the response
                // arrives; the rows are reseeded later, once a successful response comes back.
                refresh();
                srlView.setRefreshing(false);
            }
        });

        return view;
    }

    private void refresh(){
        // Without arguments the IDs and Url keep their previous values, which are empty strings on
        // the first call.
        if (getArguments() != null) {
            AssignID = getArguments().getString("AssignID");
            SupplierID = getArguments().getString("SupplierID");
            TotalConsole = getArguments().getString("TotalConsole");
            // The form URL carries the two IDs as path segments and the session token as a query
            // parameter.
            Url = "https://air-cargo.example/air_freight/api/outgoing/upi/pack_check/form/"+AssignID+"/"+SupplierID+"?token="+user.get("key_token");
        }

        // A new callback is built on each call and replaces whatever mResultCallback held before.
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String tag, JSONObject response) {
                // A null response only shows a toast, and the screen keeps what it showed before.
                if(response == null) {
                    Toast.makeText(myContext, "API response null", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    Gson gson = new Gson();
                    DApi dApi = gson.fromJson(response.toString(), DApi.class);

                    // When success is false nothing changes on screen and no message appears;
                    // parse failures fall to the catch below and are only printed.
                    if(dApi.getSuccess().equals(true)){
                        final DConsoleData data = dApi.getResponse().getConsoleData();

                        // Shows the assignment ID as the toolbar title only while the app bar is
                        // fully collapsed.
                        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                            boolean isShow = true;
                            int scrollRange = -1;
                            @Override
                            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                // The total scroll range is read on the first offset change and
                                // then cached in scrollRange.
                                if(scrollRange == -1){
                                    scrollRange = appBarLayout.getTotalScrollRange();
                                }
                                // Example: with a range of 300, an offset of -300 sums to 0 (fully
                                // collapsed) and shows the title; any other offset clears the
                                // title once, and isShow keeps it from being cleared again on
                                // every scroll step.
                                if(scrollRange + verticalOffset == 0){
                                    ctlMain.setTitle(data.getAssignID());
                                    isShow = true;
                                }else if(isShow){
                                    ctlMain.setTitle("");
                                    isShow = false;
                                }
                            }
                        });

                        ibLegend1.setImageResource(R.drawable.ic_driver);
                        ibLegend2.setImageResource(R.drawable.ic_phone);
                        ibLegend3.setImageResource(R.drawable.ic_package);
                        ibLegend4.setImageResource(R.drawable.ic_truck);
                        ibLegend5.setImageResource(R.drawable.ic_id);
                        ibLegend7.setImageResource(R.drawable.ic_supplier_user);
                        ibLegend8.setImageResource(R.drawable.ic_supplier_address);
                        tv1.setText(data.getDriverName());
                        tv2.setText(data.getDriverPhone());
                        // The console count comes from the fragment arguments, not from the
                        // response.
                        tv3.setText(TotalConsole+" Console");
                        tv4.setText(data.getVehicleNo());
                        tv5.setText(data.getAssignID());
                        tv7.setText(data.getSupplierName());
                        tv8.setText(data.getSupplierAddr());

                        idConsole.clear();
                        // Old rows are dropped before the new list is set, and
                        // notifyDataSetChanged then rebinds the visible rows, which reseed their
                        // map entries.
                        mAdapter.clearAll();
                        mAdapter.setItems(dApi.getResponse().getConsoleConsole());
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(String tag, String response) {
                // The error text from the service is shown unchanged.
                Toast.makeText(myContext, response, Toast.LENGTH_SHORT).show();
            }
        };
        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.getStringVolley("GETCALL", Url);
    }

    /**
     * isFinish is sent as the IsFinish field; the AssignID and SupplierID parameters shadow the
     * fields with the same names.
     */
    private void sendSinglePost(final String isFinish, String AssignID, String SupplierID){

        // The store URL uses the same IDs and token as the form URL, with store in place of form.
        Url = "https://air-cargo.example/air_freight/api/outgoing/upi/pack_check/store/"+AssignID+"/"+SupplierID+"?token="+user.get("key_token");

        final Map<String, String> params = new HashMap<>();

        params.put("IsFinish", String.valueOf(isFinish));

        // Each map becomes fields named after its column with the position in brackets. For
        // example, two seeded rows give IDConsole[0], IDConsole[1], ActQTY[0], ActQTY[1] and so
        // on. HashMap order does not matter because every field name is unique.
        for (Map.Entry<Integer,String> entry : idConsole.entrySet()) {
            final Integer key = entry.getKey();
            final String value = entry.getValue();
            String postName = "IDConsole[" + key + "]";
            params.put(postName, value);
        }
        for (Map.Entry<Integer,Integer> entry : estQty.entrySet()) {
            final Integer key = entry.getKey();
            final Integer value = entry.getValue();
            String postName = "EstQTY[" + key + "]";
            params.put(postName, String.valueOf(value));
        }
        for (Map.Entry<Integer,Integer> entry : actQty.entrySet()) {
            final Integer key = entry.getKey();
            final Integer value = entry.getValue();
            String postName = "ActQTY[" + key + "]";
            params.put(postName, String.valueOf(value));
        }
        for (Map.Entry<Integer,Integer> entry : hds.entrySet()) {
            final Integer key = entry.getKey();
            final Integer value = entry.getValue();
            String postName = "HDS[" + key + "]";
            params.put(postName, String.valueOf(value));
        }
        for (Map.Entry<Integer,Integer> entry : kgm.entrySet()) {
            final Integer key = entry.getKey();
            final Integer value = entry.getValue();
            String postName = "KGM[" + key + "]";
            params.put(postName, String.valueOf(value));
        }
        // Remarks are posted exactly as typed, including an empty string for rows without a
        // remark.
        for (Map.Entry<Integer,String> entry : rmks.entrySet()) {
            final Integer key = entry.getKey();
            final String value = entry.getValue();
            String postName = "Remarks[" + key + "]";
            params.put(postName, value);
        }

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String tag, JSONObject response) {
                try {
                    Gson gson = new Gson();
                    DApi dApi = gson.fromJson(response.toString(), DApi.class);

                    // Parses the reply into the same DApi type as the load and checks only its
                    // success flag.
                    if (dApi.getSuccess().equals(true)) {
                        Toast.makeText(myContext, "Success", Toast.LENGTH_LONG).show();

                        // On success the screen closes by popping the back stack, for a draft as
                        // well as a finished check.
                        myContext.getSupportFragmentManager().popBackStack();

                    } else {
                        // On a rejected post the form is reloaded; if that reload succeeds, it
                        // reseeds the rows and replaces the local edits with the values from the
                        // server.
                        refresh();
                        Toast.makeText(myContext, "Not Success", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Exceptions, including parse failures, are only printed; no toast appears.
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(String tag, String response) {
                Toast.makeText(myContext, response, Toast.LENGTH_SHORT).show();
            }
        };

        mVolleyService = new VolleyService(mResultCallback, myContext);
        // The callback must be set before this call because VolleyService receives it through its
        // constructor.
        mVolleyService.postStringVolley("POSTCALL", Url, params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Adds nothing to the superclass; all setup happens in onCreateView.
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The fragment's own IResult methods are empty; both requests give VolleyService a separate
     * anonymous IResult held in mResultCallback, so their results arrive there instead.
     */
    @Override
    public void notifySuccess(String tag, JSONObject response) {

    }

    @Override
    public void notifyError(String tag, String response) {

    }
}
