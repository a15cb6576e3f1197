/*
 * Shows the outgoing driver task list and opens a detail screen for the task that is tapped.
 * onCreateView builds a GenericAdapter with a three-line row holder, attaches it to the
 * RecyclerView and loads the list through refresh(), which a swipe also triggers. refresh() sends
 * a GET request with the session token, and its success callback parses the reply into DApi and
 * replaces the adapter's tasks. Tapping a row puts its assign ID, generation time and destination
 * into a Bundle and swaps an fO_DT2 into frame_home on the back stack.
 */
package com.talbeza.pliproject.Fragment.Home.Outgoing;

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
import com.talbeza.pliproject.Response.Outgoing.DConsoleTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class fO_DT1 extends Fragment implements IResult {
    /**
     * Host activity set in onAttach; the session handler, the adapter and the callbacks depend on
     * it.
     */
    private FragmentActivity myContext;
    private View view;
    private SessionHandler sessionHandler;
    private HashMap<String, String> user;
    private GenericAdapter<DConsoleTask> mAdapter;
    private IResult mResultCallback = null;
    private VolleyService mVolleyService;
    private RecyclerView rvView;
    private SwipeRefreshLayout srlView;
    /**
     * Shared with the row click handler and overwritten on every tap; each value matters only
     * within one navigation.
     */
    private AppCompatActivity activity;
    private Bundle bundle;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private String Url = "";

    public fO_DT1() {
        // Required empty public constructor
    }

    /**
     * Left empty because refresh() gives VolleyService its own callback instead of this fragment.
     */
    @Override
    public void notifySuccess(String requestType, JSONObject response) {

    }

    @Override
    public void notifyError(String requestType, String error) {

    }

    @Override
    public void onAttach(Context context) {
        // The host must be a FragmentActivity, or the cast throws ClassCastException.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.f_temp_header_standart, container, false);

        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();
        srlView = view.findViewById(R.id.srlMain);
        rvView = view.findViewById(R.id.rvMain);

        AFunction.setToolbar(myContext, "EXPORT", "Task List", "");
        // Starts with an empty list; tasks arrive only through refresh().
        mAdapter = new GenericAdapter<DConsoleTask>(myContext, new ArrayList<DConsoleTask>()){

            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked itemClickedListener) {
                View view;
                view = LayoutInflater.from(myContext).inflate(R.layout.f_temp_item_3, parent, false);
                return new AViewHolder(myContext, view, itemClickedListener);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder viewHolder, int position, DConsoleTask items) {
                final AViewHolder holder = (AViewHolder) viewHolder;

                // Odd positions (1, 3, 5…) get a shaded background to stripe the list.
                if (position % 2 == 1){
                    holder.rLayout.setBackgroundColor(Color.parseColor("#D9D9F0"));
                }

                // The ID is shown with a "#" prefix, e.g. assign ID "57" appears as "#57".
                holder.tv1.setText("#" + items.getAssignID());
                holder.tv2.setText(items.getGenerated());
                holder.tv3.setText(items.getDestination());

                // A new listener is attached at each bind, so it always captures the task now in
                // this row, not the one the recycled view held before.
                holder.cView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The view's context must be an AppCompatActivity to reach its support
                        // FragmentManager.
                        activity = (AppCompatActivity) view.getContext();

                        // The next screen reads these three keys from its arguments.
                        bundle = new Bundle();
                        bundle.putString("AssignID", items.getAssignID());
                        bundle.putString("Generated", items.getGenerated());
                        bundle.putString("Destination", items.getDestination());

                        fragmentManager = activity.getSupportFragmentManager();
                        fO_DT2 itemFragment = new fO_DT2();
                        itemFragment.setArguments(bundle);
                        fragmentTransaction = fragmentManager.beginTransaction();
                        // The custom animations only take effect when they are set before replace.
                        fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
                        fragmentTransaction.replace(R.id.frame_home, itemFragment);
                        // Pushed onto the back stack so that Back restores this list.
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                });
            }

            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View view, int position) {

                    }
                };
            }

            // Looks up each row's views once; the legend labels are the same for every task, so
            // they are fixed here.
            class AViewHolder extends RecyclerView.ViewHolder {
                private RelativeLayout rLayout;
                private CardView cView;
                private TextView tvLegend1, tvLegend2, tvLegend3;
                private TextView tv1, tv2, tv3;
                public AViewHolder(final FragmentActivity activity, View itemView, final OnRecyclerItemClicked itemClickedListener) {
                    super(itemView);

                    rLayout = itemView.findViewById(R.id.rlMain);
                    cView = itemView.findViewById(R.id.cvMain);

                    tvLegend1 = itemView.findViewById(R.id.tvLegend1);
                    tvLegend2 = itemView.findViewById(R.id.tvLegend2);
                    tvLegend3 = itemView.findViewById(R.id.ibLegend3);

                    tv1 = itemView.findViewById(R.id.tv1);
                    tv2 = itemView.findViewById(R.id.tv2);
                    tv3 = itemView.findViewById(R.id.tv3);

                    tvLegend1.setText("Assign ID");
                    tvLegend2.setText("Generated");
                    tvLegend3.setText("Destination");
                }
            }
        };

        LinearLayoutManager lManager = new LinearLayoutManager(myContext);
        rvView.setLayoutManager(lManager);
        rvView.setItemAnimator(new DefaultItemAnimator());
        rvView.addItemDecoration(new DividerItemDecoration(myContext, DividerItemDecoration.VERTICAL));
        rvView.setAdapter(mAdapter);

        // The first load starts as soon as the view exists.
        refresh();

        srlView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
                // The spinner is cleared right after refresh() returns, not when the reply
                // arrives.
                srlView.setRefreshing(false);
            }
        });
        return view;
    }

    private void refresh(){
        // Unlike the detail screen, this address needs only the session token, so it is rebuilt on
        // every call.
        Url = "https://api.airfreight.example/air_freight/api/outgoing/driver/task?token=" + user.get("key_token");

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                if(response == null){
                    Toast.makeText(myContext, "API response null", Toast.LENGTH_LONG).show();
                }else{
                    try{
                        DApi dApi = new Gson().fromJson(response.toString(), DApi.class);
                        // A null success flag throws NullPointerException, which the catch
                        // swallows, leaving the old list in place.
                        if(dApi.getSuccess().equals(true)){
                            mAdapter.clearAll();
                            // The cast succeeds only if the parsed list is an ArrayList; otherwise
                            // a ClassCastException lands in the catch below.
                            ArrayList<DConsoleTask> dConsoleTask = (ArrayList<DConsoleTask>) dApi.getResponse().getConsoleTask();
                            mAdapter.setItems(dConsoleTask);
                            mAdapter.notifyDataSetChanged();
                        }

                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void notifyError(String requestType, String error) {
                // Shows the error text briefly; the list keeps its previous rows.
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }
        };
        // Each refresh makes a new VolleyService bound to the callback just created.
        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.getStringVolley("GETCALL", Url);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
}
