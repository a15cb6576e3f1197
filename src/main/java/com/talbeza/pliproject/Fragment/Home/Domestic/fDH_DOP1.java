/*
 * Loads a list of console-preparation records over HTTP and shows each one as a card that holds
 * its own nested list of console-code entries. When the view is created, it reads the session
 * token, builds the request URL without a date and calls refresh. refresh sends a GET through
 * VolleyService; on success it replaces the contents of DataPreparation and notifies mAdapter1. An
 * options-menu item opens a date picker, and the chosen date rebuilds Url with a date path
 * segment, updates the toolbar subtitle and calls refresh again. Url, Date and DataPreparation are
 * the state these steps share, and Url must be set before refresh runs.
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements IResult, but the requests below report to the separate mResultCallback object built
 * in refresh, not to this fragment.
 */
public class fDH_DOP1 extends Fragment implements IResult {
    private View view;
    /**
     * Set in onAttach before onCreateView runs; it is used as the context for inflation, toasts,
     * strings, the session and the date dialog.
     */
    private FragmentActivity myContext;
    /**
     * Session values read once per view creation; only the "key_token" entry is used, as the token
     * query parameter.
     */
    private HashMap<String, String> user;
    private SessionHandler sessionHandler;
    private DatePickerDialog datePickerDialog;
    private Button datePickerDialogButton;
    private TextView datePickerValueTextView;
    /**
     * mAdapter1 is built with this list, and refresh changes it in place with clear and addAll
     * rather than assigning a new list.
     */
    private List<DConsolePreparation> DataPreparation;
    private RecyclerView rvView;
    /**
     * Chooses the layout manager of each card's nested list; onCreateView sets it to
     * LINEAR_VERTICAL, so only that switch branch runs.
     */
    private RecyclerViewType rvViewType;
    private GenericAdapter<DConsolePreparation> mAdapter1;
    /**
     * Reassigned every time an outer card is bound, so it holds the adapter of the card bound most
     * recently.
     */
    private GenericAdapter<DConsoleCode> mAdapter2;
    private IResult mResultCallback = null;
    private VolleyService mVolleyService;
    /**
     * Written by onCreateView and changeDate and read only by refresh; each writer builds it from
     * the base path, so it never carries an earlier date.
     */
    private String Url = "";
    /**
     * Holds the picked day as year-month-day with zero padding; it stays empty until the user
     * picks a date.
     */
    private String Date = "";

    @Override
    public void onAttach(Context context) {this.myContext=(FragmentActivity) context;super.onAttach(context);}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so the framework calls onCreateOptionsMenu and this fragment can add its date
        // menu item.
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.f_process_domestic_history,container,false);
        // The session is created here because myContext is available only after onAttach.
        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();

        //inisialisasi variable
        datePickerDialogButton = (Button) view.findViewById(R.id.datePickerDialogButton);
        datePickerValueTextView = (TextView) view.findViewById(R.id.datePickerValue);
        // Must be set before any card is bound, because onBindData switches on it.
        rvViewType = RecyclerViewType.LINEAR_VERTICAL;
        rvView = (RecyclerView) view.findViewById(R.id.sectioned_recycler_view);
        // Created before mAdapter1 so the adapter starts with an empty list and the first refresh
        // can fill it.
        DataPreparation = new ArrayList<>();
        //Toolbar
        AFunction.setToolbar(myContext,myContext.getString(R.string.toolbar_domestic_hdop),myContext.getString(R.string.toolbar_sub_today),"");

        // The default request has no date segment; changeDate rebuilds it with "/console/"
        // followed by the picked day.
        Url = "https://freight-api.example/air_freight/api/history/hdopreparation";
        Url += "/console";
        // If the session map has no "key_token" entry, string concatenation appends the text
        // "null".
        Url += "?token=" + user.get("key_token");
        //recyclerview 1
        mAdapter1 = new GenericAdapter<DConsolePreparation>(myContext, DataPreparation) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked listener) {
                View v = LayoutInflater.from(myContext).inflate(R.layout.f_process_domesitic_history_section,parent,false);
                return new AViewHolder(myContext,v,listener);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder holder, int position, DConsolePreparation data) {
                // This cast targets the AViewHolder class declared inside this outer adapter,
                // which holds the card and legend views.
                AViewHolder viewHolder = (AViewHolder) holder;
                try {
                    // The four legend icons are the same for every card; only the four texts below
                    // depend on the record.
                    viewHolder.ivLegend1.setImageResource(R.drawable.ic_note);
                    viewHolder.ivLegend2.setImageResource(R.drawable.ic_calendarlock);
                    viewHolder.ivLegend3.setImageResource(R.drawable.ic_user_cool);
                    viewHolder.ivLegend4.setImageResource(R.drawable.ic_truck);
                    viewHolder.tv1.setText(data.getIDDO());
                    viewHolder.tv2.setText(data.getDODate());
                    viewHolder.tv3.setText(data.getDriverName());
                    viewHolder.tv4.setText(data.getVehicleNo());

                    // With nested scrolling turned off, the inner list does not scroll separately;
                    // it moves with the outer list.
                    viewHolder.rvMain2.setHasFixedSize(true);
                    viewHolder.rvMain2.setNestedScrollingEnabled(false);
                    // Only LINEAR_VERTICAL is reached here; GRID would lay out three columns, and
                    // LINEAR_HORIZONTAL would lay items side by side.
                    switch (rvViewType) {
                        case LINEAR_VERTICAL:
                            LinearLayoutManager manLinear = new LinearLayoutManager(myContext, LinearLayoutManager.VERTICAL, false);
                            viewHolder.rvMain2.setLayoutManager(manLinear);
                            break;
                        case LINEAR_HORIZONTAL:
                            LinearLayoutManager manLinearHorizontal = new LinearLayoutManager(myContext, LinearLayoutManager.HORIZONTAL, false);
                            viewHolder.rvMain2.setLayoutManager(manLinearHorizontal);
                            break;
                        case GRID:
                            GridLayoutManager manGrid = new GridLayoutManager(myContext, 3);
                            viewHolder.rvMain2.setLayoutManager(manGrid);
                            break;
                    }
                    //recyclerview 2
                    mAdapter2 = new GenericAdapter<DConsoleCode>(myContext, data.getConsoleCode()) {
                        @Override
                        public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked listener) {
                            View v = LayoutInflater.from(myContext).inflate(R.layout.f_process_domestic_history_items,parent,false);
                            return new AViewHolder(myContext,v,listener);
                        }

                        @Override
                        public void onBindData(RecyclerView.ViewHolder holder, int position, DConsoleCode data) {
                            // This AViewHolder is the one declared in the inner adapter, which
                            // shadows the outer class of the same name.
                            AViewHolder viewHolder = (AViewHolder) holder;
                            try {
                                viewHolder.ivL0.setImageResource(R.drawable.ic_code);
                                viewHolder.ivL2.setImageResource(R.drawable.ic_fish);
                                viewHolder.ivL3.setImageResource(R.drawable.ic_user);
                                viewHolder.ivL4.setImageResource(R.drawable.ic_supplier_address);
                                // The layout has six slots on each side; this adapter hides left
                                // slot 5 and right slots 4 and 5, along with their rows further
                                // down.
                                viewHolder.ivL5.setVisibility(View.GONE);
                                viewHolder.ivR0.setImageResource(R.drawable.ic_package);
                                viewHolder.ivR2.setImageResource(R.drawable.ic_user_cool);
                                viewHolder.ivR3.setImageResource(R.drawable.ic_phone);
                                viewHolder.ivR4.setVisibility(View.GONE);
                                viewHolder.ivR5.setVisibility(View.GONE);
                                viewHolder.tvL0.setText(data.getCustCode());
                                // Slot 1 on each side is a heading text with no icon, which is why
                                // the holder has no ivL1 or ivR1.
                                viewHolder.tvL1.setText(myContext.getString(R.string.incoming_supplier_detail));
                                viewHolder.tvL2.setText(data.getCommName());
                                viewHolder.tvL3.setText(data.getCustName());
                                viewHolder.tvL4.setText(data.getDelvAddr());
                                viewHolder.tvL5.setVisibility(View.GONE);
                                // The quantity is followed by a space and a unit string, so a
                                // quantity of 12 shows as "12 " plus that string.
                                viewHolder.tvR0.setText(data.getQTY()+" "+myContext.getString(R.string.incoming_colly));
                                viewHolder.tvR1.setText(myContext.getString(R.string.incoming_pic_detail));
                                viewHolder.tvR2.setText(data.getPICName());
                                viewHolder.tvR3.setText(data.getPICPhone());
                                viewHolder.tvR4.setVisibility(View.GONE);
                                viewHolder.tvR5.setVisibility(View.GONE);

                                viewHolder.llLeft5.setVisibility(View.GONE);
                                viewHolder.llRight4.setVisibility(View.GONE);
                                viewHolder.llRight5.setVisibility(View.GONE);
                                // setTooltipText exists only from API 26, so on older devices the
                                // rows show no tooltips.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    viewHolder.llLeft0.setTooltipText(myContext.getString(R.string.incoming_icon_code));
                                    viewHolder.llLeft2.setTooltipText(myContext.getString(R.string.incoming_icon_supplier_commudity));
                                    viewHolder.llLeft3.setTooltipText(myContext.getString(R.string.incoming_icon_supplier_name));
                                    viewHolder.llLeft4.setTooltipText(myContext.getString(R.string.incoming_icon_supplier_address));
                                    viewHolder.llRight0.setTooltipText(myContext.getString(R.string.incoming_colly));
                                    viewHolder.llRight2.setTooltipText(myContext.getString(R.string.incoming_icon_pic_name));
                                    viewHolder.llRight3.setTooltipText(myContext.getString(R.string.incoming_icon_pic_phone));
                                }
                            }catch (Exception e){}
                        }

                        @Override
                        public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                            // The click callback is empty, so tapping an inner item does nothing.
                            return new OnRecyclerItemClicked() {
                                @Override
                                public void onItemClicked(View v, int position) {
                                }
                            };
                        }
                        // Holds the views of one console-code item: a left and a right column,
                        // each with rows 0 to 5.
                        class AViewHolder extends RecyclerView.ViewHolder {
                            private LinearLayout llMain,llLeft0,llLeft1,llLeft2,llLeft3,llLeft4,llLeft5;
                            private LinearLayout llRight0,llRight1,llRight2,llRight3,llRight4,llRight5;
                            private ImageView ivL0,ivL2,ivL3,ivL4,ivL5;
                            private ImageView ivR0,ivR2,ivR3,ivR4,ivR5;
                            private TextView tvL1,tvL2,tvL3,tvL4,tvL5;
                            private TextView tvL0,tvR0,tvR1,tvR2,tvR3,tvR4,tvR5;
                            /**
                             * The constructor only looks up views; the ctx and listener arguments
                             * are not stored.
                             */
                            public AViewHolder(FragmentActivity ctx, View view, OnRecyclerItemClicked listener) {
                                super(view);
                                llMain = (LinearLayout) view.findViewById(R.id.llMain);
                                ivL0 = (ImageView) view.findViewById(R.id.ivL0);
                                ivL2 = (ImageView) view.findViewById(R.id.ivL2);
                                ivL3 = (ImageView) view.findViewById(R.id.ivL3);
                                ivL4 = (ImageView) view.findViewById(R.id.ivL4);
                                ivL5 = (ImageView) view.findViewById(R.id.ivL5);
                                ivR0 = (ImageView) view.findViewById(R.id.ivR0);
                                ivR2 = (ImageView) view.findViewById(R.id.ivR2);
                                ivR3 = (ImageView) view.findViewById(R.id.ivR3);
                                ivR4 = (ImageView) view.findViewById(R.id.ivR4);
                                ivR5 = (ImageView) view.findViewById(R.id.ivR5);
                                tvL0 = (TextView) view.findViewById(R.id.tvL0);
                                tvL1 = (TextView) view.findViewById(R.id.tvL1);
                                tvL2 = (TextView) view.findViewById(R.id.tvL2);
                                tvL3 = (TextView) view.findViewById(R.id.tvL3);
                                tvL4 = (TextView) view.findViewById(R.id.tvL4);
                                tvL5 = (TextView) view.findViewById(R.id.tvL5);
                                llLeft0 =(LinearLayout)view.findViewById(R.id.llLeft0);
                                llLeft1 =(LinearLayout)view.findViewById(R.id.llLeft1);
                                llLeft2 =(LinearLayout)view.findViewById(R.id.llLeft2);
                                llLeft3 =(LinearLayout)view.findViewById(R.id.llLeft3);
                                llLeft4 =(LinearLayout)view.findViewById(R.id.llLeft4);
                                llLeft5 =(LinearLayout)view.findViewById(R.id.llLeft5);
                                tvR0 = (TextView) view.findViewById(R.id.tvR0);
                                tvR1 = (TextView) view.findViewById(R.id.tvR1);
                                tvR2 = (TextView) view.findViewById(R.id.tvR2);
                                tvR3 = (TextView) view.findViewById(R.id.tvR3);
                                tvR4 = (TextView) view.findViewById(R.id.tvR4);
                                tvR5 = (TextView) view.findViewById(R.id.tvR5);
                                llRight0 =(LinearLayout)view.findViewById(R.id.llRight0);
                                llRight1 =(LinearLayout)view.findViewById(R.id.llRight1);
                                llRight2 =(LinearLayout)view.findViewById(R.id.llRight2);
                                llRight3 =(LinearLayout)view.findViewById(R.id.llRight3);
                                llRight4 =(LinearLayout)view.findViewById(R.id.llRight4);
                                llRight5 =(LinearLayout)view.findViewById(R.id.llRight5);
                            }
                        }
                    };
                    // The adapter is attached after the layout manager is set in the switch above.
                    viewHolder.rvMain2.setAdapter(mAdapter2);
                }catch (Exception e){}
            }

            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                // The click callback is empty, so tapping a card does nothing.
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View v, int position) {
                    }
                };
            }
            // Holds one card's legend icons, its four text fields and the RecyclerView that shows
            // its console codes.
            class AViewHolder extends RecyclerView.ViewHolder {
                CardView cvMain;RecyclerView rvMain2;ImageView ivLegend1,ivLegend2,ivLegend3,ivLegend4;TextView tv1,tv2,tv3,tv4;
                public AViewHolder(FragmentActivity ctx, View view, OnRecyclerItemClicked listener) {
                    super(view);
                    cvMain = (CardView) view.findViewById(R.id.cvMain);
                    ivLegend1 = (ImageView) view.findViewById(R.id.ivLegend1);
                    ivLegend2 = (ImageView) view.findViewById(R.id.ivLegend2);
                    ivLegend3 = (ImageView) view.findViewById(R.id.ivLegend3);
                    ivLegend4 = (ImageView) view.findViewById(R.id.ivLegend4);
                    tv1 = (TextView) view.findViewById(R.id.tv1);
                    tv2 = (TextView) view.findViewById(R.id.tv2);
                    tv3 = (TextView) view.findViewById(R.id.tv3);
                    tv4 = (TextView) view.findViewById(R.id.tv4);
                    // The nested list field rvMain2 is bound to the view with id rvMain.
                    rvMain2 = (RecyclerView) view.findViewById(R.id.rvMain);
                }
            }
        };

        //main recyclerview
        LinearLayoutManager man = new LinearLayoutManager(myContext);
        // The outer list uses the default vertical LinearLayoutManager; rvViewType affects only
        // the nested lists.
        rvView.setLayoutManager(man);
        rvView.setItemAnimator(new DefaultItemAnimator());
        rvView.addItemDecoration(new DividerItemDecoration(myContext, DividerItemDecoration.HORIZONTAL));
        rvView.setAdapter(mAdapter1);
        // The first load runs after the adapter is attached, so the callback's
        // notifyDataSetChanged refreshes a list that is already on screen.
        refresh();
        return view;
    }

    /**
     * Opens a date picker set to today; a picked date triggers a new load for that day.
     */
    private void changeDate() {
        try {
            DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    //Convert Month
                    month = month + 1;
                    //calendar
                    StringBuffer calendar = new StringBuffer();
                    // DatePicker months start at 0, so the month is incremented first; month index
                    // 0 becomes 1 and is written "01", day 5 becomes "05", and day 15 stays "15".
                    calendar.append(year).append("-")
                            .append((month < 10 ? "0" + month : month))
                            .append("-")
                            .append((day < 10 ? "0" + day : day));

                    // The same string is shown in a toast, set as the toolbar subtitle and used in
                    // the URL below.
                    Date=calendar.toString();
                    Toast.makeText(myContext, Date, Toast.LENGTH_LONG).show();
                    //Toolbar
                    AFunction.setToolbar(myContext,myContext.getString(R.string.toolbar_domestic_hdop),Date,"");
                    //Define Variable
                    Url = "https://freight-api.example/air_freight/api/history/hdopreparation";Url += "/console/"+calendar.toString()+"";
                    Url += "?token=" + user.get("key_token");
                    // The reload replaces the list contents with the records returned for the
                    // picked day.
                    refresh();
                }
            };
            /** Initializes the DatePickerDialog with today's date. */
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // The dialog opens on the current year, month and day taken from the Calendar above.
            datePickerDialog = new DatePickerDialog(myContext, onDateSetListener, year, month, day);
            // Capping the picker at the current time stops the user from choosing a future day.
            datePickerDialog.getDatePicker().setMaxDate(new java.util.Date().getTime());
            datePickerDialog.show();
        } catch (Exception e) {}
    }
    private void refresh() {
        // A new callback is made on each call; it fills the list on success and shows a toast on
        // error.
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                // A null response shows a toast and leaves the current list unchanged.
                if (response == null) {
                    Toast.makeText(myContext, "API response null", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // The JSON text is parsed by Gson into DApi; if getSuccess is not true, the
                    // list is left unchanged.
                    DApi data = new Gson().fromJson(response.toString(), DApi.class);
                    if (data.getSuccess().equals(true)) {
                        //Get all data
                        DataPreparation.clear();
                        DataPreparation.addAll(data.getResponse().getConsolePreparation());
                        //Notify Adapter Changed
                        mAdapter1.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // A parse or data failure is only printed, and no message is shown to the
                    // user.
                    e.printStackTrace();
                }
            }
            @Override
            public void notifyError(String requestType, String response) {
                // The error text from the request layer is shown as a short toast.
                Toast.makeText(myContext, response, Toast.LENGTH_SHORT).show();
            }
        };
        // A new VolleyService is made for each refresh with the callback above; "GETCALL" is the
        // request type it passes back to that callback.
        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.getStringVolley("GETCALL", Url);
    }
@Override
public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // The menu comes from cdo_date; its action_leave item opens the date picker.
    inflater.inflate(R.menu.cdo_date,menu);
}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only action_leave is handled here; returning true marks the selection as consumed.
        if(id == R.id.action_leave)
        {
            changeDate();
            return true;
        }

        // Any other item is passed to the default Fragment handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
}

    @Override
    public void notifySuccess(String requestType, JSONObject response) {

    }

    @Override
    public void notifyError(String requestType, String response) {

    }
}
