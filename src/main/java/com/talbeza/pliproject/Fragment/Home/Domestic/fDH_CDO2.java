/*
 * Shows a swipe-refreshable list of flights for one warehouse, fetched as JSON and bound into
 * cards with departure and arrival times, counts, a completion percentage and a pie icon.
 * onCreateView reads the warehouse code and name from the arguments, builds the request URL with
 * the session token, sets up the adapter and runs the first refresh. The options menu lets the
 * user pick a past date, which rewrites Url and Date and refreshes again. Each refresh builds a
 * new VolleyService whose callback replaces the adapter contents on success. Tapping a card opens
 * fDH_CDO3 with that flight's identifiers and totals and keeps this fragment on the back stack.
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
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The fragment declares IResult, but network results reach the anonymous callback built in
 * refresh, not the empty overrides at the bottom of the class.
 */
public class fDH_CDO2 extends Fragment implements IResult {

    private AppCompatActivity activity;

    /**
     * Replaced with a new anonymous callback on every refresh, so only the latest request's
     * handler is held here.
     */
    private IResult mResultCallback = null;
    private VolleyService mVolleyService;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private Bundle bundle;
    private GenericAdapter<DConsoleFlight> mAdapter;
    private FragmentActivity myContext;
    private RecyclerView rvView;
    private SwipeRefreshLayout srlView;
    private SessionHandler sessionHandler;
    private HashMap<String, String> user;
    private DatePickerDialog datePickerDialog;

    private fDH_CDO3 frProcessHCDO3;
    private View view;

    /**
     * Shared by every row bind and recomputed at the start of each percentage step, so after
     * binding it only holds the last bound row's value.
     */
    private int total_score = 0;
    /**
     * Url is set only when arguments exist or a date is picked. Date starts as the localized
     * "today" label and becomes a yyyy-MM-dd string after a pick; either form is passed on to
     * fDH_CDO3.
     */
    private String Url = "", WhsCode = "", WhsName = "", Date = "";

    @Override
    public void onAttach(Context context) {
        // The cast requires the host to be a FragmentActivity; the stored reference is the context
        // used for the session, adapter, toasts and toolbar later.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so onCreateOptionsMenu is called and the date menu appears.
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.f_temp_header_standart, container, false);

        sessionHandler = new SessionHandler(myContext);
        // The user map supplies the "key_token" value appended to every request URL.
        user = sessionHandler.getUserDetails();
        rvView = (RecyclerView) view.findViewById(R.id.rvMain);
        srlView = (SwipeRefreshLayout) view.findViewById(R.id.srlMain);
        Date = getString(R.string.toolbar_sub_today);
        if (getArguments() != null) {
            WhsCode = getArguments().getString("WhsCode");
            WhsName = getArguments().getString("WhsName");
            // This first URL has no date segment; a date segment is only added in changeDate.
            Url = "https://cargo-api.example/air_freight/api/history/hcdo/ops/" + "/" + WhsCode + "?token=" + user.get("key_token");
            // The toolbar title is the domestic label plus the warehouse name, with the "today"
            // subtitle until a date is picked.
            AFunction.setToolbar(myContext, myContext.getString(R.string.toolbar_domestic_hcdo) + " " + WhsName, myContext.getString(R.string.toolbar_sub_today), "");
        }

        // ===== INISIALISASI ADAPTER UNTUK LISTVIEW RECYCLERVIEW
        mAdapter = new GenericAdapter<DConsoleFlight>(myContext, new ArrayList<DConsoleFlight>()) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked listener) {
                final View v = LayoutInflater.from(myContext).inflate(R.layout.f_process_cdo2_items, parent, false);
                RecyclerView.ViewHolder viewHolder = new AViewHolder(myContext, v, listener);
                return viewHolder;
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder holder, int position, DConsoleFlight items) {
                // The cast holds because setViewHolder above returns an AViewHolder for every row.
                AViewHolder holders = (AViewHolder) holder;
                // a row that fails to bind below shows nothing of the flight it showed before
                for (TextView tv : new TextView[]{holders.Date, holders.FlightNo, holders.Origin, holders.Destination, holders.TotalSMU, holders.TotalCode, holders.Etd, holders.Eta, holders.Atd, holders.Ata, holders.TotalColly, holders.Percentage, holders.StatusFlight}) {
                    tv.setText("");
                }
                // Clearing cancels any image load still pending for a recycled row, so an earlier
                // flight's pie or status icon cannot land on this one.
                Glide.with(myContext).clear(holders.Piebar);
                Glide.with(myContext).clear(holders.StatusFlightIcon);
                // Removed before the try so that, if binding throws, tapping the card cannot open
                // the flight this view showed before.
                holders.CvMain.setOnClickListener(null);
                try {
                    final DConsoleFlight finalItems = items;
                    // Integer.valueOf throws on a null or non-numeric status, which jumps to the
                    // catch and leaves the row in the blank state set above.
                    Integer status = Integer.valueOf(finalItems.getFlightStatus());

                    // The listener captures finalItems rather than the position, so a tap always
                    // opens the flight bound in this call.
                    holders.CvMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The activity comes from the clicked view's context; the shared
                            // bundle and fragment fields are overwritten on each tap.
                            activity = (AppCompatActivity) v.getContext();
                            bundle = new Bundle();
                            bundle.putString("WhsName", String.valueOf(WhsName));
                            bundle.putString("Date", String.valueOf(Date));

                            bundle.putString("Id", finalItems.getID());
                            bundle.putString("FlightNo", finalItems.getFlightNo());
                            bundle.putString("TotalSmu", String.valueOf(finalItems.getTotalSMU()));
                            bundle.putString("TotalCode", String.valueOf(finalItems.getTotalCode()));
                            bundle.putString("TotalColly", String.valueOf(finalItems.getTotalEstQTY()));

                            fragmentManager = activity.getSupportFragmentManager();
                            frProcessHCDO3 = new fDH_CDO3();
                            frProcessHCDO3.setArguments(bundle);
                            fragmentTransaction = fragmentManager.beginTransaction();
                            // The animations are set before replace so they apply to this
                            // transaction; addToBackStack lets Back return to this list.
                            fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
                            fragmentTransaction.replace(R.id.frame_home, frProcessHCDO3);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    });

                    // Background and colours are reset on every bind because recycled views keep
                    // whatever styling an earlier bind gave them.
                    holders.llMain.setBackgroundResource(R.drawable.recylerview_rounded_gray);

                    holders.Date.setTextColor(Color.BLACK);
                    holders.LegendTotalSMU.setTextColor(Color.BLACK);
                    holders.LegendTotalCode.setTextColor(Color.BLACK);
                    holders.LegendEtd.setTextColor(Color.BLACK);
                    holders.LegendEta.setTextColor(Color.BLACK);
                    holders.LegendAtd.setTextColor(Color.BLACK);
                    holders.LegendAta.setTextColor(Color.BLACK);
                    holders.LegendTotalColly.setTextColor(Color.BLACK);
                    holders.LegendCollyStatus.setTextColor(Color.BLACK);

                    holders.FlightNo.setTextColor(Color.BLACK);
                    holders.Origin.setTextColor(Color.BLACK);
                    holders.Destination.setTextColor(Color.BLACK);
                    holders.TotalSMU.setTextColor(Color.BLACK);
                    holders.TotalCode.setTextColor(Color.BLACK);
                    holders.Etd.setTextColor(Color.BLACK);
                    holders.Eta.setTextColor(Color.BLACK);
                    holders.Atd.setTextColor(Color.BLACK);
                    holders.Ata.setTextColor(Color.BLACK);
                    holders.TotalColly.setTextColor(Color.BLACK);
                    holders.Percentage.setTextColor(Color.BLACK);
                    holders.StatusFlight.setTextColor(Color.BLACK);

                    // Statuses 0 and 1 can have a departure time but no arrival, so the arrival is
                    // always the placeholder here.
                    if (status == 0 || status == 1) {
                        if (!finalItems.getATD().equals("") && !finalItems.getATD().equals("")) {
                            String ATDUTC7 = MTime.timestampConvert(finalItems.getATD(), 7);
                            // String.valueOf turns a null offset into the text "null", in which
                            // case the value converted with 7 is used instead of the origin
                            // offset.
                            String ATDLT = String.valueOf(finalItems.getOriOffset()).equals("null") ? ATDUTC7 : MTime.timestampConvert(finalItems.getATD(), Integer.parseInt(finalItems.getOriOffset()));

                            // An ATD of "0" is non-empty but still shows the placeholder,
                            // overriding both converted values.
                            if (String.valueOf(finalItems.getATD()).equals("0")) {
                                holders.Atd.setText("--:--");
                            } else if (String.valueOf(finalItems.getOriOffset()).equals("null")) {
                                holders.Atd.setText(ATDUTC7);
                            } else {
                                holders.Atd.setText(ATDLT);
                            }

                            holders.Ata.setText("--:--");
                        } else {
                            holders.Atd.setText("--:--");
                            holders.Ata.setText("--:--");
                        }
                    } else if (status >= 2) {
                        if (!finalItems.getATD().equals("")) {
                            // Same fallback as above: an origin offset of "null" converts with 7,
                            // otherwise with the parsed offset.
                            String Atd = MTime.timestampConvert(finalItems.getATD(), String.valueOf(finalItems.getOriOffset()).equals("null") ? 7 : Integer.parseInt(finalItems.getOriOffset()));
                            holders.Atd.setText(Atd);
                        } else {
                            holders.Atd.setText("--:--");
                        }

                        if (!finalItems.getATA().equals("")) {
                            // No fallback of 7 is applied here; a non-numeric destination offset
                            // throws, the departure time stays set and the rest of the row stays
                            // cleared.
                            String Ata = MTime.timestampConvert(finalItems.getATA(), Integer.parseInt(finalItems.getDestOffset()));
                            holders.Ata.setText(Ata);
                        } else {
                            holders.Ata.setText("--:--");
                        }
                    }

                    // These fields are filled whatever the status branch did.
                    holders.Date.setText(finalItems.getIncDate());
                    holders.FlightNo.setText(finalItems.getFlightNo());

                    holders.Origin.setText(finalItems.getOriIATA());
                    holders.Destination.setText(finalItems.getDestIATA());
                    holders.TotalSMU.setText(String.valueOf(finalItems.getTotalSMU()));
                    holders.TotalCode.setText(String.valueOf(finalItems.getTotalCode()));

                    // ETD and ETA are shown as received, without any offset conversion.
                    holders.Etd.setText(finalItems.getETD());
                    holders.Eta.setText(finalItems.getETA());

                    holders.TotalColly.setText(String.valueOf(finalItems.getTotalEstQTY()));

                    // Float division keeps fractions: actual 30 of estimated 40 gives 0.75 × 100 =
                    // 75; actual 2 of 3 gives 66.66…, truncated by the cast to 66. With an
                    // estimate of 0, a positive actual gives Infinity, which casts to
                    // Integer.MAX_VALUE, and an actual of 0 gives NaN, which casts to 0.
                    float total_actual = finalItems.getTotalActQTY();
                    float total_estimation = finalItems.getTotalEstQTY();

                    total_score = (int) ((total_actual / total_estimation) * 100);

                    holders.Percentage.setText(total_score + " %");

                    // Buckets are five wide with the upper bound inclusive: 66 matches 65–70 and
                    // loads ic_pie70, and 91 to 99 all load ic_pie95. A negative score matches no
                    // branch, so Piebar stays cleared.
                    if (total_score == 0) {
                        Glide.with(holders.itemView.getContext()).load(R.drawable.ic_pie0).into(holders.Piebar);
                    } else if (total_score > 0 && total_score <= 5) {
                        Glide.with(holders.itemView.getContext()).load(R.drawable.ic_pie5).into(holders.Piebar);
                    } else if (total_score > 5 && total_score <= 10) {
                        Glide.with(holders.itemView.getContext()).load(R.drawable.ic_pie10).into(holders.Piebar);
                    } else if (total_score > 10 && total_score <= 15) {
                        Glide.with(holders.itemView.getContext()).load(R.drawable.ic_pie15).into(holders.Piebar);
                    } else if (total_score > 15 && total_score <= 20) {
                        Glide.with(holders.itemView.getContext()).load(R.drawable.ic_pie20).into(holders.Piebar);
                    } else if (total_score > 20 && total_score <= 25) {
                        Glide.with(holders.itemView.getContext()).load(R.drawable.ic_pie25).into(holders.Piebar);
                    } else if (total_score > 25 && total_score <= 30) {
                        Glide.with(holders.itemView.getContext()).load(R.drawable.ic_pie30).into(holders.Piebar);
                    } else if (total_score > 30 && total_score <= 35) {
                        Glide.with(holders.itemView.getContext()).load(R.drawable.ic_pie35).into(holders.Piebar);
                    } else if (total_score > 35 && total_score <= 40) {
                        Glide.with(holders.itemView.getContext()).load(R.drawable.ic_pie40).into(holders.Piebar);
                    } else if (total_score > 40 && total_score <= 45) {
                        Glide.with(holders.itemView.getContext()).load(R.drawable.ic_pie45).into(holders.Piebar);
                    } else if (total_score > 45 && total_score <= 50) {
                        Glide.with(holders.itemView.getContext()).load(R.drawable.ic_pie50).into(holders.Piebar);
                    } else if (total_score > 50 && total_score <= 55) {
                        Glide.with(holders.itemView.getContext()).load(R.drawable.ic_pie55).into(holders.Piebar);
                    } else if (total_score > 55 && total_score <= 60) {
                        Glide.with(holders.itemView.getContext()).load(R.drawable.ic_pie60).into(holders.Piebar);
                    } else if (total_score > 60 && total_score <= 65) {
                        Glide.with(holders.itemView.getContext()).load(R.drawable.ic_pie65).into(holders.Piebar);
                    } else if (total_score > 65 && total_score <= 70) {
                        Glide.with(holders.itemView.getContext()).load(R.drawable.ic_pie70).into(holders.Piebar);
                    } else if (total_score > 70 && total_score <= 75) {
                        Glide.with(holders.itemView.getContext()).load(R.drawable.ic_pie75).into(holders.Piebar);
                    } else if (total_score > 75 && total_score <= 80) {
                        Glide.with(holders.itemView.getContext()).load(R.drawable.ic_pie80).into(holders.Piebar);
                    } else if (total_score > 80 && total_score <= 85) {
                        Glide.with(holders.itemView.getContext()).load(R.drawable.ic_pie85).into(holders.Piebar);
                    } else if (total_score > 85 && total_score <= 90) {
                        Glide.with(holders.itemView.getContext()).load(R.drawable.ic_pie90).into(holders.Piebar);
                    } else if (total_score > 90 && total_score <= 99) {
                        Glide.with(holders.itemView.getContext()).load(R.drawable.ic_pie95).into(holders.Piebar);
                    } else if (total_score >= 100) {
                        Glide.with(holders.itemView.getContext()).load(R.drawable.ic_pie100).into(holders.Piebar);
                    }

                    // Matched on the raw string, so any status other than "0", "1" or "2" (such as
                    // "3") leaves the icon and label cleared even though the ≥2 branch filled the
                    // times.
                    switch (finalItems.getFlightStatus()) {
                        case "0":
                            Glide.with(myContext).load(R.drawable.ic_airplane_off).into(holders.StatusFlightIcon);
                            // getString reads the fragment's resources, so this relies on the
                            // fragment still being attached when the row binds.
                            holders.StatusFlight.setText(getString(R.string.incoming_onschedule));

                            break;
                        case "1":
                            Glide.with(myContext).load(R.drawable.ic_airplane_takeoff).into(holders.StatusFlightIcon);
                            holders.StatusFlight.setText(getString(R.string.incoming_onflight));

                            break;
                        case "2":
                            Glide.with(myContext).load(R.drawable.ic_airplane_landing).into(holders.StatusFlightIcon);
                            holders.StatusFlight.setText(getString(R.string.incoming_arrived));

                            break;
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                // Item clicks from the adapter do nothing; navigation is driven by the CvMain
                // listener set in onBindData.
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View v, int pos) {

                    }
                };
            }

            // Holds the row's views so findViewById runs once per inflated row, not on every bind.
            class AViewHolder extends RecyclerView.ViewHolder {

                private TextView FlightNo,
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
                        Percentage,
                        StatusFlight,
                        Date;
                private CardView CvMain;
                private ImageView Piebar, StatusFlightIcon;
                private LinearLayout llMain;

                public AViewHolder(FragmentActivity context, View view, OnRecyclerItemClicked clickListener) {
                    super(view);

                    FlightNo = (TextView) view.findViewById(R.id.tvCodeNo);
                    Origin = (TextView) view.findViewById(R.id.tvOrigin);
                    Destination = (TextView) view.findViewById(R.id.tvDestination);

                    LegendTotalSMU = (TextView) view.findViewById(R.id.tvLegendTotalSMU);
                    TotalSMU = (TextView) view.findViewById(R.id.tvTotalSMU);
                    LegendTotalCode = (TextView) view.findViewById(R.id.tvLegendTotalCode);
                    TotalCode = (TextView) view.findViewById(R.id.tvTotalCode);

                    LegendEtd = (TextView) view.findViewById(R.id.tvLegendETD);
                    Etd = (TextView) view.findViewById(R.id.tvETD);
                    LegendEta = (TextView) view.findViewById(R.id.tvLegendETA);
                    Eta = (TextView) view.findViewById(R.id.tvETA);
                    LegendAtd = (TextView) view.findViewById(R.id.tvLegendATD);
                    Atd = (TextView) view.findViewById(R.id.tvATD);
                    LegendAta = (TextView) view.findViewById(R.id.tvLegendATA);
                    Ata = (TextView) view.findViewById(R.id.tvATA);

                    LegendCollyStatus = (TextView) view.findViewById(R.id.tvLegendCollyStatus);

                    LegendTotalColly = (TextView) view.findViewById(R.id.tvLegendTotalColly);
                    TotalColly = (TextView) view.findViewById(R.id.tvTotalColly);

                    StatusFlightIcon = (ImageView) view.findViewById(R.id.ivStatusFlight);
                    StatusFlight = (TextView) view.findViewById(R.id.tvStatusFlight);

                    // The Date field is bound to the view with id tvLegendDate.
                    Date = (TextView) view.findViewById(R.id.tvLegendDate);

                    CvMain = (CardView) view.findViewById(R.id.cvIncoming);

                    Percentage = (TextView) view.findViewById(R.id.tvPercentage);
                    Piebar = (ImageView) view.findViewById(R.id.ivPiebar);

                    llMain = (LinearLayout) view.findViewById(R.id.llMain);
                }
            }
        };

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(myContext);
        rvView.setLayoutManager(mLayoutManager);
        rvView.setItemAnimator(new DefaultItemAnimator());
        // HORIZONTAL is passed as the divider orientation.
        rvView.addItemDecoration(new DividerItemDecoration(myContext, LinearLayoutManager.HORIZONTAL));
        rvView.setAdapter(mAdapter);

        // The list loads immediately with the URL built above, before any swipe.
        refresh();
        srlView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
                // The spinner is turned off right after the request is started, not when the
                // response arrives.
                srlView.setRefreshing(false);
            }
        });

        return view;
    }

    /**
     * Opens a date picker starting on the current day. A chosen date updates Date, the toolbar
     * subtitle and Url, then reloads the list.
     */
    private void changeDate() {
        try {
            DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int selectedYear, int month, int selectedDay) {
                    StringBuffer strBuf = new StringBuffer();
                    // DatePicker months are zero-based, so one is added before formatting.
                    month = month + 1;
                    // Month and day are zero-padded: a month index of 2 and day 7 produce
                    // "…-03-07".
                    strBuf.append(selectedYear).append("-").append((month < 10) ? "0" + month : month).append("-").append((selectedDay < 10) ? "0" + selectedDay : selectedDay);
                    Date = strBuf.toString();
                    Toast.makeText(myContext, Date, Toast.LENGTH_LONG).show();
                    AFunction.setToolbar(myContext, myContext.getString(R.string.toolbar_domestic_hcdo) + " " + WhsName, Date, "");
                    // This URL adds the warehouse code and the chosen date as path segments, with
                    // the same token.
                    Url = "https://cargo-api.example/air_freight/api/history/hcdo/ops//" + WhsCode + "/" + Date + "?token=" + user.get("key_token");
                    refresh();
                }
            };

            Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR);
            int mMonth = c.get(Calendar.MONTH);
            int mDay = c.get(Calendar.DAY_OF_MONTH);

            datePickerDialog = new DatePickerDialog(myContext, pickerListener, mYear, mMonth, mDay);
            // Capping at the current time keeps future dates from being picked.
            datePickerDialog.getDatePicker().setMaxDate(new java.util.Date().getTime());
            datePickerDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Builds a new callback and VolleyService on each call and issues a GET for the current Url,
     * so a date change must update Url before calling this.
     */
    private void refresh() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                try {
                    if (response == null) {
                        Toast.makeText(myContext, "API response null", Toast.LENGTH_LONG).show();
                        return;
                    }

                    Gson gson = new Gson();
                    // Gson maps the whole response onto DApi; a mismatch or a null getSuccess
                    // throws and is caught below, leaving the list unchanged.
                    DApi data = gson.fromJson(response.toString(), DApi.class);

                    // Only a successful response replaces the list; a false success flag keeps the
                    // rows already shown.
                    if (data.getSuccess().equals(true)) {
                        // Cleared first so the new flights replace the old ones instead of being
                        // appended, then the adapter is told to redraw every row.
                        mAdapter.clearAll();
                        mAdapter.setItems(data.getResponse().getConsoleFlight());
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(String requestType, String error) {
                // Failures are only shown as a short toast; the current list stays.
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }
        };

        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.getStringVolley("GETCALL", Url);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the date menu; its action_leave item opens the picker.
        inflater.inflate(R.menu.cdo_date, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // action_leave is the only item handled here; anything else goes to the superclass.
        if (id == R.id.action_leave) {
            changeDate();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Not used for this fragment's requests; refresh passes its own anonymous callback to
     * VolleyService.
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
