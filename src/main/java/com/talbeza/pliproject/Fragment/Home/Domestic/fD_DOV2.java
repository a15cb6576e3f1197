/*
 * Shows the drivers and delivery orders for one warehouse and opens fD_DOV3 for the one chosen.
 * The warehouse code arrives in the fragment arguments set by fD_DOV1. refresh re-reads those
 * arguments, builds a GET request from that code and the session token, and on a successful reply
 * parses it with Gson and replaces the adapter's DConsolePreparation rows. Each row shows a driver
 * picture loaded with Glide, plus the order ID, name, vehicle and phone. Tapping a row's card
 * replaces the home frame with fD_DOV3, carrying WhsCode and IDDO, on the back stack.
 */
package com.talbeza.pliproject.Fragment.Home.Domestic;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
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
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The fragment declares IResult but leaves its own methods empty; replies go to the callback built
 * in refresh.
 */
public class fD_DOV2 extends Fragment implements IResult {

    private AppCompatActivity activity;
    private fD_DOV3 deliveryOrderVerificationFragment;
    private FragmentActivity myContext;
    private RecyclerView rvView;
    private Bundle bundle;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * These fields are filled from the arguments in refresh. WhsCode goes into Url, and whsCode
     * keeps a copy for the bundle sent when a row is clicked.
     */
    private String Url, PKId, AirportIATA, WhsCode, WhsName, WhsAddress, TotalQTY, TotalWeight, whsCode;
    private GenericAdapter<DConsolePreparation> mAdapter;
    private SwipeRefreshLayout srlView;
    private IResult mResultCallback = null;
    private VolleyService mVolleyService;
    private SessionHandler sessionHandler;
    private HashMap<String, String> user;
    private View view;

    @Override
    public void onAttach(Context context) {
        // The cast fails unless the host is a FragmentActivity; myContext then serves for views,
        // the session, Glide, toasts and the request.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewgroup, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.f_process_dov2,viewgroup,false);

        sessionHandler = new SessionHandler(myContext);
        // refresh appends the session's key_token to its URL, so refresh must come after this
        // line.
        user = sessionHandler.getUserDetails();

        srlView = (SwipeRefreshLayout) view.findViewById(R.id.srlMain);
        rvView = (RecyclerView) view.findViewById(R.id.rvProcess);

        AFunction.setToolbar(myContext,
                myContext.getString(R.string.toolbar_domestic_dov),
                myContext.getString(R.string.toolbar_domestic_dov_sub2),"");

        // Binds one DConsolePreparation to each row through AViewHolder.
        mAdapter = new GenericAdapter<DConsolePreparation>(myContext,new ArrayList<DConsolePreparation>()) {

            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked onRecyclerItemClicked) {
                View view = LayoutInflater.from(myContext).inflate(R.layout.f_process_dov2_items,parent,false);
                return new AViewHolder(myContext,view,onRecyclerItemClicked);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder viewHolder, int position, final DConsolePreparation items) {
                final AViewHolder holder = (AViewHolder) viewHolder;

                try {
                    // These fixed icons are set on every bind, whatever the item.
                    holder.ivR1.setImageResource(R.drawable.ic_delivery_order);
                    holder.ivR2.setImageResource(R.drawable.ic_driver);
                    holder.ivR3.setImageResource(R.drawable.ic_truck);
                    holder.ivR4.setImageResource(R.drawable.ic_phone);

                    // Fall back to the placeholder picture when the driver has no image
                    final String mURL = String.valueOf(items.getDriverImage());
                    if(mURL.equals("")){
                        // Both branches decode to a Bitmap and write it into ivMain by hand in
                        // onResourceReady, rather than passing ivMain to Glide as the target.
                        Glide.with(myContext).asBitmap().load(R.drawable.ic_png_driver).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                holder.ivMain.setImageBitmap(resource);
                            }
                        });
                    } else {
                        Glide.with(myContext).asBitmap().load(mURL).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                holder.ivMain.setImageBitmap(resource);
                            }
                        });
                    }

                    // The order ID is wrapped in hashes, so an IDDO of 123 shows as #123#.
                    holder.tvR1.setText("#"+items.getIDDO()+"#");
                    holder.tvR2.setText(items.getFullName());
                    holder.tvR3.setText(items.getVehicleNo());
                    holder.tvR4.setText(items.getPhone());

                    // The listener is set on every bind so that a click sends this row's IDDO, not
                    // one from a row the holder showed before.
                    holder.cvMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity = (AppCompatActivity) (v.getContext());
                            bundle = new Bundle();

                            // whsCode comes from this fragment's arguments, not from the item, so
                            // every row sends the same warehouse code.
                            bundle.putString("WhsCode",whsCode);
                            bundle.putString("IDDO",items.getIDDO());

                            fragmentManager    = activity.getSupportFragmentManager();
                            // The new fragment replaces the content of frame_home with the custom
                            // animations, and its back stack entry lets Back return to this list.
                            deliveryOrderVerificationFragment = new fD_DOV3();
                            deliveryOrderVerificationFragment.setArguments(bundle);
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.animator.fragment_left,R.animator.fragment_right);
                            fragmentTransaction.replace(R.id.frame_home,deliveryOrderVerificationFragment);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    });
                } catch (Exception e) {
                }
            }

            // Adapter-level clicks are ignored; only the card listener navigates.
            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View view, int position) {
                    }
                };
            }

            // The row's view lookups happen once, when the row is inflated.
            class AViewHolder extends RecyclerView.ViewHolder{

                private TextView tvR1,tvR2,tvR3,tvR4;
                private ImageView ivMain,ivR1,ivR2,ivR3,ivR4;
                private CardView cvMain;
                private LinearLayout llMain;

                public AViewHolder(FragmentActivity activity, View v, OnRecyclerItemClicked onRecyclerItemClicked) {
                    super(v);
                    cvMain = (CardView) v.findViewById(R.id.cvMain);
                    llMain = (LinearLayout) v.findViewById(R.id.llMain);

                    ivMain = (ImageView) v.findViewById(R.id.ivMain);
                    ivR1 = (ImageView) v.findViewById(R.id.ivR1);
                    ivR2 = (ImageView) v.findViewById(R.id.ivR2);
                    ivR3 = (ImageView) v.findViewById(R.id.ivR3);
                    ivR4 = (ImageView) v.findViewById(R.id.ivR4);

                    tvR1 = (TextView) v.findViewById(R.id.tvR1);
                    tvR2 = (TextView) v.findViewById(R.id.tvR2);
                    tvR3 = (TextView) v.findViewById(R.id.tvR3);
                    tvR4 = (TextView) v.findViewById(R.id.tvR4);
                }
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(myContext);
        rvView.setLayoutManager(layoutManager);
        rvView.setItemAnimator(new DefaultItemAnimator());
        rvView.addItemDecoration(new DividerItemDecoration(myContext,DividerItemDecoration.HORIZONTAL));
        rvView.setAdapter(mAdapter);

        // setRefreshing(false) follows refresh at once, so the spinner hides while the request is
        // still pending.
        srlView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
                srlView.setRefreshing(false);
            }
        });

        // The first load runs when the view is built; it fills mAdapter once the reply comes.
        refresh();

        return view;
    }

    /**
     * Each call re-reads the same arguments, rebuilds Url, creates a new callback and
     * VolleyService, and sends a GETCALL request.
     */
    private void refresh() {
        // Without arguments, the fields and Url keep whatever values they held before this call.
        if(getArguments()  != null) {
            PKId = getArguments().getString("PKId");
            WhsCode = getArguments().getString("WhsCode");
            WhsName = getArguments().getString("WhsName");
            AirportIATA = getArguments().getString("AirportIATA");
            WhsAddress = getArguments().getString("WhsAddress");
            TotalQTY = getArguments().getString("TotalQTY");
            TotalWeight = getArguments().getString("TotalWeight");

            Url = "https://logistics.example/air_freight/api/incoming/doverification/drivers/"+WhsCode+"?token="
                    + user.get("key_token");
            whsCode = WhsCode;
        }

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                // A null reply shows a toast and leaves the rows untouched.
                if (response == null) {
                    Toast.makeText(myContext,"API response null", Toast.LENGTH_LONG).show();
                    return;
                }

                try {
                    Gson gson = new Gson();
                    DApi masterJSON = gson.fromJson(response.toString(), DApi.class);

                    // Rows are replaced only when success is true; any exception while parsing or
                    // reading the list is printed, and the current rows stay.
                    if (masterJSON.getSuccess().equals(true)) {
                        mAdapter.clearAll();
                        mAdapter.setItems(masterJSON.getResponse().getConsolePreparation());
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
