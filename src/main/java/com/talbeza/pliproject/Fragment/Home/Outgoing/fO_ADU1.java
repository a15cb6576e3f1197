/*
 * Shows a refreshable list of driver assignments loaded from the backend, lets the user delete an
 * unlocked assignment, and lets them open either the detail screen or the add screen. onCreateView
 * reads the session token, builds the list adapter and calls refresh(). refresh() sends a GET
 * request, and its callback parses the JSON with Gson and replaces the adapter's rows. A row's
 * delete button opens startDialog(). Confirming calls delete(), which posts a DELETE-override
 * request and calls refresh() again on success. Url, mResultCallback and mVolleyService are
 * reassigned on every request, so each call builds its own callback.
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

public class fO_ADU1 extends Fragment implements IResult {

    /**
     * Inflated root. onOptionsItemSelected reads its context to reach the activity, so the menu
     * only works after onCreateView has run.
     */
    private View view;
    private RecyclerView rvView;
    private SwipeRefreshLayout srlView;
    private AppCompatActivity activity;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private Bundle bundle;

    private VolleyService mVolleyService;
    private IResult mResultCallback = null;
    private String Url = "";
    /**
     * Session details loaded in onCreateView. Its "key_token" entry is appended to every request
     * URL, so it must be filled before refresh() or delete() runs.
     */
    private HashMap<String, String> user;
    private SessionHandler sessionHandler;
    /**
     * Host activity captured in onAttach. It is the context for the session, adapter, toasts,
     * dialogs and requests.
     */
    private FragmentActivity myContext;
    /**
     * Starts empty and is refilled by each successful refresh() response.
     */
    private GenericAdapter<DConsoleList> mAdapter;

    @Override
    public void onAttach(Context activity) {
        // The cast throws ClassCastException if the host is not a FragmentActivity.
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment's menu callbacks are not invoked, so the add item would
        // never appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The add item swaps this fragment for fO_ADUPLUS inside frame_home. Adding the
            // transaction to the back stack makes Back return to this list.
            case R.id.add: {
                activity = (AppCompatActivity) view.getContext();
                fragmentManager = activity.getSupportFragmentManager();
                Fragment aduplus = new fO_ADUPLUS();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
                fragmentTransaction.replace(R.id.frame_home, aduplus);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.f_temp_header_standart, container, false);
        // The session must be read before refresh() below, because refresh() builds its URL from
        // user.
        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();
        srlView = view.findViewById(R.id.srlMain);
        rvView = view.findViewById(R.id.rvMain);

        AFunction.setToolbar(myContext,"UPI ASSIGN DRIVER","Available List Driver","");

        // Anonymous GenericAdapter subclass. It supplies the row layout, the view holder and the
        // binding for each DConsoleList item.
        mAdapter = new GenericAdapter<DConsoleList>(myContext, new ArrayList<DConsoleList>()) {
            // Caches the views of one f_temp_item_2x3i row so binding does not search the layout
            // again for each item.
            class AViewHolder extends RecyclerView.ViewHolder {
                private TextView tv1, tv2, tv3, tv4, tv5, tv6;
                private ImageButton ibLegend1, ibLegend2, ibLegend3, ibLegend4, ibLegend5, ibLegend6,ibDelete;
                private CardView cvMain;
                private RelativeLayout rlMain;

                public AViewHolder(FragmentActivity context, View itemView, OnRecyclerItemClicked listener) {
                    super(itemView);

                    ibLegend1 = itemView.findViewById(R.id.ibLegend1);
                    ibLegend2 = itemView.findViewById(R.id.ibLegend2);
                    ibLegend3 = itemView.findViewById(R.id.ibLegend3);
                    ibLegend4 = itemView.findViewById(R.id.ibLegend4);
                    ibLegend5 = itemView.findViewById(R.id.ibLegend5);
                    ibLegend6 = itemView.findViewById(R.id.ibLegend6);
                    tv1 = itemView.findViewById(R.id.tv1);
                    tv2 = itemView.findViewById(R.id.tv2);
                    tv3 = itemView.findViewById(R.id.tv3);
                    tv4 = itemView.findViewById(R.id.tv4);
                    tv5 = itemView.findViewById(R.id.tv5);
                    tv6 = itemView.findViewById(R.id.tv6);
                    cvMain = itemView.findViewById(R.id.cvMain);
                    rlMain = itemView.findViewById(R.id.rlMain);
                    ibDelete = itemView.findViewById(R.id.ibDelete);
                }
            }

            // Returns a listener that does nothing. Row taps are handled instead by the cvMain
            // click listener set in onBindData.
            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View v, int position) {
                    }
                };
            }

            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked listener) {
                View view = LayoutInflater.from(myContext).inflate(R.layout.f_temp_item_2x3i, parent, false);
                return new AViewHolder(myContext, view, listener);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder holder, int position, final DConsoleList items) {

                final AViewHolder viewHolder = (AViewHolder) holder;
                try {
                    // The lock count decides whether deletion is allowed. For example, "0" gives
                    // 0, so the button is red and clickable; "2" gives 2, so it is grey and not
                    // clickable. A non-numeric value throws here, and the catch at the end skips
                    // the rest of this row's binding.
                    final int lock = Integer.valueOf(items.getLockDeleted());
                    if (lock > 0) {
                        viewHolder.ibDelete.setBackgroundColor(Color.parseColor("#eeeeee"));
                        viewHolder.ibDelete.setClickable(false);
                    } else {
                        viewHolder.ibDelete.setBackgroundColor(Color.parseColor("#ff0000"));
                        viewHolder.ibDelete.setClickable(true);
                    }

                    // String.valueOf turns a null field into the text "null", so a missing status
                    // becomes "NULL" and matches neither branch below.
                    String status = String.valueOf(items.getStatus()).toUpperCase();
                    String loc = String.valueOf(items.getDest()).toUpperCase();

                    viewHolder.ibLegend1.setImageResource(R.drawable.ic_driver);
                    viewHolder.ibLegend2.setImageResource(R.drawable.ic_package);
                    viewHolder.ibLegend3.setImageResource(R.drawable.ic_calendarlock);
                    viewHolder.ibLegend4.setImageResource(R.drawable.ic_truck);
                    viewHolder.ibLegend5.setImageResource(R.drawable.ic_location);
                    // The highlight is cleared before the status check because rows are recycled.
                    // Otherwise a row that once showed SENDING would keep its background when
                    // bound to another status.
                    viewHolder.rlMain.setBackgroundResource(0);

                    // The comparison works on the upper-cased text, so "pending" and "Pending"
                    // both show the pending icon.
                    if(status.equals("PENDING"))
                    {
                        viewHolder.ibLegend6.setImageResource(R.drawable.ic_user_pending);
                    }
                    else if(status.equals("SENDING"))
                    {
                        viewHolder.rlMain.setBackgroundResource(R.color.username6);
                        viewHolder.ibLegend6.setImageResource(R.drawable.ic_user_sending);
                    }

                    viewHolder.tv1.setText(items.getDriverName());
                    // Shows the count with a fixed suffix; a total of 3 displays as "3 Console".
                    viewHolder.tv2.setText(items.getTtlConsole() + " Console");
                    viewHolder.tv3.setText(items.getChgDate());
                    viewHolder.tv4.setText(items.getVehicleNo());
                    viewHolder.tv5.setText(loc);

                    // Only "QUARANTINE" changes the layout, shrinking the destination text to
                    // 10sp. "UPI" and any other value keep the current size.
                    switch (loc)
                    {
                        case "UPI":
                            break;
                        case "QUARANTINE":
                            viewHolder.tv5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                            break;
                    }
                    viewHolder.tv6.setText(status);
                    viewHolder.tv6.setBackgroundResource(R.drawable.relativeborder); //Backgrounds
                    viewHolder.tv6.setGravity(Gravity.CENTER);

                    // The listener tests lock again, so a locked row cannot start a delete even if
                    // a click reaches the button.
                    viewHolder.ibDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (lock > 0) {
                                return;
                            }
                            startDialog(String.valueOf(items.getID()));
                        }
                    });

                    // Tapping the card opens fO_ADU2 with this row's ID under the key "AssignID".
                    // The transaction is placed on the back stack so Back returns to the list.
                    viewHolder.cvMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity = (AppCompatActivity) v.getContext();
                            bundle = new Bundle();
                            bundle.putString("AssignID",items.getID());
                            fragmentManager = activity.getSupportFragmentManager();
                            Fragment adu = new fO_ADU2();
                            adu.setArguments(bundle);
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
                            fragmentTransaction.replace(R.id.frame_home, adu);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    });
                } catch (Exception e) {
                }
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(myContext);
        rvView.setLayoutManager(layoutManager);
        rvView.setItemAnimator(new DefaultItemAnimator());
        rvView.addItemDecoration(new DividerItemDecoration(myContext, DividerItemDecoration.VERTICAL));
        rvView.setAdapter(mAdapter);

        // The first load runs once the adapter is attached, so the response has a list to fill.
        refresh();

        srlView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
                // The spinner is turned off right after refresh() returns. The callbacks inside
                // refresh() never touch it.
                srlView.setRefreshing(false);
            }
        });

        return view;
    }

    /**
     * Builds the list URL from the session token and installs a fresh callback for this request
     * before passing both to a new VolleyService.
     */
    private void refresh() {
        Url = "https://backend.example/air_freight/api/outgoing/upi/assign_driver?token=" + user.get("key_token");
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                // A null response leaves the current rows in place and only shows a toast.
                if (response == null) {
                    Toast.makeText(myContext, "API response null", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    DApi api = new Gson().fromJson(response.toString(), DApi.class);
                    // On success the old rows are cleared before the new list is set, so the
                    // result replaces the rows rather than being added to them. If getSuccess() is
                    // null, equals throws, the exception is printed, and the list stays as it was.
                    if (api.getSuccess().equals(true)) {
                        mAdapter.clearAll();
                        mAdapter.setItems(api.getResponse().getConsoleList());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An unsuccessful response empties the list instead of keeping stale rows.
                        mAdapter.clearAll();
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(String requestType, String error) {
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }
        };
        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.getStringVolley("GETCALL", Url);
    }

    /**
     * Sends the delete for one assignment ID, appended to the path together with the token.
     */
    private void delete(String ID)
    {
        Url = "https://backend.example/air_freight/api/outgoing/upi/assign_driver/destroy/" +ID + "?token=" +user.get("key_token");
        Map<String,String> map = new HashMap<>();
        // The request goes out as a POST whose "_method" form field asks the backend to treat it
        // as DELETE.
        map.put("_method","DELETE");
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                try {
                    Toast.makeText(myContext,"Delete Data Successful",Toast.LENGTH_SHORT).show();
                    // Reloading after a successful delete removes the row from the list, because
                    // the adapter is never edited directly.
                    refresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(String requestType, String error) {
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }
        };
        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.postStringVolley("POSTCALL", Url,map);
    }

    /**
     * Asks the user to confirm before any delete request is sent. The ID is final so the button
     * listener can capture it.
     */
    private void startDialog(final String ID)
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(myContext);
        alertDialog.setTitle("Delete Assign Driver");
        alertDialog.setMessage("Are You Sure Delete This Driver?");
        alertDialog.setPositiveButton("Delete",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        delete(ID);
                    }
                });

        alertDialog.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel also reloads the list from the backend, which leaves the rows as the
                // server currently has them.
                refresh();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Only delegates to the base class. All setup happens in onAttach and onCreateView.
        super.onActivityCreated(savedInstanceState);
    }

    // Each request uses its own callback, so these stay empty.
    @Override
    public void notifySuccess(String requestType, JSONObject response) {
    }

    @Override
    public void notifyError(String requestType, String error) {
    }
}
