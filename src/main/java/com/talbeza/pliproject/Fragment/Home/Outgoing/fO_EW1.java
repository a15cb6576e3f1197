/*
 * Lists final orders from the export warehouse endpoint and opens fO_EW2 for a tapped order.
 * onCreateView builds an adapter with an empty list, then refresh() sends a GET with the session
 * token, and its callback replaces the rows with the orders that Gson parses from the reply. Each
 * card shows a title line plus five labelled order values, and its click listener passes only the
 * order's ID and ISFINISH values to the next screen. Swipe-down runs refresh() again.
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
import com.talbeza.pliproject.Response.Outgoing.DConsoleOrder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class fO_EW1 extends Fragment implements IResult {
    //Global Variable
    private SessionHandler sessionHandler;
    /**
     * Session values from SessionHandler; only "key_token" is used, in the request URL.
     */
    private HashMap<String, String> user;
    /**
     * Assigned in onAttach, before onCreateView needs it for the session, inflation and the
     * toolbar.
     */
    private FragmentActivity myContext;
    private IResult mResultCallback = null;
    private VolleyService mVolleyService;
    private GenericAdapter<DConsoleOrder> mAdapter;
    private String Url = "";
    private View view;
    private AppCompatActivity activity;
    private Bundle bundle;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    //UI Variable
    private RecyclerView rvView;
    private SwipeRefreshLayout srlView;

    public fO_EW1() {
    }

    @Override
    public void onAttach(Context context) {
        // The host must be a FragmentActivity or this cast throws ClassCastException.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Not attached here; the fragment manager places the returned view in the container.
        view = inflater.inflate(R.layout.f_temp_header_standart, container, false);

        //Initiation
        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();

        //Widget
        srlView = (SwipeRefreshLayout) view.findViewById(R.id.srlMain);
        rvView = (RecyclerView) view.findViewById(R.id.rvMain);

        //function
        AFunction.setToolbar(myContext, "EXPORT WAREHOUSE", "Final Order", "");

        // Starts empty; rows appear only after a successful reply reaches the refresh callback.
        mAdapter = new GenericAdapter<DConsoleOrder>(myContext, new ArrayList<DConsoleOrder>()) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, final OnRecyclerItemClicked mListener) {
                // The parent is given for layout params only; RecyclerView attaches the row
                // itself.
                View v = LayoutInflater.from(myContext).inflate(R.layout.f_temp_item_8, parent, false);
                return new AViewHolder(myContext, v, mListener);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder v, final int position, final DConsoleOrder items) {
                AViewHolder holder = (AViewHolder) v;

                try {
                    holder.tvTitle1.setText(items.getMAWB());
                    holder.tvTitle2.setText(items.getFlightNo1());
                    // The reference is shown with a hash prefix, so a reference of 12 appears as
                    // "#12".
                    holder.tvTitle3.setText("#" + items.getNoRef());

                    // Legends are set on every bind rather than in the holder, so each recycled
                    // row gets the same five labels again.
                    holder.tvLegend1.setText("Shipper");
                    holder.tvLegend2.setText("Cnee");
                    holder.tvLegend3.setText("Origin");
                    holder.tvLegend4.setText("Destination");
                    holder.tvLegend5.setText("Total Console");

                    holder.tv1.setText(items.getShipper());
                    holder.tv2.setText(items.getCnee());
                    holder.tv3.setText(items.getOrigin());
                    holder.tv4.setText(items.getDestination());
                    holder.tv5.setText(items.getTtlConsole());


                    // Set on each bind so a recycled card always opens the order it currently
                    // shows.
                    holder.cvMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The clicked view's context is the host activity and must be an
                            // AppCompatActivity for getSupportFragmentManager.
                            activity = (AppCompatActivity)view.getContext();

                            bundle = new Bundle();

                            //Arguments for the next screen
                            bundle.putString("ID", items.getID());
                            bundle.putString("ISFINISH", items.getIsFinish());

                            fragmentManager = activity.getSupportFragmentManager();

                            fO_EW2 ew = new fO_EW2();
                            ew.setArguments(bundle);
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.animator.fragment_left,R.animator.fragment_right);
                            // Replacing frame_home and adding to the back stack lets Back return
                            // to this list.
                            fragmentTransaction.replace(R.id.frame_home, ew).addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    });
                } catch (Exception e) {
                }
            }

            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View v, int position) {

                    }
                };
            }

            class AViewHolder extends RecyclerView.ViewHolder {

                /**
                 * Title line of the card: the MAWB, the first flight number and the reference.
                 */
                private TextView tvTitle1, tvTitle2, tvTitle3;

                /**
                 * Labels for the five value slots, filled on each bind.
                 */
                private TextView tvLegend1, tvLegend2, tvLegend3, tvLegend4, tvLegend5;

                private TextView tv1, tv2, tv3, tv4, tv5;

                private CardView cvMain;

                private RelativeLayout rlMain;

                private RecyclerView rvMain;


                /**
                 * All views are looked up once per holder so binding only sets text and the
                 * listener.
                 */
                public AViewHolder(FragmentActivity context, View v, OnRecyclerItemClicked mListener) {
                    super(v);
                    tvTitle1 = (TextView) v.findViewById(R.id.tvTitle1);
                    tvTitle2 = (TextView) v.findViewById(R.id.tvTitle2);
                    tvTitle3 = (TextView) v.findViewById(R.id.tvTitle3);

                    tvLegend1 = (TextView) v.findViewById(R.id.tvLegend1);
                    tvLegend2 = (TextView) v.findViewById(R.id.tvLegend2);
                    // The third legend is looked up by the id ibLegend3 in this layout.
                    tvLegend3 = (TextView) v.findViewById(R.id.ibLegend3);
                    tvLegend4 = (TextView) v.findViewById(R.id.tvLegend4);
                    tvLegend5 = (TextView) v.findViewById(R.id.tvLegend5);

                    tv1 = (TextView) v.findViewById(R.id.tv1);
                    tv2 = (TextView) v.findViewById(R.id.tv2);
                    tv3 = (TextView) v.findViewById(R.id.tv3);
                    tv4 = (TextView) v.findViewById(R.id.tv4);
                    tv5 = (TextView) v.findViewById(R.id.tv5);

                    cvMain = (CardView) v.findViewById(R.id.cvMain);

                    rlMain = (RelativeLayout) v.findViewById(R.id.rlMain);

                    rvMain = (RecyclerView) v.findViewById(R.id.rvMain);

                }
            }

        };


        // Vertical list with dividers between cards.
        LinearLayoutManager llm = new LinearLayoutManager(myContext);
        rvView.setLayoutManager(llm);
        rvView.setItemAnimator(new DefaultItemAnimator());
        rvView.addItemDecoration(new DividerItemDecoration(myContext, DividerItemDecoration.VERTICAL));
        rvView.setAdapter(mAdapter);

        // First load runs as soon as the view is built.
        refresh();
        //SWIPE TO REFRESH===============================================================================
        srlView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
                // The spinner is stopped right after the request is issued, not when the reply
                // arrives.
                srlView.setRefreshing(false);
            }
        });

        return view;
    }

    private void refresh() {
        // Unlike the per-task screens, the path takes no argument; only the session token is
        // appended.
        Url = "https://api.example/air_freight/api/outgoing/export_warehouse/final_order?token=" + user.get("key_token");

        // A new callback is created per refresh and handed to a new VolleyService below.
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                // A null reply shows a long toast and leaves the current rows in place.
                if (response == null) {
                    Toast.makeText(myContext, "API response null", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        Gson gson = new Gson();
                        DApi dApi = gson.fromJson(response.toString(), DApi.class);
                        // Rows are replaced only when the parsed success flag equals true.
                        if (dApi.getSuccess().equals(true)) {
                            // Clearing first makes each refresh a full replacement, so a second
                            // swipe does not duplicate orders.
                            mAdapter.clearAll();
                            mAdapter.setItems(dApi.getResponse().getConsoleOrders());
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        // A parse failure is printed and the list keeps its previous rows.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void notifyError(String requestType, String error) {
                // Request errors are shown as a short toast with the error text.
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }
        };

        // "GETCALL" is passed as the request type, with this refresh's callback as the receiver.
        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.getStringVolley("GETCALL", Url);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * These fragment-level IResult methods are empty; replies go to mResultCallback, which
     * VolleyService is given.
     */
    @Override
    public void notifySuccess(String requestType, JSONObject response) {

    }

    @Override
    public void notifyError(String requestType, String error) {

    }
}
