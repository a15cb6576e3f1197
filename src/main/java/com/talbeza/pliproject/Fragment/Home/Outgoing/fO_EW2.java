/*
 * Shows one export-warehouse final-order record for editing: a header of shipment details, a
 * header note, and a list of rows. Each row holds estimated, actual and irregularity figures for
 * QTY, GWT, HDS and KGM, plus a row note and a return/offload flag. refresh() fetches the record
 * with a GET using the ID from the fragment arguments, fills the header and hands the rows to the
 * adapter. onBindData copies each row into position-keyed maps the first time it sees that
 * position, and the row buttons then edit only those maps. The Draft and Finish buttons post every
 * map through sendSinglePost with IsFinish 0 or 1, and a successful post calls refresh() again.
 */
package com.talbeza.pliproject.Fragment.Home.Outgoing;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements IResult, but its own notifySuccess and notifyError are empty; network answers go to
 * the anonymous callbacks built in refresh() and sendSinglePost().
 */
public class fO_EW2 extends Fragment implements IResult{
    private View view;
    /**
     * Host activity captured in onAttach. It is the Context for dialogs, toasts, the adapter, the
     * session and the network calls.
     */
    private FragmentActivity myContext;
    private GenericAdapter<DConsoleConsole> mAdapter;
    private VolleyService mVolleyService;
    /**
     * Callback of the latest request. refresh() and sendSinglePost() each replace it before
     * creating a new VolleyService.
     */
    private IResult mResultCallback = null;

    private RecyclerView rvView;
    private SwipeRefreshLayout srlView;
    private CollapsingToolbarLayout ctlMain;
    private AppBarLayout appBarLayout;

    private TextView tvLegend1, tvLegend2, tvLegend3, tvLegend4, tvLegend5, tvLegend6
            , tvLegend7, tvLegend8;
    private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7;
    private Button btnDraft, btnFinish;
    private EditText et8;

    /**
     * URL of the latest request. refresh() sets it to the edit URL and sendSinglePost() to the
     * update URL; both put the record ID in the path and the session's key_token in the query.
     */
    private String Url = "";
    private HashMap<String, String> user;
    private SessionHandler sessionHandler;

    /**
     * Record ID read from the "ID" argument in refresh(). When saving, it is sent both in the URL
     * path and as the "ID" form field.
     */
    private String ID = "";
    /**
     * Header note text, read from et8 when Draft or Finish is clicked, before the confirmation
     * dialog opens.
     */
    private String Note = "";

    /**
     * Actual values per row, keyed by adapter position. The row buttons change them and
     * sendSinglePost sends them as Act* fields. A position present in tmpQTY marks all four actual
     * maps of that row as loaded.
     */
    private Map<Integer, Integer> tmpQTY;
    private Map<Integer, Double> tmpGWT;
    private Map<Integer, Integer> tmpHDS;
    private Map<Integer, Double> tmpKGM;

    /**
     * Estimated values per row, keyed by adapter position. They are filled once per load and only
     * read afterwards, as the upper bound that actual values may be raised to.
     */
    private Map<Integer, Integer> estQTY;
    private Map<Integer, Double> estGWT;
    private Map<Integer, Integer> estHDS;
    private Map<Integer, Double> estKGM;

    /**
     * Irregularity values per row, keyed by adapter position. Units move between these and the
     * matching actual maps through the row buttons.
     */
    private Map<Integer, Integer> irgQTY;
    private Map<Integer, Double> irgGWT;
    private Map<Integer, Integer> irgHDS;
    private Map<Integer, Double> irgKGM;

    /* UNTUK SALING COCOK ANTARA DATA */
    private Map<Integer, String> idConsole;
    /**
     * Row note per position, kept in step with the row's etNote by the TextWatcher attached in
     * onBindData.
     */
    private Map<Integer, String> noteConsole;
    /**
     * Irregularity type per position: "return" (also the default when the row has none) or
     * "offload", switched by the row's image button.
     */
    private Map<Integer, String> irgType;

    /* UNTUK MENDENTUKAN APAKAH FINISH ATAU BELUM */
    private Integer positionEstAct;

    @Override
    public void onAttach(Context context) {
        // The cast requires the host to be a FragmentActivity; any other Context throws
        // ClassCastException here. It is stored before super.onAttach, so it is set by the time
        // onCreateView runs.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.f_temp_header_6_1input_1upload, container, false);

        // The session details are read once per view. refresh() takes key_token from this map,
        // while sendSinglePost builds a new SessionHandler on every save.
        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();

        rvView = view.findViewById(R.id.rvMain);
        srlView = view.findViewById(R.id.srlMain);
        ctlMain = view.findViewById(R.id.ctlMain);
        appBarLayout = view.findViewById(R.id.appBar);

        tvLegend1 = view.findViewById(R.id.tvLegend1);
        tvLegend2 = view.findViewById(R.id.tvLegend2);
        tvLegend3 = view.findViewById(R.id.ibLegend3);
        tvLegend4 = view.findViewById(R.id.tvLegend4);
        tvLegend5 = view.findViewById(R.id.tvLegend5);
        tvLegend6 = view.findViewById(R.id.tvLegend6);
        tvLegend7 = view.findViewById(R.id.tvLegend7);
        tvLegend8 = view.findViewById(R.id.tvLegend8);

        tv1 = view.findViewById(R.id.tv1);
        tv2 = view.findViewById(R.id.tv2);
        tv3 = view.findViewById(R.id.tv3);
        tv4 = view.findViewById(R.id.tv4);
        tv5 = view.findViewById(R.id.tv5);
        tv6 = view.findViewById(R.id.tv6);
        tv7 = view.findViewById(R.id.tv7);
        et8 = view.findViewById(R.id.et8);
        btnDraft = view.findViewById(R.id.btn1);
        btnFinish = view.findViewById(R.id.btn2);

        // The eight legends label tv1 to tv7 and et8 in the same order. tv6 later shows origin and
        // destination, and tv7 shows the three flight numbers.
        tvLegend1.setText("MAWB");
        tvLegend2.setText("ShipperName");
        tvLegend3.setText("ShipperAddr");
        tvLegend4.setText("CneeName");
        tvLegend5.setText("CneeAddr");
        tvLegend6.setText("Destination");
        tvLegend7.setText("Flight");
        tvLegend8.setText("Note");

        btnDraft.setText("SAVE TO DRAFT");
        btnFinish.setText("FINISH");

        // Draft reads the header note at click time, then asks for confirmation. Only YES posts,
        // with IsFinish 0, so the record is stored without being marked finished.
        btnDraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Note = et8.getText().toString();
                AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
                builder.setTitle("Do You Want Save To Draft?");
                builder.setMessage("Please Check All Your Data And Then Click Yes");

                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendSinglePost(ID, Note, 0);
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // Non-cancelable, so the dialog closes only through YES or NO.
                builder.setCancelable(false);
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // Same flow as Draft, but YES posts with IsFinish 1.
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Note = et8.getText().toString();
                AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
                builder.setTitle("Do You Want Finish Final Order?");
                builder.setMessage("Please Check All Your Data And Then Click Yes");

                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendSinglePost(ID, Note, 1);
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.setCancelable(false);
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        AFunction.setToolbar(myContext, "EXPORT WAREHOUSE", "Final Order", "");

        // The adapter starts with an empty list; rows arrive only through setItems in refresh()'s
        // callback. Every bind reads and writes the fragment's position-keyed maps, so a recycled
        // holder shows and edits the row at its current position, not the one it held before.
        mAdapter = new GenericAdapter<DConsoleConsole>(myContext, new ArrayList<DConsoleConsole>()) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked clickListener) {
                // Every row uses the same item layout. AViewHolder looks up the views once, while
                // onBindData reattaches all listeners on each bind.
                View view = LayoutInflater.from(myContext).inflate(R.layout.f_temp_items_test, parent, false);
                return new AViewHolder(myContext, view, clickListener);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder baseHolder, final int position, DConsoleConsole lItems) {
                // The cast holds because setViewHolder only ever creates AViewHolder.
                final AViewHolder holder = (AViewHolder) baseHolder;
                // Exceptions anywhere in this binding are caught below and ignored. A row that
                // fails partway keeps whatever texts and listeners its holder had before.
                try{
                    /* A ROW BOUND AGAIN KEEPS WHAT THE USER CHANGED SINCE THE LAST LOAD */
                    if (!idConsole.containsKey(position)) {
                        // Integer.valueOf and Double.valueOf convert the row's values. A value
                        // that is not a number throws NumberFormatException, which ends binding
                        // for this row in the catch below.
                        estQTY.put(position, Integer.valueOf(lItems.getEstQTY()));
                        estGWT.put(position, Double.valueOf(lItems.getEstGWT()));
                        estHDS.put(position, Integer.valueOf(lItems.getEstHDS()));
                        estKGM.put(position, Double.valueOf(lItems.getEstKGM()));

                        irgQTY.put(position, Integer.valueOf(lItems.getIregQTY()));
                        irgGWT.put(position, Double.valueOf(lItems.getIregGWT()));
                        irgHDS.put(position, Integer.valueOf(lItems.getIregHDS()));
                        irgKGM.put(position, Double.valueOf(lItems.getIregKGM()));

                        /* UNTUK SALING COCOKIN VALUE */
                        idConsole.put(position, lItems.getIDConsole());
                        // A null note becomes "", so etNote.setText and the later "ConsoleNote[n]"
                        // field never receive null.
                        noteConsole.put(position, lItems.getNote() != null ? lItems.getNote() : "");
                        irgType.put(position, lItems.getIregType() != null ? lItems.getIregType() : "return");
                    }

                    holder.tvHeader1.setText(lItems.getSupplierName());
                    holder.tvHeader2.setText(lItems.getCneeCode());
                    holder.tvHeader3.setText(lItems.getBookingID());
                    holder.tvHeader4.setText(lItems.getCommName());
                    holder.tvHeader5.setText(lItems.getRemarks());

                    holder.tvTitle2.setText("Estimated");
                    holder.tvTitle3.setText("Actual");
                    holder.tvTitle4.setText("Iregularities");

                    holder.tvLegend1.setText("QTY");
                    holder.tvLegend2.setText("GWT");
                    holder.tvLegend3.setText("HDS");
                    holder.tvLegend4.setText("KGM");
                    holder.tvLegend5.setText("NOTE");

                    // Estimated fields always show the map values. String.valueOf of a Double
                    // gives text such as "12.0".
                    holder.etValueEst1.setText(String.valueOf(estQTY.get(position)));
                    holder.etValueEst2.setText(String.valueOf(estGWT.get(position)));
                    holder.etValueEst3.setText(String.valueOf(estHDS.get(position)));
                    holder.etValueEst4.setText(String.valueOf(estKGM.get(position)));

                    // Actual values load once per position per answer, and only tmpQTY is checked,
                    // so the four actual maps are filled together. When the header IsFinish stored
                    // in positionEstAct is zero or more, the row's actual values from the server
                    // are used. When it is negative, each actual starts at its estimate, e.g.
                    // estQTY 10 gives tmpQTY 10.
                    if (!tmpQTY.containsKey(position)) {
                        if (positionEstAct>=0){
                            tmpQTY.put(position, Integer.valueOf(lItems.getActQTY()));
                            tmpGWT.put(position, Double.valueOf(lItems.getActGWT()));
                            tmpHDS.put(position, Integer.valueOf(lItems.getActHDS()));
                            tmpKGM.put(position, Double.valueOf(lItems.getActKGM()));
                        } else {
                            tmpQTY.put(position, Integer.valueOf(lItems.getEstQTY()));
                            tmpGWT.put(position, Double.valueOf(lItems.getEstGWT()));
                            tmpHDS.put(position, Integer.valueOf(lItems.getEstHDS()));
                            tmpKGM.put(position, Double.valueOf(lItems.getEstKGM()));
                        }
                    }

                    holder.etValueAct1.setText(String.valueOf(tmpQTY.get(position)));
                    holder.etValueAct2.setText(String.valueOf(tmpGWT.get(position)));
                    holder.etValueAct3.setText(String.valueOf(tmpHDS.get(position)));
                    holder.etValueAct4.setText(String.valueOf(tmpKGM.get(position)));

                    holder.etValueIrg1.setText(String.valueOf(irgQTY.get(position)));
                    holder.etValueIrg2.setText(String.valueOf(irgGWT.get(position)));
                    holder.etValueIrg3.setText(String.valueOf(irgHDS.get(position)));
                    holder.etValueIrg4.setText(String.valueOf(irgKGM.get(position)));
                    // The watcher from the previous bind still holds its old position. Removing it
                    // before setText keeps the new row's note from being written into noteConsole
                    // under that old position.
                    holder.etNote.removeTextChangedListener(holder.noteWatcher);
                    holder.etNote.setText(noteConsole.get(position));

                    // Raising an actual value is allowed only while it is below the estimate, and
                    // each step also takes one unit from the irregularity when any is left.
                    // Example: est 10, act 8, irg 2 gives act 9, irg 1, then act 10, irg 0; the
                    // next click only shows "Maximum From Estimated".
                    holder.btnPlusAct1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(estQTY.get(position)>tmpQTY.get(position)){
                                tmpQTY.put(position, tmpQTY.get(position)+1);
                                holder.etValueAct1.setText(String.valueOf(tmpQTY.get(position)));
                                if (irgQTY.get(position) > 0){
                                    irgQTY.put(position, irgQTY.get(position)-1);
                                    holder.etValueIrg1.setText(String.valueOf(irgQTY.get(position)));
                                }
                            } else {
                                Toast.makeText(myContext, "Maximum From Estimated", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    // Lowering an actual value stops only at zero and leaves the irregularity
                    // untouched. From est 10, act 10, irg 0, a click gives act 9, irg 0.
                    holder.btnMinusAct1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(tmpQTY.get(position)>0){
                                tmpQTY.put(position, tmpQTY.get(position)-1);
                                holder.etValueAct1.setText(String.valueOf(tmpQTY.get(position)));
                            }
                        }
                    });

                    // Same rule as the QTY plus button, applied to GWT in steps of 1.0.
                    holder.btnPlusAct2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(estGWT.get(position)>tmpGWT.get(position)){
                                tmpGWT.put(position, tmpGWT.get(position)+1);
                                holder.etValueAct2.setText(String.valueOf(tmpGWT.get(position)));
                                if (irgGWT.get(position)>0){
                                    irgGWT.put(position, irgGWT.get(position)-1);
                                    holder.etValueIrg2.setText(String.valueOf(irgGWT.get(position)));
                                }
                            } else {
                                Toast.makeText(myContext, "Maximum From Estimated", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    // Same as the QTY minus button, on GWT.
                    holder.btnMinusAct2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(tmpGWT.get(position)>0){
                                tmpGWT.put(position, tmpGWT.get(position)-1);
                                holder.etValueAct2.setText(String.valueOf(tmpGWT.get(position)));
                            }
                        }
                    });

                    // Same rule as the QTY plus button, applied to HDS.
                    holder.btnPlusAct3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(estHDS.get(position)>tmpHDS.get(position)){
                                tmpHDS.put(position, tmpHDS.get(position)+1);
                                holder.etValueAct3.setText(String.valueOf(tmpHDS.get(position)));
                                if (irgHDS.get(position)>0){
                                    irgHDS.put(position, irgHDS.get(position)-1);
                                    holder.etValueIrg3.setText(String.valueOf(irgHDS.get(position)));
                                }
                            } else {
                                Toast.makeText(myContext, "Maximum From Estimated", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    // Same as the QTY minus button, on HDS.
                    holder.btnMinusAct3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(tmpHDS.get(position)>0){
                                tmpHDS.put(position, tmpHDS.get(position)-1);
                                holder.etValueAct3.setText(String.valueOf(tmpHDS.get(position)));
                            }
                        }
                    });

                    // Same rule as the QTY plus button, applied to KGM in steps of 1.0.
                    holder.btnPlusAct4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(estKGM.get(position)>tmpKGM.get(position)){
                                tmpKGM.put(position, tmpKGM.get(position)+1);
                                holder.etValueAct4.setText(String.valueOf(tmpKGM.get(position)));
                                if (irgKGM.get(position)>0){
                                    irgKGM.put(position, irgKGM.get(position)-1);
                                    holder.etValueIrg4.setText(String.valueOf(irgKGM.get(position)));
                                }
                            } else {
                                Toast.makeText(myContext, "Maximum From Estimated", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    // Same as the QTY minus button, on KGM.
                    holder.btnMinusAct4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(tmpKGM.get(position)>0){
                                tmpKGM.put(position, tmpKGM.get(position)-1);
                                holder.etValueAct4.setText(String.valueOf(tmpKGM.get(position)));
                            }
                        }
                    });

                    // Moves one unit from actual to irregularity, so act 9, irg 1 becomes act 8,
                    // irg 2. With actual at 0 nothing moves and "Maximum" is shown.
                    holder.btnPlusIrg1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (tmpQTY.get(position)>0){
                                tmpQTY.put(position, tmpQTY.get(position)-1);
                                irgQTY.put(position, irgQTY.get(position)+1);
                                holder.etValueAct1.setText(String.valueOf(tmpQTY.get(position)));
                                holder.etValueIrg1.setText(String.valueOf(irgQTY.get(position)));
                            } else {
                                Toast.makeText(myContext, "Maximum", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    // Moves one unit back from irregularity to actual. This happens only while the
                    // irregularity is above 0 and actual is still below the estimate: est 10, act
                    // 8, irg 2 gives act 9, irg 1. A refused click shows nothing.
                    holder.btnMinusIrg1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (irgQTY.get(position) > 0 && estQTY.get(position)>tmpQTY.get(position)){
                                irgQTY.put(position, irgQTY.get(position)-1);
                                tmpQTY.put(position, tmpQTY.get(position)+1);

                                holder.etValueIrg1.setText(String.valueOf(irgQTY.get(position)));
                                holder.etValueAct1.setText(String.valueOf(tmpQTY.get(position)));
                            }
                        }
                    });

                    // Same transfer as the QTY irregularity plus button, on GWT.
                    holder.btnPlusIrg2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (tmpGWT.get(position)>0){
                                tmpGWT.put(position, tmpGWT.get(position)-1);
                                irgGWT.put(position, irgGWT.get(position)+1);
                                holder.etValueAct2.setText(String.valueOf(tmpGWT.get(position)));
                                holder.etValueIrg2.setText(String.valueOf(irgGWT.get(position)));
                            } else {
                                Toast.makeText(myContext, "Maximum", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    // Same transfer back as for QTY, on GWT, with the same two conditions.
                    holder.btnMinusIrg2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (irgGWT.get(position) > 0 && estGWT.get(position)>tmpGWT.get(position)){
                                irgGWT.put(position, irgGWT.get(position)-1);
                                tmpGWT.put(position, tmpGWT.get(position)+1);

                                holder.etValueIrg2.setText(String.valueOf(irgGWT.get(position)));
                                holder.etValueAct2.setText(String.valueOf(tmpGWT.get(position)));
                            }
                        }
                    });

                    // Same transfer as the QTY irregularity plus button, on HDS.
                    holder.btnPlusIrg3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (tmpHDS.get(position)>0){
                                tmpHDS.put(position, tmpHDS.get(position)-1);
                                irgHDS.put(position, irgHDS.get(position)+1);
                                holder.etValueAct3.setText(String.valueOf(tmpHDS.get(position)));
                                holder.etValueIrg3.setText(String.valueOf(irgHDS.get(position)));
                            } else {
                                Toast.makeText(myContext, "Maximum", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    // Same transfer back as for QTY, on HDS.
                    holder.btnMinusIrg3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (irgHDS.get(position) > 0 && estHDS.get(position)>tmpHDS.get(position)){
                                irgHDS.put(position, irgHDS.get(position)-1);
                                tmpHDS.put(position, tmpHDS.get(position)+1);

                                holder.etValueIrg3.setText(String.valueOf(irgHDS.get(position)));
                                holder.etValueAct3.setText(String.valueOf(tmpHDS.get(position)));
                            }
                        }
                    });

                    // Same transfer as the QTY irregularity plus button, on KGM.
                    holder.btnPlusIrg4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(tmpKGM.get(position)>0){
                                tmpKGM.put(position, tmpKGM.get(position)-1);
                                irgKGM.put(position, irgKGM.get(position)+1);
                                holder.etValueAct4.setText(String.valueOf(tmpKGM.get(position)));
                                holder.etValueIrg4.setText(String.valueOf(irgKGM.get(position)));
                            } else {
                                Toast.makeText(myContext, "Maximum", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    // Same transfer back as for QTY, on KGM.
                    holder.btnMinusIrg4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (irgKGM.get(position) > 0 && estKGM.get(position)>tmpKGM.get(position)){
                                irgKGM.put(position, irgKGM.get(position)-1);
                                tmpKGM.put(position, tmpKGM.get(position)+1);

                                holder.etValueIrg4.setText(String.valueOf(irgKGM.get(position)));
                                holder.etValueAct4.setText(String.valueOf(tmpKGM.get(position)));
                            }
                        }
                    });

                    // A new watcher per bind captures the current position and stores every edit
                    // of the row note in noteConsole. It is kept on the holder so the next bind
                    // can detach it first.
                    holder.noteWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            noteConsole.put(position, String.valueOf(s));
                        }
                    };
                    // Attached only after etNote.setText, so loading the stored note does not pass
                    // through the watcher.
                    holder.etNote.addTextChangedListener(holder.noteWatcher);

                    // The icon follows irgType: "return" shows ic_return, and any other value
                    // shows ic_takeoff.
                    if (irgType.get(position).equals("return")){
                        holder.ibIreg.setImageResource(R.drawable.ic_return);
                    } else {
                        holder.ibIreg.setImageResource(R.drawable.ic_takeoff);
                    }

                    // Switches between "return" and "offload", updating the icon and showing a
                    // toast. A stored value that is neither matches no case and stays unchanged.
                    holder.ibIreg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (irgType.get(position)){
                                case "return":
                                    irgType.put(position, "offload");
                                    holder.ibIreg.setImageResource(R.drawable.ic_takeoff);
                                    Toast.makeText(myContext, "Offload", Toast.LENGTH_SHORT).show();
                                    break;
                                case "offload":
                                    irgType.put(position, "return");
                                    holder.ibIreg.setImageResource(R.drawable.ic_return);
                                    Toast.makeText(myContext, "Return", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    });

                } catch (Exception e){

                }
            }

            // Holds one row's views. The constructor only looks them up; noteWatcher is filled in
            // by onBindData.
            class AViewHolder extends RecyclerView.ViewHolder {
                private CardView cvMain;
                private RelativeLayout rlMain;
                private TextView tvHeader1, tvHeader2, tvHeader3, tvHeader4, tvHeader5;
                private TextView tvTitle2, tvTitle3, tvTitle4;
                private TextView tvLegend1, tvLegend2, tvLegend3, tvLegend4, tvLegend5;
                private EditText etNote;
                /**
                 * The TextWatcher attached on the latest bind, kept so the next bind can remove it
                 * before changing the text.
                 */
                private TextWatcher noteWatcher;

                private EditText etValueEst1, etValueEst2, etValueEst3, etValueEst4;

                private EditText etValueAct1, etValueAct2, etValueAct3, etValueAct4;
                private Button btnPlusAct1, btnPlusAct2, btnPlusAct3, btnPlusAct4;
                private Button btnMinusAct1, btnMinusAct2, btnMinusAct3, btnMinusAct4;

                private EditText etValueIrg1, etValueIrg2, etValueIrg3, etValueIrg4;
                private Button btnPlusIrg1, btnPlusIrg2, btnPlusIrg3, btnPlusIrg4;
                private Button btnMinusIrg1, btnMinusIrg2, btnMinusIrg3, btnMinusIrg4;
                private ImageButton ibIreg;

                public AViewHolder(FragmentActivity myContext, View itemView, OnRecyclerItemClicked clickListener) {
                    super(itemView);
                    this.cvMain = itemView.findViewById(R.id.cvMain);
                    this.rlMain = itemView.findViewById(R.id.rlMain);
                    this.tvHeader1 = itemView.findViewById(R.id.tvHeader1);
                    this.tvHeader2 = itemView.findViewById(R.id.tvHeader2);
                    this.tvHeader3 = itemView.findViewById(R.id.tvHeader3);
                    this.tvHeader4 = itemView.findViewById(R.id.tvHeader4);
                    this.tvHeader5 = itemView.findViewById(R.id.tvHeader5);
                    this.tvTitle2 = itemView.findViewById(R.id.tvTitle2);
                    this.tvTitle3 = itemView.findViewById(R.id.tvTitle3);
                    this.tvTitle4 = itemView.findViewById(R.id.tvTitle4);
                    this.tvLegend1 = itemView.findViewById(R.id.tvLegend1);
                    this.tvLegend2 = itemView.findViewById(R.id.tvLegend2);
                    this.tvLegend3 = itemView.findViewById(R.id.ibLegend3);
                    this.tvLegend4 = itemView.findViewById(R.id.tvLegend4);
                    this.tvLegend5 = itemView.findViewById(R.id.tvLegend5);
                    this.etNote = itemView.findViewById(R.id.etNote);
                    this.etValueEst1 = itemView.findViewById(R.id.etValueEst1);
                    this.etValueEst2 = itemView.findViewById(R.id.etValueEst2);
                    this.etValueEst3 = itemView.findViewById(R.id.etValueEst3);
                    this.etValueEst4 = itemView.findViewById(R.id.etValueEst4);

                    this.etValueAct1 = itemView.findViewById(R.id.etValue1);
                    this.etValueAct2 = itemView.findViewById(R.id.etValue2);
                    this.etValueAct3 = itemView.findViewById(R.id.etValue3);
                    this.etValueAct4 = itemView.findViewById(R.id.etValue4);
                    this.etValueIrg1 = itemView.findViewById(R.id.etValueIrg1);
                    this.etValueIrg2 = itemView.findViewById(R.id.etValueIrg2);
                    this.etValueIrg3 = itemView.findViewById(R.id.etValueIrg3);
                    this.etValueIrg4 = itemView.findViewById(R.id.etValueIrg4);

                    this.btnPlusAct1 = itemView.findViewById(R.id.btnPlusAct1);
                    this.btnPlusAct2 = itemView.findViewById(R.id.btnPlusAct2);
                    this.btnPlusAct3 = itemView.findViewById(R.id.btnPlusAct3);
                    this.btnPlusAct4 = itemView.findViewById(R.id.btnPlusAct4);
                    this.btnMinusAct1 = itemView.findViewById(R.id.btnMinus1);
                    this.btnMinusAct2 = itemView.findViewById(R.id.btnMinus2);
                    this.btnMinusAct3 = itemView.findViewById(R.id.btnMinus3);
                    this.btnMinusAct4 = itemView.findViewById(R.id.btnMinus4);
                    this.btnPlusIrg1 = itemView.findViewById(R.id.btnPlusIrg1);
                    this.btnPlusIrg2 = itemView.findViewById(R.id.btnPlusIrg2);
                    this.btnPlusIrg3 = itemView.findViewById(R.id.btnPlusIrg3);
                    this.btnPlusIrg4 = itemView.findViewById(R.id.btnPlusIrg4);
                    this.btnMinusIrg1 = itemView.findViewById(R.id.btnMinusIrg1);
                    this.btnMinusIrg2 = itemView.findViewById(R.id.btnMinusIrg2);
                    this.btnMinusIrg3 = itemView.findViewById(R.id.btnMinusIrg3);
                    this.btnMinusIrg4 = itemView.findViewById(R.id.btnMinusIrg4);
                    this.ibIreg = itemView.findViewById(R.id.ibIreg);
                }

            }

            // Row clicks do nothing; all editing goes through the row buttons, the note field and
            // the type button.
            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View view, int position) {

                    }
                };
            }
        };

        final LinearLayoutManager mLinear = new LinearLayoutManager(myContext);
        rvView.setLayoutManager(mLinear);
        rvView.setItemAnimator(new DefaultItemAnimator());
        rvView.addItemDecoration(new DividerItemDecoration(myContext, DividerItemDecoration.VERTICAL));

        rvView.setAdapter(mAdapter);

        // The first load starts once the adapter is attached, so the answer's setItems always has
        // an adapter to fill.
        refresh();

        // Pull-to-refresh asks first because a reload replaces every row map and drops unsaved
        // edits. The spinner is stopped in both branches, and the non-cancelable dialog ensures
        // one branch runs.
        srlView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
                builder.setTitle("Do You Want To Refresh Data?");
                builder.setMessage("Data refresh will be back to last data resource");

                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        refresh();
                        srlView.setRefreshing(false);
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        srlView.setRefreshing(false);
                    }
                });

                builder.setCancelable(false);
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        return view;
    }


    /**
     * Builds the edit URL from the "ID" argument, replaces all fifteen row maps with empty ones,
     * then sends a GET whose callback fills the header and the rows. With no arguments, ID, Url
     * and the maps keep their previous values.
     */
    private void refresh (){
        /* PARAMETERS */
        Bundle bundle = getArguments();
        if (bundle != null){
            ID = bundle.getString("ID");
            Url = "https://freight.example/air_freight/api/outgoing/export_warehouse/final_order/edit/"+ID+"?token="+user.get("key_token");

            // The maps are recreated before the request goes out. Rows bound while it is pending
            // refill them from the list still shown.
            estQTY = new HashMap<>();
            estGWT = new HashMap<>();
            estHDS = new HashMap<>();
            estKGM = new HashMap<>();
            irgQTY = new HashMap<>();
            irgGWT = new HashMap<>();
            irgHDS = new HashMap<>();
            irgKGM = new HashMap<>();

            tmpQTY = new HashMap<>();
            tmpGWT = new HashMap<>();
            tmpHDS = new HashMap<>();
            tmpKGM = new HashMap<>();

            noteConsole = new HashMap<>();
            idConsole = new HashMap<>();
            irgType = new HashMap<>();
        }

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                // A null answer only shows a toast; the header and rows stay as they were.
                if (response == null) {
                    Toast.makeText(myContext, "API response null", Toast.LENGTH_LONG).show();
                } else {
                    try{
                        Gson gson = new Gson();
                        // Any exception while parsing or filling the screen is printed, and the
                        // screen stays as far as it got.
                        DApi item = gson.fromJson(response.toString(), DApi.class);

                        // Only an answer whose success flag is true updates the screen; false ends
                        // silently.
                        if (item.getSuccess().equals(true)){
                            final DConsoleInfo infoConsole = item.getResponse().getConsoleInfo();
                            tv1.setText(infoConsole.getMAWB());
                            tv2.setText(infoConsole.getShipperName());
                            tv3.setText(infoConsole.getShipperAddr());
                            tv4.setText(infoConsole.getCneeName());
                            tv5.setText(infoConsole.getCneeAddr());
                            // The route joins origin and destination with " - ". The flights are
                            // joined by spaces, and Java string concatenation prints "null" for an
                            // absent one.
                            tv6.setText(infoConsole.getOriIATA()+" - "+infoConsole.getDestIATA());
                            tv7.setText(infoConsole.getFlightNo1()+" "+infoConsole.getFlightNo2()+" "+infoConsole.getFlightNo3());
                            et8.setText(infoConsole.getNote());

                            // Set before setItems so that onBindData sees it when choosing between
                            // actual and estimated starting values.
                            positionEstAct = Integer.valueOf(infoConsole.getIsFinish());

                            // Shows the collapsed title only when the bar is fully collapsed. With
                            // a total scroll range of 300, the title appears at offset -300 (300 +
                            // -300 = 0). It is cleared once when the bar opens again, and isShow
                            // stops later offsets from clearing it repeatedly. scrollRange is read
                            // on the first call and then kept.
                            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                                int scrollRange = -1;
                                boolean isShow = true;
                                @Override
                                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                    if (scrollRange==-1){
                                        scrollRange = appBarLayout.getTotalScrollRange();
                                    }
                                    if (scrollRange + verticalOffset==0){
                                        ctlMain.setTitle(infoConsole.getMAWB()+" | "+infoConsole.getOriIATA()+" - "+infoConsole.getDestIATA()+" | "+infoConsole.getNoRef());
                                        isShow = true;
                                    } else if (isShow){
                                        ctlMain.setTitle("");
                                        isShow = false;
                                    }
                                }
                            });

                            /* THE ROWS TAKE THEIR VALUES FROM THIS ANSWER */
                            idConsole.clear();
                            // Clearing idConsole and tmpQTY makes onBindData reload estimates,
                            // irregularities, notes, types and actual values for every position
                            // from the new list. This includes positions a pending bind already
                            // filled from the old list.
                            tmpQTY.clear();
                            // The adapter's old list is emptied, the new rows are set, and the
                            // whole list is redrawn, which binds the visible rows again.
                            mAdapter.clearAll();

                            List<DConsoleConsole> mItems = item.getResponse().getConsoleConsole();
                            mAdapter.setItems(mItems);
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void notifyError(String requestType, String error) {
                // The error text from VolleyService is shown as is.
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }
        };

        // Each request gets a new VolleyService tied to the callback built just above.
        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.getStringVolley("GETCALL", Url);
    }

    /**
     * Posts the header ID, note and IsFinish, plus every row map, as form fields to the update
     * URL. Keys use the adapter position in brackets: row 0 with 8 actual pieces and type offload
     * gives "ActQTY[0]"="8" and "IregType[0]"="offload". GWT and KGM go as text such as "12.0".
     * Only positions bound at least once since the last load have entries.
     */
    private void sendSinglePost(String ID, String Note, final Integer IsFinish){
        Url = "https://freight.example/air_freight/api/outgoing/export_warehouse/final_order/update/"+ID+"?token="+new SessionHandler(myContext).getUserDetails().get("key_token");
        Map<String, String> params = new HashMap<>();

        params.put("ID", ID);
        params.put("Note", Note);
        // Both callers pass 0 for draft or 1 for finish, sent as "0" or "1".
        params.put("IsFinish", String.valueOf(IsFinish));

        /* ACTUAL */
        for (Object lObject : idConsole.entrySet()) {
            // The entries are raw Map.Entry objects; String.valueOf turns both the Integer key and
            // the value into text.
            Map.Entry lMap = (Map.Entry) lObject;
            String lKey = String.valueOf(lMap.getKey());
            String lValue = String.valueOf(lMap.getValue());
            params.put("IDConsole["+lKey+"]", lValue);
        }

        for (Object lObject : tmpQTY.entrySet()) {
            Map.Entry lMap = (Map.Entry) lObject;
            String lKey = String.valueOf(lMap.getKey());
            String lValue = String.valueOf(lMap.getValue());
            params.put("ActQTY["+lKey+"]", lValue);
        }
        for (Object lObject : tmpGWT.entrySet()) {
            Map.Entry lMap = (Map.Entry) lObject;
            String lKey = String.valueOf(lMap.getKey());
            String lValue = String.valueOf(lMap.getValue());
            params.put("ActGWT["+lKey+"]", lValue);
        }
        for (Object lObject : tmpHDS.entrySet()) {
            Map.Entry lMap = (Map.Entry) lObject;
            String lKey = String.valueOf(lMap.getKey());
            String lValue = String.valueOf(lMap.getValue());
            params.put("ActHDS["+lKey+"]", lValue);
        }
        for (Object lObject : tmpKGM.entrySet()) {
            Map.Entry lMap = (Map.Entry) lObject;
            String lKey = String.valueOf(lMap.getKey());
            String lValue = String.valueOf(lMap.getValue());
            params.put("ActKGM["+lKey+"]", lValue);
        }

        /* IREGULARITIES */
        for (Object lObject : irgQTY.entrySet()) {
            Map.Entry lMap = (Map.Entry) lObject;
            String lKey = String.valueOf(lMap.getKey());
            String lValue = String.valueOf(lMap.getValue());
            params.put("IregQTY["+lKey+"]", lValue);
        }
        for (Object lObject : irgGWT.entrySet()) {
            Map.Entry lMap = (Map.Entry) lObject;
            String lKey = String.valueOf(lMap.getKey());
            String lValue = String.valueOf(lMap.getValue());
            params.put("IregGWT["+lKey+"]", lValue);
        }
        for (Object lObject : irgHDS.entrySet()) {
            Map.Entry lMap = (Map.Entry) lObject;
            String lKey = String.valueOf(lMap.getKey());
            String lValue = String.valueOf(lMap.getValue());
            params.put("IregHDS["+lKey+"]", lValue);
        }
        for (Object lObject : irgKGM.entrySet()) {
            Map.Entry lMap = (Map.Entry) lObject;
            String lKey = String.valueOf(lMap.getKey());
            String lValue = String.valueOf(lMap.getValue());
            params.put("IregKGM["+lKey+"]", lValue);
        }
        for (Object lObject : irgType.entrySet()) {
            Map.Entry lMap = (Map.Entry) lObject;
            String lKey = String.valueOf(lMap.getKey());
            String lValue = String.valueOf(lMap.getValue());
            params.put("IregType["+lKey+"]", lValue);
        }
        for (Object lObject : noteConsole.entrySet()) {
            Map.Entry lMap = (Map.Entry) lObject;
            String lKey = String.valueOf(lMap.getKey());
            String lValue = String.valueOf(lMap.getValue());
            params.put("ConsoleNote["+lKey+"]", lValue);
        }

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                // A true success shows a toast and reloads the record, which resets all row maps
                // from the stored data. A false success shows "Not Success" and keeps the local
                // edits.
                DApi item = new Gson().fromJson(response.toString(), DApi.class);
                if (item.getSuccess().equals(true)){
                    Toast.makeText(myContext, "Success", Toast.LENGTH_LONG).show();
                    refresh();
                } else {
                    Toast.makeText(myContext, "Not Success", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void notifyError(String requestType, String error) {
                // The error text is shown as is; local edits stay, so the user can try again.
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }
        };

        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.postStringVolley("POSTCALL", Url, params);
    }

    /**
     * Empty: requests are given their own anonymous callbacks, so the fragment itself is never
     * notified.
     */
    @Override
    public void notifySuccess(String requestType, JSONObject response) {

    }

    @Override
    public void notifyError(String requestType, String error) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
