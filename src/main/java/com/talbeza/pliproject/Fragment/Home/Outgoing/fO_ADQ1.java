/*
 * A screen that lists driver assignments fetched from a web API and lets the user open, delete or
 * add one. onAttach stores the host activity, and onCreateView builds the list adapter, reads the
 * session user and calls refresh(). refresh() sends a GET with the session token; its callback
 * parses the JSON with Gson and swaps the adapter's rows. A row's delete button opens a
 * confirmation dialog, and delete() posts the removal and reloads the list on success. Both
 * requests overwrite the same shared Url, callback and VolleyService fields, and both need the
 * session user loaded in onCreateView.
 */
package com.talbeza.pliproject.Fragment.Home.Outgoing;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.talbeza.pliproject.Response.Outgoing.DConsoleList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements IResult, but its own notifySuccess and notifyError are empty. Each request instead
 * hands VolleyService a fresh anonymous callback that holds that request's handling.
 */
public class fO_ADQ1 extends Fragment implements IResult {
    /**
     * Set in onAttach and used as the Context for the session, the adapter, toasts and dialogs.
     * The cast throws ClassCastException if the host is not a FragmentActivity.
     */
    private FragmentActivity myContext;
    private FragmentManager fragmentManager;
    /**
     * Shared by the menu "add" action and the row click handler. Each navigation begins a new
     * transaction and stores it here.
     */
    private FragmentTransaction fragmentTransaction;
    private AppCompatActivity activity;
    private View view;
    private Bundle bundle;
    private RecyclerView rvView;
    private SwipeRefreshLayout srlView;
    /**
     * Created in onCreateView with an empty list. The refresh() callback later fills it or empties
     * it.
     */
    private GenericAdapter<DConsoleList> mAdapter;

    //connectivity api
    private IResult mResultCallback = null;
    /**
     * Rebuilt on every refresh() and delete() call, bound to whichever callback that call has just
     * assigned.
     */
    private VolleyService mVolleyService;
    private String Url = "";

    //session
    private SessionHandler sessionHandler;
    /**
     * Filled in onCreateView. refresh() and delete() read "key_token" from it, so neither may run
     * before onCreateView.
     */
    private HashMap<String, String> user;

    @Override
    public void onAttach(Context context) {
        // Stored before super.onAttach so the activity is available from the first lifecycle
        // callback that follows.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only R.id.add is handled here; every other item id falls through to the superclass.
        switch (item.getItemId()) {

            case R.id.add:
                // view is the root inflated in onCreateView, so this path needs onCreateView to
                // have run.
                activity = (AppCompatActivity) view.getContext();
                fragmentManager = activity.getSupportFragmentManager();
                fO_ADQPLUS adqplus = new fO_ADQPLUS();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
                fragmentTransaction.replace(R.id.frame_home, adqplus);
                // Adding the replacement to the back stack lets Back return to this list instead
                // of leaving the container.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.f_temp_header_standart, container, false);

        //session
        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();

        //set global
        srlView = (SwipeRefreshLayout) view.findViewById(R.id.srlMain);
        rvView = (RecyclerView) view.findViewById(R.id.rvMain);

        AFunction.setToolbar(myContext,"UPI ASSIGN DRIVER","Available List Driver","");

        // Anonymous GenericAdapter subclass. setViewHolder inflates f_temp_item_2x3i into an
        // AViewHolder, and onBindData fills that holder from one DConsoleList.
        mAdapter = new GenericAdapter<DConsoleList>(myContext, new ArrayList<DConsoleList>()) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked itemClicked) {
                View view = LayoutInflater.from(myContext).inflate(R.layout.f_temp_item_2x3i, parent, false);
                return new AViewHolder(myContext, view, itemClicked);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder holder, int position, final DConsoleList item) {
                AViewHolder viewHolder = (AViewHolder) holder;
                // If any step below throws, binding stops at that step and the exception is
                // ignored. The row then keeps whatever its recycled views last showed.
                try {
                    /*Button Function*/
                    final int LckDelete = Integer.valueOf(item.getLockDeleted());
                    if(LckDelete > 0)
                    {
                        viewHolder.ibDelete.setBackgroundColor(Color.parseColor("#eeeeee"));
                        viewHolder.ibDelete.setClickable(false);
                    }
                    else{
                        viewHolder.ibDelete.setBackgroundColor(Color.parseColor("#ff0000"));
                        viewHolder.ibDelete.setClickable(true);
                    }

                    /*Modify String*/
                    String status = String.valueOf(item.getStatus()).toUpperCase();
                    String dest = String.valueOf(item.getDest()).toUpperCase();

                    /*validate status*/
                    viewHolder.ibLegend1.setImageResource(R.drawable.ic_driver);
                    viewHolder.ibLegend2.setImageResource(R.drawable.ic_package);
                    viewHolder.ibLegend3.setImageResource(R.drawable.ic_calendarlock);
                    viewHolder.ibLegend4.setImageResource(R.drawable.ic_truck);
                    viewHolder.ibLegend5.setImageResource(R.drawable.ic_location);

                    // Only PENDING and SENDING set the sixth legend icon. SENDING also recolours
                    // the row background; any other row gets the layout's plain one.
                    viewHolder.rlMain.setBackgroundResource(0);
                    if (status.equals("PENDING"))
                    {
                        viewHolder.ibLegend6.setImageResource(R.drawable.ic_user_pending);
                    }
                    else if(status.equals("SENDING"))
                    {
                        viewHolder.rlMain.setBackgroundResource(R.color.username6);
                        viewHolder.ibLegend6.setImageResource(R.drawable.ic_user_sending);
                    }

                    /*Set all Text Value*/
                    viewHolder.tv1.setText(item.getDriverName());
                    // For example, a total of 3 shows "3 Console".
                    viewHolder.tv2.setText(item.getTtlConsole() + " Console");
                    viewHolder.tv3.setText(item.getChgDate());
                    viewHolder.tv4.setText(item.getVehicleNo());

                    /*Set text size by destination*/
                    viewHolder.tv5.setText(dest);
                    // A switch on a null String would throw, which the String.valueOf above
                    // prevents. Only "QUARANTINE" changes the size, to 10sp; "UPI" and any other
                    // value keep the current size.
                    switch (dest) {
                        case "UPI":
                            break;
                        case "QUARANTINE":
                            viewHolder.tv5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                            break;
                        default:
                            break;
                    }

                    // Shows the upper-cased status centred inside a bordered background.
                    viewHolder.tv6.setText(status);
                    viewHolder.tv6.setBackgroundResource(R.drawable.relativeborder);
                    viewHolder.tv6.setGravity(Gravity.CENTER);

                    /*Set EventClick*/
                    viewHolder.ibDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // setOnClickListener makes the button clickable again, so check the lock here
                            if (LckDelete > 0) {
                                return;
                            }
                            // The item's ID is passed on as text and used later in the delete URL
                            // path.
                            startDialog(String.valueOf(item.getID()));
                        }
                    });

                    // Clicking the card opens fO_ADQ2 in the same container, passing the item's ID
                    // under the "AssignID" argument.
                    viewHolder.cvMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taken from the clicked view, not from the fragment, so it works from
                            // inside the adapter.
                            activity = (AppCompatActivity) v.getContext();
                            bundle = new Bundle();
                            bundle.putString("AssignID", item.getID());

                            fragmentManager = activity.getSupportFragmentManager();
                            fO_ADQ2 adq = new fO_ADQ2();
                            adq.setArguments(bundle);
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
                            fragmentTransaction.replace(R.id.frame_home, adq);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    });
                }
                catch (Exception e)
                {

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
            // Looks up each view once when a row is inflated, so onBindData can set values without
            // searching the layout on every bind.
            class AViewHolder extends RecyclerView.ViewHolder {
                private TextView tv1,tv2,tv3,tv4,tv5,tv6;
                private ImageButton ibLegend1,ibLegend2,ibLegend3,ibLegend4,ibLegend5,ibLegend6, ibDelete;
                private RelativeLayout rlMain;
                private CardView cvMain;

                public AViewHolder(FragmentActivity activity, View itemView, OnRecyclerItemClicked listener) {
                    super(itemView);
                    ibLegend1 = (ImageButton) itemView.findViewById(R.id.ibLegend1);
                    ibLegend2 = (ImageButton) itemView.findViewById(R.id.ibLegend2);
                    ibLegend3 = (ImageButton) itemView.findViewById(R.id.ibLegend3);
                    ibLegend4 = (ImageButton) itemView.findViewById(R.id.ibLegend4);
                    ibLegend5 = (ImageButton) itemView.findViewById(R.id.ibLegend5);
                    ibLegend6 = (ImageButton) itemView.findViewById(R.id.ibLegend6);
                    tv1 = (TextView) itemView.findViewById(R.id.tv1);
                    tv2 = (TextView) itemView.findViewById(R.id.tv2);
                    tv3 = (TextView) itemView.findViewById(R.id.tv3);
                    tv4 = (TextView) itemView.findViewById(R.id.tv4);
                    tv5 = (TextView) itemView.findViewById(R.id.tv5);
                    tv6 = (TextView) itemView.findViewById(R.id.tv6);
                    cvMain = (CardView) itemView.findViewById(R.id.cvMain);
                    rlMain = (RelativeLayout) itemView.findViewById(R.id.rlMain);
                    ibDelete = (ImageButton) itemView.findViewById(R.id.ibDelete);
                }
            }
        };
        // A vertical list with a divider drawn between rows.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(myContext);
        rvView.setLayoutManager(linearLayoutManager);
        rvView.setItemAnimator(new DefaultItemAnimator());
        rvView.addItemDecoration(new DividerItemDecoration(myContext, DividerItemDecoration.VERTICAL));
        rvView.setAdapter(mAdapter);

        // Starts the first load as soon as the view is built.
        refresh();

        // A pull-down gesture runs the same load as the first display.
        srlView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
                srlView.setRefreshing(false);
            }
        });
        return view;
    }

    /**
     * Builds the list URL with the session token as a query parameter and sends it as a GET tagged
     * "GETCALL". The result goes to the callback assigned below.
     */
    private void refresh() {
        Url = "https://logistics.example/air_freight/api/outgoing/quarantine/assign_driver?token=" + user.get("key_token");

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String tag, JSONObject response) {
                // A null response only shows a toast; the rows already on screen stay.
                if (response == null) {
                    Toast.makeText(myContext, "API response null", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        Gson gson = new Gson();
                        // Parses the JSON text into DApi with Gson.
                        DApi object = gson.fromJson(response.toString(), DApi.class);

                        // If getSuccess() returns null, this call throws and the catch below
                        // leaves the list unchanged.
                        if (object.getSuccess().equals(true)) {
                            // Clearing first means the list shows only the rows from this
                            // response; notifyDataSetChanged then redraws every row.
                            mAdapter.clearAll();
                            mAdapter.setItems(object.getResponse().getConsoleList());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // Any unsuccessful answer empties the list.
                            mAdapter.clearAll();
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void notifyError(String tag, String error) {
                // On an error the toast shows the message and the current rows stay.
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }
        };
        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.getStringVolley("GETCALL", Url);
    }

    /**
     * Puts the item ID in the URL path and the token in the query. The request goes out as a POST
     * with a "_method" field of "DELETE", so the server can treat it as a delete.
     */
    private void delete(String id) {
        Url = "https://logistics.example/air_freight/api/outgoing/quarantine/assign_driver/destroy/" + id + "?token=" + user.get("key_token");

        Map<String, String> params = new HashMap<String, String>();
        params.put("_method","DELETE");

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String tag, JSONObject response) {
                // The response body is not inspected; any success callback shows the toast and
                // reloads the list so the removed row disappears.
                try{
                    Toast.makeText(myContext, "Delete Data Successful", Toast.LENGTH_SHORT).show();
                    refresh();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(String tag, String error) {
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }
        };
        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.postStringVolley("POSTCALL", Url, params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Empty: no VolleyService created here is given the fragment itself, so the results arrive at
     * the anonymous callbacks instead.
     */
    @Override
    public void notifySuccess(String tag, JSONObject response) {}

    @Override
    public void notifyError(String tag, String error) {}

    /**
     * Asks for confirmation before deleting. "Delete" runs delete(id) with the ID captured from
     * the row, and "Cancel" reloads the list. Dismissing the dialog another way, such as with
     * Back, runs neither.
     */
    private void startDialog(final String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
        builder.setTitle("Delete Assign Driver");
        builder.setMessage("Are You Sure Delete This Driver?");
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                delete(id);
            }
        });
        builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel still reloads the list from the server, although nothing was changed.
                refresh();
            }
        });

        builder.show();
    }
}
