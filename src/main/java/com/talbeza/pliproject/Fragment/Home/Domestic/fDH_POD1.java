/*
 * Shows a list of delivery-order console preparations fetched as JSON over HTTP, with each entry's
 * console codes in a list nested inside its card. onCreateView sets up the outer adapter over the
 * shared DataDoProcess list, builds a request URL carrying the session token and calls refresh.
 * refresh sends a GET through VolleyService and, on a successful response, refills DataDoProcess
 * in place and notifies the outer adapter. Each outer row builds a new inner adapter for its own
 * console codes when it is bound. Choosing the options menu item opens a date picker; the picked
 * date is put into the URL path and refresh runs again. onAttach must run before onCreateView,
 * because every step uses myContext.
 */
package com.talbeza.pliproject.Fragment.Home.Domestic;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talbeza.pliproject.Adapter.GenericAdapter;
import com.talbeza.pliproject.Handler.IResult;
import com.talbeza.pliproject.Handler.RecyclerViewType;
import com.talbeza.pliproject.Handler.SessionHandler;
import com.talbeza.pliproject.Handler.VolleyService;
import com.talbeza.pliproject.Method.AFunction;
import com.talbeza.pliproject.R;
import com.talbeza.pliproject.Response.DApi;
import com.talbeza.pliproject.Response.DConsoleCode;
import com.talbeza.pliproject.Response.DConsolePreparation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class fDH_POD1 extends Fragment implements IResult {

    /**
     * Assigned in onAttach. The session handler, inflaters, toasts, strings and toolbar calls all
     * read it, so it must be set before onCreateView runs.
     */
    private FragmentActivity myContext;
    private View view;

    private GenericAdapter<DConsolePreparation> mAdapter1;
    /**
     * Reassigned on every outer-row bind, so it only ever refers to the inner adapter of the most
     * recently bound row, not one adapter per row.
     */
    private GenericAdapter<DConsoleCode> mAdapter2;
    /**
     * Backing list handed to mAdapter1. refresh clears and refills this same instance, so the
     * adapter keeps seeing the current data without being given a new list.
     */
    private List<DConsolePreparation> DataDoProcess;

    private RecyclerView rvView;
    /**
     * Chooses the layout manager for every nested list. It is set to LINEAR_VERTICAL in
     * onCreateView and never changed here, so only that branch runs.
     */
    private RecyclerViewType rvViewType;

    private SessionHandler sessionHandler;
    /**
     * Read once from the session. Its key_token entry is appended as the token query parameter to
     * every request URL.
     */
    private HashMap<String, String> user;

    private IResult mResultCallback = null;
    private VolleyService mVolleyService;

    /**
     * Endpoint that refresh requests. changeDate rewrites it before calling refresh, so the next
     * fetch uses the picked date.
     */
    private String Url = "";
    /**
     * This String field is named like java.util.Date. The later new Date() still builds a
     * java.util.Date, because a name after new is read as a type.
     */
    private String Date = "";

    private DatePickerDialog datePickerDialog;
    private Button datePickerDialogButton;
    private TextView datePickerValueTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed for the framework to call onCreateOptionsMenu and onOptionsItemSelected on this
        // fragment.
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.f_process_domestic_history, container, false);

        // Relies on myContext already being set by onAttach.
        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();

        datePickerDialogButton = (Button) view.findViewById(R.id.datePickerDialogButton);
        datePickerValueTextView = (TextView) view.findViewById(R.id.datePickerValue);

        rvViewType = RecyclerViewType.LINEAR_VERTICAL;
        rvView = (RecyclerView) view.findViewById(R.id.sectioned_recycler_view);
        DataDoProcess = new ArrayList<>();

        AFunction.setToolbar(myContext,
                myContext.getString(R.string.toolbar_domestic_hpod),
                myContext.getString(R.string.toolbar_sub_today),
                "");

        // The first URL has no date segment. changeDate later inserts /yyyy-MM-dd between the path
        // and the query string.
        Url = "https://freight-host.example/air_freight/api/history/hdoprocess/console"
                + "?token=" + user.get("key_token");

        // Outer adapter: one card per DConsolePreparation, showing four header fields and a nested
        // RecyclerView of that entry's console codes.
        mAdapter1 = new GenericAdapter<DConsolePreparation>(myContext, DataDoProcess) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked clickListener) {
                View v = LayoutInflater.from(myContext)
                        .inflate(R.layout.f_process_domesitic_history_section, parent, false);
                return new AViewHolder(myContext, v, clickListener);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder holder, int position, DConsolePreparation model) {
                // This adapter's setViewHolder only creates this AViewHolder class, and the cast
                // depends on that.
                final AViewHolder vHolder = (AViewHolder) holder;
                // Any exception while binding is swallowed without logging, so a row may be left
                // partly filled with no trace.
                try {
                    vHolder.ivLegend1.setImageResource(R.drawable.ic_note);
                    vHolder.ivLegend2.setImageResource(R.drawable.ic_calendarlock);
                    vHolder.ivLegend3.setImageResource(R.drawable.ic_user_cool);
                    vHolder.ivLegend4.setImageResource(R.drawable.ic_truck);

                    vHolder.tv1.setText(model.getIDDO());
                    vHolder.tv2.setText(model.getDODate());
                    vHolder.tv3.setText(model.getDriverName());
                    vHolder.tv4.setText(model.getVehicleNo());

                    vHolder.rvMain.setHasFixedSize(true);
                    // Turns off the nested list's own scrolling so that the outer list handles
                    // scroll gestures.
                    vHolder.rvMain.setNestedScrollingEnabled(false);

                    // A new layout manager is created on every bind because a layout manager can
                    // belong to only one RecyclerView. Recycled holders therefore get a fresh one
                    // each time.
                    switch (rvViewType) {
                        case LINEAR_VERTICAL:
                            LinearLayoutManager lmLinearLayoutManager = new LinearLayoutManager(myContext,LinearLayoutManager.VERTICAL,  false);
                            vHolder.rvMain.setLayoutManager(lmLinearLayoutManager);
                            break;
                        case LINEAR_HORIZONTAL:
                            LinearLayoutManager lmLinearLayoutManagerH = new LinearLayoutManager(myContext,LinearLayoutManager.HORIZONTAL, false);
                            vHolder.rvMain.setLayoutManager(lmLinearLayoutManagerH);
                            break;
                        case GRID:
                            // The GRID case lays the inner items out in 3 columns.
                            GridLayoutManager gManager = new GridLayoutManager(myContext, 3);
                            vHolder.rvMain.setLayoutManager(gManager);
                            break;
                    }

                    // A fresh inner adapter is built on each bind, wrapping this row's
                    // getConsoleCode() list. Setting it on rvMain below replaces whatever adapter
                    // the recycled holder had before.
                    mAdapter2 = new GenericAdapter<DConsoleCode>(myContext, model.getConsoleCode()) {
                        @Override
                        public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked clickListener) {
                            View v = LayoutInflater.from(myContext)
                                    .inflate(R.layout.f_process_domestic_history_items, parent, false);
                            return new AViewHolder(myContext, v, clickListener);
                        }

                        @Override
                        public void onBindData(RecyclerView.ViewHolder holder, int position, DConsoleCode model) {
                            final AViewHolder vHolder = (AViewHolder) holder;
                            try {
                                vHolder.ivL0.setImageResource(R.drawable.ic_code);
                                vHolder.ivL2.setImageResource(R.drawable.ic_fish);
                                vHolder.ivL3.setImageResource(R.drawable.ic_user);
                                vHolder.ivL4.setImageResource(R.drawable.ic_supplier_address);
                                // The item layout has more icon and text slots than this screen
                                // uses. Left slot 5 and right slots 4 and 5 are hidden every time
                                // the row binds.
                                vHolder.ivL5.setVisibility(View.GONE);

                                vHolder.ivR0.setImageResource(R.drawable.ic_package);
                                vHolder.ivR2.setImageResource(R.drawable.ic_user_cool);
                                vHolder.ivR3.setImageResource(R.drawable.ic_phone);
                                vHolder.ivR4.setVisibility(View.GONE);
                                vHolder.ivR5.setVisibility(View.GONE);

                                vHolder.tvL0.setText(model.getCustCode());
                                vHolder.tvL1.setText(myContext.getString(R.string.incoming_supplier_detail));
                                vHolder.tvL2.setText(model.getCommName());
                                vHolder.tvL3.setText(model.getCustName());
                                vHolder.tvL4.setText(model.getDelvAddr());
                                vHolder.tvL5.setVisibility(View.GONE);

                                // Quantity followed by a space and the unit string. For example, a
                                // QTY of 12 shows as "12 " plus the text of
                                // R.string.incoming_colly.
                                vHolder.tvR0.setText(model.getQTY() + " " + myContext.getString(R.string.incoming_colly));
                                vHolder.tvR1.setText(myContext.getString(R.string.incoming_pic_detail));
                                vHolder.tvR2.setText(model.getPICName());
                                vHolder.tvR3.setText(model.getPICPhone());
                                vHolder.tvR4.setVisibility(View.GONE);
                                vHolder.tvR5.setVisibility(View.GONE);

                                vHolder.llLeft5.setVisibility(View.GONE);

                                vHolder.llRight4.setVisibility(View.GONE);
                                vHolder.llRight5.setVisibility(View.GONE);

                                // setTooltipText exists only from API 26, so older devices show
                                // the icons without tooltips.
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    vHolder.llLeft0.setTooltipText(myContext.getString(R.string.incoming_icon_code));
                                    vHolder.llLeft2.setTooltipText(myContext.getString(R.string.incoming_icon_supplier_commudity));
                                    vHolder.llLeft3.setTooltipText(myContext.getString(R.string.incoming_icon_supplier_name));
                                    vHolder.llLeft4.setTooltipText(myContext.getString(R.string.incoming_icon_supplier_address));

                                    vHolder.llRight0.setTooltipText(myContext.getString(R.string.incoming_colly));
                                    vHolder.llRight2.setTooltipText(myContext.getString(R.string.incoming_icon_pic_name));
                                    vHolder.llRight3.setTooltipText(myContext.getString(R.string.incoming_icon_pic_phone));
                                }
                            } catch (Exception ex) {
                            }
                        }

                        // The inner-item click callback has an empty body, so tapping a
                        // console-code row does nothing.
                        @Override
                        public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                            return new OnRecyclerItemClicked() {
                                @Override
                                public void onItemClicked(View view, int position) {

                                }
                            };
                        }

                        // Inner holder: it looks up every slot view once, when an item layout is
                        // inflated, so binding only sets text, images and visibility.
                        class AViewHolder extends RecyclerView.ViewHolder {

                            private LinearLayout llMain;
                            private ImageView ivL0, ivL2, ivL3, ivL4, ivL5, ivR0, ivR2, ivR3, ivR4, ivR5;
                            private TextView tvL0, tvL1, tvL2, tvL3, tvL4, tvL5, tvR0, tvR1, tvR2, tvR3, tvR4, tvR5;
                            private LinearLayout llLeft0, llLeft1, llLeft2, llLeft3, llLeft4, llLeft5,
                                    llRight0, llRight1, llRight2, llRight3, llRight4, llRight5;

                            public AViewHolder(FragmentActivity context, View itemView, OnRecyclerItemClicked clickListener) {
                                super(itemView);

                                llMain = (LinearLayout) itemView.findViewById(R.id.llMain);
                                ivL0 = (ImageView) itemView.findViewById(R.id.ivL0);
                                ivL2 = (ImageView) itemView.findViewById(R.id.ivL2);
                                ivL3 = (ImageView) itemView.findViewById(R.id.ivL3);
                                ivL4 = (ImageView) itemView.findViewById(R.id.ivL4);
                                ivL5 = (ImageView) itemView.findViewById(R.id.ivL5);
                                ivR0 = (ImageView) itemView.findViewById(R.id.ivR0);
                                ivR2 = (ImageView) itemView.findViewById(R.id.ivR2);
                                ivR3 = (ImageView) itemView.findViewById(R.id.ivR3);
                                ivR4 = (ImageView) itemView.findViewById(R.id.ivR4);
                                ivR5 = (ImageView) itemView.findViewById(R.id.ivR5);
                                tvL0 = (TextView) itemView.findViewById(R.id.tvL0);
                                tvL1 = (TextView) itemView.findViewById(R.id.tvL1);
                                tvL2 = (TextView) itemView.findViewById(R.id.tvL2);
                                tvL3 = (TextView) itemView.findViewById(R.id.tvL3);
                                tvL4 = (TextView) itemView.findViewById(R.id.tvL4);
                                tvL5 = (TextView) itemView.findViewById(R.id.tvL5);
                                llLeft0 = (LinearLayout) itemView.findViewById(R.id.llLeft0);
                                llLeft1 = (LinearLayout) itemView.findViewById(R.id.llLeft1);
                                llLeft2 = (LinearLayout) itemView.findViewById(R.id.llLeft2);
                                llLeft3 = (LinearLayout) itemView.findViewById(R.id.llLeft3);
                                llLeft4 = (LinearLayout) itemView.findViewById(R.id.llLeft4);
                                llLeft5 = (LinearLayout) itemView.findViewById(R.id.llLeft5);
                                tvR0 = (TextView) itemView.findViewById(R.id.tvR0);
                                tvR1 = (TextView) itemView.findViewById(R.id.tvR1);
                                tvR2 = (TextView) itemView.findViewById(R.id.tvR2);
                                tvR3 = (TextView) itemView.findViewById(R.id.tvR3);
                                tvR4 = (TextView) itemView.findViewById(R.id.tvR4);
                                tvR5 = (TextView) itemView.findViewById(R.id.tvR5);
                                llRight0 = (LinearLayout) itemView.findViewById(R.id.llRight0);
                                llRight1 = (LinearLayout) itemView.findViewById(R.id.llRight1);
                                llRight2 = (LinearLayout) itemView.findViewById(R.id.llRight2);
                                llRight3 = (LinearLayout) itemView.findViewById(R.id.llRight3);
                                llRight4 = (LinearLayout) itemView.findViewById(R.id.llRight4);
                                llRight5 = (LinearLayout) itemView.findViewById(R.id.llRight5);
                            }
                        }
                    };

                    // Attached after the layout manager is set, so the nested list can lay out as
                    // soon as it has data.
                    vHolder.rvMain.setAdapter(mAdapter2);
                } catch (Exception ex) {
                }
            }

            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                // The outer-card click callback is also empty, so taps on a card do nothing.
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View view, int position) {

                    }
                };
            }

            // Outer holder: it looks up the card's legend icons, the four text fields and the
            // nested rvMain once per inflated card.
            class AViewHolder extends RecyclerView.ViewHolder {

                private CardView cvMain;
                private ImageView ivLegend1, ivLegend2, ivLegend3, ivLegend4;
                private TextView tv1, tv2, tv3, tv4;
                private RecyclerView rvMain;

                public AViewHolder(FragmentActivity context, View itemView, OnRecyclerItemClicked clickListener) {
                    super(itemView);

                    cvMain = (CardView) itemView.findViewById(R.id.cvMain);
                    ivLegend1 = (ImageView) itemView.findViewById(R.id.ivLegend1);
                    ivLegend2 = (ImageView) itemView.findViewById(R.id.ivLegend2);
                    ivLegend3 = (ImageView) itemView.findViewById(R.id.ivLegend3);
                    ivLegend4 = (ImageView) itemView.findViewById(R.id.ivLegend4);
                    tv1 = (TextView) itemView.findViewById(R.id.tv1);
                    tv2 = (TextView) itemView.findViewById(R.id.tv2);
                    tv3 = (TextView) itemView.findViewById(R.id.tv3);
                    tv4 = (TextView) itemView.findViewById(R.id.tv4);
                    rvMain = (RecyclerView) itemView.findViewById(R.id.rvMain);
                }
            }
        };
        // The outer list is always vertical, whatever rvViewType says. rvViewType only affects the
        // nested lists.
        LinearLayoutManager lmLinearLayoutManager = new LinearLayoutManager(myContext);
        rvView.setLayoutManager(lmLinearLayoutManager);
        rvView.setItemAnimator(new DefaultItemAnimator());
        rvView.addItemDecoration(new DividerItemDecoration(myContext, DividerItemDecoration.HORIZONTAL));
        rvView.setAdapter(mAdapter1);

        // First fetch. It uses the URL without a date, and the list stays empty until the response
        // arrives.
        refresh();

        return view;
    }

    /**
     * Builds the date-set listener, then shows a picker that opens on the current date and cannot
     * go past it. The actual reload happens in the listener once a date is chosen.
     */
    private void changeDate() {
        try {
            // + 1 plus month because month is zero based (0-11)
            DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                    monthOfYear = monthOfYear + 1;

                    StringBuffer sbDate = new StringBuffer();
                    // Pads month and day to two digits. For example, month index 8 and day 7
                    // become month 9 and produce "-09-07" after the year.
                    sbDate.append(year).append("-")
                            .append((monthOfYear < 10 ? "0" + monthOfYear : monthOfYear))
                            .append("-").append((dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));

                    // The formatted date is kept in the field, then shown in a toast and as the
                    // toolbar subtitle.
                    Date = sbDate.toString();

                    Toast.makeText(myContext, Date, Toast.LENGTH_LONG).show();

                    AFunction.setToolbar(myContext,
                            myContext.getString(R.string.toolbar_domestic_hpod),
                            Date,
                            "");

                    // The date becomes a path segment before the token query, giving for example
                    // ".../console/<year>-09-07?token=...".
                    Url = "https://freight-host.example/air_freight/api/history/hdoprocess/console"
                            + "/" + sbDate.toString()
                            + "?token=" + user.get("key_token");

                    // Fetches again with the new URL. On success this replaces the list contents.
                    refresh();
                }
            };

            // date picker dialog
            Calendar cal = Calendar.getInstance();
            // Calendar.getInstance() uses the device's default time zone and locale, so the picker
            // opens on the local current date.
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);

            datePickerDialog = new DatePickerDialog(myContext, onDateSetListener, year, month, day);
            // The max date is set from the current time in milliseconds, so future days cannot be
            // chosen.
            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
            datePickerDialog.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Each call builds a new anonymous callback and a new VolleyService, then issues one GET to
     * the current Url. The fragment's own IResult methods are never the ones called back.
     */
    private void refresh() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                // A null response only shows a toast. The list keeps its previous contents.
                if (response == null) {
                    Toast.makeText(myContext, "API response null", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        Gson gson = new Gson();
                        // Gson maps the whole JSON body onto DApi. A mismatch or parse failure
                        // ends up in the catch below and is only printed.
                        DApi api = gson.fromJson(response.toString(), DApi.class);

                        // The list changes only when success is true. A false value leaves the
                        // data unchanged with no message, and a null value throws here and is
                        // caught below.
                        if(api.getSuccess().equals(true)) {
                            // The list is cleared and refilled in place rather than replaced,
                            // because mAdapter1 holds a reference to this exact instance.
                            DataDoProcess.clear();
                            DataDoProcess.addAll(api.getResponse().getConsoleDoprocess());
                            mAdapter1.notifyDataSetChanged();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void notifyError(String requestType, String error) {
                // Error text from the request layer is shown in a short toast. The current list is
                // left as it was.
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }
        };
        mVolleyService = new VolleyService(mResultCallback,myContext);
        // "GETCALL" is the request-type label passed back to the callbacks. The callbacks above do
        // not read it.
        mVolleyService.getStringVolley("GETCALL", Url);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the menu whose R.id.action_leave item opens the date picker.
        inflater.inflate(R.menu.cdo_date, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only that item is handled here. Every other item is passed to the superclass.
        if (id == R.id.action_leave) {
            changeDate();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * The fragment declares IResult, but these overrides are empty. Responses go to the anonymous
     * mResultCallback built in refresh.
     */
    @Override
    public void notifySuccess(String requestType, JSONObject response) { }

    @Override
    public void notifyError(String requestType, String error) { }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context activity) {
        // The cast requires the host to be a FragmentActivity, or a ClassCastException is thrown.
        // The context is stored before super.onAttach runs.
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }
}
