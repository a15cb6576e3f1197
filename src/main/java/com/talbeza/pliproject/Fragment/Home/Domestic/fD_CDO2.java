/*
 * Shows a pull-to-refresh list of flights for the warehouse code passed in the arguments. The list
 * is fetched as JSON from the CDO ops endpoint with the session token. A tap on a row opens that
 * flight's detail screen, and the user can pick an earlier day from the options menu. refresh()
 * sends a GET for whatever Url holds, and its callback parses the reply with Gson into DApi,
 * replacing the adapter's rows only when the success flag is true. onCreateView builds Url, the
 * adapter and the list, then calls refresh() once; the swipe gesture and the date picker call it
 * again, the picker after rewriting Url to include the chosen day. Each row is styled by flight
 * status and arrival time, and shows ATD/ATA converted with an offset and a pie for actual over
 * estimated quantity.
 */
package com.talbeza.pliproject.Fragment.Home.Domestic;

import android.app.DatePickerDialog;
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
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
import com.talbeza.pliproject.Method.MTime;
import com.talbeza.pliproject.R;
import com.talbeza.pliproject.Response.DApi;
import com.talbeza.pliproject.Response.DConsoleFlight;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements IResult only with empty methods at the bottom; network replies are handled by the
 * separate callback object that refresh() creates on each call.
 */
public class fD_CDO2 extends Fragment implements IResult {

    /**
     * The host activity, stored in onAttach and used as the Context for the session, the toolbar,
     * Glide, toasts, the date picker and the Volley service, so onCreateView depends on onAttach
     * having run first.
     */
    private FragmentActivity myContext;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private View view;
    private RecyclerView rvView;
    private SwipeRefreshLayout srlView;
    /**
     * Holds the flight rows; refresh() replaces its whole contents on each successful reply rather
     * than merging.
     */
    private GenericAdapter<DConsoleFlight> mAdapter;
    /**
     * Replaced by a fresh anonymous callback on every refresh() call, so each request reports to
     * its own instance.
     */
    private IResult mResultCallback = null;
    private VolleyService mVolleyService;
    private SessionHandler sessionHandler;
    private HashMap<String, String> user;
    private AppCompatActivity activity;
    private Bundle bundle;
    private fD_CDO3 frProcessIncoming3;
    private DatePickerDialog datePickerDialog;

    /**
     * Shared by every onBindData call and overwritten per row, so after a pass it holds only the
     * percentage of the last row bound.
     */
    private int total_score = 0;
    /**
     * Url is the address refresh() requests, WhsCode comes from the arguments and Date holds the
     * picked day as yyyy-MM-dd; all start empty, and Url stays empty if the fragment was created
     * without arguments.
     */
    private String Url = "", WhsCode = "", Date = "";

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException if the host is not a FragmentActivity; the reference
        // is set before super.onAttach so it is ready by the time onCreateView runs.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState){
        // Needed for onCreateOptionsMenu to be called, which supplies the menu item that opens the
        // date picker.
        setHasOptionsMenu(true);

        view = inflater.inflate(R.layout.f_temp_header_standart, container, false);

        // The token for every request is read from this user map under key_token, so a logged-in
        // session must exist before the Url is built.
        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();

        rvView = view.findViewById(R.id.rvMain);
        srlView = view.findViewById(R.id.srlMain);

        AFunction.setToolbar(myContext, myContext.getString(R.string.toolbar_domestic_cdo), myContext.getString(R.string.toolbar_domestic_cdo_sub2), "");

        // Without a date the endpoint is the warehouse path alone with the token as a query
        // parameter; changeDate later rebuilds it with the chosen day inserted before the query.
        if(getArguments() != null) {
            WhsCode = getArguments().getString("WhsCode");
            Url = "https://freight.example/air_freight/api/incoming/cdo/ops/"+ WhsCode +"?token=" + user.get("key_token");
        }

        // The anonymous GenericAdapter subclass supplies row creation, binding and the view
        // holder; the list starts empty until the first reply arrives.
        mAdapter = new GenericAdapter<DConsoleFlight>(myContext, new ArrayList<DConsoleFlight>()) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked onRecyclerItemClicked) {
                View view  = LayoutInflater.from(myContext).inflate(R.layout.f_process_cdo2_items, parent, false);
                return new AViewHolder(myContext, view, onRecyclerItemClicked);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder viewHolder, int i, final DConsoleFlight items) {
                // The cast holds because setViewHolder only ever creates AViewHolder instances.
                final AViewHolder holder = (AViewHolder) viewHolder;
                // a row that fails to bind below shows nothing of the flight it showed before
                for (TextView tv : new TextView[]{holder.Date, holder.FlightNo, holder.Origin, holder.Destination, holder.TotalSMU, holder.TotalCode, holder.Etd, holder.Eta, holder.Atd, holder.Ata, holder.TotalColly, holder.Percentage, holder.StatusFlight}) {
                    tv.setText("");
                }
                // Clearing the Glide targets drops any load still pending from the row's previous
                // item, so a stale pie or status icon cannot land on this one.
                Glide.with(myContext).clear(holder.Piebar);
                Glide.with(myContext).clear(holder.StatusFlightIcon);
                holder.CvMain.setOnClickListener(null);

                try {
                    // A flight status that is not an integer throws here, so the catch at the end
                    // leaves the row blanked and with no click listener.
                    int Status = Integer.valueOf(items.getFlightStatus());

                    // Set only after the status parses, so a row that fails later in binding still
                    // opens its detail screen, while one with an unparsable status does not.
                    holder.CvMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity = (AppCompatActivity) v.getContext();

                            // Every value travels as a String, the numeric totals included, so the
                            // next screen must parse them back; the estimated quantity goes under
                            // the key TotalColly.
                            bundle = new Bundle();
                            bundle.putString("Id", items.getID());
                            bundle.putString("FlightStatus", items.getFlightStatus());
                            bundle.putString("FlightNo", items.getFlightNo());
                            bundle.putString("TotalSmu", String.valueOf(items.getTotalSMU()));
                            bundle.putString("TotalCode", String.valueOf(items.getTotalCode()));
                            bundle.putString("TotalColly", String.valueOf(items.getTotalEstQTY()));

                            // The manager comes from the activity of the tapped view, and the
                            // detail fragment replaces whatever is in frame_home.
                            fragmentManager = activity.getSupportFragmentManager();
                            frProcessIncoming3 = new fD_CDO3();
                            frProcessIncoming3.setArguments(bundle);
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
                            fragmentTransaction.replace(R.id.frame_home, frProcessIncoming3);
                            // Adding to the back stack lets the back button return to this list
                            // instead of leaving the host.
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    });

                    // The integer status picks the card style and ATD/ATA text; the icon and label
                    // come from the separate string switch further down.
                    switch (Status) {
                        case 0:
                        case 1:
                            // Statuses 0 and 1 get a white card with black text on every legend
                            // and value.
                            holder.llMain.setBackgroundResource(R.drawable.recylerview_rounded_white);
                            holder.Date.setTextColor(Color.BLACK);
                            holder.LegendTotalSMU.setTextColor(Color.BLACK);
                            holder.LegendTotalCode.setTextColor(Color.BLACK);
                            holder.LegendEtd.setTextColor(Color.BLACK);
                            holder.LegendEta.setTextColor(Color.BLACK);
                            holder.LegendAtd.setTextColor(Color.BLACK);
                            holder.LegendAta.setTextColor(Color.BLACK);
                            holder.LegendTotalColly.setTextColor(Color.BLACK);
                            holder.LegendCollyStatus.setTextColor(Color.BLACK);

                            holder.FlightNo.setTextColor(Color.BLACK);
                            holder.Origin.setTextColor(Color.BLACK);
                            holder.Destination.setTextColor(Color.BLACK);
                            holder.TotalSMU.setTextColor(Color.BLACK);
                            holder.TotalCode.setTextColor(Color.BLACK);
                            holder.Etd.setTextColor(Color.BLACK);
                            holder.Eta.setTextColor(Color.BLACK);
                            holder.Atd.setTextColor(Color.BLACK);
                            holder.Ata.setTextColor(Color.BLACK);
                            holder.TotalColly.setTextColor(Color.BLACK);
                            holder.Percentage.setTextColor(Color.BLACK);
                            holder.StatusFlight.setTextColor(Color.BLACK);

                            if (!items.getATD().equals("") && !items.getATD().equals("")){
                                // Converted with 7 up front; this text is only used when the
                                // origin offset is missing and ATD is not "0".
                                String AtdUtcConvert = MTime.timestampConvert(items.getATD(),7);

                                // An ATD of "0" shows as --:-- rather than a converted time.
                                if (String.valueOf(items.getATD()).equals("0")) //atd
                                    holder.Atd.setText("--:--");
                                else {
                                    // String.valueOf turns both a null offset and the literal text
                                    // "null" into "null", so either falls back to the conversion
                                    // with 7; any other offset is parsed as an int and throws if
                                    // it is not numeric.
                                    if (String.valueOf(items.getOriOffset()).equals("null")) //utc
                                        holder.Atd.setText(AtdUtcConvert);
                                    else //local
                                        holder.Atd.setText(MTime.timestampConvert(items.getATD(),Integer.parseInt(items.getOriOffset())));
                                }

                                // A flight with status 0 or 1 never shows an arrival time.
                                holder.Ata.setText("--:--");
                            } else {
                                holder.Atd.setText("--:--");
                                holder.Ata.setText("--:--");
                            }
                            break;

                        // Negative statuses also land here and keep the background and text
                        // colours from the row's previous binding.
                        default:
                            // only statuses from 2 upwards are styled here
                            if (Status < 2)
                                break;
                            // The card turns red when MTime.getHoursDiffTimestamp on the ATA value
                            // returns more than 2 and green otherwise, both with white text; an
                            // ATA that Long.valueOf cannot parse throws here and skips the rest of
                            // the binding.
                            if (MTime.getHoursDiffTimestamp(Long.valueOf(items.getATA())).intValue() > 2) {
                                holder.llMain.setBackgroundResource(R.drawable.recylerview_rounded_red);
                                holder.Date.setTextColor(Color.WHITE);
                                holder.LegendTotalSMU.setTextColor(Color.WHITE);
                                holder.LegendTotalCode.setTextColor(Color.WHITE);
                                holder.LegendEtd.setTextColor(Color.WHITE);
                                holder.LegendEta.setTextColor(Color.WHITE);
                                holder.LegendAtd.setTextColor(Color.WHITE);
                                holder.LegendAta.setTextColor(Color.WHITE);
                                holder.LegendTotalColly.setTextColor(Color.WHITE);
                                holder.LegendCollyStatus.setTextColor(Color.WHITE);

                                holder.FlightNo.setTextColor(Color.WHITE);
                                holder.Origin.setTextColor(Color.WHITE);
                                holder.Destination.setTextColor(Color.WHITE);
                                holder.TotalSMU.setTextColor(Color.WHITE);
                                holder.TotalCode.setTextColor(Color.WHITE);
                                holder.Etd.setTextColor(Color.WHITE);
                                holder.Eta.setTextColor(Color.WHITE);
                                holder.Atd.setTextColor(Color.WHITE);
                                holder.Ata.setTextColor(Color.WHITE);
                                holder.TotalColly.setTextColor(Color.WHITE);
                                holder.Percentage.setTextColor(Color.WHITE);
                                holder.StatusFlight.setTextColor(Color.WHITE);
                            } else {
                                holder.llMain.setBackgroundResource(R.drawable.recylerview_rounded_green);
                                holder.Date.setTextColor(Color.WHITE);
                                holder.LegendTotalSMU.setTextColor(Color.WHITE);
                                holder.LegendTotalCode.setTextColor(Color.WHITE);
                                holder.LegendEtd.setTextColor(Color.WHITE);
                                holder.LegendEta.setTextColor(Color.WHITE);
                                holder.LegendAtd.setTextColor(Color.WHITE);
                                holder.LegendAta.setTextColor(Color.WHITE);
                                holder.LegendTotalColly.setTextColor(Color.WHITE);
                                holder.LegendCollyStatus.setTextColor(Color.WHITE);

                                holder.FlightNo.setTextColor(Color.WHITE);
                                holder.Origin.setTextColor(Color.WHITE);
                                holder.Destination.setTextColor(Color.WHITE);
                                holder.TotalSMU.setTextColor(Color.WHITE);
                                holder.TotalCode.setTextColor(Color.WHITE);
                                holder.Etd.setTextColor(Color.WHITE);
                                holder.Eta.setTextColor(Color.WHITE);
                                holder.Atd.setTextColor(Color.WHITE);
                                holder.Ata.setTextColor(Color.WHITE);
                                holder.TotalColly.setTextColor(Color.WHITE);
                                holder.Percentage.setTextColor(Color.WHITE);
                                holder.StatusFlight.setTextColor(Color.WHITE);
                            }

                            if (!items.getATD().equals("")){
                                // a missing offset is shown at offset 7, as for a flight not yet arrived
                                String AtdLocalConvert = MTime.timestampConvert(items.getATD(),String.valueOf(items.getOriOffset()).equals("null") ? 7 : Integer.parseInt(items.getOriOffset()));
                                holder.Atd.setText(AtdLocalConvert);
                            } else
                                holder.Atd.setText("--:--");

                            // Same rule as ATD but with the destination offset.
                            if (!items.getATA().equals("")){
                                String AtaLocalConvert = MTime.timestampConvert(items.getATA(),String.valueOf(items.getDestOffset()).equals("null") ? 7 : Integer.parseInt(items.getDestOffset()));
                                holder.Ata.setText(AtaLocalConvert);
                            } else
                            holder.Ata.setText("--:--");
                            break;
                    }

                    // These plain fields are filled after the status switch, so a throw inside it
                    // leaves them blank.
                    holder.Date.setText(items.getIncDate());
                    holder.FlightNo.setText(items.getFlightNo());
                    holder.Origin.setText(items.getOriIATA());
                    holder.Destination.setText(items.getDestIATA());
                    holder.TotalSMU.setText(String.valueOf(items.getTotalSMU()));
                    holder.TotalCode.setText(String.valueOf(items.getTotalCode()));
                    holder.Etd.setText(items.getETD());
                    holder.Eta.setText(items.getETA());
                    holder.TotalColly.setText(String.valueOf(items.getTotalEstQTY()));

                    // Float division of actual by estimated quantity: 30 actual of 40 estimated
                    // gives 0.75, so total_score is 75 and the 70–75 band picks ic_pie75. With an
                    // estimate of 0 the division yields Infinity or NaN, which the int cast turns
                    // into Integer.MAX_VALUE or 0.
                    float Percent = ((float) items.getTotalActQTY() / (float) items.getTotalEstQTY());
                    total_score = (int) (Percent * 100);

                    holder.Percentage.setText(total_score +" %");
                    // Bands are five wide with the upper end inclusive; 91 to 99 share ic_pie95,
                    // only exactly 100 shows ic_pie100, and a score above 100 or below 0 loads no
                    // pie, leaving the cleared image.
                    if (total_score == 0) {
                        Glide.with(holder.itemView.getContext()).load(R.drawable.ic_pie0).into(holder.Piebar);
                    } else if (total_score > 0 && total_score <= 5) {
                        Glide.with(holder.itemView.getContext()).load(R.drawable.ic_pie5).into(holder.Piebar);
                    } else if (total_score > 5 && total_score <= 10) {
                        Glide.with(holder.itemView.getContext()).load(R.drawable.ic_pie10).into(holder.Piebar);
                    } else if (total_score > 10 && total_score <= 15) {
                        Glide.with(holder.itemView.getContext()).load(R.drawable.ic_pie15).into(holder.Piebar);
                    } else if (total_score > 15 && total_score <= 20) {
                        Glide.with(holder.itemView.getContext()).load(R.drawable.ic_pie20).into(holder.Piebar);
                    } else if (total_score > 20 && total_score <= 25) {
                        Glide.with(holder.itemView.getContext()).load(R.drawable.ic_pie25).into(holder.Piebar);
                    } else if (total_score > 25 && total_score <= 30) {
                        Glide.with(holder.itemView.getContext()).load(R.drawable.ic_pie30).into(holder.Piebar);
                    } else if (total_score > 30 && total_score <= 35) {
                        Glide.with(holder.itemView.getContext()).load(R.drawable.ic_pie35).into(holder.Piebar);
                    } else if (total_score > 35 && total_score <= 40) {
                        Glide.with(holder.itemView.getContext()).load(R.drawable.ic_pie40).into(holder.Piebar);
                    } else if (total_score > 40 && total_score <= 45) {
                        Glide.with(holder.itemView.getContext()).load(R.drawable.ic_pie45).into(holder.Piebar);
                    } else if (total_score > 45 && total_score <= 50) {
                        Glide.with(holder.itemView.getContext()).load(R.drawable.ic_pie50).into(holder.Piebar);
                    } else if (total_score > 50 && total_score <= 55) {
                        Glide.with(holder.itemView.getContext()).load(R.drawable.ic_pie55).into(holder.Piebar);
                    } else if (total_score > 55 && total_score <= 60) {
                        Glide.with(holder.itemView.getContext()).load(R.drawable.ic_pie60).into(holder.Piebar);
                    } else if (total_score > 60 && total_score <= 65) {
                        Glide.with(holder.itemView.getContext()).load(R.drawable.ic_pie65).into(holder.Piebar);
                    } else if (total_score > 65 && total_score <= 70) {
                        Glide.with(holder.itemView.getContext()).load(R.drawable.ic_pie70).into(holder.Piebar);
                    } else if (total_score > 70 && total_score <= 75) {
                        Glide.with(holder.itemView.getContext()).load(R.drawable.ic_pie75).into(holder.Piebar);
                    } else if (total_score > 75 && total_score <= 80) {
                        Glide.with(holder.itemView.getContext()).load(R.drawable.ic_pie80).into(holder.Piebar);
                    } else if (total_score > 80 && total_score <= 85) {
                        Glide.with(holder.itemView.getContext()).load(R.drawable.ic_pie85).into(holder.Piebar);
                    } else if (total_score > 85 && total_score <= 90) {
                        Glide.with(holder.itemView.getContext()).load(R.drawable.ic_pie90).into(holder.Piebar);
                    } else if (total_score > 90 && total_score <= 99) {
                        Glide.with(holder.itemView.getContext()).load(R.drawable.ic_pie95).into(holder.Piebar);
                    } else if (total_score == 100) {
                        Glide.with(holder.itemView.getContext()).load(R.drawable.ic_pie100).into(holder.Piebar);
                    }

                    // Only "0", "1" and "2" set an icon and label; any other status, including
                    // those from 3 up that the switch above styles, keeps the cleared icon and
                    // empty label.
                    switch (items.getFlightStatus()) {
                        case "0":
                            Glide.with(myContext).load(R.drawable.ic_airplane_off).into(holder.StatusFlightIcon);
                            holder.StatusFlight.setText(getString(R.string.incoming_onschedule));
                            break;
                        case "1":
                            Glide.with(myContext).load(R.drawable.ic_airplane_takeoff).into(holder.StatusFlightIcon);
                            holder.StatusFlight.setText(getString(R.string.incoming_onflight));
                            break;
                        case "2":
                            Glide.with(myContext).load(R.drawable.ic_airplane_landing).into(holder.StatusFlightIcon);
                            holder.StatusFlight.setText(getString(R.string.incoming_arrived));
                            break;
                    }
                } catch (Exception ex){

                }
            }

            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                // Returns a listener that does nothing; taps are handled by the listener set on
                // CvMain in onBindData.
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View view, int adapterPosition) {

                    }
                };
            }

            // Looks up each view once per row layout, so binding does no findViewById calls.
            class AViewHolder extends RecyclerView.ViewHolder{
                private TextView
                        FlightNo,
                        Origin,
                        Destination,
                        LegendTotalSMU,
                        TotalSMU,
                        LegendTotalCode,
                        TotalCode,
                        LegendEtd,
                        Etd,
                        LegendEta,
                        Eta,
                        LegendAtd,
                        Atd,
                        LegendAta,
                        Ata,
                        LegendCollyStatus,
                        LegendTotalColly,
                        TotalColly,
                        StatusFlight,
                        Date,
                        Percentage;
                private ImageView
                        Piebar,
                        StatusFlightIcon;
                private CardView CvMain;
                private LinearLayout llMain;

                /**
                 * Note the id pairings that differ from the field names: FlightNo reads tvCodeNo
                 * and Date reads tvLegendDate.
                 */
                public AViewHolder(FragmentActivity myContext, View itemView, OnRecyclerItemClicked clicked) {
                    super(itemView);

                    FlightNo = itemView.findViewById(R.id.tvCodeNo);
                    Origin = itemView.findViewById(R.id.tvOrigin);
                    Destination = itemView.findViewById(R.id.tvDestination);
                    LegendTotalSMU = itemView.findViewById(R.id.tvLegendTotalSMU);
                    TotalSMU = itemView.findViewById(R.id.tvTotalSMU);
                    LegendTotalCode = itemView.findViewById(R.id.tvLegendTotalCode);
                    TotalCode = itemView.findViewById(R.id.tvTotalCode);
                    LegendEtd = itemView.findViewById(R.id.tvLegendETD);
                    Etd = itemView.findViewById(R.id.tvETD);
                    LegendEta = itemView.findViewById(R.id.tvLegendETA);
                    Eta = itemView.findViewById(R.id.tvETA);
                    LegendAtd = itemView.findViewById(R.id.tvLegendATD);
                    Atd = itemView.findViewById(R.id.tvATD);
                    LegendAta = itemView.findViewById(R.id.tvLegendATA);
                    Ata = itemView.findViewById(R.id.tvATA);
                    LegendCollyStatus = itemView.findViewById(R.id.tvLegendCollyStatus);
                    LegendTotalColly = itemView.findViewById(R.id.tvLegendTotalColly);
                    TotalColly = itemView.findViewById(R.id.tvTotalColly);
                    StatusFlightIcon = itemView.findViewById(R.id.ivStatusFlight);
                    StatusFlight = itemView.findViewById(R.id.tvStatusFlight);
                    Date = itemView.findViewById(R.id.tvLegendDate);
                    CvMain = itemView.findViewById(R.id.cvIncoming);
                    Percentage = itemView.findViewById(R.id.tvPercentage);
                    Piebar = itemView.findViewById(R.id.ivPiebar);
                    llMain = itemView.findViewById(R.id.llMain);
                }
            }
        };

        // A vertical list, since LinearLayoutManager defaults to vertical orientation.
        LinearLayoutManager mManager = new LinearLayoutManager(myContext);
        rvView.setLayoutManager(mManager);
        rvView.setItemAnimator(new DefaultItemAnimator());
        rvView.addItemDecoration(new DividerItemDecoration(myContext, LinearLayoutManager.HORIZONTAL));
        rvView.setAdapter(mAdapter);
        // The first load runs at once with the Url built above, before any date is picked.
        refresh();

        srlView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // setRefreshing(false) runs right after refresh() returns, not from the reply
                // callback.
                refresh();
                srlView.setRefreshing(false);
            }
        });
        return view;
    }

    /**
     * Opens a date picker; when a day is set it updates Date, the toolbar subtitle and Url, then
     * reloads the list for that day.
     */
    private void changeDate() {
        try {
            DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // DatePicker months are zero-based, hence the +1; month index 2 and day 5
                    // become "03" and "05", so the text is always yyyy-MM-dd with two-digit month
                    // and day.
                    int monthNow = monthOfYear + 1;
                    StringBuffer d = new StringBuffer()
                            .append(year).append("-")
                            .append(monthNow < 10 ? "0" + monthNow : monthNow).append("-")
                            .append(dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);

                    Date = d.toString();
                    Toast.makeText(myContext, Date, Toast.LENGTH_LONG).show();

                    // The subtitle gets the picked day appended in parentheses so the user can see
                    // which day the list shows.
                    AFunction.setToolbar(myContext, myContext.getString(R.string.toolbar_domestic_cdo), myContext.getString(R.string.toolbar_domestic_cdo_sub2) +" ("+ Date +")", "");

                    // Adds /Date after the warehouse code; later swipe refreshes reuse this Url
                    // and so stay on the picked day.
                    Url = "https://freight.example/air_freight/api/incoming/cdo/ops/"+ WhsCode +"/"+ Date +"?token=" + user.get("key_token");
                    refresh();
                }
            };

            int year;
            int month;
            int day;

            // The picker opens on today's date.
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            datePickerDialog = new DatePickerDialog(myContext, pickerListener, year, month, day);
            // new Date() still names java.util.Date here, because instance creation looks up a
            // type and not the String field; the limit stops days after now from being chosen.
            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
            datePickerDialog.show();
        } catch (Exception ex) { }
    }

    private void refresh() {
        // A new callback and a new VolleyService are made on each call; the fragment's own
        // notifySuccess and notifyError take no part.
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestTag, JSONObject response) {
                // A null reply only shows a toast; the list keeps its previous rows.
                if (response == null)
                    Toast.makeText(myContext, "API response null", Toast.LENGTH_LONG).show();
                else{
                    try {
                        // The success flag gates the update: only when it equals true are all rows
                        // cleared and replaced by the console flight list, then the whole list
                        // redrawn. A false flag leaves the rows untouched, and a parse failure or
                        // null field lands in the catch, which only prints the stack trace.
                        DApi mObj = new Gson().fromJson(response.toString(), DApi.class);

                        if (mObj.getSuccess().equals(true)) {
                            mAdapter.clearAll();
                            mAdapter.setItems(mObj.getResponse().getConsoleFlight());
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception ex) { ex.printStackTrace(); }
                }
            }

            @Override
            public void notifyError(String requestTag, String message) {
                // Errors show their message briefly and leave the current rows in place.
                Toast.makeText(myContext, message, Toast.LENGTH_SHORT).show();
            }
        };

        mVolleyService = new VolleyService(mResultCallback, myContext);
        // The tag GETCALL is handed back to the callbacks, which do not read it.
        mVolleyService.getStringVolley("GETCALL", Url);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // cdo_date supplies the action_leave item handled below.
        inflater.inflate(R.menu.cdo_date, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_leave opens the date picker; any other item goes to the default handling.
        if (item.getItemId() == R.id.action_leave) {
            changeDate();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Empty; replies go to the callback built in refresh().
     */
    @Override
    public void notifySuccess(String requestTag, JSONObject response) { }

    @Override
    public void notifyError(String requestTag, String message) { }
}
