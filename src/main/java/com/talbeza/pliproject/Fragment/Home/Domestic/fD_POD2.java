/*
 * Shows the consoles of one delivery order in a swipe-refreshable list and opens the next
 * proof-of-delivery step when a card is tapped. onCreateView reads the user's role and last stored
 * coordinates from the session, binds the header and list views, builds an adapter whose cards
 * show one console each, and then calls refresh. refresh copies the order ID, driver name, phone
 * and vehicle from the fragment arguments into fields and the header, builds the request URL and
 * sends a GET through VolleyService; its success callback replaces the adapter's items. A card tap
 * puts those order fields and the tapped item's details into a Bundle and replaces frame_home with
 * fD_POD3, so the fields hold whatever the last refresh copied.
 */
package com.talbeza.pliproject.Fragment.Home.Domestic;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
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

import com.google.gson.Gson;
import com.talbeza.pliproject.Adapter.GenericAdapter;
import com.talbeza.pliproject.Handler.IResult;
import com.talbeza.pliproject.Handler.SessionHandler;
import com.talbeza.pliproject.Handler.VolleyService;
import com.talbeza.pliproject.Method.AFunction;
import com.talbeza.pliproject.R;
import com.talbeza.pliproject.Response.DApi;
import com.talbeza.pliproject.Response.DConsoleProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The fragment's own IResult methods are empty; network results arrive through the anonymous
 * callback that refresh creates for each request.
 */
public class fD_POD2 extends Fragment implements IResult {

    private View view;
    /**
     * Set in onAttach before onCreateView runs, and used as the Context for the session, toasts,
     * colours and the adapter.
     */
    private FragmentActivity myContext;
    private AppCompatActivity activity;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private CollapsingToolbarLayout ctlMain;
    private AppBarLayout appBarLayout;
    private RelativeLayout rlMain;
    private CardView cvMain;

    private SwipeRefreshLayout srlMain;
    private GenericAdapter<DConsoleProcess> mAdapter;
    private RecyclerView rvMain;

    private SessionHandler sessionHandler;
    /**
     * user supplies the role and token, and longlat supplies the coordinates; both come from
     * SessionHandler in onCreateView.
     */
    private HashMap<String,String> user = null , longlat = null;
    private String role = "";

    private String whsCode;
    private IResult mResultCallback = null;
    private VolleyService mVolleyService;

    private ImageView iv1, iv2, iv3, iv4;
    private TextView tv1, tv2, tv3, tv4;

    private fD_POD3 frProcessDriver3;
    private Bundle bundle;


    /**
     * Filled from the fragment arguments by refresh and read again by each card's click listener;
     * without arguments they stay empty strings.
     */
    private String IDDO = "", Name = "", Phone = "", Vehicle="", Url="";
    /**
     * Read once in onCreateView, so a location saved to the session later is only picked up when
     * the view is created again.
     */
    private String latitude = "", longitude = "";

    /**
     * The cast needs the host to be a FragmentActivity; any other Context throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Context context) { myContext = (FragmentActivity) context; super.onAttach(context); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.f_process_pod2, container, false);

        // The session is read before any view is bound because role, latitude and longitude are
        // later used by the click listener.
        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();
        role = user.get("key_role");
        longlat = sessionHandler.getlonglat();
        latitude = longlat.get("key_latitude");
        longitude = longlat.get("key_longitude");

        ctlMain = view.findViewById(R.id.ctlMain);
        appBarLayout = view.findViewById(R.id.appBar);

        cvMain = view.findViewById(R.id.cvMain);

        rvMain = view.findViewById(R.id.rvMain);
        srlMain = view.findViewById(R.id.srlMain);
        iv1 = view.findViewById(R.id.ivLegend1);
        iv2 = view.findViewById(R.id.ivLegend2);
        iv3 = view.findViewById(R.id.ivLegend3);
        iv4 = view.findViewById(R.id.ivLegend4);
        tv1 = view.findViewById(R.id.tv1);
        tv2 = view.findViewById(R.id.tv2);
        tv3 = view.findViewById(R.id.tv3);
        tv4 = view.findViewById(R.id.tv4);

        // setTooltipText exists only from API 26, so older devices show the header without
        // tooltips.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LinearLayout llFirst1 = view.findViewById(R.id.llFirst1);
            LinearLayout llFirst2 = view.findViewById(R.id.llFirst2);
            LinearLayout llSecond1 = view.findViewById(R.id.llSecond1);
            LinearLayout llSecond2 = view.findViewById(R.id.llSecond2);
            llFirst1.setTooltipText(myContext.getString(R.string.incoming_deliveryorderno));
            llFirst2.setTooltipText(myContext.getString(R.string.incoming_driver));
            llSecond1.setTooltipText(myContext.getString(R.string.incoming_icon_pic_phone));
            llSecond2.setTooltipText(myContext.getString(R.string.incoming_vehicleno));
        }

        AFunction.setToolbar(myContext, getString(R.string.toolbar_domestic_pod), getString(R.string.toolbar_domestic_pod_sub2), "");

        // Starts with an empty list; rows only appear after a successful response in refresh
        // replaces the items.
        mAdapter = new GenericAdapter<DConsoleProcess>(myContext, new ArrayList<DConsoleProcess>()) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, GenericAdapter.OnRecyclerItemClicked onRecyclerItemClicked) {
                View view = LayoutInflater.from(myContext).inflate(R.layout.f_process_pod2_items, parent, false);
                return new AViewHolder(myContext, view, onRecyclerItemClicked);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder holder, int position, final DConsoleProcess items) {
                AViewHolder viewHolder = (AViewHolder) holder;
                try {

                    // Icons are set on every bind rather than once per holder, so each recycled
                    // card shows them the same way.
                    viewHolder.ivL1.setImageResource(R.drawable.ic_code);
                    viewHolder.ivL2.setImageResource(R.drawable.ic_package);
                    viewHolder.ivL3.setImageResource(R.drawable.ic_user_cool);
                    viewHolder.ivL4.setImageResource(R.drawable.ic_home_marker);
                    viewHolder.ivR1.setImageResource(R.drawable.ic_warehouse);
                    viewHolder.ivR2.setImageResource(R.drawable.ic_airplane_takeoff);
                    viewHolder.ivR3.setImageResource(R.drawable.ic_fish);
                    viewHolder.ivR4.setImageResource(R.drawable.ic_console);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        viewHolder.ivL1.setTooltipText(myContext.getString(R.string.incoming_code));
                        viewHolder.ivL2.setTooltipText(myContext.getString(R.string.incoming_colly));
                        viewHolder.ivL3.setTooltipText(myContext.getString(R.string.incoming_icon_supplier_name));
                        viewHolder.ivL4.setTooltipText(myContext.getString(R.string.incoming_icon_supplier_address));
                        viewHolder.ivR1.setTooltipText(myContext.getString(R.string.incoming_icon_warehouse));
                        viewHolder.ivR2.setTooltipText(myContext.getString(R.string.incoming_flightno));
                        viewHolder.ivR3.setTooltipText(myContext.getString(R.string.incoming_icon_supplier_commudity));
                        viewHolder.ivR4.setTooltipText(myContext.getString(R.string.incoming_icon_console));
                    }

                    viewHolder.tvL1.setText(items.getCustCode());
                    // Quantity and unit are joined with a space, so a QTY of 3 shows as "3 Colly".
                    viewHolder.tvL2.setText(items.getQTY() + " " + "Colly");
                    viewHolder.tvL3.setText(items.getCustName());
                    viewHolder.tvL4.setText(items.getDelvAddr1());
                    viewHolder.tvR1.setText(items.getWhsName());
                    // Flight number and flight date are joined with " | "; the Bundle's "Flight"
                    // value below uses the same format.
                    viewHolder.tvR2.setText(items.getFlightNo() + " | " + items.getFlighDate());
                    viewHolder.tvR3.setText(items.getCommodity());
                    viewHolder.tvR4.setText(items.getIDConsole());

                    // DOStat "0" clears the card background, "1" makes it light yellow and "2"
                    // light green; any other value leaves the current background as it is.
                    switch (items.getDOStat()) {
                        case "0" : viewHolder.cvMain.setBackgroundColor(Color.TRANSPARENT); break;
                        case "1" : viewHolder.cvMain.setBackgroundColor(ContextCompat.getColor(myContext, R.color.lightyellow)); break;
                        case "2" : viewHolder.cvMain.setBackgroundColor(ContextCompat.getColor(myContext, R.color.lightgreen)); break;
                    }

                    // The listener keeps the bound item, but reads IDDO, Name, Phone, Vehicle,
                    // role and the coordinates from the fragment at tap time.
                    viewHolder.cvMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity = (AppCompatActivity)v.getContext();
                            // A new Bundle is built on every tap, so each fD_POD3 gets the values
                            // of the card that was tapped.
                            bundle = new Bundle();
                            bundle.putString("IDDO", IDDO);
                            bundle.putString("Name", Name);
                            bundle.putString("Phone", Phone);
                            bundle.putString("Vehicle", Vehicle);

                            bundle.putString("Flight", items.getFlightNo() + " | " + items.getFlighDate());
                            bundle.putString("DelvLong", items.getDelvLong());
                            bundle.putString("DelvLat", items.getDelvLat());
                            bundle.putString("IDConsole", items.getIDConsole());
                            bundle.putString("Code", items.getCustCode());
                            bundle.putString("Address", items.getDelvAddr1());
                            bundle.putString("Warehouse", items.getWhsName());
                            bundle.putString("Cnee", items.getCustName());
                            bundle.putString("Commodity", items.getCommodity());
                            bundle.putString("Quantity", String.valueOf(items.getQTY()));
                            bundle.putString("PIC", String.valueOf(items.getPICName()));
                            bundle.putString("PICPhone", String.valueOf(items.getPICPhone()));
                            bundle.putString("Stat", String.valueOf(items.getDOStat()));
                            bundle.putString("Receiver", String.valueOf(items.getReceiver()));
                            bundle.putString("DriverLongLat", String.valueOf(items.getDriverLongLat()));
                            bundle.putString("DriverFinish", String.valueOf(items.getDTDelv()));
                            bundle.putString("StartLat", String.valueOf(items.getFrLat()));
                            bundle.putString("StartLong", String.valueOf(items.getFrLong()));
                            bundle.putString("FinishLat", String.valueOf(items.getToLat()));
                            bundle.putString("FinishLong", String.valueOf(items.getToLong()));
                            bundle.putString("DriverImage", String.valueOf(items.getDriverImage()));

                            // Only the first four images become Image1 to Image4; with two images
                            // only Image1 and Image2 are set, and a fifth image is not passed on.
                            List<Object> images = items.getImage();
                            for (int i = 0; i < images.size(); i++) {
                                if (i == 0) { bundle.putString("Image1", String.valueOf(images.get(i))); }
                                if (i == 1) { bundle.putString("Image2", String.valueOf(images.get(i))); }
                                if (i == 2) { bundle.putString("Image3", String.valueOf(images.get(i))); }
                                if (i == 3) { bundle.putString("Image4", String.valueOf(images.get(i))); }
                            }

                            // Roles outside this list need a known current location before opening the next step
                            if (!role.equals("SUU") && !role.equals("ADM") && !role.equals("HOFC") && !role.equals("OFC") && !role.equals("HDRV") && !role.equals("HOPS") && !role.equals("OPS")){
                                // Both coordinates must be non-empty; for these roles a missing
                                // location blocks navigation instead of opening the next step.
                                if (!latitude.equals("") && !longitude.equals("")) {
                                    // Replaces the content of frame_home with the next step and
                                    // adds the change to the back stack, so Back returns to this
                                    // list.
                                    fragmentManager = activity.getSupportFragmentManager();
                                    frProcessDriver3 = new fD_POD3();
                                    frProcessDriver3.setArguments(bundle);
                                    fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
                                    fragmentTransaction.replace(R.id.frame_home, frProcessDriver3);
                                    fragmentTransaction.addToBackStack(null);
                                    fragmentTransaction.commit();
                                } else {
                                    // A long toast is shown instead, and the user stays on this
                                    // list.
                                    Toast.makeText(myContext, "Lokasi kamu saat ini belum di temukan\nKembali ke halaman sebelumnya kemudian masuk ke halaman ini.", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // Roles in the list skip the location check and run the same
                                // transaction unconditionally.
                                fragmentManager = activity.getSupportFragmentManager();
                                frProcessDriver3 = new fD_POD3();
                                frProcessDriver3.setArguments(bundle);
                                fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
                                fragmentTransaction.replace(R.id.frame_home, frProcessDriver3);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }

            // The per-item click callback does nothing; taps are handled by the listener set on
            // cvMain in onBindData.
            @Override
            public GenericAdapter.OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                return new GenericAdapter.OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View view, int position) {

                    }
                };
            }

            // Looks up the card, its four left and four right icon and text views once per
            // inflated row, so onBindData can fill them without searching the layout again.
            class AViewHolder extends RecyclerView.ViewHolder {
                private CardView cvMain;
                private LinearLayout llMain;
                private ImageView ivL1, ivL2, ivL3, ivL4;
                private ImageView ivR1, ivR2, ivR3, ivR4;
                private TextView tvL1, tvL2, tvL3, tvL4;
                private TextView tvR1, tvR2, tvR3, tvR4;

                public AViewHolder(FragmentActivity activity, View itemView, final GenericAdapter.OnRecyclerItemClicked onRecyclerItemClicked) {
                    super(itemView);
                    cvMain = itemView.findViewById(R.id.cvMain);
                    llMain = itemView.findViewById(R.id.llMain);
                    ivL1 = itemView.findViewById(R.id.ivL1);
                    ivL2 = itemView.findViewById(R.id.ivL2);
                    ivL3 = itemView.findViewById(R.id.ivL3);
                    ivL4 = itemView.findViewById(R.id.ivL4);

                    ivR1 = itemView.findViewById(R.id.ivR1);
                    ivR2 = itemView.findViewById(R.id.ivR2);
                    ivR3 = itemView.findViewById(R.id.ivR3);
                    ivR4 = itemView.findViewById(R.id.ivR4);
                    tvL1 = itemView.findViewById(R.id.tvL1);
                    tvL2 = itemView.findViewById(R.id.tvL2);
                    tvL3 = itemView.findViewById(R.id.tvL3);
                    tvL4 = itemView.findViewById(R.id.tvL4);

                    tvR1 = itemView.findViewById(R.id.tvR1);
                    tvR2 = itemView.findViewById(R.id.tvR2);
                    tvR3 = itemView.findViewById(R.id.tvR3);
                    tvR4 = itemView.findViewById(R.id.tvR4);

                }
            }
        };

        // Sets up a linear list with the default add/remove animations and a divider decoration,
        // then attaches the empty adapter.
        RecyclerView.LayoutManager mManager = new LinearLayoutManager(myContext);
        rvMain.setLayoutManager(mManager);
        rvMain.setItemAnimator(new DefaultItemAnimator());
        rvMain.addItemDecoration(new DividerItemDecoration(myContext, DividerItemDecoration.HORIZONTAL));
        rvMain.setAdapter(mAdapter);

        // Loads the header and the list as soon as the view is built.
        refresh();

        srlMain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh indicator is cleared right after the request is sent; it does not
                // wait for the response.
                refresh();
                srlMain.setRefreshing(false);
            }
        });
        return view;
    }

    /**
     * Copies the order fields from the arguments, fills the header, builds the URL and sends the
     * request; the callback created here updates the list when the response arrives.
     */
    private void refresh() {
        // Without arguments the header and URL are not touched, and the request goes out with
        // whatever Url already holds (an empty string at first).
        if (getArguments() != null) {
            IDDO = getArguments().getString("IDDO");
            Name = getArguments().getString("Name");
            Phone = getArguments().getString("Phone");
            Vehicle = getArguments().getString("Vehicle");

            iv1.setImageResource(R.drawable.ic_id);
            iv2.setImageResource(R.drawable.ic_driver);
            iv3.setImageResource(R.drawable.ic_phone);
            iv4.setImageResource(R.drawable.ic_truck);

            tv1.setText(IDDO);
            tv2.setText(Name);
            tv3.setText(Phone);
            tv4.setText(Vehicle);

            // Shows the order ID as the toolbar title only when the app bar is fully collapsed.
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                boolean isShow = true;
                int scrollRange = -1;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // The scroll range is taken once on the first callback; for example, a range
                    // of 300 and an offset of -300 sum to 0, which means fully collapsed.
                    if (scrollRange == -1) { scrollRange = appBarLayout.getTotalScrollRange(); }
                    if (scrollRange + verticalOffset == 0) {
                        ctlMain.setTitle(IDDO); isShow = true;
                    } else if (isShow) {
                        ctlMain.setTitle(""); isShow = false;
                    }
                }
            });

            // The request path ends with the order ID, and the session token from key_token is
            // added as a query parameter.
            Url = "https://logistics.example/air_freight/api/incoming/doprocess/console/" + IDDO+"?token="+user.get("key_token");
        }

        // A new callback and service are created on every refresh, so each request reports back
        // through its own callback.
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                if (response != null) {
                    try {
                        DApi dApi = new Gson().fromJson(response.toString(), DApi.class);
                        // Only a response whose success flag is true changes the list; the old
                        // items are cleared, the console list is set and the adapter is notified,
                        // in that order.
                        if (dApi.getSuccess().equals(true)) {
                            mAdapter.clearAll();
                            mAdapter.setItems(dApi.getResponse().getConsoleProcess());
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null response leaves the list unchanged and shows a long toast.
                    Toast.makeText(myContext, "API response null", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void notifyError(String requestType, String error) {
                // Network errors show the error text in a short toast and leave the list as it
                // was.
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }
        };
        mVolleyService = new VolleyService(mResultCallback, myContext);
        // Sends the GET with the request type tag "GETCALL"; the result comes back through
        // mResultCallback.
        mVolleyService.getStringVolley("GETCALL", Url);
    }

    /**
     * Adds nothing beyond the superclass; all setup happens in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) { super.onActivityCreated(savedInstanceState); }

    /**
     * Unused by this fragment's requests, which use the callback built in refresh.
     */
    @Override
    public void notifySuccess(String requestType, JSONObject response) {

    }

    /**
     * Empty as well; errors from this fragment's request are handled by the callback from refresh.
     */
    @Override
    public void notifyError(String requestType, String error) {

    }
}
