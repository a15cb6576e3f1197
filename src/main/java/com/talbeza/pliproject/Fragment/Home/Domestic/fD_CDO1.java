/*
 * Lists console warehouses fetched from a web API, each row showing a warehouse name and up to
 * eight airline logos, and opens a detail fragment when a row's card is tapped. onAttach stores
 * the host activity in myContext, which onCreateView then uses to read the session token, set the
 * toolbar, build the adapter and call refresh. refresh sends a GET request through VolleyService
 * with the token in the query string, and a successful response replaces the adapter's rows.
 * Swipe-to-refresh calls refresh again, and a tapped card hands its PKId, WhsCode and WhsName to
 * fD_CDO2 in a Bundle.
 */
package com.talbeza.pliproject.Fragment.Home.Domestic;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Lists the warehouses, reloads them on demand and navigates to the detail screen; it implements
 * IResult, but its requests report to an inner callback instead.
 */
public class fD_CDO1 extends Fragment implements IResult {

    /**
     * Set in onAttach, before onCreateView runs, and used as the context for the session, Glide,
     * the toasts and the network service.
     */
    private FragmentActivity myContext;
    private fD_CDO2 warehouseDetailFragment;

    private View view;
    private RecyclerView rvMain;
    private SwipeRefreshLayout srlMain;
    private SessionHandler sessionHandler;
    private HashMap<String, String> user;
    private GenericAdapter<DConsoleWarehouse> mAdapter;
    private AppCompatActivity activity;
    private Bundle bundle;
    private IResult mResultCallback = null;
    private VolleyService mVolleyService;
    /**
     * Rebuilt on every refresh from the current token.
     */
    private String Url;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    /**
     * Android recreates fragments through this no-argument constructor, so any data must come
     * through arguments, not constructor parameters.
     */
    public fD_CDO1() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context activity) {
        // The cast throws ClassCastException if the host is not a FragmentActivity.
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.f_temp_header_standart, container, false);
        sessionHandler = new SessionHandler(myContext);
        // Read once per view creation; a token changed later is only picked up when the view is
        // created again.
        user = sessionHandler.getUserDetails();
        rvMain = (RecyclerView)view.findViewById(R.id.rvMain);
        srlMain = (SwipeRefreshLayout) view.findViewById(R.id.srlMain);
        AFunction.setToolbar(myContext, myContext.getString(R.string.toolbar_domestic_cdo),
                myContext.getString(R.string.toolbar_domestic_cdo_sub1), "");
        // Starts with an empty list; rows appear only after refresh gets a successful response.
        mAdapter = new GenericAdapter<DConsoleWarehouse>(myContext, new ArrayList<DConsoleWarehouse>()) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked onRecyclerItemClicked) {
                View view = LayoutInflater.from(myContext).inflate(R.layout.f_temp_items_3image, parent, false);
                return new AViewHolder(myContext, view, onRecyclerItemClicked);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder viewHolder, final int position, final DConsoleWarehouse items) {
                // The cast holds because setViewHolder always returns an AViewHolder.
                final AViewHolder holder = (AViewHolder) viewHolder;
                // Any exception while binding is swallowed, which also skips setting the click
                // listener; for example, a null image list fails at size() and leaves that card
                // untappable.
                try{
                    holder.Warehouse.setText(items.getWhsName());

                    RequestOptions myOptions = new RequestOptions()
                            .override(200,200);
                    List<String> mImages = items.getAirlineImage();
                    // Up to eight airline logos, one per image slot; the slots are emptied first, so that a
                    // recycled row keeps no logo of the warehouse it showed before
                    for (ImageView slot : new ImageView[]{holder.iv0, holder.iv1, holder.iv2, holder.iv3, holder.iv4, holder.iv5, holder.iv6, holder.iv7})
                        Glide.with(myContext).clear(slot);
                    Integer pos = 0;
                    // The index picks the slot; with ten images, indexes 0 to 7 fill the eight
                    // slots and 8 and 9 match no branch, so they are not loaded.
                    for (pos = 0; pos < mImages.size();pos ++){
                        if (pos == 0){
                            Glide.with(myContext)
                                    .asBitmap()
                                    .apply(myOptions)
                                    .load(mImages.get(pos))
                                    .into(holder.iv0);
                        }else if (pos == 1){
                            Glide.with(myContext)
                                    .asBitmap()
                                    .apply(myOptions)
                                    .load(mImages.get(pos))
                                    .into(holder.iv1);
                        }else if (pos == 2){
                            Glide.with(myContext)
                                    .asBitmap()
                                    .apply(myOptions)
                                    .load(mImages.get(pos))
                                    .into(holder.iv2);
                        }else if (pos == 3){
                            Glide.with(myContext)
                                    .asBitmap()
                                    .apply(myOptions)
                                    .load(mImages.get(pos))
                                    .into(holder.iv3);
                        }else if (pos == 4){
                            Glide.with(myContext)
                                    .asBitmap()
                                    .apply(myOptions)
                                    .load(mImages.get(pos))
                                    .into(holder.iv4);
                        }else if (pos == 5){
                            Glide.with(myContext)
                                    .asBitmap()
                                    .apply(myOptions)
                                    .load(mImages.get(pos))
                                    .into(holder.iv5);
                        }else if (pos == 6){
                            Glide.with(myContext)
                                    .asBitmap()
                                    .apply(myOptions)
                                    .load(mImages.get(pos))
                                    .into(holder.iv6);
                        }else if (pos == 7){
                            Glide.with(myContext)
                                    .asBitmap()
                                    .apply(myOptions)
                                    .load(mImages.get(pos))
                                    .into(holder.iv7);
                        }

                    }



                    // Navigation is wired to the card view itself; the listener is replaced on
                    // every bind, so it always captures the row's current item.
                    holder.cvMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The cast assumes the row lives in an AppCompatActivity.
                            activity = (AppCompatActivity) view.getContext();
                            bundle = new Bundle();

                            // The detail fragment receives the chosen warehouse under these three
                            // keys.
                            bundle.putString("PKId", items.getPKId());
                            bundle.putString("WhsCode", items.getWhsCode());
                            bundle.putString("WhsName", items.getWhsName());

                            fragmentManager = activity.getSupportFragmentManager();
                            warehouseDetailFragment = new fD_CDO2();
                            warehouseDetailFragment.setArguments(bundle);

                            fragmentTransaction = fragmentManager.beginTransaction();
                            // Animations must be set before replace for them to apply to this
                            // transaction.
                            fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
                            // Because the transaction goes on the back stack, pressing back
                            // restores this list; its view is then created again, so onCreateView
                            // runs and the list is fetched anew.
                            fragmentTransaction.replace(R.id.frame_home, warehouseDetailFragment);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    });
                }catch (Exception e){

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

            // Finds the row's views once per inflated layout, so binding a recycled row does no
            // view lookups.
            class AViewHolder extends RecyclerView.ViewHolder{
                private TextView Warehouse;
                private ImageView iv0,iv1,iv2,iv3,iv4,iv5,iv6,iv7;
                private OnRecyclerItemClicked mOnRecyclerItemClicked;
                private LinearLayout llMain;
                private CardView cvMain;

                public AViewHolder(FragmentActivity activity, View v, OnRecyclerItemClicked onRecyclerItemClicked) {
                    super(v);
                    Warehouse = (TextView)v.findViewById(R.id.tvLegend1);
                    iv0 = (ImageView)v.findViewById(R.id.iv0);
                    iv1 = (ImageView)v.findViewById(R.id.iv1);
                    iv2 = (ImageView)v.findViewById(R.id.iv2);
                    iv3 = (ImageView)v.findViewById(R.id.iv3);
                    iv4 = (ImageView)v.findViewById(R.id.iv4);
                    iv5 = (ImageView)v.findViewById(R.id.iv5);
                    iv6 = (ImageView)v.findViewById(R.id.iv6);
                    iv7 = (ImageView)v.findViewById(R.id.iv7);
                    cvMain = (CardView)v.findViewById(R.id.cvMain);
                    llMain=(LinearLayout)v.findViewById(R.id.llMain);
                }
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(myContext);
        rvMain.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        rvMain.setItemAnimator(itemAnimator);
        rvMain.addItemDecoration(new DividerItemDecoration(myContext, DividerItemDecoration.HORIZONTAL));
        rvMain.setAdapter(mAdapter);
        // First load, started as soon as the view is built.
        refresh();

        srlMain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
                // The indicator is switched off as soon as refresh returns, without waiting for
                // notifySuccess or notifyError.
                srlMain.setRefreshing(false);
            }
        });
        return view;
    }

    private void refresh(){
        // If the session has no token, string concatenation puts the literal text null into the
        // URL.
        String token = user.get("key_token");
        Url = "https://pli.example/air_freight/api/incoming/cdo?token="+token;
        // A new callback and a new VolleyService are made on each refresh, replacing the previous
        // ones in these fields.
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {

                // A null response leaves the list as it was and shows a long toast.
                if (response == null){
                    Toast.makeText(myContext, "API response null", Toast.LENGTH_LONG).show();
                }else {
                    try {
                        // Gson maps the whole JSON body onto DApi; a shape it cannot map throws
                        // and is caught below.
                        DApi mApi = new Gson().fromJson(response.toString(), DApi.class);
                        // A false success flag leaves the current rows untouched and shows no
                        // message; a null flag throws and is caught.
                        if (mApi.getSuccess().equals(true)) {
                            // The old rows are cleared before the new list is set, so nothing from
                            // the previous load remains.
                            mAdapter.clearAll();
                            mAdapter.setItems(mApi.getResponse().getConsoleWarehouse());
                            mAdapter.notifyDataSetChanged();
                        }
                    }catch (Exception ex){
                        // Parse failures are only printed, so the user sees no change and no
                        // error.
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void notifyError(String requestType,String error) {
                // Network errors appear as a short toast with the error text as given.
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }
        };
        mVolleyService = new VolleyService(mResultCallback, myContext);
        // The request type string is passed back to the callback as requestType, which neither
        // callback here reads.
        mVolleyService.getStringVolley("GETCALL", Url);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * refresh registers mResultCallback with VolleyService, not this fragment, so these bodies do
     * no work for the requests made here.
     */
    @Override
    public void notifySuccess(String requestType, JSONObject response) {

    }

    @Override
    public void notifyError(String requestType,String error) {

    }
}
