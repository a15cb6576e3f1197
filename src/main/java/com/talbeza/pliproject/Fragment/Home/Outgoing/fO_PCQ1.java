/*
 * Shows a pull-to-refresh list of quarantine pack-check assignments, one card per record with
 * driver name, phone, console count, vehicle number and assign ID. onCreateView reads the session,
 * builds an anonymous GenericAdapter, attaches it to the RecyclerView and calls refresh. refresh
 * sends a GET through VolleyService with the session token, and a successful parsed response
 * replaces the adapter's items. Tapping a card replaces the home frame with fO_PCQ2, passes the
 * assign ID and console total in a Bundle, and adds the transaction to the back stack. The
 * fragment's own IResult methods are empty; results go to the anonymous callback that refresh
 * builds.
 */
package com.talbeza.pliproject.Fragment.Home.Outgoing;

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
import com.talbeza.pliproject.Response.Outgoing.DConsoleAssign;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class fO_PCQ1  extends Fragment implements IResult {

    private View view;
    private FragmentActivity myContext;
    private AppCompatActivity activity;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private Bundle bundle;
    private GenericAdapter<DConsoleAssign> mAdapter;
    private RecyclerView rvView;
    private SwipeRefreshLayout srlView;

    private IResult mResultCallback = null;
    private VolleyService mVolleyService;

    private String Url = "";
    private HashMap<String, String> user;
    private SessionHandler sessionHandler;


    @Override
    public void onAttach(Context context) {
        // The cast requires the host to be a FragmentActivity. onAttach runs before onCreateView,
        // so myContext is ready for the session, toolbar, adapter and toasts that use it there.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.f_temp_header_standart, container, false);

        sessionHandler = new SessionHandler(myContext);
        // user is read once per view creation. refresh reads its "key_token" entry, so refresh
        // must not run before this line.
        user = sessionHandler.getUserDetails();

        //INISIASI
        srlView = (SwipeRefreshLayout) view.findViewById(R.id.srlMain);
        rvView = (RecyclerView) view.findViewById(R.id.rvMain);

        // HEADER
        AFunction.setToolbar(myContext, "QUARANTINE", "Pack Check", "");

        // The adapter starts with an empty list. Items arrive only when refresh's success callback
        // calls setItems.
        mAdapter = new GenericAdapter<DConsoleAssign>(myContext, new ArrayList<DConsoleAssign>()) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked listener) {
                // Passing parent with attachToRoot false keeps the row's layout params, and the
                // RecyclerView adds the row itself.
                View view = LayoutInflater.from(myContext).inflate(R.layout.f_temp_item_packcheck1, parent, false);
                return new AViewHolder(myContext, view, listener);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder holder, int position, final DConsoleAssign items) {
                AViewHolder vHolder = (AViewHolder) holder;

                try {
                    vHolder.ibLegend1.setImageResource(R.drawable.ic_driver);
                    vHolder.ibLegend2.setImageResource(R.drawable.ic_phone);
                    vHolder.ibLegend3.setImageResource(R.drawable.ic_package);
                    vHolder.ibLegend4.setImageResource(R.drawable.ic_truck);
                    vHolder.ibLegend5.setImageResource(R.drawable.ic_id);

                    vHolder.tv1.setText(items.getDriverName());
                    vHolder.tv2.setText(items.getDriverPhone());
                    // String concatenation turns the count into a label, e.g. "3" becomes "3
                    // Console"; a null count would read "null Console".
                    vHolder.tv3.setText(items.getTtlConsole() + " Console");
                    vHolder.tv4.setText(items.getVehicleNo());
                    vHolder.tv5.setText(items.getAssignID());

                    // The listener is set on every bind. A recycled holder therefore always opens
                    // the item it currently shows, captured through the final items parameter.
                    vHolder.cvMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The activity is taken from the clicked view's context. It and the
                            // bundle, manager and transaction fields are overwritten on each
                            // click.
                            activity = (AppCompatActivity) v.getContext();
                            bundle = new Bundle();
                            // fO_PCQ2.refresh reads these two keys from its arguments, so the
                            // names must match there.
                            bundle.putString("AssignID", items.getAssignID());
                            bundle.putString("TotalConsole", items.getTtlConsole());
                            fragmentManager = activity.getSupportFragmentManager();
                            fO_PCQ2 pcq = new fO_PCQ2();
                            pcq.setArguments(bundle);
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
                            fragmentTransaction.replace(R.id.frame_home, pcq);
                            // Adding to the back stack makes Back pop fO_PCQ2 and return to this
                            // list.
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    });
                } catch (Exception e) {
                }
            }

            // Caches the row's child views once per inflated row, so binding only sets their
            // contents.
            class AViewHolder extends RecyclerView.ViewHolder {
                private TextView tv1;
                private TextView tv2;
                private TextView tv3;
                private TextView tv4;
                private TextView tv5;
                private TextView tv6;
                private ImageButton ibLegend1;
                private ImageButton ibLegend2;
                private ImageButton ibLegend3;
                private ImageButton ibLegend4;
                private ImageButton ibLegend5;
                private ImageButton ibLegend6;
                private ImageButton ibDelete;
                private CardView cvMain;
                private RelativeLayout rlMain;

                public AViewHolder(FragmentActivity myContext, View view, OnRecyclerItemClicked listener) {
                    super(view);

                    ibLegend1 = (ImageButton) view.findViewById(R.id.ibLegend1);
                    ibLegend2 = (ImageButton) view.findViewById(R.id.ibLegend2);
                    ibLegend3 = (ImageButton) view.findViewById(R.id.ibLegend3);
                    ibLegend4 = (ImageButton) view.findViewById(R.id.ibLegend4);
                    ibLegend5 = (ImageButton) view.findViewById(R.id.ibLegend5);
                    ibLegend6 = (ImageButton) view.findViewById(R.id.ibLegend6);
                    tv1 = (TextView) view.findViewById(R.id.tv1);
                    tv2 = (TextView) view.findViewById(R.id.tv2);
                    tv3 = (TextView) view.findViewById(R.id.tv3);
                    tv4 = (TextView) view.findViewById(R.id.tv4);
                    tv5 = (TextView) view.findViewById(R.id.tv5);
                    tv6 = (TextView) view.findViewById(R.id.tv6);
                    cvMain = (CardView) view.findViewById(R.id.cvMain);
                    rlMain = (RelativeLayout) view.findViewById(R.id.rlMain);
                    ibDelete = (ImageButton) view.findViewById(R.id.ibDelete);
                }
            }

            // The returned listener's onItemClicked does nothing; card taps are handled by the
            // cvMain listener set in onBindData.
            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                return new OnRecyclerItemClicked() {
                    @Override
                    public void
                    onItemClicked(
                            View view,
                            int adapterPosition) {
                    }
                };
            }
        };

        //SETTING RECYCLER VIEW
        LinearLayoutManager layoutManager = new LinearLayoutManager(myContext);

        rvView.setLayoutManager(layoutManager);
        rvView.setItemAnimator(new DefaultItemAnimator());
        // A vertical divider decoration draws a line between consecutive rows.
        rvView.addItemDecoration(new DividerItemDecoration(myContext, DividerItemDecoration.VERTICAL));
        rvView.setAdapter(mAdapter);

        // The first load runs as soon as the view is built, before the view is returned.
        refresh();

        srlView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // setRefreshing(false) below runs right after refresh returns, not from the result
                // callback.
                refresh();
                srlView.setRefreshing(false);
            }
        });

        return view;
    }

    private void refresh(){

        // Url is rebuilt from scratch on every call, so repeated refreshes do not append the token
        // more than once.
        Url = "https://api.example/air_freight/api/outgoing/quarantine/pack_check";
        // A missing "key_token" entry makes get return null, which concatenates as "?token=null".
        Url += "?token="+user.get("key_token");

        // Each refresh creates a new callback and a new VolleyService bound to it.
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType,JSONObject response) {

                // A null response only shows a long toast and leaves the current list unchanged.
                if(response == null){
                    Toast.makeText(myContext, "API response null", Toast.LENGTH_LONG).show();
                } else {
                    try {

                        // The JSONObject is turned back into text so Gson can map it onto DApi.
                        DApi jsonResponse = new Gson().fromJson(response.toString(), DApi.class);

                        // Only a success flag equal to true replaces the list. Any other flag
                        // leaves the current items in place.
                        if (jsonResponse.getSuccess().equals(true)){

                            // Clearing before setting makes the list a full replacement, and the
                            // notify call redraws every row.
                            mAdapter.clearAll();
                            mAdapter.setItems(jsonResponse.getResponse().getConsoleAssign());
                            mAdapter.notifyDataSetChanged();

                        }

                    } catch (Exception e) { e.printStackTrace(); }

                }
            }

            @Override
            public void notifyError(String requestType,String error) {
                // The error text comes from VolleyService and is shown as a short toast; the list
                // is not changed.
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }
        };

        mVolleyService = new VolleyService(mResultCallback,myContext);
        mVolleyService.getStringVolley("GETCALL",Url);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * VolleyService receives mResultCallback, not this fragment, so these overrides are empty.
     */
    @Override
    public void notifySuccess(String requestType, JSONObject response) {

    }

    @Override
    public void notifyError(String requestType, String error) {

    }

}
