/*
 * Shows a history list of delivery-order verification records, each carrying its own nested list
 * of console-code entries, fetched from a server and reloaded when a date is picked. onCreateView
 * builds the outer adapter over the shared DataVerification list, wires the recycler view and
 * calls refresh with the default Url. The options menu opens a date dialog whose callback rewrites
 * Url and the toolbar subtitle, then calls refresh again. refresh sends a GET through
 * VolleyService and, on a successful parsed reply, refills the list in place and tells the outer
 * adapter to redraw; each outer row's bind builds a fresh inner adapter over that record's console
 * codes.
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

/**
 * The class implements IResult, but its own notifySuccess and notifyError bodies are empty;
 * network replies go to the anonymous callback that refresh creates and hands to VolleyService.
 */
public class fDH_DOV1 extends Fragment implements IResult {

    /**
     * Root view inflated in onCreateView and returned to the framework from there.
     */
    private View view;
    /**
     * Set in onAttach by casting the attached context, so hosting this fragment in something other
     * than a FragmentActivity throws ClassCastException there.
     */
    private FragmentActivity myContext;
    private SessionHandler sessionHandler;
    /**
     * Session details read once in onCreateView; the key_token entry is appended to every request
     * Url.
     */
    private HashMap<String, String> user;
    /**
     * Chooses the layout manager for each nested list in the outer bind; it is set to
     * LINEAR_VERTICAL in onCreateView, so the vertical branch is the one taken.
     */
    private RecyclerViewType rvViewType;
    private RecyclerView rvView;
    /**
     * Holds the inner adapter built by the latest outer bind; each bind overwrites it with a new
     * one.
     */
    private GenericAdapter<DConsoleCode> mAdapter2;
    /**
     * Backing list handed to mAdapter1; refresh clears and refills this same instance instead of
     * assigning a new list, then calls notifyDataSetChanged.
     */
    private List<DConsolePreparation> DataVerification;
    private GenericAdapter<DConsolePreparation> mAdapter1;

    private DatePickerDialog datePickerDialog;
    private Button datePickerDialogButton;
    private TextView datePickerValueTextView;

    /**
     * Replaced with a new anonymous callback on every refresh call.
     */
    private IResult mResultCallback = null;
    private VolleyService mVolleyService;
    /**
     * Url starts empty and must be assigned before refresh runs, which onCreateView does. Date
     * holds the last picked day as year-month-day text; the field name does not hide the
     * java.util.Date class, because new Date() in changeDate names a type, not a field.
     */
    private String Url = "", Date = "";

    @Override
    public void onAttach(Context myActivity) {
        // Stored before onCreateView runs, since that method uses it for the session, strings,
        // toolbar and inflation.
        this.myContext = (FragmentActivity) myActivity;
        super.onAttach(myActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Without this call the framework would not invoke onCreateOptionsMenu or
        // onOptionsItemSelected, so the date menu entry would never appear.
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.f_process_domestic_history, container, false);

        sessionHandler = new SessionHandler(myContext);
        // The token used in the request Url comes from this map, so the session must be loaded
        // before Url is built below.
        user = sessionHandler.getUserDetails();

        datePickerDialogButton = (Button) view.findViewById(R.id.datePickerDialogButton);
        datePickerValueTextView = (TextView) view.findViewById(R.id.datePickerValue);

        rvViewType = RecyclerViewType.LINEAR_VERTICAL;
        rvView = (RecyclerView) view.findViewById(R.id.sectioned_recycler_view);
        DataVerification = new ArrayList<>();

        // Initial subtitle is the today string; changeDate later replaces it with the chosen date.
        AFunction.setToolbar(myContext, myContext.getString(R.string.toolbar_domestic_hdov)
                , myContext.getString(R.string.toolbar_sub_today), "");

        // Default request with no date path segment; changeDate builds the dated form by inserting
        // the picked day before the token query.
        Url="https://api.example/air_freight/api/history/hdoverification/console" +
                "?token="+user.get("key_token");
        // Outer adapter: one card per verification record, each hosting a nested RecyclerView of
        // that record's console codes.
        mAdapter1 = new GenericAdapter<DConsolePreparation>(myContext, DataVerification) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked clickListener) {
                View root = LayoutInflater.from(myContext).inflate(R.layout.f_process_domesitic_history_section, parent, false);
                return new AViewHolder(myContext, root, clickListener);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder vHolder, final int position, DConsolePreparation item) {
                AViewHolder holder = (AViewHolder) vHolder;

                try {
                    holder.ivLegend1.setImageResource(R.drawable.ic_note);
                    holder.ivLegend2.setImageResource(R.drawable.ic_calendarlock);
                    holder.ivLegend3.setImageResource(R.drawable.ic_user_cool);
                    holder.ivLegend4.setImageResource(R.drawable.ic_truck);

                    holder.tv1.setText(item.getIDDO());
                    holder.tv2.setText(item.getDODate());
                    holder.tv3.setText(item.getDriverName());
                    holder.tv4.setText(item.getVehicleNo());

                    /*Set up the nested recyclerview of console codes*/
                    holder.rvMain.setHasFixedSize(true);
                    // Turning off nested scrolling lets the inner list move with the outer list
                    // rather than scroll on its own inside the card.
                    holder.rvMain.setNestedScrollingEnabled(false);

                    /*Set layout of recyclerview*/
                    switch (rvViewType) {
                        case LINEAR_VERTICAL:
                            LinearLayoutManager linearLayoutVertical = new LinearLayoutManager(myContext, LinearLayoutManager.VERTICAL, false);
                            holder.rvMain.setLayoutManager(linearLayoutVertical);
                            break;
                        case LINEAR_HORIZONTAL:
                            LinearLayoutManager linearLayoutHorizontal = new LinearLayoutManager(myContext, LinearLayoutManager.HORIZONTAL, false);
                            holder.rvMain.setLayoutManager(linearLayoutHorizontal);
                            break;
                        case GRID:
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(myContext, 3);
                            holder.rvMain.setLayoutManager(gridLayoutManager);
                            break;
                    }

                    // A new inner adapter is created on every bind, including when a recycled card
                    // is rebound to another record, so the nested list always shows the current
                    // item's codes.
                    mAdapter2 = new GenericAdapter<DConsoleCode>(myContext, item.getConsoleCode()) {
                        @Override
                        public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked clickListener) {
                            View root = LayoutInflater.from(myContext).inflate(R.layout.f_process_domestic_history_items, parent, false);
                            return new AViewHolder(myContext, root, clickListener);
                        }

                        @Override
                        public void onBindData(RecyclerView.ViewHolder vHolder, final int position, DConsoleCode item) {
                            AViewHolder holder = (AViewHolder) vHolder;
                            try {
                                holder.ivL0.setImageResource(R.drawable.ic_code);
                                holder.ivL2.setImageResource(R.drawable.ic_fish);
                                holder.ivL3.setImageResource(R.drawable.ic_user);
                                holder.ivL4.setImageResource(R.drawable.ic_supplier_address);
                                holder.ivL5.setVisibility(View.GONE);
                                holder.ivR0.setImageResource(R.drawable.ic_package);
                                holder.ivR2.setImageResource(R.drawable.ic_user_cool);
                                holder.ivR3.setImageResource(R.drawable.ic_phone);
                                holder.ivR4.setVisibility(View.GONE);
                                holder.ivR5.setVisibility(View.GONE);

                                holder.tvL0.setText(item.getCustCode());
                                // Row 1 on each side is a fixed section heading taken from string
                                // resources, which is why no icon is set for ivL1 or ivR1.
                                holder.tvL1.setText(myContext.getString(R.string.incoming_supplier_detail));
                                holder.tvL2.setText(item.getCommName());
                                holder.tvL3.setText(item.getCustName());
                                holder.tvL4.setText(item.getDelvAddr());
                                holder.tvL5.setVisibility(View.GONE);


                                // Quantity is joined to the unit string with a space, so a QTY of
                                // 12 displays as 12 followed by the colly text.
                                holder.tvR0.setText(item.getQTY()+" "+myContext.getString(R.string.incoming_colly));
                                holder.tvR1.setText(myContext.getString(R.string.incoming_pic_detail));
                                holder.tvR2.setText(item.getPICName());
                                holder.tvR3.setText(item.getPICPhone());
                                holder.tvR4.setVisibility(View.GONE);
                                holder.tvR5.setVisibility(View.GONE);

                                // Hiding the whole LinearLayout row collapses its space, not just
                                // the icon and text inside it.
                                holder.llLeft5.setVisibility(View.GONE);
                                holder.llRight4.setVisibility(View.GONE);
                                holder.llRight5.setVisibility(View.GONE);

                                /*android: setTooltipText supported from 8.0 (API 26)*/
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    // Tooltips describe each icon slot on long-press or hover;
                                    // older devices skip this block and show no tooltips.
                                    holder.llLeft0.setTooltipText(myContext.getString(R.string.incoming_icon_code));
                                    holder.llLeft2.setTooltipText(myContext.getString(R.string.incoming_icon_supplier_commudity));
                                    holder.llLeft3.setTooltipText(myContext.getString(R.string.incoming_icon_supplier_name));
                                    holder.llLeft4.setTooltipText(myContext.getString(R.string.incoming_icon_supplier_address));
                                    holder.llRight0.setTooltipText(myContext.getString(R.string.incoming_colly));
                                    holder.llRight2.setTooltipText(myContext.getString(R.string.incoming_icon_pic_name));
                                    holder.llRight3.setTooltipText(myContext.getString(R.string.incoming_icon_pic_phone));
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                            // Returns a listener whose click handler does nothing, so tapping a
                            // console-code row has no effect.
                            return new OnRecyclerItemClicked() {
                                @Override
                                public void onItemClicked(View view, int position) {
                                    /*when item clicked*/
                                }
                            };
                        }

                        // Holder for one console-code row; every slot is looked up by id once when
                        // the view is created so each bind only sets values.
                        class AViewHolder extends RecyclerView.ViewHolder {

                            private ImageView
                                    ivL0, ivL2,
                                    ivL3, ivL4, ivL5,
                                    ivR0, ivR2, ivR3,
                                    ivR4, ivR5;

                            private TextView
                                    tvL0, tvL1,
                                    tvL2, tvL3, tvL4,
                                    tvL5,
                                    tvR0, tvR1,
                                    tvR2, tvR3,
                                    tvR4, tvR5;

                            private LinearLayout
                                    llMain,
                                    llLeft0,llLeft1,llLeft2,llLeft3,llLeft4,llLeft5,
                                    llRight0,llRight1,llRight2,llRight3,llRight4,llRight5;

                            public AViewHolder(FragmentActivity activity, View itemView, OnRecyclerItemClicked listener) {
                                super(itemView);

                                llMain  = (LinearLayout) itemView.findViewById(R.id.llMain);

                                ivL0  = (ImageView) itemView.findViewById(R.id.ivL0);
                                ivL2  = (ImageView) itemView.findViewById(R.id.ivL2);
                                ivL3  = (ImageView) itemView.findViewById(R.id.ivL3);
                                ivL4  = (ImageView) itemView.findViewById(R.id.ivL4);
                                ivL5  = (ImageView) itemView.findViewById(R.id.ivL5);
                                ivR0  = (ImageView) itemView.findViewById(R.id.ivR0);
                                ivR2  = (ImageView) itemView.findViewById(R.id.ivR2);
                                ivR3  = (ImageView) itemView.findViewById(R.id.ivR3);
                                ivR4  = (ImageView) itemView.findViewById(R.id.ivR4);
                                ivR5  = (ImageView) itemView.findViewById(R.id.ivR5);

                                tvL0  = (TextView) itemView.findViewById(R.id.tvL0);
                                tvL1  = (TextView) itemView.findViewById(R.id.tvL1);
                                tvL2  = (TextView) itemView.findViewById(R.id.tvL2);
                                tvL3  = (TextView) itemView.findViewById(R.id.tvL3);
                                tvL4  = (TextView) itemView.findViewById(R.id.tvL4);
                                tvL5  = (TextView) itemView.findViewById(R.id.tvL5);
                                tvR0  = (TextView) itemView.findViewById(R.id.tvR0);
                                tvR1  = (TextView) itemView.findViewById(R.id.tvR1);
                                tvR2  = (TextView) itemView.findViewById(R.id.tvR2);
                                tvR3  = (TextView) itemView.findViewById(R.id.tvR3);
                                tvR4  = (TextView) itemView.findViewById(R.id.tvR4);
                                tvR5  = (TextView) itemView.findViewById(R.id.tvR5);

                                llLeft0 = (LinearLayout) itemView.findViewById(R.id.llLeft0);
                                llLeft1 = (LinearLayout) itemView.findViewById(R.id.llLeft1);
                                llLeft2 = (LinearLayout) itemView.findViewById(R.id.llLeft2);
                                llLeft3 = (LinearLayout) itemView.findViewById(R.id.llLeft3);
                                llLeft4 = (LinearLayout) itemView.findViewById(R.id.llLeft4);
                                llLeft5 = (LinearLayout) itemView.findViewById(R.id.llLeft5);
                                llRight0= (LinearLayout) itemView.findViewById(R.id.llRight0);
                                llRight1= (LinearLayout) itemView.findViewById(R.id.llRight1);
                                llRight2= (LinearLayout) itemView.findViewById(R.id.llRight2);
                                llRight3= (LinearLayout) itemView.findViewById(R.id.llRight3);
                                llRight4= (LinearLayout) itemView.findViewById(R.id.llRight4);
                                llRight5= (LinearLayout) itemView.findViewById(R.id.llRight5);
                            }
                        }
                    };
                    // Attaching the adapter after the layout manager is set lets the nested list
                    // lay out with the chosen orientation.
                    holder.rvMain.setAdapter(mAdapter2);

                } catch (Exception e) {
                }
            }

            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                // Returns a listener whose click handler does nothing, so tapping a record card
                // has no effect.
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View view, int position) {
                        /*when item clicked*/
                    }
                };
            }

            // Holder for one verification card: four legend icons, four texts and the nested
            // RecyclerView that receives the inner adapter.
            class AViewHolder extends RecyclerView.ViewHolder {

                private ImageView
                        ivLegend1, ivLegend2,
                        ivLegend3, ivLegend4;
                private TextView
                        tv1, tv2, tv3, tv4;
                private RecyclerView
                        rvMain;
                private CardView
                        cvMain;

                public AViewHolder(FragmentActivity activity, View itemView, OnRecyclerItemClicked listener) {
                    super(itemView);
                    cvMain  = (CardView) itemView.findViewById(R.id.cvMain);
                    ivLegend1  = (ImageView) itemView.findViewById(R.id.ivLegend1);
                    ivLegend2  = (ImageView) itemView.findViewById(R.id.ivLegend2);
                    ivLegend3  = (ImageView) itemView.findViewById(R.id.ivLegend3);
                    ivLegend4  = (ImageView) itemView.findViewById(R.id.ivLegend4);
                    tv1  = (TextView) itemView.findViewById(R.id.tv1);
                    tv2  = (TextView) itemView.findViewById(R.id.tv2);
                    tv3  = (TextView) itemView.findViewById(R.id.tv3);
                    tv4  = (TextView) itemView.findViewById(R.id.tv4);
                    rvMain = (RecyclerView)itemView.findViewById(R.id.rvMain);
                }
            }
        };

        // The outer list is always vertical, independent of rvViewType, which only affects nested
        // lists.
        LinearLayoutManager linearLayoutVertical = new LinearLayoutManager(myContext);
        rvView.setLayoutManager(linearLayoutVertical);
        rvView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(myContext, LinearLayoutManager.HORIZONTAL);
        rvView.addItemDecoration(dividerItemDecoration);
        // The adapter is attached while DataVerification is still empty; rows appear only after
        // refresh's reply arrives and triggers notifyDataSetChanged.
        rvView.setAdapter(mAdapter1);
        refresh();

        return view;
    }

    /**
     * Opens a date dialog preset to today; choosing a date rebuilds Url for that day, updates the
     * toast and toolbar, and reloads. Any exception while building or showing the dialog is
     * swallowed.
     */
    private void changeDate() {
        try{
            DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // DatePicker reports months from zero, so one is added to get the calendar
                    // month number.
                    int month = monthOfYear + 1;
                    // Month and day are zero-padded to two digits; a monthOfYear of 2 and a
                    // dayOfMonth of 7 give the suffix -03-07 after the year.
                    StringBuffer datesb = new StringBuffer().append(year)
                            .append("-").append(month<10?"0"+month:month)
                            .append("-").append(dayOfMonth<10?"0"+dayOfMonth:dayOfMonth);
                    Date=datesb.toString();
                    Toast.makeText(myContext, Date, Toast.LENGTH_LONG).show();
                    AFunction.setToolbar(myContext, myContext.getString(R.string.toolbar_domestic_hdov)
                            , Date, "");
                    // The picked date becomes a path segment ahead of the token query, replacing
                    // the undated default set in onCreateView.
                    Url="https://api.example/air_freight/api/history/hdoverification/console/"+datesb.toString()+"" +
                            "?token="+user.get("key_token");
                    // refresh reads Url when it is called, so it must run after the assignment
                    // above to fetch the chosen day.
                    refresh();
                }
            };
            Calendar cal = Calendar.getInstance();
            int mYear = cal.get(Calendar.YEAR);
            // Calendar.MONTH is also zero-based, matching what the DatePickerDialog constructor
            // expects, so no adjustment is needed here.
            int mMonth = cal.get(Calendar.MONTH);
            int mDay = cal.get(Calendar.DAY_OF_MONTH);
            datePickerDialog = new DatePickerDialog(myContext, mdateListener, mYear, mMonth, mDay);
            // Capping the picker at the current time keeps future days from being selected.
            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
            datePickerDialog.show();
        }catch (Exception e){
        }
    }

    /**
     * Builds a new callback and VolleyService on each call and issues a GET for the current Url;
     * the outer list changes only when a reply parses and reports success.
     */
    private void refresh() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                // A null reply shows a toast and leaves the current list untouched.
                if(response==null){
                    Toast.makeText(myContext, "API response null", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    Gson gson = new Gson();
                    // The whole JSON object is serialised to text and parsed by Gson into DApi; a
                    // parse failure lands in the catch below.
                    DApi api = gson.fromJson(response.toString(), DApi.class);
                    // Comparing with equals(true) autoboxes the literal; if getSuccess returns
                    // null this throws, is caught and printed, and the list keeps its old
                    // contents.
                    if (api.getSuccess().equals(true)) {
                        // Clear then addAll keeps the adapter's list instance; a reply with
                        // success false skips this and leaves the previous rows on screen.
                        DataVerification.clear();
                        DataVerification.addAll(api.getResponse().getConsoleVerification());
                        // A full data-set change is signalled because the whole list is replaced,
                        // not single items.
                        mAdapter1.notifyDataSetChanged();
                    }
                }catch(Exception e){
                    // Any failure while parsing or copying is only printed to the log; the user
                    // sees no message.
                    e.printStackTrace();
                }
            }
            @Override
            public void notifyError(String requestType,String error) {
                // Network errors are shown as a short toast with the text VolleyService passes in;
                // the list is not cleared.
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }

        };
        mVolleyService = new VolleyService(mResultCallback, myContext);
        // GETCALL is the request type passed back to the callback; the callbacks above do not
        // inspect it.
        mVolleyService.getStringVolley("GETCALL", Url);
    }

    /*Inflate menu action*/
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the date menu whose action_leave item opens the date picker via
        // onOptionsItemSelected.
        inflater.inflate(R.menu.cdo_date, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_leave is handled here; any other item falls through to the superclass, which
        // decides whether it is consumed.
        if (item.getItemId() == R.id.action_leave) {
            changeDate();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Only the superclass behaviour runs; all view setup happens earlier in onCreateView.
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Left empty because requests made in refresh report to mResultCallback, not to this fragment
     * instance.
     */
    @Override
    public void notifySuccess(String requestType, JSONObject response) {

    }

    /**
     * Left empty for the same reason; errors are shown by the callback built in refresh.
     */
    @Override
    public void notifyError(String requestType, String error) {

    }
}
