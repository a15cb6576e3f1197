/*
 * Shows a read-only history of the console codes recorded for one SMU on a domestic flight. The
 * flight, warehouse and SMU details arrive as fragment arguments, which fill the collapsing header
 * and the toolbar and build the request URL from the SMU id and the session token. refresh sends a
 * GET through VolleyService, parses the JSON reply with Gson into DApi, and hands the console-code
 * list to a GenericAdapter that draws one card per code. setImportantData must run before refresh,
 * because it sets the Url that refresh requests. Pull-to-refresh repeats the same request and
 * replaces the list.
 */
package com.talbeza.pliproject.Fragment.Home.Domestic;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.talbeza.pliproject.Adapter.GenericAdapter;
import com.talbeza.pliproject.Handler.IResult;
import com.talbeza.pliproject.Handler.SessionHandler;
import com.talbeza.pliproject.Handler.VolleyService;
import com.talbeza.pliproject.Method.AFunction;
import com.talbeza.pliproject.R;
import com.talbeza.pliproject.Response.DApi;
import com.talbeza.pliproject.Response.DConsoleCode;
import com.talbeza.pliproject.Response.DConsoleCodeIreg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fragment's own IResult methods are empty; replies are handled by the anonymous IResult that
 * refresh creates and passes to VolleyService.
 */
public class fDH_CDO4 extends Fragment implements IResult {

    private View view;
    /**
     * Holds the host as a FragmentActivity. It is set in onAttach and used for inflating,
     * resources, the session, toasts and the toolbar.
     */
    private FragmentActivity myContext;
    private Context context;

    /**
     * Both the service and its callback are recreated on every refresh, so each request gets a
     * fresh pair.
     */
    private VolleyService mVolleyService;
    private IResult mResultCallback = null;

    private SessionHandler sessionHandler;
    /**
     * The session's user details; key_token from this map is appended to the request URL.
     */
    private HashMap<String, String> user;

    /**
     * Copies of the fragment arguments, read in setImportantData. A missing key leaves its field
     * null, and it then shows as "null" in any text built by concatenation.
     */
    private String WhsName, Date, FlightNo, SMUNo, SMUID, TotalCode, TotalQuantity, TotalWeight;
    private String FlightStatus;
    private CollapsingToolbarLayout ctlMain;
    private CardView cvMain;
    private AppBarLayout appBarLayout;
    private RecyclerView rvMain;
    private SwipeRefreshLayout srlMain;

    private ImageView ivLegend1;
    private ImageView ivLegend2;
    private ImageView ivLegend3;
    private ImageView ivLegend4;

    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;

    /**
     * Starts empty and is filled only by the success callback in refresh.
     */
    private GenericAdapter<DConsoleCode> mAdapter;

    private Map<Integer, Integer> quantityArray = new HashMap<Integer, Integer>();
    private Integer quantity = 0;
    private Map<Integer, Integer> weightArray = new HashMap<Integer, Integer>();
    private Integer weight = 0;

    /**
     * Url stays empty when the fragment has no arguments, and refresh then passes that empty
     * string to the request.
     */
    private String Url = "", role = "";

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException if the host is not a FragmentActivity, so this
        // fragment must be hosted by one.
        myContext = (FragmentActivity) context;
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view  = inflater.inflate(R.layout.f_temp_header_cdo34, container, false);

        // The session is read before setImportantData because the URL it builds needs user's
        // key_token.
        sessionHandler  = new SessionHandler(myContext);
        user            = sessionHandler.getUserDetails();

        ctlMain         = view.findViewById(R.id.ctlMain);
        appBarLayout    = view.findViewById(R.id.appBar);

        cvMain          = view.findViewById(R.id.cvMain);
        rvMain          = view.findViewById(R.id.rvMain);
        srlMain         = view.findViewById(R.id.srlMain);

        ivLegend1       = view.findViewById(R.id.ivLegend1);
        ivLegend2       = view.findViewById(R.id.ivLegend2);
        ivLegend3       = view.findViewById(R.id.ivLegend3);
        ivLegend4       = view.findViewById(R.id.ivLegend4);

        tv1             = view.findViewById(R.id.tv1);
        tv2             = view.findViewById(R.id.tv2);
        tv3             = view.findViewById(R.id.tv3);
        tv4             = view.findViewById(R.id.tv4);

        // Must come after the header views are found, since it writes to them and to appBarLayout,
        // and before refresh, since it sets Url.
        setImportantData();

        mAdapter = new GenericAdapter<DConsoleCode>(myContext, new ArrayList<DConsoleCode>()) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked onRecyclerItemClicked) {
                // Each card is inflated from its own item layout and wrapped in AViewHolder, which
                // looks up its child views once.
                View view = LayoutInflater.from(myContext).inflate(R.layout.f_process_hcdo4_items, parent, false);
                return new AViewHolder(myContext, view, onRecyclerItemClicked);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder holder, final int position, final DConsoleCode dConsoleCode) {
                AViewHolder aViewHolder = (AViewHolder) holder;

                try {
                    aViewHolder.ivL1.setImageResource(R.drawable.ic_console);
                    aViewHolder.ivL2.setImageResource(R.drawable.ic_code);
                    aViewHolder.ivL3.setImageResource(R.drawable.ic_user_cool);
                    aViewHolder.ivL4.setImageResource(R.drawable.ic_home_marker);
                    aViewHolder.ivL5.setImageResource(R.drawable.ic_fish);
                    aViewHolder.ivL6.setImageResource(R.drawable.ic_edit2);
                    aViewHolder.ivL8.setImageResource(R.drawable.ic_pic);
                    aViewHolder.ivL9.setImageResource(R.drawable.ic_phone);

                    // setTooltipText exists only from API 26 (O), so older devices show the icons
                    // without tooltips.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        aViewHolder.ivL1.setTooltipText(myContext.getString(R.string.incoming_icon_console));
                        aViewHolder.ivL2.setTooltipText(myContext.getString(R.string.incoming_icon_code));
                        aViewHolder.ivL3.setTooltipText(myContext.getString(R.string.incoming_icon_supplier_name));
                        aViewHolder.ivL4.setTooltipText(myContext.getString(R.string.incoming_icon_supplier_address));
                        aViewHolder.ivL5.setTooltipText(myContext.getString(R.string.incoming_icon_supplier_commudity));
                        aViewHolder.ivL6.setTooltipText(myContext.getString(R.string.incoming_icon_supplier_note));
                        aViewHolder.ivL8.setTooltipText(myContext.getString(R.string.incoming_icon_pic_name));
                        aViewHolder.ivL9.setTooltipText(myContext.getString(R.string.incoming_icon_pic_phone));
                    }

                    aViewHolder.tvL1.setText(dConsoleCode.getIDConsole());
                    aViewHolder.tvL2.setText(dConsoleCode.getCustCode());
                    aViewHolder.tvL3.setText(dConsoleCode.getFullName());
                    aViewHolder.tvL4.setText(dConsoleCode.getFullAddr());
                    aViewHolder.tvL5.setText(dConsoleCode.getCommName());
                    aViewHolder.tvL6.setText(String.valueOf(dConsoleCode.getEstRemarks()));
                    // The estimate remark is always drawn in red, whatever its content.
                    aViewHolder.tvL6.setTextColor(ContextCompat.getColor(myContext, R.color.red));
                    aViewHolder.tvL8.setText(dConsoleCode.getPICName());
                    aViewHolder.tvL9.setText(dConsoleCode.getPICPhone());

                    aViewHolder.tvR1.setText(dConsoleCode.getEstQTY());
                    aViewHolder.tvR2.setText(dConsoleCode.getWeight());
                    aViewHolder.tvR5.setText(String.valueOf(dConsoleCode.getGoodsStatus()));

                    // Offload and missing counts come from the irregularity list and default to
                    // "0" when no entry matches.
                    List<DConsoleCodeIreg> iregs = dConsoleCode.getIregularities();
                    String offload = "0", missing = "0";

                    if(iregs.isEmpty()){
                        aViewHolder.tvR4.setText("0");
                        aViewHolder.tvR6.setText("0");
                    }else{
                        // All entries are scanned and names are compared exactly, so a later
                        // duplicate overwrites an earlier one. Example: entries [Estimate Offload
                        // Goods, QTY 3] and [Estimate Missing Goods, QTY 2] give tvR4 "3" and tvR6
                        // "2". An entry with any other name changes nothing.
                        for (int a = 0; a < iregs.size(); a++) {
                            if (iregs.get(a).getIreg().equals("Estimate Offload Goods")) {
                                offload = String.valueOf(iregs.get(a).getQTY());
                            }

                            if (iregs.get(a).getIreg().equals("Estimate Missing Goods")) {
                                missing = iregs.get(a).getQTY();
                            }
                        }
                    }
                    // Written after both branches, so an empty list and a list with no matching
                    // names both end at "0".
                    aViewHolder.tvR4.setText(offload);
                    aViewHolder.tvR6.setText(missing);

                    // Photos load only when IsFinish is exactly "1". Only the first four names are
                    // used, one per slot in order, and further names are ignored. Each name is a
                    // relative path appended to the image base URL. All four slots are cleared
                    // first, so a recycled card keeps no photo of the code it showed before.
                    for (ImageView iv : new ImageView[]{aViewHolder.ivImage81, aViewHolder.ivImage82, aViewHolder.ivImage83, aViewHolder.ivImage84}) {
                        // Clearing also cancels any pending Glide load for that view, so a slow
                        // earlier request cannot fill the slot later.
                        Glide.with(fDH_CDO4.this.context).clear(iv);
                    }
                    // getIsFinish must be non-null here, because equals is called on it.
                    if(dConsoleCode.getIsFinish().equals("1")){
                        List<String> images = dConsoleCode.getImage();
                        // Example: two names fill the first two slots, and slots three and four
                        // stay blank after the clear above. Six names still load only four,
                        // because indices 4 and 5 match no branch.
                        for(int a = 0; a < images.size(); a++){
                            if(a == 0) Glide.with(fDH_CDO4.this.context).load("http://pli.example/air_freight/" + images.get(a)).into(aViewHolder.ivImage81);
                            if(a == 1) Glide.with(fDH_CDO4.this.context).load("http://pli.example/air_freight/" + images.get(a)).into(aViewHolder.ivImage82);
                            if(a == 2) Glide.with(fDH_CDO4.this.context).load("http://pli.example/air_freight/" + images.get(a)).into(aViewHolder.ivImage83);
                            if(a == 3) Glide.with(fDH_CDO4.this.context).load("http://pli.example/air_freight/" + images.get(a)).into(aViewHolder.ivImage84);
                        }
                    }

                    // The general remark and the name of the last updater are shown as given, with
                    // no formatting.
                    aViewHolder.tvLegend7.setText(dConsoleCode.getRemarks());
                    aViewHolder.tvR9.setText(dConsoleCode.getUserUpdated());
                } catch (Exception e) {
                }
            }

            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View view, int position) {
                    }
                };
            }

            // Caches every child view of one card so onBindData does not search the view tree on
            // each bind. It also sets up the parts that never change per item.
            class AViewHolder extends RecyclerView.ViewHolder{

                private CardView cvMain;
                private LinearLayout llMain;
                private FrameLayout flMain;

                private ImageView ivL1;
                private ImageView ivL2;
                private ImageView ivL3;
                private ImageView ivL4;
                private ImageView ivL5;
                private ImageView ivL6;
                private ImageView ivL8;
                private ImageView ivL9;

                private TextView tvL1;
                private TextView tvL2;
                private TextView tvL3;
                private TextView tvL4;
                private TextView tvL5;
                private TextView tvL6;
                private TextView tvL8;
                private TextView tvL9;
                private TextView tvR9;

                private ImageButton ibPlus1;
                private ImageButton ibPlus2;
                private ImageButton ibPlus4;
                private ImageButton ibPlus5;
                private ImageButton ibPlus6;
                private ImageButton ibMinus1;
                private ImageButton ibMinus2;
                private ImageButton ibMinus4;
                private ImageButton ibMinus5;
                private ImageButton ibMinus6;

                private TextView tvR1;
                private TextView tvR2;
                private TextView tvR4;
                private TextView tvR5;
                private TextView tvR6;

                private TextView tvLegend1;
                private TextView tvLegend2;
                private TextView tvLegend4;
                private TextView tvLegend5;
                private TextView tvLegend6;
                private TextView tvLegend7;
                private TextView tvLegend9;

                private ImageView ivImage81;
                private ImageView ivImage82;
                private ImageView ivImage83;
                private ImageView ivImage84;

                private Button btnDone;

                /**
                 * myContext here is the constructor parameter, which shadows the fragment field of
                 * the same name; the adapter passes in the same activity.
                 */
                public AViewHolder(final FragmentActivity myContext, final View view, OnRecyclerItemClicked onRecyclerItemClicked) {
                    super(view);
                    cvMain      = view.findViewById(R.id.cvMain);

                    llMain      = view.findViewById(R.id.llMain);
                    flMain      = view.findViewById(R.id.flMain);

                    ivL1        = view.findViewById(R.id.ivL1);
                    ivL2        = view.findViewById(R.id.ivL2);
                    ivL3        = view.findViewById(R.id.ivL3);
                    ivL4        = view.findViewById(R.id.ivL4);
                    ivL5        = view.findViewById(R.id.ivL5);
                    ivL6        = view.findViewById(R.id.ivL6);
                    ivL8        = view.findViewById(R.id.ivL8);
                    ivL9        = view.findViewById(R.id.ivL9);

                    tvL1        = view.findViewById(R.id.tvL1);
                    tvL2        = view.findViewById(R.id.tvL2);
                    tvL3        = view.findViewById(R.id.tvL3);
                    tvL4        = view.findViewById(R.id.tvL4);
                    tvL5        = view.findViewById(R.id.tvL5);
                    tvL6        = view.findViewById(R.id.tvL6);
                    tvL8        = view.findViewById(R.id.tvL8);
                    tvL9        = view.findViewById(R.id.tvL9);
                    tvR9        = view.findViewById(R.id.tvR9);

                    ibPlus1     = view.findViewById(R.id.ibPlus1);
                    ibPlus2     = view.findViewById(R.id.ibPlus2);
                    ibPlus4     = view.findViewById(R.id.ibPlus4);
                    ibPlus5     = view.findViewById(R.id.ibPlus5);
                    ibPlus6     = view.findViewById(R.id.ibPlus6);
                    ibMinus1    = view.findViewById(R.id.ibMinus1);
                    ibMinus2    = view.findViewById(R.id.ibMinus2);
                    ibMinus4    = view.findViewById(R.id.ibMinus4);
                    ibMinus5    = view.findViewById(R.id.ibMinus5);
                    ibMinus6    = view.findViewById(R.id.ibMinus6);

                    tvR1        = view.findViewById(R.id.tvR1);
                    tvR2        = view.findViewById(R.id.tvR2);
                    tvR4        = view.findViewById(R.id.tvR4);
                    tvR5        = view.findViewById(R.id.tvR5);
                    tvR6        = view.findViewById(R.id.tvR6);

                    tvLegend1   = view.findViewById(R.id.tvLegend1);
                    tvLegend2   = view.findViewById(R.id.tvLegend2);
                    tvLegend4   = view.findViewById(R.id.tvLegend4);
                    tvLegend5   = view.findViewById(R.id.tvLegend5);
                    tvLegend6   = view.findViewById(R.id.tvLegend6);
                    tvLegend7   = view.findViewById(R.id.tvLegend7);
                    tvLegend9   = view.findViewById(R.id.tvLegend9);

                    ivImage81   = view.findViewById(R.id.ivImage81);
                    ivImage82   = view.findViewById(R.id.ivImage82);
                    ivImage83   = view.findViewById(R.id.ivImage83);
                    ivImage84   = view.findViewById(R.id.ivImage84);

                    // Every plus and minus button is disabled, so counts cannot be changed from
                    // this screen.
                    ibPlus1.setEnabled(false);
                    ibPlus2.setEnabled(false);
                    ibPlus4.setEnabled(false);
                    ibPlus5.setEnabled(false);
                    ibPlus6.setEnabled(false);
                    ibMinus1.setEnabled(false);
                    ibMinus2.setEnabled(false);
                    ibMinus4.setEnabled(false);
                    ibMinus5.setEnabled(false);
                    ibMinus6.setEnabled(false);

                    // The MULTIPLY filter tints the buttons with the disable colour, so they also
                    // look inactive.
                    ibPlus1.setColorFilter(ContextCompat.getColor(myContext, R.color.disable), android.graphics.PorterDuff.Mode.MULTIPLY);
                    ibPlus2.setColorFilter(ContextCompat.getColor(myContext, R.color.disable), android.graphics.PorterDuff.Mode.MULTIPLY);
                    ibPlus4.setColorFilter(ContextCompat.getColor(myContext, R.color.disable), android.graphics.PorterDuff.Mode.MULTIPLY);
                    ibPlus5.setColorFilter(ContextCompat.getColor(myContext, R.color.disable), android.graphics.PorterDuff.Mode.MULTIPLY);
                    ibPlus6.setColorFilter(ContextCompat.getColor(myContext, R.color.disable), android.graphics.PorterDuff.Mode.MULTIPLY);
                    ibMinus1.setColorFilter(ContextCompat.getColor(myContext, R.color.disable), android.graphics.PorterDuff.Mode.MULTIPLY);
                    ibMinus2.setColorFilter(ContextCompat.getColor(myContext, R.color.disable), android.graphics.PorterDuff.Mode.MULTIPLY);
                    ibMinus4.setColorFilter(ContextCompat.getColor(myContext, R.color.disable), android.graphics.PorterDuff.Mode.MULTIPLY);
                    ibMinus5.setColorFilter(ContextCompat.getColor(myContext, R.color.disable), android.graphics.PorterDuff.Mode.MULTIPLY);
                    ibMinus6.setColorFilter(ContextCompat.getColor(myContext, R.color.disable), android.graphics.PorterDuff.Mode.MULTIPLY);

                    // The legend labels are the same for every item, so they are set once per
                    // holder here and not on each bind. getString is the enclosing fragment's
                    // method, so the fragment must be attached when holders are created.
                    tvLegend1.setText(getString(R.string.incoming_quantity));
                    tvLegend2.setText(getString(R.string.incoming_weight));
                    tvLegend4.setText(getString(R.string.incoming_offload));
                    tvLegend5.setText(getString(R.string.incoming_broken));
                    tvLegend6.setText(getString(R.string.incoming_missing));
                    tvLegend9.setText(getString(R.string.incoming_process));
                }
            }
        };

        // A vertical linear list with the default add, remove and change animations.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(myContext);
        rvMain.setLayoutManager(linearLayoutManager);
        rvMain.setItemAnimator(new DefaultItemAnimator());
        rvMain.addItemDecoration(new DividerItemDecoration(myContext, DividerItemDecoration.HORIZONTAL));
        rvMain.setAdapter(mAdapter);

        // First load, as soon as the view is built.
        refresh();

        srlMain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
                // The spinner is stopped right after the request is sent, not when it completes.
                // The list changes later, when the callback runs.
                srlMain.setRefreshing(false);
            }
        });

        return view;
    }

    /**
     * Reads the arguments into fields, fills the header and toolbar, builds Url and installs the
     * title listener. With no arguments none of this happens and Url stays empty.
     */
    private void setImportantData(){
        if (getArguments() != null) {
            WhsName             = getArguments().getString("WhsName");
            Date                = getArguments().getString("Date");
            FlightNo            = getArguments().getString("FlightNo");

            SMUID               = getArguments().getString("SMUID");
            SMUNo               = getArguments().getString("SMUNo");
            TotalCode           = getArguments().getString("TotalCode");
            TotalQuantity       = getArguments().getString("TotalQuantity");
            TotalWeight         = getArguments().getString("TotalWeight");

            // The SMU id is a path segment and the session token a query parameter. If either is
            // missing, the text "null" goes into the URL.
            Url = "https://pli.example/air_freight/api/history/hcdo/smu/" + SMUID + "?token=" + user.get("key_token");

            ivLegend1.setImageResource(R.drawable.ic_airplane_takeoff);
            ivLegend2.setImageResource(R.drawable.ic_id);
            ivLegend3.setImageResource(R.drawable.ic_package);
            ivLegend4.setImageResource(R.drawable.ic_code);

            tv1.setText(FlightNo);
            // Example: SMUNo "123" shows as "123 [" plus the SMU label plus "]". Quantity and code
            // totals likewise get their unit label after a space.
            tv2.setText(SMUNo+" ["+getString(R.string.incoming_smu)+"]");
            tv3.setText(TotalQuantity+" "+getString(R.string.incoming_colly));

            tv4.setText(TotalCode+" "+getString(R.string.incoming_code));

            // The title is the toolbar label followed by the warehouse name, and the subtitle is
            // date, flight number and SMU number joined by " / ".
            AFunction.setToolbar(myContext, myContext.getString(R.string.toolbar_domestic_hcdo) + " " + WhsName, Date + " / " + FlightNo + " / " + SMUNo, "");

            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                // isShow records whether the collapsed title is set, so the title is cleared only
                // once while the bar is not fully collapsed.
                boolean isShow = true;
                int scrollRange = -1;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    if (scrollRange == -1) {
                        // The total scroll range is read on the first callback and cached, since
                        // the layout is measured by then.
                        scrollRange = appBarLayout.getTotalScrollRange();
                    }
                    // verticalOffset runs from 0 when expanded to minus the scroll range when
                    // collapsed, so a zero sum means fully collapsed. Example: with range 300,
                    // offset -300 shows the title, and offset -120 clears it once.
                    if (scrollRange + verticalOffset == 0) {
                        ctlMain.setTitle(Date + " | " + FlightNo + " | " + SMUNo);
                        isShow = true;
                    } else if (isShow) {
                        ctlMain.setTitle("");
                        isShow = false;
                    }
                }
            });
        }
    }

    /**
     * Builds a new callback and service each time and sends a GET to Url. The callbacks ignore the
     * "GETCALL" request type.
     */
    private void refresh(){
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                // A null reply shows a long toast and leaves the current list as it is.
                if(response == null) {
                    Toast.makeText(myContext, "API response null", Toast.LENGTH_LONG).show();
                }else{
                    try {
                        //Convert json to object
                        Gson gson = new Gson();
                        // The whole JSON object is mapped onto DApi, and the list is read from its
                        // response part.
                        DApi dAPI = gson.fromJson(response.toString(), DApi.class);

                        // getSuccess returns a Boolean here. A false value leaves the list
                        // unchanged with no message, and a null value throws into the catch below.
                        if(dAPI.getSuccess().equals(true)){
                            //Set data to recycler view
                            mAdapter.clearAll();
                            // On each successful reply the adapter's list is replaced in full, and
                            // notifyDataSetChanged redraws every row.
                            mAdapter.setItems(dAPI.getResponse().getConsoleCode());
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        // Parse and mapping failures are only printed; the user sees no message
                        // and the old rows stay.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void notifyError(String requestType, String error) {
                // Network or server errors are shown as a short toast with the text VolleyService
                // passes back.
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }
        };

        // The service reports to the callback just built, not to this fragment's own IResult
        // methods.
        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.getStringVolley("GETCALL", Url);
    }

    /**
     * Never called by refresh, which uses its own anonymous callback.
     */
    @Override
    public void notifySuccess(String requestType, JSONObject response) {

    }

    @Override
    public void notifyError(String requestType, String error) {

    }

    /**
     * Only calls the superclass, so all setup stays in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
