/*
 * Shows the signed-in user's vehicles in a swipe-to-refresh list and lets the user pick one as the
 * default. When the view is created, two GET requests go out with the session token. One loads the
 * currently assigned vehicle ID into vehicleId, and the other fills the adapter with the vehicle
 * list. Each response redraws the adapter, so the row whose ID matches vehicleId gets a green
 * background. Tapping a card asks for confirmation, then POSTs that card's VehicleID and pops the
 * back stack on success. Each request overwrites the shared Url, mResultCallback and
 * mVolleyService fields with its own values before sending.
 */
package com.talbeza.pliproject.Fragment.Home.Domestic;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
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
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.talbeza.pliproject.Adapter.GenericAdapter;
import com.talbeza.pliproject.Handler.IResult;
import com.talbeza.pliproject.Handler.SessionHandler;
import com.talbeza.pliproject.Handler.VolleyService;
import com.talbeza.pliproject.Method.AFunction;
import com.talbeza.pliproject.R;
import com.talbeza.pliproject.Response.DApi;
import com.talbeza.pliproject.Response.DConsoleVehicleData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class fD_PODX extends Fragment implements IResult{

    private AppCompatActivity activity;
    private FragmentActivity myContext;

    private Bundle bundle;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private fD_POD1 podDriverFragment;

    private View view;
    private RecyclerView rvMain;
    private SwipeRefreshLayout srlMain;

    private SessionHandler sessionHandler;
    private HashMap<String, String> user;

    private String Url;
    private IResult mResultCallback = null;
    private VolleyService mVolleyService;

    private GenericAdapter<DConsoleVehicleData> mAdapter;

    /**
     * ID of the vehicle currently assigned to the user, as returned by getDefault. onBindData
     * compares each row against it by string form, and it stays empty until that response has been
     * handled.
     */
    private String vehicleId = "";
    private Integer finalPosition = 0;

    public void onAttach(Context context) {
        // The host must be a FragmentActivity or this cast throws. Every later call (session,
        // adapter, dialogs, toasts) uses myContext, so it has to be set here, before onCreateView.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.f_temp_header_standart, container, false);
        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();

        srlMain = (SwipeRefreshLayout) view.findViewById(R.id.srlMain);
        rvMain = (RecyclerView) view.findViewById(R.id.rvMain);

        // Both requests are sent before mAdapter is assigned further down. Their success callbacks
        // use mAdapter when they run. Each handler redraws the list, so once both have succeeded
        // the rows match both the fetched list and vehicleId, whichever came last.
        getDefault();
        getList();

        AFunction.setToolbar(myContext, getString(R.string.toolbar_domestic_podx), getString(R.string.toolbar_domestic_podx_sub1), "");

        mAdapter = new GenericAdapter<DConsoleVehicleData>(myContext, new ArrayList<DConsoleVehicleData>()) {

            @Override
            public ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked itemListener) {
                View layoutView = LayoutInflater.from(myContext).inflate(R.layout.f_process_pod0_items, parent, false);
                return new AViewHolder(myContext, layoutView, itemListener);
            }

            @Override
            public void onBindData(ViewHolder holder, int position, final DConsoleVehicleData items) {
                AViewHolder myHolder = (AViewHolder) holder;

                try {
                    myHolder.iv1.setImageResource(R.drawable.ic_truck);
                    myHolder.iv2.setImageResource(R.drawable.ic_driver);
                    myHolder.iv3.setImageResource(R.drawable.ic_weight);
                    myHolder.iv4.setImageResource(R.drawable.ic_weight);

                    // An empty image string falls back to the bundled default truck drawable.
                    // Otherwise the string itself is handed to Glide to load.
                    String image = items.getVehicleImage();
                    Glide.with(myContext)
                            .asBitmap()
                            .load(image.equals("") ? R.drawable.ic_truck_default : image)
                            .into(myHolder.ivImage1);

                    // Both sides are turned into strings, so a numeric ID of 12 still matches a
                    // vehicleId of "12".
                    if(String.valueOf(items.getVehicleID()).equals(String.valueOf(vehicleId))) {
                        myHolder.llMain.setBackgroundResource(R.drawable.recylerview_rounded_green);
                    } else {
                        // Row views are recycled, so a non-matching row must clear its background.
                        // Without this, a reused view would keep the green highlight from an
                        // earlier item.
                        myHolder.llMain.setBackgroundResource(0);
                    }

                    myHolder.tv1.setText(items.getVehicleNo());
                    myHolder.tv2.setText(items.getVehicleType());
                    myHolder.tv3.setText(String.valueOf(items.getMaxWeight()));
                    myHolder.tv4.setText(String.valueOf(items.getMaxVolume()));

                    // The listener is set again on every bind so it captures the item now shown in
                    // this recycled view.
                    myHolder.cvMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(myContext);
                            alertDialogBuilder.setTitle(getString(R.string.alertdialog_header1));
                            alertDialogBuilder
                                    .setMessage(getString(R.string.alertdialog_message1))
                                    .setPositiveButton(getString(R.string.alertdialog_yes),new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,int id) {
                                            // Only the Yes button sends a request, and it sends
                                            // this row's vehicle ID. No just dismisses the dialog.
                                            setDefault(items.getVehicleID());
                                        }
                                    })
                                    .setNegativeButton(getString(R.string.alertdialog_no),new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }
                    });

                } catch (Exception e) { }
            }

            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                // Returns a listener that does nothing. Row taps are handled by the card's own
                // click listener set in onBindData.
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View view, int position) { }
                };
            }

            class AViewHolder extends RecyclerView.ViewHolder {
                private CardView cvMain;
                private LinearLayout llMain;
                private ImageView ivImage1, iv1, iv2, iv3, iv4;
                private TextView tv1, tv2, tv3, tv4;

                public AViewHolder(FragmentActivity activity, View itemView, final OnRecyclerItemClicked itemListener) {
                    super(itemView);
                    cvMain = (CardView) itemView.findViewById(R.id.cvMain);
                    llMain = (LinearLayout) itemView.findViewById(R.id.llMain);

                    ivImage1 = (ImageView) itemView.findViewById(R.id.ivImage1);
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

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(myContext);
        rvMain.setLayoutManager(mLayoutManager);
        rvMain.setItemAnimator(new DefaultItemAnimator());
        rvMain.addItemDecoration(new DividerItemDecoration(myContext, LinearLayout.HORIZONTAL));
        rvMain.setAdapter(mAdapter);

        srlMain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared as soon as the request is sent, not when its response
                // arrives.
                getList();
                srlMain.setRefreshing(false);
            }
        });

        return view;
    }

    /**
     * Fetches the vehicle list with the session token and replaces the adapter's contents with it.
     * A null response shows a toast. A response whose success flag is not true leaves the current
     * list as it is.
     */
    private void getList() {
        Url = "https://api.example/air_freight/api/master/vehicles/list?token=" + user.get("key_token");

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject jsonObject) {
                if (jsonObject == null) {
                    Toast.makeText(myContext, "API response null", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        Gson gson = new Gson();
                        DApi docs = gson.fromJson(jsonObject.toString(), DApi.class);

                        if(docs.getSuccess().equals(true)) {
                            // The adapter is cleared, then filled with the response's vehicles, so
                            // the list shows only the latest result.
                            mAdapter.clearAll();
                            mAdapter.setItems(docs.getResponse().getConsoleVehicleData());
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) { e.printStackTrace();  }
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
     * Fetches the user's current vehicle assignment. On success it stores the ID in vehicleId and
     * redraws the list so the highlight moves to that row. It also shows the ID in a short toast.
     */
    private void getDefault() {
        Url = "https://api.example/air_freight/api/master/car_drivers/get?token=" + user.get("key_token");

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject jsonObject) {
                if (jsonObject == null) {
                    Toast.makeText(myContext, "API response null", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        Gson gson = new Gson();
                        DApi docs = gson.fromJson(jsonObject.toString(), DApi.class);

                        if(docs.getSuccess().equals(true)) {
                            vehicleId = docs.getResponse().getVehicleID();
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(myContext, String.valueOf(docs.getResponse().getVehicleID()), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) { e.printStackTrace();  }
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
     * Posts the chosen vehicle as the user's assignment. It reads the session again into local
     * variables that shadow the fields of the same names.
     */
    private void setDefault(String vehicleId) {
        SessionHandler sessionHandler = new SessionHandler(myContext);
        HashMap<String, String> user = sessionHandler.getUserDetails();
        Url = "https://api.example/air_freight/api/master/car_drivers/store?token=" + user.get("key_token");

        Map<String, String> params = new HashMap<String, String>();
        params.put("VehicleID", String.valueOf(vehicleId));

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                // The response body is not read. Any success returns to the previous screen by
                // popping the back stack.
                myContext.getSupportFragmentManager().popBackStack();
            }

            @Override
            public void notifyError(String requestType, String error) {
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }
        };

        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.postStringVolley("POSTCALL", Url, params);
    }

    /**
     * These interface methods are left empty because each request passes its own anonymous
     * callback to VolleyService.
     */
    public void notifySuccess(String requestType, JSONObject response) { }

    public void notifyError(String requestType, String error) { }

}
