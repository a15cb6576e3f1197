/*
 * Shows a refreshable list of records from a web API, each card giving an ID, driver name, phone
 * and vehicle number, and opens a detail fragment when a card is tapped. onAttach stores the host
 * activity, and onCreateView builds the request URL from the session token, wires an empty adapter
 * to the RecyclerView and calls refresh. refresh issues a GET through VolleyService, and its
 * callback parses the JSON with Gson and replaces the adapter's items. Choosing a date from the
 * options menu rewrites the shared Url field and calls refresh again, so every later swipe-refresh
 * reloads that date.
 */
package com.talbeza.pliproject.Fragment.Home.Domestic;

import android.app.DatePickerDialog;
import android.content.Context;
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
import com.talbeza.pliproject.Response.DConsolePreparation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class fD_POD1 extends Fragment implements IResult {

    private View view;
    /**
     * Set in onAttach and used as the Context for the session, toasts, toolbar, adapter and
     * requests.
     */
    private FragmentActivity myContext;
    private SessionHandler sessionHandler;
    private HashMap<String, String> user;

    private SwipeRefreshLayout srlMain;
    private RecyclerView rvMain;
    private GenericAdapter<DConsolePreparation> mAdapter;
    private IResult mResultCallback = null;
    private VolleyService mVolleyService;
    /**
     * Holds the endpoint that refresh reads on every call; it starts as the general list URL and
     * changeDate replaces it with a date-specific one.
     */
    private String Url;
    private DatePickerDialog datePickerDialog;
    /**
     * Picked date as yyyy-MM-dd, empty until the user chooses one; new Date() in changeDate still
     * means java.util.Date, because a name after new is read as a type.
     */
    private String Date = "";

    /**
     * These navigation fields are overwritten on every card tap.
     */
    private AppCompatActivity activity;
    private Bundle bundle;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private fD_POD2 jobFragment;

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException if the host is not a FragmentActivity, and
        // onCreateView relies on myContext being set here first.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Without this call onCreateOptionsMenu is never invoked and the date menu item never
        // appears.
        setHasOptionsMenu(true);

        view = inflater.inflate(R.layout.f_temp_header_standart, container, false);

        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();

        srlMain = (SwipeRefreshLayout) view.findViewById(R.id.srlMain);
        rvMain = (RecyclerView) view.findViewById(R.id.rvMain);

        // The token is sent as a query parameter; if the session has no key_token, string
        // concatenation inserts the text "null".
        Url = "https://api.example/air_freight/api/incoming/doprocess?token=" + user.get("key_token");
        AFunction.setToolbar(myContext, getString(R.string.toolbar_domestic_pod), getString(R.string.toolbar_domestic_pod_sub1), "");

        // The adapter starts with an empty list and is filled only by the refresh callback.
        mAdapter = new GenericAdapter<DConsolePreparation>(myContext, new ArrayList<DConsolePreparation>()) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked onRecyclerItemClicked) {
                View view = LayoutInflater.from(myContext).inflate(R.layout.f_process_pod1_items, parent, false);
                return new AViewHolder(myContext, view, onRecyclerItemClicked);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder holder, final int position, final DConsolePreparation items) {
                AViewHolder vh = (AViewHolder) holder;

                vh.iv1.setImageResource(R.drawable.ic_id);
                vh.iv2.setImageResource(R.drawable.ic_driver);
                vh.iv3.setImageResource(R.drawable.ic_phone);
                vh.iv4.setImageResource(R.drawable.ic_truck);

                vh.tv1.setText(items.getIDDO());
                vh.tv2.setText(items.getDriverName());
                vh.tv3.setText(items.getPhone());
                vh.tv4.setText(items.getVehicleNo());

                // Each bind sets a fresh listener on the card, so a recycled view drops its old
                // one and the new listener captures this position's item.
                vh.cvMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The card's context must be an AppCompatActivity for the cast, as the
                        // support fragment manager comes from it.
                        activity = (AppCompatActivity) v.getContext();
                        bundle = new Bundle();
                        // The four values on the card travel to fD_POD2 under these keys.
                        bundle.putString("IDDO", items.getIDDO());
                        bundle.putString("Name", items.getDriverName());
                        bundle.putString("Phone", items.getPhone());
                        bundle.putString("Vehicle", items.getVehicleNo());
                        fragmentManager = activity.getSupportFragmentManager();
                        jobFragment = new fD_POD2();
                        jobFragment.setArguments(bundle);
                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
                        // Replacing the frame_home container and adding to the back stack lets
                        // Back return to this list.
                        fragmentTransaction.replace(R.id.frame_home, jobFragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                });
            }

            // Clicks routed through the adapter do nothing; taps are handled by the card listener
            // set in onBindData.
            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View view, int position) {

                    }
                };
            }

            class AViewHolder extends RecyclerView.ViewHolder {
                private CardView cvMain;
                private RelativeLayout rlMain;
                private ImageView iv1, iv2, iv3, iv4;
                private TextView tv1, tv2, tv3, tv4;

                public AViewHolder(FragmentActivity myContext, View itemView, final OnRecyclerItemClicked onRecyclerItemClicked) {
                    super(itemView);
                    cvMain = (CardView) itemView.findViewById(R.id.cvMain);
                    rlMain = (RelativeLayout) itemView.findViewById(R.id.rlMain);
                    iv1 = (ImageView) itemView.findViewById(R.id.iv1);
                    iv2 = (ImageView) itemView.findViewById(R.id.iv2);
                    iv3 = (ImageView) itemView.findViewById(R.id.iv3);
                    iv4 = (ImageView) itemView.findViewById(R.id.iv4);
                    tv1 = (TextView) itemView.findViewById(R.id.tv1);
                    tv2 = (TextView) itemView.findViewById(R.id.tv2);
                    tv3 = (TextView) itemView.findViewById(R.id.tv3);
                    tv4 = (TextView) itemView.findViewById(R.id.tv4);
                }
            }
        };

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(myContext);
        rvMain.setLayoutManager(linearLayoutManager);
        rvMain.setItemAnimator(new DefaultItemAnimator());
        rvMain.addItemDecoration(new DividerItemDecoration(myContext, LinearLayoutManager.HORIZONTAL));
        rvMain.setAdapter(mAdapter);

        // First load runs with the token-only Url, before any date has been picked.
        refresh();

        srlMain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
                // The spinner is hidden as soon as refresh() returns, not when the response
                // arrives in the callback.
                srlMain.setRefreshing(false);
            }
        });
        return view;
    }

    private void changeDate() {
        try {
            DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // DatePicker months are zero-based, so index 2 becomes 3 and is padded to
                    // "03"; a day of 7 becomes "07".
                    int bln=month + 1;
                    StringBuffer strBuf = new StringBuffer();
                    strBuf.append(year).append("-")
                            .append((bln < 10) ? ("0" + bln) : bln).append("-")
                            .append((dayOfMonth < 10) ? ("0" + dayOfMonth) : dayOfMonth);
                    Date = strBuf.toString();
                    Toast.makeText(myContext, Date, Toast.LENGTH_LONG).show();
                    // The chosen date is shown in brackets after the toolbar subtitle.
                    AFunction.setToolbar(myContext, getString(R.string.toolbar_domestic_pod), getString(R.string.toolbar_domestic_pod_sub1) + " (" + Date + ")", "");
                    // After this, each refresh, including swipe-refreshes, loads the chosen date
                    // rather than the default list.
                    Url = "https://api.example/air_freight/api/incoming/doprocess/letter/" + Date + "?token=" + user.get("key_token");
                    refresh();
                }
            };
            // The dialog opens on today's date.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            datePickerDialog = new DatePickerDialog(myContext, pickerListener, year, month, day);
            // Days after now cannot be picked.
            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
            datePickerDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Each call builds a new callback and VolleyService, and "GETCALL" is the request type passed
     * back to that callback.
     */
    private void refresh() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                // A null response leaves the current list untouched.
                if (response == null) {
                    Toast.makeText(myContext, "API response null", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    DApi dApi = new Gson().fromJson(response.toString(), DApi.class);
                    // Items are replaced only when success is true; a false flag keeps the old
                    // list, and a null flag throws inside the try and is only logged.
                    if (dApi.getSuccess().equals(true)) {
                        // Clearing before setItems makes the new response replace the list rather
                        // than append to it.
                        mAdapter.clearAll();
                        mAdapter.setItems(dApi.getResponse().getConsoleLetter());
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void notifyError(String requestType, String error) {
                // Volley errors only show the message; the list is not cleared.
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }
        };
        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.getStringVolley("GETCALL", Url);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The cdo_date menu supplies the action_leave item handled below.
        inflater.inflate(R.menu.cdo_date, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only action_leave opens the date picker; every other item goes to the default handling.
        if (id == R.id.action_leave) {
            changeDate();
            return true;
        }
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
    public void notifyError(String requestType, String error) {

    }
}
