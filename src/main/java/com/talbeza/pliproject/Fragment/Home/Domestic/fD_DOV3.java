/*
 * Shows the consoles of one delivery order and lets the user count an actual quantity for each
 * one, then sends the counts back. onCreateView builds the header, the list and the process
 * button, then calls refresh. refresh fetches the order through VolleyService, using WhsCode and
 * IDDO from the fragment arguments and the session token. It fills the adapter and header and
 * stores the driver and vehicle IDs. The plus and minus buttons on each row edit the shared value
 * map, keyed by console ID. After a confirm dialog, the process button passes that map and the
 * stored IDs to ProcessAll, which posts the nonzero counts.
 */
package com.talbeza.pliproject.Fragment.Home.Domestic;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.talbeza.pliproject.Response.DConsoleWarehouse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class fD_DOV3 extends Fragment {
    /**
     * Host activity captured in onAttach. It serves as the Context for inflation, dialogs, toasts
     * and string lookups, and gives access to the support fragment manager used to pop this
     * screen.
     */
    private FragmentActivity myContext;

    private VolleyService mVolleyService;
    /**
     * Callback for the current request. refresh, Reject and ProcessAll each replace it, together
     * with mVolleyService and Url, before sending their own request.
     */
    private IResult mResultCallback = null;

    private View view;
    private CollapsingToolbarLayout ctlMain;
    private AppBarLayout appBarLayout;

    private CardView cvMain;
    private RecyclerView rvView;
    private SwipeRefreshLayout srlView;

    private Button btn1;

    private GenericAdapter<DConsoleWarehouse> mAdapter;

    private SessionHandler sessionHandler;
    /**
     * Session values read once in onCreateView. key_role drives which controls are disabled, and
     * key_token is appended to every request URL.
     */
    private HashMap<String, String> user;
    private String role = "";

    /**
     * Holds the URL of the most recent request. Each request method overwrites it before calling
     * VolleyService.
     */
    private String Url = "";

    private ImageView ivLegend1, ivLegend2, ivLegend3, ivLegend4;
    private TextView tv1, tv2, tv3, tv4;

    // Actual quantity entered per console ID
    private Map<String, Integer> value;

    /**
     * WhsCode and IDDO come from the fragment arguments in refresh and form the path of the fetch
     * and update URLs. driver and vehicle come from a successful fetch and are sent back by
     * ProcessAll.
     */
    private String WhsCode, IDDO;
    private String driver, vehicle;

    @Override
    public void onAttach(Context context) {
        // The host must be a FragmentActivity, or this cast throws ClassCastException. The field
        // is set before super.onAttach, so it is ready before onCreateView runs.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.f_temp_header_dov3, container, false);
        // The session must be read before the role checks below and before refresh, because both
        // depend on user.
        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();
        role = user.get("key_role");

        ctlMain = (CollapsingToolbarLayout) view.findViewById(R.id.ctlMain);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appBar);

        cvMain = view.findViewById(R.id.cvMain);
        rvView = view.findViewById(R.id.rvMain);
        srlView = view.findViewById(R.id.srlMain);

        ivLegend1 = (ImageView) view.findViewById(R.id.ivLegend1);
        ivLegend2 = (ImageView) view.findViewById(R.id.ivLegend2);
        ivLegend3 = (ImageView) view.findViewById(R.id.ivLegend3);
        ivLegend4 = (ImageView) view.findViewById(R.id.ivLegend4);

        tv1 = (TextView) view.findViewById(R.id.tv1);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        tv3 = (TextView) view.findViewById(R.id.tv3);
        tv4 = (TextView) view.findViewById(R.id.tv4);

        btn1 = (Button) view.findViewById(R.id.btn1);
        btn1.setText(getString(R.string.button_process));

        // setTooltipText exists only from API 26 (Android O), so the header tooltips are skipped
        // on older devices.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            LinearLayout llFirst1 = (LinearLayout) view.findViewById(R.id.llFirst1);
            LinearLayout llFirst2 = (LinearLayout) view.findViewById(R.id.llFirst2);
            LinearLayout llSecond1 = (LinearLayout) view.findViewById(R.id.llSecond1);
            LinearLayout llSecond2 = (LinearLayout) view.findViewById(R.id.llSecond2);

            llFirst1.setTooltipText(myContext.getString(R.string.incoming_deliveryorderno));
            llFirst2.setTooltipText(myContext.getString(R.string.incoming_driver));
            llSecond1.setTooltipText(myContext.getString(R.string.incoming_deliverydate));
            llSecond2.setTooltipText(myContext.getString(R.string.incoming_vehicleno));
        }

        // A new map is created for each inflated view. Counts survive swipe refreshes, because
        // refresh never clears the map, but they do not survive a new onCreateView.
        value = new HashMap<>();

        // For any of these six role codes, the process button is disabled and given the disabled
        // background, so ProcessAll cannot be started from this screen.
        if (role.equals("SUU") || role.equals("ADM") || role.equals("HOFC") || role.equals("OFC") || role.equals("HDRV") || role.equals("DRV")) {
            btn1.setEnabled(false);
            btn1.setBackgroundResource(R.drawable.roundedborder_disable);
        }

        // Row binding reads and writes the fragment's value map directly. A count therefore
        // outlives the view holder that displayed it, and a row that is recycled and rebound shows
        // the stored count again.
        mAdapter = new GenericAdapter<DConsoleWarehouse>(myContext, new ArrayList()) {

            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked recyclerItemClicked) {
                View view = LayoutInflater.from(myContext).inflate(R.layout.f_process_dov3_items, parent, false);
                return new AViewHolder(myContext, view, recyclerItemClicked);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder viewHolder, int position, final DConsoleWarehouse item) {
                try {
                    final AViewHolder oItem = (AViewHolder) viewHolder;
                    final String consoleID = item.getIDConsole();
                    // If Integer.valueOf throws for this row, the outer catch ends binding early,
                    // and the row keeps whatever the recycled holder last showed.
                    final Integer estQty = Integer.valueOf(item.getQTY());

                    // A console seen for the first time gets an entry of 0. This guarantees that
                    // value.get(consoleID) is non-null in every listener below. On later binds, a
                    // nonzero count restores the green background.
                    if (!value.containsKey(consoleID)) {
                        value.put(consoleID, 0);
                        oItem.llMain.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        if (!value.get(consoleID).equals(0)) {
                            oItem.llMain.setBackgroundResource(R.drawable.recylerview_rounded_green);
                        } else {
                            oItem.llMain.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }

                    oItem.et1.setText(String.valueOf(estQty));
                    oItem.et2.setText(String.valueOf(value.get(consoleID)));

                    oItem.ivL1.setImageResource(R.drawable.ic_code);
                    oItem.ivL2.setImageResource(R.drawable.ic_fish);
                    oItem.ivL3.setImageResource(R.drawable.ic_user_cool);
                    oItem.ivL4.setImageResource(R.drawable.ic_home_marker);

                    // The estimate plus and minus buttons are only tinted grey, and et1 is
                    // disabled just below. The estimated quantity is shown read-only, and only the
                    // actual count (et2) changes.
                    oItem.ibPlus1.setColorFilter(ContextCompat.getColor(myContext, R.color.disable), PorterDuff.Mode.MULTIPLY);
                    oItem.ibMinus1.setColorFilter(ContextCompat.getColor(myContext, R.color.disable), PorterDuff.Mode.MULTIPLY);

                    oItem.et1.setEnabled(false);

                    oItem.tvL1.setText(item.getCustCode());
                    oItem.tvL2.setText(item.getCommodity());
                    oItem.tvL3.setText(item.getCustName());
                    oItem.tvL4.setText(item.getDelvAddr1());

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        oItem.ivL1.setTooltipText(myContext.getString(R.string.incoming_icon_code));
                        oItem.ivL2.setTooltipText(myContext.getString(R.string.incoming_icon_supplier_commudity));
                        oItem.ivL3.setTooltipText(myContext.getString(R.string.incoming_icon_supplier_name));
                        oItem.ivL4.setTooltipText(myContext.getString(R.string.incoming_icon_supplier_address));
                    }

                    // For the same role codes as the process button, this disables the estimate
                    // controls, the reject button and the actual field, and tints the actual plus
                    // and minus buttons grey.
                    if (role.equals("SUU") || role.equals("ADM") || role.equals("HOFC") || role.equals("OFC") || role.equals("HDRV") || role.equals("DRV")) {

                        oItem.et1.setEnabled(false);
                        oItem.ibPlus1.setEnabled(false);
                        oItem.ibMinus1.setEnabled(false);
                        oItem.ibReject.setEnabled(false);

                        oItem.et2.setEnabled(false);
                        oItem.ibMinus2.setColorFilter(ContextCompat.getColor(myContext, R.color.disable), PorterDuff.Mode.MULTIPLY);
                        oItem.ibPlus2.setColorFilter(ContextCompat.getColor(myContext, R.color.disable), PorterDuff.Mode.MULTIPLY);
                    }

                    // Tap adds one to the count while it is below the estimate, so the count is
                    // capped at estQty. Example: with estQty 5 and a count of 4, a tap gives 5,
                    // and a further tap leaves it at 5.
                    oItem.ibPlus2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (estQty > value.get(consoleID)) {
                                value.put(consoleID, value.get(consoleID) + 1);
                                oItem.et2.setText(String.valueOf(value.get(consoleID)));
                                oItem.llMain.setBackgroundResource(R.drawable.recylerview_rounded_green);
                            }
                        }
                    });

                    // A long press jumps straight to the estimate. Returning true consumes the
                    // event, so the plain click listener does not also fire.
                    oItem.ibPlus2.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            value.put(consoleID, estQty);
                            oItem.et2.setText(String.valueOf(value.get(consoleID)));
                            oItem.llMain.setBackgroundResource(R.drawable.recylerview_rounded_green);
                            return true;
                        }
                    });

                    // Tap subtracts one but never goes below 0. When the count reaches 0, the row
                    // loses its green background, which marks it as not counted. Example: 1
                    // becomes 0 and the row turns transparent; a tap at 0 changes nothing.
                    oItem.ibMinus2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (value.get(consoleID) > 0) {
                                value.put(consoleID, value.get(consoleID) - 1);
                                oItem.et2.setText(String.valueOf(value.get(consoleID)));
                            }
                            if (value.get(consoleID) == 0) {
                                value.put(consoleID, 0);
                                oItem.llMain.setBackgroundColor(Color.TRANSPARENT);
                            }
                        }
                    });

                    // A long press resets the count to 0 and clears the highlight. A zero entry is
                    // left out of the ProcessAll post.
                    oItem.ibMinus2.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            value.put(consoleID, 0);
                            oItem.et2.setText(String.valueOf(value.get(consoleID)));
                            oItem.llMain.setBackgroundColor(Color.TRANSPARENT);
                            return true;
                        }
                    });

                    // Tapping reject only shows a short toast. No request is made from the row.
                    oItem.ibReject.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(myContext, "Button Disable", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception ex) {
                }
            }

            // Caches the child views of one row layout. The context and listener parameters are
            // not stored.
            class AViewHolder extends RecyclerView.ViewHolder {
                private ImageView ivL1, ivL2, ivL3, ivL4;
                private TextView tvL1, tvL2, tvL3, tvL4;
                private ImageButton ibPlus1, ibPlus2, ibMinus1, ibMinus2;
                private EditText et1, et2;
                private ImageButton ibReject;
                private LinearLayout llMain;

                public AViewHolder(final FragmentActivity context, View itemView, final OnRecyclerItemClicked listener) {
                    super(itemView);

                    ivL1 = (ImageView) itemView.findViewById(R.id.ivL1);
                    ivL2 = (ImageView) itemView.findViewById(R.id.ivL2);
                    ivL3 = (ImageView) itemView.findViewById(R.id.ivL3);
                    ivL4 = (ImageView) itemView.findViewById(R.id.ivL4);

                    tvL1 = (TextView) itemView.findViewById(R.id.tvL1);
                    tvL2 = (TextView) itemView.findViewById(R.id.tvL2);
                    tvL3 = (TextView) itemView.findViewById(R.id.tvL3);
                    tvL4 = (TextView) itemView.findViewById(R.id.tvL4);

                    ibPlus1 = (ImageButton) itemView.findViewById(R.id.ibPlus1);
                    ibPlus2 = (ImageButton) itemView.findViewById(R.id.ibPlus2);

                    ibMinus1 = (ImageButton) itemView.findViewById(R.id.ibMinus1);
                    ibMinus2 = (ImageButton) itemView.findViewById(R.id.ibMinus2);

                    et1 = (EditText) itemView.findViewById(R.id.et1);
                    et2 = (EditText) itemView.findViewById(R.id.et2);

                    ibReject = (ImageButton) itemView.findViewById(R.id.ibReject);
                    llMain = (LinearLayout) itemView.findViewById(R.id.llMain);
                }
            }

            // Row taps do nothing. Counts change only through the plus and minus buttons.
            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                return new OnRecyclerItemClicked() {

                    @Override
                    public void onItemClicked(View view, int position) {
                    }
                };
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(myContext);
        rvView.setLayoutManager(layoutManager);
        rvView.setItemAnimator(new DefaultItemAnimator());
        // The divider decoration is added once here with HORIZONTAL orientation. The adapter is
        // attached only after the layout manager and animator are set.
        rvView.addItemDecoration(new DividerItemDecoration(myContext, DividerItemDecoration.HORIZONTAL));
        rvView.setAdapter(mAdapter);


        // refresh returns once the request is handed to VolleyService. The spinner is cleared
        // here, not when the response arrives.
        srlView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
                srlView.setRefreshing(false);
            }
        });

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
                builder.setTitle(getString(R.string.alertdialog_header1));
                builder.setMessage(getString(R.string.alertdialog_message1));

                // Confirming passes the live value map and the driver and vehicle stored by the
                // last successful fetch. If no fetch has succeeded yet, both IDs are still null.
                builder.setPositiveButton(getString(R.string.alertdialog_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ProcessAll(driver, vehicle, value);
                    }
                });
                builder.setNegativeButton(getString(R.string.alertdialog_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        // The first load runs as soon as the views and adapter are wired.
        refresh();

        return view;
    }

    /**
     * Rebuilds the fetch URL and callback on each call. If no arguments were passed, WhsCode and
     * IDDO keep their earlier values, which are null on the first call and so appear as "null" in
     * the URL.
     */
    private void refresh() {
        if (getArguments() != null) {
            WhsCode = getArguments().getString("WhsCode");
            IDDO = getArguments().getString("IDDO");

            ivLegend1.setImageResource(R.drawable.ic_delivery_order);
            ivLegend2.setImageResource(R.drawable.ic_driver);
            ivLegend3.setImageResource(R.drawable.ic_calendarlock);
            ivLegend4.setImageResource(R.drawable.ic_truck);

            AFunction.setToolbar(myContext, myContext.getString(R.string.toolbar_domestic_dov),
                    myContext.getString(R.string.toolbar_domestic_dov_sub3), "");
        }

        // The path carries warehouse code and then order ID, and the session token is sent as a
        // query parameter.
        Url = "https://logistics.example/air_freight/api/incoming/doverification/console/" + WhsCode + "/" + IDDO + "?token=" + user.get("key_token");

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                // A null response only shows a toast. The list and header keep their previous
                // contents.
                if (response == null) {
                    Toast.makeText(myContext, "API response null", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        // The whole JSON object is re-parsed into DApi with Gson. Only a success
                        // flag equal to true updates the screen; any other value leaves it
                        // unchanged without a message.
                        DApi oApiDomestic = new Gson().fromJson(response.toString(), DApi.class);
                        if (oApiDomestic.getSuccess().equals(true)) {

                            // The list is cleared and refilled with the console rows from the
                            // response. The value map is left as is, so consoles whose IDs
                            // reappear keep their counts.
                            mAdapter.clearAll();
                            mAdapter.setItems(oApiDomestic.getResponse().getConsoleWarehouse());
                            mAdapter.notifyDataSetChanged();

                            try {
                                // Driver and vehicle IDs are kept for ProcessAll. The header texts
                                // show the order ID from the arguments, with the other details
                                // from the response.
                                driver = oApiDomestic.getResponse().getDriverID();
                                vehicle = oApiDomestic.getResponse().getVehicleID();

                                tv1.setText(IDDO);
                                tv2.setText(oApiDomestic.getResponse().getDriverName());
                                tv3.setText(oApiDomestic.getResponse().getDODate());
                                tv4.setText(oApiDomestic.getResponse().getVehicleNo());

                                // Collapsing Toolbar Config Start
                                appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                                    boolean isShow = true;
                                    int scrollRange = -1;

                                    @Override
                                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                        // The scroll range is read on the first offset event and
                                        // cached. Example: with a range of 300, an offset of -300
                                        // sums to 0, meaning fully collapsed, and the order ID
                                        // becomes the title.
                                        if (scrollRange == -1) {
                                            scrollRange = appBarLayout.getTotalScrollRange();
                                        }
                                        if (scrollRange + verticalOffset == 0) {
                                            ctlMain.setTitle(IDDO);
                                            isShow = true;
                                        } else if (isShow) {
                                            ctlMain.setTitle("");
                                            isShow = false;
                                        }
                                    }
                                });
                                // Collapsing Toolbar Config End
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void notifyError(String requestType, String response) {
                // The error text from VolleyService is shown as is.
                Toast.makeText(myContext, response, Toast.LENGTH_SHORT).show();
            }
        };
        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.getStringVolley("GETCALL", Url);
    }

    /**
     * Sends a GET to the reject endpoint with warehouse, register and customer IDs in the path.
     * Its success callback shows the request URL and the raw response in a toast.
     */
    private void Reject(String warehouse, String idRegister, String idCustomer) {
        Url = "https://logistics.example/air_freight/api/incoming/doverification/reject/" + warehouse + "/" + idRegister + "/" + idCustomer + "?token=" + user.get("key_token");
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                Toast.makeText(myContext, Url + "\nPost Data To Server z;" + response, Toast.LENGTH_LONG).show();
            }

            @Override
            public void notifyError(String requestType, String response) {
                Toast.makeText(myContext, response, Toast.LENGTH_SHORT).show();
            }
        };
        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.getStringVolley("GETCALL", Url);
    }

    /**
     * Builds indexed form fields from the count map and posts them with the driver and vehicle
     * IDs. On success the fragment is popped from the back stack, returning to the previous
     * screen.
     */
    private void ProcessAll(String driver, String vehicle, Map<String, Integer> values) {
        String firstKey, secondKey;

        Url = "https://logistics.example/air_freight/api/incoming/doverification/update/" + WhsCode + "/" + this.IDDO + "?token=" + user.get("key_token");
        Map<String, String> params = new HashMap<String, String>();

        Integer counter = 0;
        firstKey = "";
        secondKey = "";
        // The counter advances for every entry, including zeros, while only nonzero counts are
        // written. The indexes follow HashMap iteration order. Example: entries A=3, B=0, C=2 give
        // IDConsole[0]=A, ActQTY[0]=3, IDConsole[2]=C and ActQTY[2]=2.
        for (Map.Entry<String, Integer> entry : values.entrySet()) {
            if (entry.getValue() > 0) {
                firstKey = "IDConsole[" + counter + "]";
                secondKey = "ActQTY[" + counter + "]";

                params.put(firstKey, entry.getKey());
                params.put(secondKey, String.valueOf(entry.getValue()));
            }
            counter++;
        }

        firstKey = "IDDriver";
        secondKey = "IDVehicle";

        // String.valueOf turns a null ID into the text "null" rather than throwing.
        params.put(firstKey, String.valueOf(driver));
        params.put(secondKey, String.valueOf(vehicle));

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                // the backend refuses an update (nothing counted, a count out of range) with success false
                if (!new Gson().fromJson(response.toString(), DApi.class).getSuccess().equals(true)) {
                    Toast.makeText(myContext, "Not Success", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(myContext, "Success", Toast.LENGTH_SHORT).show();
                // The back stack is popped only after success. A refusal shows "Not Success" and
                // returns early, so the user stays on this screen with their counts intact.
                myContext.getSupportFragmentManager().popBackStack();
            }

            @Override
            public void notifyError(String requestType, String response) {
                Toast.makeText(myContext, response, Toast.LENGTH_SHORT).show();
            }
        };
        mVolleyService = new VolleyService(mResultCallback, myContext);
        // Unlike the fetch, this uses postStringVolley, so the params map goes in the POST request
        // while the token stays in the URL.
        mVolleyService.postStringVolley("POSTCALL", Url, params);
    }
}
