/*
 * Shows one driver assignment: a header with the driver's name, phone, ID, vehicle number and
 * destination, and a list of console rows with estimated and actual quantity and gross weight.
 * onCreateView inflates the layout and reads the session user. It then finds the header views and
 * wires an anonymous GenericAdapter into the RecyclerView before the first refresh. refresh builds
 * a GET URL from the "AssignID" argument and the session token and sends it through VolleyService.
 * An anonymous IResult callback parses the reply with Gson, fills the header and replaces the
 * list. Swipe-to-refresh repeats the same refresh.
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

public class fO_ADO2 extends Fragment implements IResult {
    /**
     * Stays empty until refresh finds fragment arguments, and then holds the assignment ID placed
     * into the request path.
     */
    private String AssignID = "";
    private View view;
    /**
     * Set in onAttach and used as the Context for the session, adapter, row inflation, toasts and
     * toolbar; every later lifecycle step depends on it being assigned first.
     */
    private FragmentActivity myContext;

    private CardView cvMain;
    private RecyclerView rvView;
    private TextView tv1, tv2, tv3, tv4, tv5, tv6;
    private SwipeRefreshLayout srlView;
    private ImageButton ibLegend1, ibLegend2, ibLegend3, ibLegend4, ibLegend5, ibLegend6;

    /**
     * Starts with an empty list; rows arrive only through the success callback in refresh.
     */
    private GenericAdapter<DConsoleConsole> mAdapter;

    private SessionHandler sessionHandler;
    /**
     * Session details read once per view creation; refresh takes the "key_token" entry from here
     * for the request URL.
     */
    private HashMap<String, String> user;

    private VolleyService mVolleyService;
    /**
     * Both this callback and Url are rebuilt on every refresh; Url keeps its previous value,
     * initially empty, when no arguments are present.
     */
    private IResult mResultCallback = null;
    private String Url = "";

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // a FragmentActivity; onAttach runs before onCreateView, so myContext is ready there.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.f_temp_header_2x3i, container,false);

        // Must run before refresh is called below, because refresh reads user to build the URL.
        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();

        cvMain = (CardView)  view.findViewById(R.id.cvMain);
        rvView = (RecyclerView) view.findViewById(R.id.rvMain);
        srlView = (SwipeRefreshLayout)  view.findViewById(R.id.srlMain);
        ibLegend1 = (ImageButton) view.findViewById(R.id.ibLegend1);
        ibLegend2 = (ImageButton) view.findViewById(R.id.ibLegend2);
        ibLegend3 = (ImageButton) view.findViewById(R.id.ibLegend3);
        ibLegend4 = (ImageButton) view.findViewById(R.id.ibLegend4);
        ibLegend5= (ImageButton) view.findViewById(R.id.ibLegend5);
        ibLegend6= (ImageButton) view.findViewById(R.id.ibLegend6);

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
        // INVISIBLE hides the sixth legend icon but keeps its layout space, unlike GONE.
        ibLegend6.setVisibility(View.INVISIBLE);

        AFunction.setToolbar(myContext,"OFFICE ASSIGN DRIVER","Detail Code","");

        // Anonymous subclass that supplies row creation, per-item binding and a click listener to
        // the generic adapter.
        mAdapter = new GenericAdapter<DConsoleConsole>(myContext, new ArrayList<DConsoleConsole>()) {

            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, GenericAdapter.OnRecyclerItemClicked listener) {
                // attachToRoot is false so the RecyclerView itself adds the row view to its
                // parent.
                View v =  LayoutInflater.from(myContext)
                        .inflate(R.layout.f_temp_items_exportassigndriver_ro, parent, false);
                return new AViewHolder(myContext, v, listener);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder holder, int position, DConsoleConsole item) {
                // The cast holds because setViewHolder in this adapter returns only AViewHolder
                // instances.
                AViewHolder v = (AViewHolder)holder;
                // String.valueOf turns a null field into the text "null"; an exception is printed
                // and skips the remaining setters for this row.
                try{
                    v.tvHeader1.setText(String.valueOf(item.getIDConsole()));
                    v.tvHeader2.setText(String.valueOf(item.getCneeCode()));
                    v.tvHeader3.setText(String.valueOf(item.getCommName()));
                    v.tvHeader5.setText(String.valueOf(item.getRemarks()));
                    v.tv1.setText(String.valueOf(item.getEstQTY()));
                    v.tv2.setText(String.valueOf(item.getEstGWT()));
                    v.tv3.setText(String.valueOf(item.getShipperName()));
                    v.tv4.setText(String.valueOf(item.getShipperAddr2()));
                    // Actual quantity and weight go into editable fields, while the estimates use
                    // plain text views.
                    v.etValue1.setText(String.valueOf(item.getActQTY()));
                    v.etValue2.setText(String.valueOf(item.getActGWT()));

                }catch (Exception ex){ ex.printStackTrace(); }
            }

            @Override
            public GenericAdapter.OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                // Row taps are accepted but do nothing.
                return  new GenericAdapter.OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View v, int pos) {}
                };
            }

            // Looks up the row's views once per holder; recycled holders keep these references
            // across rows.
            class AViewHolder extends RecyclerView.ViewHolder {
                private CardView  cvMain;
                private RelativeLayout  rlMain;
                private TextView  tvHeader1,tvHeader2,tvHeader3,tvHeader5;
                private ImageButton ibHeader4,btnPlus1, btnPlus2, btnPlus3, btnPlus4, btnMinus1, btnMinus2, btnMinus3, btnMinus4;
                private TextView  tv1,tv2,tv3,tv4,tv5, tvTitle2,tvTitle3;
                private EditText etValue1, etValue2, etValue3, etValue4;
                private TextView  tvLegend1,tvLegend2,tvLegend3,tvLegend4,tvLegend5;
                private ImageButton ibLegend3,ibLegend4;

                public AViewHolder (FragmentActivity activity, View itemView, final GenericAdapter.OnRecyclerItemClicked listener) {
                    super(itemView);

                    tvHeader1 = (TextView) itemView.findViewById(R.id.tvHeader1);
                    tvHeader2 = (TextView) itemView.findViewById(R.id.tvHeader2);
                    tvHeader3= (TextView) itemView.findViewById(R.id.tvHeader3);
                    ibHeader4 = (ImageButton) itemView.findViewById(R.id.ibHeader4);
                    tvHeader5 = (TextView) itemView.findViewById(R.id.tvHeader5);

                    tvTitle2 = (TextView) itemView.findViewById(R.id.tvTitle2);
                    tvTitle3 = (TextView) itemView.findViewById(R.id.tvTitle3);
                    tvLegend1 = (TextView) itemView.findViewById(R.id.tvLegend1);
                    tvLegend2=(TextView) itemView.findViewById(R.id.tvLegend2);
                    ibLegend3=(ImageButton) itemView.findViewById(R.id.ibLegend3);
                    ibLegend4=(ImageButton) itemView.findViewById(R.id.ibLegend4);

                    tv1 = (TextView) itemView.findViewById(R.id.tv1);
                    tv2= (TextView) itemView.findViewById(R.id.tv2);
                    tv3 = (TextView) itemView.findViewById(R.id.tv3);
                    tv4 = (TextView) itemView.findViewById(R.id.tv4);

                    etValue1= (EditText) itemView.findViewById(R.id.etValue1);
                    etValue2= (EditText) itemView.findViewById(R.id.etValue2);
                    btnPlus1 = (ImageButton) itemView.findViewById(R.id.btnPlus1);
                    btnPlus2 = (ImageButton) itemView.findViewById(R.id.btnPlus2);
                    btnMinus1 = (ImageButton) itemView.findViewById(R.id.btnMinus1);
                    btnMinus2 = (ImageButton) itemView.findViewById(R.id.btnMinus2);

                    cvMain = (CardView) itemView.findViewById(R.id.cvMain);
                    rlMain = (RelativeLayout) itemView.findViewById(R.id.rlMain);

                    // These labels are the same for every row, so they are set once at
                    // construction instead of in onBindData.
                    tvTitle2.setText("ESTIMATED");
                    tvTitle3.setText("ACTUAL");
                    tvLegend1.setText("QTY");
                    tvLegend2.setText("GWT");
                }
            }
        };

        // Vertical list with a divider between rows.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(myContext);
        rvView.setLayoutManager(mLayoutManager);
        rvView.setItemAnimator(new DefaultItemAnimator());
        rvView.addItemDecoration(new DividerItemDecoration(myContext, DividerItemDecoration.VERTICAL));
        rvView.setAdapter(mAdapter);

        // First load happens as soon as the view is built.
        refresh();

        srlView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
                // The spinner is cleared as soon as refresh returns, without waiting for the
                // callback to deliver data.
                srlView.setRefreshing(false);
            }
        });
        
        return  view;
    }

    /**
     * Builds the request URL and a fresh result callback, then fires the GET through a new
     * VolleyService.
     */
    private void refresh(){
        // Without arguments the URL is not rebuilt, and the request goes to whatever Url already
        // holds.
        if(getArguments()!=null) {
            Bundle bundle = getArguments();
            AssignID = bundle.getString("AssignID");
            // For an AssignID of "17" this gives ".../assign_driver/view/17?token=" followed by
            // the session's key_token value.
            Url = "https://api.example/air_freight/api/outgoing/office/assign_driver/view/" + AssignID + "?token=" + user.get("key_token");
        }

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                // A null response only shows a long toast; header and list keep their previous
                // content.
                if(response == null ) {
                    Toast.makeText(myContext, "API response null", Toast.LENGTH_LONG).show();
                }else{
                    try{
                        Gson gson = new Gson();
                        DApi _API = null;
                        // Parses the JSON text into the DApi wrapper, whose response part holds
                        // both the console info and the console list.
                        _API = gson.fromJson(response.toString(), DApi.class);
                        // Comparing with equals(true) means a false flag leaves the screen
                        // unchanged; a null flag throws, which the catch below prints.
                        if (_API.getSuccess().equals(true)) {
                            DConsoleInfo consoleInfo =_API.getResponse().getConsoleInfo();
                            // A null destination becomes the text "NULL"; for example,
                            // "quarantine" becomes "QUARANTINE" and matches the case below.
                            String DestinationStatus = String.valueOf(consoleInfo.getDest()).toUpperCase();
                            tv1.setText(String.valueOf(consoleInfo.getDriverName()));
                            tv2.setText(String.valueOf(consoleInfo.getDriverPhone()));
                            tv3.setText(String.valueOf(consoleInfo.getID()));
                            tv4.setText(String.valueOf(consoleInfo.getVehicleNo()));
                            tv5.setText(DestinationStatus);

                            // "UPI" and any unmatched value keep the layout's text size; only
                            // "QUARANTINE" shrinks tv5 to 10sp.
                            switch (DestinationStatus) {
                                case "UPI":
                                    break;
                                case "QUARANTINE":
                                    tv5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                                    break;
                            }

                            // The list is replaced, not appended to, on each successful load.
                            mAdapter.clearAll();
                            mAdapter.setItems(_API.getResponse().getConsoleConsole());
                            // Redraws the whole list, since the items were replaced rather than
                            // inserted one by one.
                            mAdapter.notifyDataSetChanged();
                        }
                    }catch (Exception ex){ex.printStackTrace();}
                }
            }
            @Override
            public void notifyError(String requestType, String error) {
                // Errors appear as a short toast; the previously loaded header and rows remain on
                // screen.
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }
        };
        // Each refresh creates a new service bound to the callback just built, so replies go to
        // mResultCallback, not to this fragment.
        mVolleyService = new VolleyService(mResultCallback, myContext);
        // "GETCALL" is handed back as requestType, which neither callback here inspects.
        mVolleyService.getStringVolley("GETCALL", Url);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Left empty; network results are delivered to the anonymous callback created in refresh
     * instead.
     */
    @Override
    public void notifySuccess(String requestType, JSONObject response) {
    }

    /**
     * Left empty; errors are shown by the notifyError of the callback created in refresh.
     */
    @Override
    public void notifyError(String requestType, String error) {
    }
}
