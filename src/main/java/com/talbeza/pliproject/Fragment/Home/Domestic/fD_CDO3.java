/*
 * Shows the list of DConsoleSmu rows for one flight. Fragment arguments fill a collapsing header
 * with the flight number and totals, then refresh requests the flight's list using the session
 * token and gives the parsed rows to a GenericAdapter. Each row shows its counts and a pie image
 * chosen from the ratio of actual to estimated colly. Tapping a row's card replaces the home frame
 * with fD_CDO4, passing this flight's fields plus the row's own. Swipe-to-refresh repeats the same
 * argument read and request.
 */
package com.talbeza.pliproject.Fragment.Home.Domestic;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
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
import com.talbeza.pliproject.Response.DConsoleSmu;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class fD_CDO3 extends Fragment implements IResult {

    private AppCompatActivity activity;

    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout ctlMain;
    private CardView cvMain;

    private RecyclerView rvView;
    private SwipeRefreshLayout srlView;

    private ImageView ivLegend1, ivLegend2, ivLegend3, ivLegend4;
    private TextView tv1, tv2, tv3, tv4;

    /**
     * Session user details, read once in onCreateView; refresh takes the request token from the
     * "key_token" entry.
     */
    private HashMap<String, String> user;

    /**
     * Copied from the fragment arguments in refresh. FlightNo also sets the collapsed toolbar
     * title, and FlightStatus and FlightNo are forwarded to fD_CDO4 when a row is tapped.
     */
    private String ID, FlightStatus, FlightNo, TotalSmu, TotalColly, TotalCode;

    private GenericAdapter<DConsoleSmu> mAdapter;

    private View view;
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    private Bundle bundle;
    private fD_CDO4 frProcessIncoming4;

    private SessionHandler sessionHandler;

    /**
     * Built in refresh, and only when arguments are present, from the flight Id and the session
     * token.
     */
    private String Url="";

    private IResult mResultCallback = null;
    private VolleyService mVolleyService;

    private FragmentActivity myContext;
    /**
     * Percentage for the row most recently bound. One field is shared by all rows, so each
     * onBindData call overwrites it before reading it.
     */
    private int total_score = 0;

    @Override
    public void onAttach(Context context) {
        // Assumes the host activity is a FragmentActivity; any other host makes this cast throw
        // ClassCastException. Everything later that needs a Context (session, strings, adapter,
        // toasts, Volley) uses this reference.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    /**
     * Order matters here. Views must be found before refresh runs, because refresh writes into the
     * header views, and the adapter must be attached before the response callback can fill it.
     */
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState){
        view = inflater.inflate(R.layout.f_temp_header_cdo34,container,false);

        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();

        ctlMain = (CollapsingToolbarLayout) view.findViewById(R.id.ctlMain);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appBar);
        cvMain = (CardView) view.findViewById(R.id.cvMain);

        rvView = (RecyclerView) view.findViewById(R.id.rvMain);
        srlView = (SwipeRefreshLayout) view.findViewById(R.id.srlMain);

        ivLegend1 = (ImageView) view.findViewById(R.id.ivLegend1);
        ivLegend2 = (ImageView) view.findViewById(R.id.ivLegend2);
        ivLegend3 = (ImageView) view.findViewById(R.id.ivLegend3);
        ivLegend4 = (ImageView) view.findViewById(R.id.ivLegend4);

        tv1 = (TextView) view.findViewById(R.id.tv1);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        tv3 = (TextView) view.findViewById(R.id.tv3);
        tv4 = (TextView) view.findViewById(R.id.tv4);

        // setTooltipText exists only from API 26 (Android O), so the header tooltips are skipped
        // on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LinearLayout LLTotalFlight = (LinearLayout) view.findViewById(R.id.llFirst1);
            LinearLayout LLTotalSMU = (LinearLayout) view.findViewById(R.id.llFirst2);
            LinearLayout LLTotalColly = (LinearLayout) view.findViewById(R.id.llSecond1);
            LinearLayout LLTotalCode = (LinearLayout) view.findViewById(R.id.llSecond2);

            LLTotalFlight.setTooltipText(myContext.getString(R.string.incoming_flightno));
            LLTotalSMU.setTooltipText(myContext.getString(R.string.incoming_smu));
            LLTotalColly.setTooltipText(myContext.getString(R.string.incoming_colly));
            LLTotalCode.setTooltipText(myContext.getString(R.string.incoming_code));
        }

        // Sets the host toolbar's title and this step's subtitle through the shared helper.
        AFunction.setToolbar(myContext,myContext.getString(R.string.toolbar_domestic_cdo),myContext.getString(R.string.toolbar_domestic_cdo_sub3),"");

        // The adapter starts with an empty list and gets rows only when the response callback
        // passes them in.
        mAdapter = new GenericAdapter<DConsoleSmu>(myContext, new ArrayList<DConsoleSmu>()) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked listener) {
                View view = LayoutInflater.from(myContext).inflate(R.layout.f_process_cdo3_items, parent, false);
                return new AViewHolder(myContext, view, listener);
            }

            // Caches the row's child views so onBindData avoids a findViewById call on every bind.
            class AViewHolder extends RecyclerView.ViewHolder {

                private CardView cvMain;
                private LinearLayout llMain,llRight1;
                private TextView tvHeader1,tvHeader2;
                private ImageView Piebar,ivR1,ivR2,ivR3,ivR4,ivR5;
                private TextView tvR1,tvR2,tvR3,tvR4,tvR5;

                public AViewHolder(FragmentActivity activity, View itemView, final OnRecyclerItemClicked listener) {
                    super(itemView);

                    cvMain = (CardView) itemView.findViewById(R.id.cvMain);
                    llMain = (LinearLayout) itemView.findViewById(R.id.llMain);
                    llRight1 = (LinearLayout) itemView.findViewById(R.id.llRight1);

                    tvHeader1 = (TextView) itemView.findViewById(R.id.tvHeader1);
                    tvHeader2 = (TextView) itemView.findViewById(R.id.tvHeader2);

                    Piebar = (ImageView) itemView.findViewById(R.id.ivPiebar);
                    ivR1 = (ImageView) itemView.findViewById(R.id.ivR1);
                    ivR2 = (ImageView) itemView.findViewById(R.id.ivR2);
                    ivR3 = (ImageView) itemView.findViewById(R.id.ivR3);
                    ivR4 = (ImageView) itemView.findViewById(R.id.ivR4);
                    ivR5 = (ImageView) itemView.findViewById(R.id.ivR5);

                    tvR1 = (TextView) itemView.findViewById(R.id.tvR1);
                    tvR2 = (TextView) itemView.findViewById(R.id.tvR2);
                    tvR3 = (TextView) itemView.findViewById(R.id.tvR3);
                    tvR4 = (TextView) itemView.findViewById(R.id.tvR4);
                    tvR5 = (TextView) itemView.findViewById(R.id.tvR5);
                }
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder holder, final int position, final DConsoleSmu items) {
                final AViewHolder mHolder=(AViewHolder)holder;
                try{
                    // Icons and tooltips are set again on every bind. Recycled holders reach this
                    // point for different rows, so each one must be refreshed each time.
                    mHolder.ivR1.setImageResource(R.drawable.ic_id);
                    mHolder.ivR2.setImageResource(R.drawable.ic_code);
                    mHolder.ivR3.setImageResource(R.drawable.ic_weight);
                    mHolder.ivR4.setImageResource(R.drawable.ic_package);
                    mHolder.ivR5.setImageResource(R.drawable.ic_package);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mHolder.llRight1.setTooltipText(myContext.getString(R.string.incoming_smu));
                        mHolder.ivR2.setTooltipText(myContext.getString(R.string.incoming_icon_code));
                        mHolder.ivR3.setTooltipText(myContext.getString(R.string.incoming_weight));
                        mHolder.ivR4.setTooltipText(myContext.getString(R.string.incoming_colly));
                        mHolder.ivR5.setTooltipText(myContext.getString(R.string.incoming_colly));
                    }

                    // Counts are joined with localized unit strings; weight always gets a literal
                    // " KG" suffix.
                    mHolder.tvR1.setText(items.getSMUNo());
                    mHolder.tvR2.setText(items.getTotalCode() + " " + getString(R.string.incoming_code));
                    mHolder.tvR3.setText(items.getTotalWeight() + " KG");
                    mHolder.tvR4.setText(getString(R.string.incoming_estimated) + "\n" +items.getTotalEstQTY() + " " + getString(R.string.incoming_colly));
                    mHolder.tvR5.setText(getString(R.string.incoming_actual) + "\n" +items.getTotalActQTY() + " " + getString(R.string.incoming_colly));

                    // Casting to float before dividing avoids integer division, and the int cast
                    // then truncates. Example: 3 actual of 8 estimated gives 0.375, which becomes
                    // 37.
                    float result = (float) items.getTotalActQTY() / items.getTotalEstQTY();
                    total_score = (int) (result * 100);

                    mHolder.tvHeader1.setText(getString(R.string.incoming_colly_status));
                    mHolder.tvHeader2.setText(total_score + " %");

                    // Picks the pie image by five-point bucket, rounding up to the bucket's top
                    // edge. Example: 37 falls in the over-35-to-40 branch and loads ic_pie40. Any
                    // value from 91 to 99 loads ic_pie95, and only exactly 100 loads ic_pie100.
                    if(total_score==0){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie0).into(mHolder.Piebar);
                    }
                    else if(total_score>0 && total_score<=5){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie5).into(mHolder.Piebar);
                    }
                    else if(total_score>5 && total_score<=10){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie10).into(mHolder.Piebar);
                    }
                    else if(total_score>10 && total_score<=15){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie15).into(mHolder.Piebar);
                    }
                    else if(total_score>15 && total_score<=20){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie20).into(mHolder.Piebar);
                    }
                    else if(total_score>20 && total_score<=25){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie25).into(mHolder.Piebar);
                    }
                    else if(total_score>25 && total_score<=30){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie30).into(mHolder.Piebar);
                    }
                    else if(total_score>30 && total_score<=35){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie35).into(mHolder.Piebar);
                    }
                    else if(total_score>35 && total_score<=40){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie40).into(mHolder.Piebar);
                    }
                    else if(total_score>40 && total_score<=45){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie45).into(mHolder.Piebar);
                    }
                    else if(total_score>45 && total_score<=50){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie50).into(mHolder.Piebar);
                    }
                    else if(total_score>50 && total_score<=55){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie55).into(mHolder.Piebar);
                    }
                    else if(total_score>55 && total_score<=60){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie60).into(mHolder.Piebar);
                    }
                    else if(total_score>60 && total_score<=65){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie65).into(mHolder.Piebar);
                    }
                    else if(total_score>65 && total_score<=70){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie70).into(mHolder.Piebar);
                    }
                    else if(total_score>70 && total_score<=75){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie75).into(mHolder.Piebar);
                    }
                    else if(total_score>75 && total_score<=80){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie80).into(mHolder.Piebar);
                    }
                    else if(total_score>80 && total_score<=85){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie85).into(mHolder.Piebar);
                    }
                    else if(total_score>85 && total_score<=90){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie90).into(mHolder.Piebar);
                    }
                    else if(total_score>90 && total_score<=99){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie95).into(mHolder.Piebar);
                    }
                    else if(total_score==100){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie100).into(mHolder.Piebar);
                    }

                    // The click listener is replaced on every bind, so the captured items always
                    // belong to the row now shown in this holder.
                    mHolder.cvMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The host activity is taken from the clicked view's context, which
                            // must be an AppCompatActivity for the fragment manager call below.
                            activity = (AppCompatActivity) view.getContext();

                            // FlightStatus and FlightNo come from this fragment's arguments, which
                            // refresh has already read. The other keys carry the tapped row's id,
                            // number and totals. The numbers are sent as strings, so fD_CDO4 must
                            // read them with getString.
                            bundle = new Bundle();
                            bundle.putString("FlightStatus", FlightStatus);
                            bundle.putString("FlightNo", FlightNo);
                            bundle.putString("SMUID",items.getIDSMU());
                            bundle.putString("SMUNo",items.getSMUNo());
                            bundle.putString("TotalCode",String.valueOf(items.getTotalCode()));
                            bundle.putString("TotalQuantity",String.valueOf(items.getTotalQTY()));
                            bundle.putString("TotalWeight",String.valueOf(items.getTotalWeight()));

                            fragmentManager = activity.getSupportFragmentManager();
                            frProcessIncoming4 = new fD_CDO4();
                            frProcessIncoming4.setArguments(bundle);
                            // The custom animations must be set before replace so they apply to
                            // this transaction.
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
                            fragmentTransaction.replace(R.id.frame_home,frProcessIncoming4);
                            // Adding the transaction to the back stack lets Back return to this
                            // list instead of leaving the screen.
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    });
                }catch (Exception e){

                }
            }

            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                // The adapter's item-click hook does nothing; taps are handled by the card
                // listener set in onBindData.
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View view, int position) {
                    }
                };
            }
        };

        LinearLayoutManager llm = new LinearLayoutManager(myContext);
        rvView.setLayoutManager(llm);
        rvView.setItemAnimator(new DefaultItemAnimator());
        // HORIZONTAL draws divider lines between columns rather than between rows, although the
        // layout manager here is vertical.
        rvView.addItemDecoration(new DividerItemDecoration(myContext, DividerItemDecoration.HORIZONTAL));
        rvView.setAdapter(mAdapter);

        // The first load runs while the view is being created, so fields such as FlightNo are set
        // before any row can be tapped.
        refresh();

        srlView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
                // The spinner is hidden right after the request is sent, not when the response
                // arrives.
                srlView.setRefreshing(false);
            }
        });

        return view;
    }

    private void refresh(){
        // Header text, the request URL and the collapse listener are all set up only when
        // arguments are present.
        if (getArguments() != null) {
            ID = getArguments().getString("Id");
            FlightStatus = getArguments().getString("FlightStatus");
            FlightNo = getArguments().getString("FlightNo");
            TotalSmu = getArguments().getString("TotalSmu");
            TotalCode = getArguments().getString("TotalCode");
            TotalColly = getArguments().getString("TotalColly");
            // Targets the flight given by the Id argument and appends the session token as a query
            // parameter.
            Url = "https://freight.example/air_freight/api/incoming/cdo/flight/"+ID+"?token="+user.get("key_token");

            ivLegend1.setImageResource(R.drawable.ic_airplane_takeoff);
            ivLegend2.setImageResource(R.drawable.ic_id);
            ivLegend3.setImageResource(R.drawable.ic_package);
            ivLegend4.setImageResource(R.drawable.ic_code);

            tv1.setText(FlightNo);
            tv2.setText(TotalSmu + " " + getString(R.string.incoming_smu));
            tv3.setText(TotalColly + " " + getString(R.string.incoming_colly));
            tv4.setText(TotalCode + " " + getString(R.string.incoming_code));

            // Puts the flight number in the toolbar title only when the app bar is fully
            // collapsed, and clears it otherwise.
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                boolean isShow = true;
                int scrollRange = -1;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // The scroll range is read on the first callback, when layout has already
                    // measured the app bar, and reused after that.
                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.getTotalScrollRange();
                    }
                    // verticalOffset is zero when the bar is expanded and minus the scroll range
                    // when it is collapsed. Example: a range of 300 and an offset of -300 sum to
                    // 0, so the title is shown. isShow makes the title clear only once on the way
                    // back, not on every offset change.
                    if (scrollRange + verticalOffset == 0 ) {
                        ctlMain.setTitle(FlightNo);
                        isShow = true;
                    } else if (isShow) {
                        ctlMain.setTitle("");
                        isShow = false;
                    }
                }
            });
        }

        // A separate callback is built for this request, and it alone receives the response.
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                // A null response only shows a toast, and the current rows stay in place.
                if (response == null) {
                    Toast.makeText(myContext, "API response null", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // Parses the whole JSON into DApi with Gson. Parsing errors, or a missing
                    // success flag or response body, are caught and printed, and the list is left
                    // unchanged.
                    DApi dApi = new Gson().fromJson(response.toString(), DApi.class);
                    if (dApi.getSuccess().equals(true)) {
                        // The old rows are cleared before the new list is set, then
                        // notifyDataSetChanged makes the RecyclerView rebind every visible row.
                        mAdapter.clearAll();
                        mAdapter.setItems(dApi.getResponse().getConsoleSmu());
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void notifyError(String requestType, String error) {
                // Shows the error text from VolleyService in a short toast; the list keeps its
                // current rows.
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }
        };

        // A new service is created on each refresh. "GETCALL" is the request type passed back to
        // the callback.
        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.getStringVolley("GETCALL", Url);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void notifySuccess(String requestType, JSONObject response) {
    }

    @Override
    public void notifyError(String requestType, String error) {
    }
}
