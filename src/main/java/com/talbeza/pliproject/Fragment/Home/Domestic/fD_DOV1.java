/*
 * Lists warehouses fetched from the server and lets the user open one of them in fD_DOV2. onAttach
 * keeps the host activity. onCreateView builds a RecyclerView whose GenericAdapter binds each
 * DConsoleWarehouse row, then calls refresh. refresh sends a GET request through VolleyService
 * with the session token; on a successful reply it parses the JSON with Gson and swaps the
 * adapter's items. A pull-to-refresh gesture repeats refresh, and tapping a row's card packs that
 * warehouse's fields into a Bundle and replaces the home frame with fD_DOV2 on the back stack.
 */
package com.talbeza.pliproject.Fragment.Home.Domestic;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.talbeza.pliproject.Adapter.GenericAdapter;
import com.talbeza.pliproject.Handler.IResult;
import com.talbeza.pliproject.Handler.SessionHandler;
import com.talbeza.pliproject.Handler.VolleyService;
import com.talbeza.pliproject.Method.AFunction;
import com.talbeza.pliproject.R;
import com.talbeza.pliproject.Response.DApi;
import com.talbeza.pliproject.Response.DConsoleWarehouse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The fragment declares IResult, but its own notifySuccess and notifyError are empty; replies are
 * handled by the separate callback that refresh builds and hands to VolleyService.
 */
public class fD_DOV1 extends Fragment implements IResult {

    private AppCompatActivity activity;
    private Bundle bundle;
    private FragmentActivity myContext;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private IResult mResultCallback = null;
    private VolleyService mVolleyService;
    /**
     * Created with an empty list each time onCreateView runs; rows appear only when a refresh
     * reply replaces them.
     */
    private GenericAdapter<DConsoleWarehouse> mAdapter;
    private fD_DOV2 driverFragment;
    private RecyclerView rvView;
    private SwipeRefreshLayout srlView;
    private SessionHandler sessionHandler;
    /**
     * Session details read in onCreateView; refresh takes key_token from this map, so refresh must
     * not run before onCreateView has set it.
     */
    private HashMap<String, String> user;
    private String Url;
    private View view;

    @Override
    public void onAttach(Context context) {
        // The host must be a FragmentActivity or this cast throws; myContext then serves as the
        // Context for views, the session, toasts, Glide and the request.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewgroup, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.f_process_dov1,viewgroup,false);

        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();

        srlView = (SwipeRefreshLayout) view.findViewById(R.id.srlMain);
        rvView = (RecyclerView) view.findViewById(R.id.rvProcess);

        AFunction.setToolbar(myContext,
                myContext.getString(R.string.toolbar_domestic_dov),
                myContext.getString(R.string.toolbar_domestic_dov_sub1),"");

        // setViewHolder inflates one row layout and wraps it in AViewHolder; onBindData fills that
        // holder from one DConsoleWarehouse.
        mAdapter = new GenericAdapter<DConsoleWarehouse>(myContext,new ArrayList<DConsoleWarehouse>()) {

            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked onRecyclerItemClicked) {
                View view = LayoutInflater.from(myContext).inflate(R.layout.f_process_dov1_items,parent,false);
                return new AViewHolder(myContext,view,onRecyclerItemClicked);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder viewHolder, int position, final DConsoleWarehouse items) {
                AViewHolder viewHolders = (AViewHolder) viewHolder;

                try {

                    viewHolders.Warehouse.setTextColor(Color.BLACK);
                    viewHolders.Warehouse.setText(items.getWhsName());
                    // The label is a prefix plus the item's value, so a total of 4 shows as Total
                    // Driver : 4.
                    viewHolders.Driver.setText("Total Driver : "+items.getTotalQTY());

                    // Every logo is decoded at 200 by 200 pixels whatever its source size, which
                    // keeps the bitmap size per slot fixed.
                    RequestOptions requestOptions = new RequestOptions().override(200, 200);
                    List<String> airline = items.getAirlineImage();
                    Integer mlimit = airline.size();

                    // At most eight airline logos are shown, one per image slot; the slots are emptied first, so
                    // that a recycled row keeps no logo of the warehouse it showed before
                    for (ImageView slot : new ImageView[]{viewHolders.iv0, viewHolders.iv1, viewHolders.iv2, viewHolders.iv3, viewHolders.iv4, viewHolders.iv5, viewHolders.iv6, viewHolders.iv7})
                        Glide.with(myContext).clear(slot);
                    // The index picks the slot. With three logos, iv0 to iv2 are loaded and iv3 to
                    // iv7 stay cleared; an index of 8 or more matches no branch.
                    for (Integer i = 0; i < airline.size(); i++) {
                        if (i==0) {
                            Glide.with(myContext).asBitmap().apply(requestOptions).load(airline.get(i)).into(viewHolders.iv0);
                        } else if (i==1) {
                            Glide.with(myContext).asBitmap().apply(requestOptions).load(airline.get(i)).into(viewHolders.iv1);
                        } else if (i==2) {
                            Glide.with(myContext).asBitmap().apply(requestOptions).load(airline.get(i)).into(viewHolders.iv2);
                        } else if (i==3) {
                            Glide.with(myContext).asBitmap().apply(requestOptions).load(airline.get(i)).into(viewHolders.iv3);
                        } else if (i==4) {
                            Glide.with(myContext).asBitmap().apply(requestOptions).load(airline.get(i)).into(viewHolders.iv4);
                        } else if (i==5) {
                            Glide.with(myContext).asBitmap().apply(requestOptions).load(airline.get(i)).into(viewHolders.iv5);
                        } else if (i==6) {
                            Glide.with(myContext).asBitmap().apply(requestOptions).load(airline.get(i)).into(viewHolders.iv6);
                        } else if (i==7) {
                            Glide.with(myContext).asBitmap().apply(requestOptions).load(airline.get(i)).into(viewHolders.iv7);
                        }
                    }

                    // The listener is set again on every bind, so it captures the item now shown
                    // in this row and not the one a recycled holder showed earlier.
                    viewHolders.cvMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The activity comes from the clicked view's context and must be an
                            // AppCompatActivity for the cast and getSupportFragmentManager to
                            // work.
                            activity = (AppCompatActivity) (v.getContext());
                            bundle = new Bundle();

                            // fD_DOV2.refresh reads these keys back under the same names; WhsCode
                            // is the one it puts into its request.
                            bundle.putString("PKId",items.getPKId());
                            bundle.putString("WhsCode",items.getWhsCode());
                            bundle.putString("WhsName",items.getWhsName());
                            bundle.putString("AirportIATA",items.getAirportIATA());
                            bundle.putString("WhsAddress",items.getWhsAddress());
                            bundle.putString("TotalQTY",items.getQTY());
                            bundle.putString("TotalWeight",items.getWeight());

                            fragmentManager    = activity.getSupportFragmentManager();
                            driverFragment       = new fD_DOV2();
                            driverFragment.setArguments(bundle);
                            fragmentTransaction = fragmentManager.beginTransaction();
                            // setCustomAnimations must come before replace to apply to it. replace
                            // swaps out whatever fragment sits in frame_home, and
                            // addToBackStack(null) lets Back return to this list.
                            fragmentTransaction.setCustomAnimations(R.animator.fragment_left,R.animator.fragment_right);
                            fragmentTransaction.replace(R.id.frame_home,driverFragment);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    });
                }catch (Exception e) {
                }
            }

            // Adapter-level item clicks do nothing; navigation is wired on cvMain in onBindData
            // instead.
            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View view, int position) {
                    }
                };
            }

            // Looks up the row's views once when the row is inflated, so each bind only sets
            // values.
            class AViewHolder extends RecyclerView.ViewHolder{
                private TextView Warehouse;
                private TextView Driver;
                private ImageView iv0;
                private ImageView iv1;
                private ImageView iv2;
                private ImageView iv3;
                private ImageView iv4;
                private ImageView iv5;
                private ImageView iv6;
                private ImageView iv7;
                private CardView cvMain;
                private LinearLayout llMain;
                private RelativeLayout Rlayout;
                private RecyclerView RvProcess;

                public AViewHolder(FragmentActivity activity, View v, OnRecyclerItemClicked onRecyclerItemClicked) {
                    super(v);
                    Warehouse = (TextView) v.findViewById(R.id.tvLegend1);
                    Driver = (TextView) v.findViewById(R.id.tvLegend2);
                    iv0 = (ImageView) v.findViewById(R.id.iv0);
                    iv1 = (ImageView) v.findViewById(R.id.iv1);
                    iv2 = (ImageView) v.findViewById(R.id.iv2);
                    iv3 = (ImageView) v.findViewById(R.id.iv3);
                    iv4 = (ImageView) v.findViewById(R.id.iv4);
                    iv5 = (ImageView) v.findViewById(R.id.iv5);
                    iv6 = (ImageView) v.findViewById(R.id.iv6);
                    iv7 = (ImageView) v.findViewById(R.id.iv7);
                    cvMain = (CardView) v.findViewById(R.id.cvMain);
                    llMain = (LinearLayout) v.findViewById(R.id.llMain);

                }
            }
        };

        // A vertical list with default add and remove animations; the adapter is attached before
        // the first refresh.
        LinearLayoutManager layoutManager = new LinearLayoutManager(myContext);
        rvView.setLayoutManager(layoutManager);
        rvView.setItemAnimator(new DefaultItemAnimator());
        rvView.addItemDecoration(new DividerItemDecoration(myContext,DividerItemDecoration.HORIZONTAL));
        rvView.setAdapter(mAdapter);

        refresh();

        srlView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // setRefreshing(false) runs right after the request is started, so the spinner
                // hides before the reply arrives.
                refresh();
                srlView.setRefreshing(false);
            }
        });

        return view;
    }

    /**
     * On each call, builds the URL from the current session token, creates a fresh callback and
     * VolleyService, and starts a GETCALL request; the rows change only inside that callback.
     */
    private void refresh() {

        Url = "https://logistics.example/air_freight/api/incoming/doverification?token="
                +user.get("key_token");

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                // A null reply shows a toast and keeps the current rows.
                if (response == null) {
                    Toast.makeText(myContext,"API response null",Toast.LENGTH_LONG).show();
                    return;
                }

                try {
                    Gson gson = new Gson();
                    // The JSONObject is turned back into text so that Gson can map it onto DApi
                    // and its nested response object.
                    DApi masterJSON = gson.fromJson(response.toString(), DApi.class);

                    // Only a success value of true replaces the rows; a false value, or any
                    // exception caught below, leaves the list as it was.
                    if (masterJSON.getSuccess().equals(true)) {
                        // The old items are cleared before the new list is set, and
                        // notifyDataSetChanged redraws every row, because no per-item change is
                        // tracked.
                        mAdapter.clearAll();
                        mAdapter.setItems(masterJSON.getResponse().getConsoleWarehouse());
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void notifyError(String requestType, String error) {
                Toast.makeText(myContext,error, Toast.LENGTH_SHORT).show();
            }
        };
        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.getStringVolley("GETCALL",Url);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void notifySuccess(String requestType, JSONObject response) {
    }

    @Override
    public void notifyError(String requestType, String error) {
    }

}
