/*
 * Shows the DConsoleSmu entries of one domestic flight, fetched from the server, and opens
 * fDH_CDO4 for the entry whose card is tapped. The flight's details arrive as fragment arguments.
 * refresh() copies them into fields, fills the header and toolbar, builds the request URL with the
 * session token, and sends a GET request whose callback replaces the adapter's items. Each row
 * shows its counts and weight, plus the actual-to-estimated quantity ratio as a percentage and as
 * a pie image in 5-point steps. refresh() runs once from onCreateView and again on every
 * swipe-to-refresh.
 */
package com.talbeza.pliproject.Fragment.Home.Domestic;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

public class fDH_CDO3 extends Fragment implements IResult {
    private AppCompatActivity activity;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private VolleyService mVolleyService;
    /**
     * Rebuilt on every refresh() call and handed to a new VolleyService, so server replies go here
     * and not to the fragment's own notifySuccess/notifyError.
     */
    private IResult mResultCallback = null;

    /**
     * Set in onAttach, which runs before onCreateView, so every inflate, string lookup and session
     * read below can rely on it.
     */
    private FragmentActivity myContext;
    private SessionHandler sessionHandler;
    /**
     * Session details read in onCreateView; refresh() takes the "key_token" entry from it to build
     * the request URL.
     */
    private HashMap<String, String> user;
    private Bundle bundle;
    private View view;

    private CollapsingToolbarLayout ctlMain;
    private AppBarLayout appBarLayout;
    private CardView cvMain;
    private RecyclerView rvView;
    private GenericAdapter<DConsoleSmu> mAdapter;
    private SwipeRefreshLayout srlView;

    private fDH_CDO4 frProcessHCDO4;
    /**
     * A single field shared by all rows. Each onBindData overwrites it, so it holds only the
     * percentage of the row bound most recently.
     */
    private int total_score = 0;

    private ImageView ivLegend1;
    private ImageView ivLegend2;
    private ImageView ivLegend3;
    private ImageView ivLegend4;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;

    /**
     * Filled from the arguments in refresh(). The row click handler reads these later to pass the
     * flight context on to fDH_CDO4.
     */
    private String WhsName;
    private String Date;
    private String ID;
    private String FlightStatus;
    private String FlightNo;
    private String TotalSmu;
    private String TotalCode;
    private String TotalColly;
    /**
     * Stays empty until refresh() finds arguments.
     */
    private String Url = "";

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException if the host is not a FragmentActivity. Everything in
        // this fragment that needs a context uses this reference.
        myContext=(FragmentActivity) context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.f_temp_header_cdo34, container, false);
        // The session is read before refresh() is called further down, because refresh() needs
        // user to build the URL.
        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();

        ctlMain = view.findViewById(R.id.ctlMain);
        appBarLayout = view.findViewById(R.id.appBar);
        cvMain = view.findViewById(R.id.cvMain);
        rvView = view.findViewById(R.id.rvMain);
        srlView = view.findViewById(R.id.srlMain);

        ivLegend1 = view.findViewById(R.id.ivLegend1);
        ivLegend2 = view.findViewById(R.id.ivLegend2);
        ivLegend3 = view.findViewById(R.id.ivLegend3);
        ivLegend4 = view.findViewById(R.id.ivLegend4);
        tv1 = view.findViewById(R.id.tv1);
        tv2 = view.findViewById(R.id.tv2);
        tv3 = view.findViewById(R.id.tv3);
        tv4 = view.findViewById(R.id.tv4);

        // View.setTooltipText exists only from API 26 (O), so on older devices the header sections
        // get no tooltips.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LinearLayout llFirst1 = view.findViewById(R.id.llFirst1);
            LinearLayout llFirst2 = view.findViewById(R.id.llFirst2);
            LinearLayout llSecond1 = view.findViewById(R.id.llSecond1);
            LinearLayout llSecond2 = view.findViewById(R.id.llSecond2);
            llFirst1.setTooltipText(myContext.getString(R.string.incoming_flightno));
            llFirst2.setTooltipText(myContext.getString(R.string.incoming_smu));
            llSecond1.setTooltipText(myContext.getString(R.string.incoming_colly));
            llSecond2.setTooltipText(myContext.getString(R.string.incoming_code));
        }

        // Starts with an empty list. Rows appear only after the server callback in refresh() calls
        // setItems.
        mAdapter = new GenericAdapter<DConsoleSmu>(myContext, new ArrayList<DConsoleSmu>()){
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked itemClickListener) {
                View v = LayoutInflater.from(myContext).inflate(R.layout.f_process_cdo3_items, parent, false);
                // Views are looked up once per holder in AViewHolder's constructor and then reused
                // each time the holder is bound.
                return new AViewHolder(myContext,v, itemClickListener);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder holder, int position, final DConsoleSmu items) {
                final AViewHolder mHolder = (AViewHolder) holder;
                try {
                    mHolder.ivR1.setImageResource(R.drawable.ic_id);
                    mHolder.ivR2.setImageResource(R.drawable.ic_code);
                    mHolder.ivR3.setImageResource(R.drawable.ic_weight);
                    mHolder.ivR4.setImageResource(R.drawable.ic_package);
                    mHolder.ivR5.setImageResource(R.drawable.ic_package);

                    // Same API 26 guard as the header tooltips.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mHolder.llRight1.setTooltipText(myContext.getString(R.string.incoming_smu));
                        mHolder.ivR2.setTooltipText(myContext.getString(R.string.incoming_icon_code));
                        mHolder.ivR3.setTooltipText(myContext.getString(R.string.incoming_weight));
                        mHolder.ivR4.setTooltipText(myContext.getString(R.string.incoming_colly));
                        mHolder.ivR5.setTooltipText(myContext.getString(R.string.incoming_colly));
                    }

                    mHolder.tvR1.setText(items.getSMUNo());
                    mHolder.tvR1.setTextSize(getResources().getDimension(R.dimen.sp14));
                    mHolder.tvR2.setText(items.getTotalCode() + " " + getString(R.string.incoming_code));
                    mHolder.tvR3.setText(items.getTotalWeight() + " KG");
                    mHolder.tvR4.setText(getString(R.string.incoming_estimated) + "\n" + items.getTotalEstQTY() + " " + getString(R.string.incoming_colly));
                    mHolder.tvR5.setText(getString(R.string.incoming_actual) + "\n" + items.getTotalActQTY() + " " + getString(R.string.incoming_colly));

                    // The first operand is cast to float before dividing, so the division is
                    // floating point, not integer. For example, 37 actual over 50 estimated gives
                    // 0.74, not 0. With an estimate of 0, float division does not throw: 0/0 gives
                    // NaN, which casts to 0, and a positive count over 0 gives Infinity, which
                    // casts to Integer.MAX_VALUE.
                    float scale = (float) items.getTotalActQTY() / items.getTotalEstQTY();
                    // The int cast truncates. For example, 0.999 becomes 99, not 100.
                    total_score = (int) (scale * 100);

                    mHolder.tvHeader1.setText(getString(R.string.incoming_colly_status));
                    mHolder.tvHeader2.setText(total_score + " %");

                    // Picks the pie image for total_score in 5-point bands whose upper bound is
                    // included. For example, 74 falls in 70–75 and gets ic_pie75, and exactly 75
                    // also gets ic_pie75. A value below 0 matches no branch, so no new image is
                    // loaded and the recycled view keeps its old one.
                    if (total_score == 0){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie0).into(mHolder.Piebar);
                    }else if(total_score > 0 && total_score <= 5){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie5).into(mHolder.Piebar);
                    }else if(total_score > 5 && total_score <= 10){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie10).into(mHolder.Piebar);
                    }else if(total_score > 10 && total_score <= 15){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie15).into(mHolder.Piebar);
                    }else if(total_score > 15 && total_score <= 20){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie20).into(mHolder.Piebar);
                    }else if(total_score > 20 && total_score <= 25){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie25).into(mHolder.Piebar);
                    }else if(total_score > 25 && total_score <= 30){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie30).into(mHolder.Piebar);
                    }else if(total_score > 30 && total_score <= 35){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie35).into(mHolder.Piebar);
                    }else if(total_score > 35 && total_score <= 40){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie40).into(mHolder.Piebar);
                    }else if(total_score > 40 && total_score <= 45){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie45).into(mHolder.Piebar);
                    }else if(total_score > 45 && total_score <= 50){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie50).into(mHolder.Piebar);
                    }else if(total_score > 50 && total_score <= 55){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie55).into(mHolder.Piebar);
                    }else if(total_score > 55 && total_score <= 60){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie60).into(mHolder.Piebar);
                    }else if(total_score > 60 && total_score <= 65){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie65).into(mHolder.Piebar);
                    }else if(total_score > 65 && total_score <= 70){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie70).into(mHolder.Piebar);
                    }else if(total_score > 70 && total_score <= 75){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie75).into(mHolder.Piebar);
                    }else if(total_score > 75 && total_score <= 80){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie80).into(mHolder.Piebar);
                    }else if(total_score > 80 && total_score <= 85){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie85).into(mHolder.Piebar);
                    }else if(total_score > 85 && total_score <= 90){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie90).into(mHolder.Piebar);
                    }else if(total_score > 90 && total_score <= 99){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie95).into(mHolder.Piebar);
                    }else if(total_score >= 100){
                        Glide.with(mHolder.itemView.getContext()).load(R.drawable.ic_pie100).into(mHolder.Piebar);
                    }

                    // The listener is set again on every bind, replacing the one from the holder's
                    // previous row. It captures the final items argument, so a tap always uses the
                    // entry shown at that moment.
                    mHolder.cvMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The context is taken from the clicked view and cast, so the
                            // transaction runs on whatever activity hosts the list.
                            activity = (AppCompatActivity) v.getContext();
                            bundle = new Bundle();
                            // String.valueOf turns a null field into the text "null", so the next
                            // screen receives a non-null string for each key.
                            bundle.putString("WhsName", String.valueOf(WhsName));
                            bundle.putString("Date", String.valueOf(Date));
                            bundle.putString("FlightNo", String.valueOf(FlightNo));
                            // The shipment values come from the tapped row. The flight values
                            // above come from this fragment's arguments.
                            bundle.putString("SMUID", items.getIDSMU());
                            bundle.putString("SMUNo", items.getSMUNo());
                            bundle.putString("TotalCode", String.valueOf(items.getTotalCode()));
                            bundle.putString("TotalQuantity", String.valueOf(items.getTotalQTY()));
                            bundle.putString("TotalWeight", String.valueOf(items.getTotalWeight()));
                            fragmentManager = activity.getSupportFragmentManager();
                            frProcessHCDO4 = new fDH_CDO4();
                            frProcessHCDO4.setArguments(bundle);
                            fragmentTransaction = fragmentManager.beginTransaction();
                            // The entry and exit animations are registered before replace so they
                            // apply to this transaction.
                            fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
                            fragmentTransaction.replace(R.id.frame_home, frProcessHCDO4);
                            // Added to the back stack so Back pops fDH_CDO4 and shows this list
                            // again.
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    });
                }catch (Exception e) {
                }
            }

            // Holds the row's views so they are found once per inflated item layout rather than on
            // every bind.
            class AViewHolder extends RecyclerView.ViewHolder{
                private CardView cvMain;
                private LinearLayout llMain;

                private LinearLayout llRight1;

                private TextView tvHeader1;
                private TextView tvHeader2;
                private ImageView Piebar;

                private ImageView ivR1;
                private ImageView ivR2;
                private ImageView ivR3;
                private ImageView ivR4;
                private ImageView ivR5;
                private TextView tvR1;
                private TextView tvR2;
                private TextView tvR3;
                private TextView tvR4;
                private TextView tvR5;

                public AViewHolder(FragmentActivity context, View v, OnRecyclerItemClicked listener) {
                    super(v);
                    cvMain = v.findViewById(R.id.cvMain);
                    llMain = v.findViewById(R.id.llMain);

                    llRight1 = v.findViewById(R.id.llRight1);

                    tvHeader1 = v.findViewById(R.id.tvHeader1);
                    tvHeader2 = v.findViewById(R.id.tvHeader2);
                    Piebar = v.findViewById(R.id.ivPiebar);

                    ivR1 = v.findViewById(R.id.ivR1);
                    ivR2 = v.findViewById(R.id.ivR2);
                    ivR3 = v.findViewById(R.id.ivR3);
                    ivR4 = v.findViewById(R.id.ivR4);
                    ivR5 = v.findViewById(R.id.ivR5);
                    tvR1 = v.findViewById(R.id.tvR1);
                    tvR2 = v.findViewById(R.id.tvR2);
                    tvR3 = v.findViewById(R.id.tvR3);
                    tvR4 = v.findViewById(R.id.tvR4);
                    tvR5 = v.findViewById(R.id.tvR5);
                }
            }

            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                // Does nothing on purpose: row taps are handled by the card listener attached in
                // onBindData.
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View v, int position) {
                    }
                };
            }
        };
        // Vertical list: LinearLayoutManager defaults to vertical orientation.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(myContext);
        rvView.setLayoutManager(mLayoutManager);
        rvView.setItemAnimator(new DefaultItemAnimator());
        rvView.addItemDecoration(new DividerItemDecoration(myContext, DividerItemDecoration.HORIZONTAL));
        rvView.setAdapter(mAdapter);
        // First load, after the adapter is attached, so the callback's notifyDataSetChanged
        // reaches a RecyclerView that is already wired.
        refresh();

        srlView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
                // The indicator is hidden as soon as refresh() returns, without waiting for the
                // server callback, so it does not show how long the request takes.
                srlView.setRefreshing(false);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Reloads the header from the arguments and asks the server again for this flight's entries.
     * The adapter's contents are replaced only when the reply parses and reports success.
     */
    private void refresh() {
        // With no arguments, the header is left as is and Url keeps its last value (empty on the
        // first call), but the request further down is still sent.
        if (getArguments()!= null){
            WhsName = getArguments().getString("WhsName");
            Date = getArguments().getString("Date");
            // The flight ID is read under the key "Id", and only this value goes into the URL
            // path.
            ID = getArguments().getString("Id");
            FlightStatus = getArguments().getString("FlightStatus");
            FlightNo = getArguments().getString("FlightNo");
            TotalSmu = getArguments().getString("TotalSmu");
            TotalCode = getArguments().getString("TotalCode");
            TotalColly = getArguments().getString("TotalColly");
            // String concatenation writes a null ID or a null token as the text "null" rather than
            // throwing.
            Url = "https://pli.example/air_freight/api/history/hcdo/flight/" + ID + "?token=" + user.get("key_token");
            AFunction.setToolbar(myContext,myContext.getString(R.string.toolbar_domestic_hcdo) + " " + WhsName ,Date + " / " + FlightNo,"");
            ivLegend1.setImageResource(R.drawable.ic_airplane_takeoff);
            ivLegend2.setImageResource(R.drawable.ic_id);
            ivLegend3.setImageResource(R.drawable.ic_package);
            ivLegend4.setImageResource(R.drawable.ic_code);
            tv1.setText(FlightNo);
            tv2.setText(TotalSmu + " " + getString(R.string.incoming_smu));
            tv3.setText(TotalColly + " " + getString(R.string.incoming_colly));
            tv4.setText(TotalCode + " " + getString(R.string.incoming_code));

            // Registered inside refresh(), so every refresh adds one more listener. Each listener
            // keeps its own isShow and scrollRange.
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                boolean isShow = true;
                int scrollRange = -1;
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // The scroll range is cached on the first callback, after layout, when
                    // getTotalScrollRange is known.
                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.getTotalScrollRange();
                    }
                    // verticalOffset runs from 0 when fully expanded down to minus the scroll
                    // range when collapsed. For example, with a range of 300, an offset of -300
                    // sums to 0, so the bar is collapsed and the collapsed title shows the flight
                    // number.
                    if (scrollRange + verticalOffset == 0) {
                        ctlMain.setTitle(FlightNo);
                        isShow = true;
                    } else if (isShow) {
                        ctlMain.setTitle("");
                        isShow = false;
                    }
                }
            });
        }

        //RETRIEVE SERVER
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                // A null reply shows a toast and leaves the current list unchanged.
                if (response == null){
                    Toast.makeText(myContext,"API response null",Toast.LENGTH_LONG).show();
                }else {
                    try {
                        DApi mApi = new Gson().fromJson(response.toString(), DApi.class);
                        // getSuccess is compared with equals, so a false value leaves the list
                        // unchanged, and a null value throws NullPointerException, which the catch
                        // below absorbs.
                        if (mApi.getSuccess().equals(true)) {
                            // Cleared before setItems, so the reply replaces the rows instead of
                            // adding to them.
                            mAdapter.clearAll();
                            mAdapter.setItems(mApi.getResponse().getConsoleSmu());
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void notifyError(String requestType, String response) {
                // Shows the error text passed in by VolleyService.
                Toast.makeText(myContext,response,Toast.LENGTH_SHORT).show();
            }
        };
        // A new service is created for each refresh, bound to the callback just built above.
        mVolleyService = new VolleyService(mResultCallback,myContext);
        // The request type string is passed along to the callback methods, which do not read it.
        mVolleyService.getStringVolley("GETCALL",Url);
    }

    /**
     * Requests are sent with mResultCallback, so refresh() never delivers its results to this
     * method.
     */
    @Override
    public void notifySuccess(String requestType, JSONObject response) {

    }

    /**
     * Likewise empty. Errors from refresh() go to mResultCallback's notifyError.
     */
    @Override
    public void notifyError(String requestType, String response) {

    }
}
