/*
 * Lets an office user pick a driver, a vehicle, a destination and a set of consoles for an
 * outgoing job, then posts that assignment to the server. On creation it wires the views, adapters
 * and listeners, then calls refresh(). refresh() loads drivers, vehicles, companies and suppliers
 * in one GET and fills the driver list, the supplier list and three spinners. Each supplier row
 * hosts its own nested list of consoles, and their switches record choices in the shared idConsole
 * map. Listeners store the other selections in string fields; the Done button checks them in order
 * and hands them to sendSinglePost(), which turns the switched-on consoles into indexed form
 * fields.
 */
package com.talbeza.pliproject.Fragment.Home.Outgoing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.talbeza.pliproject.Adapter.GenericAdapter;
import com.talbeza.pliproject.Handler.IResult;
import com.talbeza.pliproject.Handler.RecyclerViewType;
import com.talbeza.pliproject.Handler.SessionHandler;
import com.talbeza.pliproject.Handler.VolleyService;
import com.talbeza.pliproject.Method.AFunction;
import com.talbeza.pliproject.R;
import com.talbeza.pliproject.Response.DApi;
import com.talbeza.pliproject.Response.DConsoleUser;
import com.talbeza.pliproject.Response.DConsoleVehicle;
import com.talbeza.pliproject.Response.Outgoing.DConsoleCompanies;
import com.talbeza.pliproject.Response.Outgoing.DConsoleConsole;
import com.talbeza.pliproject.Response.Outgoing.DConsoleSupplier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class fO_ADOPLUS extends Fragment implements IResult {
    // Initialize
    private View view;
    /**
     * Host activity captured in onAttach. It is the Context for views, Glide, toasts and Volley,
     * and its fragment manager pops this screen after a store request.
     */
    private FragmentActivity myContext;
    /**
     * Session details read once in onCreateView; key_token is appended to both request URLs.
     */
    private HashMap<String, String> user;

    private GenericAdapter<DConsoleUser> mAdapterDriver;
    private GenericAdapter<DConsoleConsole> mAdapterConsole;
    private GenericAdapter<DConsoleSupplier> mAdapterSupplier;
    /**
     * These lists are allocated once and are only cleared and refilled in refresh(), so the
     * adapters built over DataDriver and DataSupplier keep seeing the same list objects.
     */
    private List<DConsoleUser> DataDriver;
    /**
     * Vehicles and companies have no RecyclerView. They only feed the spinner string lists, and
     * DataCompanies also maps a company spinner position back to a business unit.
     */
    private List<DConsoleVehicle> DataVehicle;
    private List<DConsoleCompanies> DataCompanies;
    private List<DConsoleSupplier> DataSupplier;
    // Console ID -> same ID when switched on, empty when switched off
    private Map<String, String> idConsole;
    private SessionHandler sessionHandler;

    /**
     * Adapter position of the highlighted driver card; refresh() sets it to -1, which matches no
     * row, so nothing is highlighted.
     */
    private int DriverSelectedPosition, VehicleSelectedPosition;

    // FIND ID
    private ViewSwitcher vsMain;
    private RecyclerView rvDriver, rvSupplier;
    private RecyclerViewType rvViewType;
    private CollapsingToolbarLayout ctlMain;
    private AppBarLayout appBarLayout;
    private Spinner sVehicle, sDestination, sCompanies;
    private Button Done;
    /**
     * Rebuilt on each successful load; each list starts with an empty string so its spinner can
     * show no choice.
     */
    private ArrayList < String > vehicleList, destinationList, companiesList;

    // PASS TO POST AND RECEIVE AND CHANGE
    private String Url = "";
    private String role = "";
    /**
     * Current selections. refresh() resets them all to empty strings, which the Done handler
     * treats as not chosen.
     */
    private String DriverName, VehicleNo, DriverID, VehicleID, DestinationID, BusinessUnitID;

    // INITIALIZED FOR FUNCTION SERVER REQUEST
    private VolleyService mVolleyService;
    /**
     * Replaced with a new anonymous callback before each request, so the VolleyService built next
     * reports to the handler for that request.
     */
    private IResult mResultCallback = null;

    @Override
    public void onAttach(Context context) {
        // The cast requires the host to be a FragmentActivity; the reference is stored before
        // super.onAttach and before any view code runs.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        view = layoutInflater.inflate(R.layout.f_temp_header_ouqadplus, viewGroup, false);

        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();
        role = user.get("key_role");

        vsMain                          = (ViewSwitcher)                    view.findViewById(R.id.vsMain);
        ctlMain                         = (CollapsingToolbarLayout)         view.findViewById(R.id.ctlMain);
        appBarLayout                    = (AppBarLayout)                    view.findViewById(R.id.appBar);
        rvDriver                        = (RecyclerView)                    view.findViewById(R.id.rvDriver);
        rvSupplier                      = (RecyclerView)                    view.findViewById(R.id.rvWarehouse);
        Done                            = (Button)                          view.findViewById(R.id.btnProcess);
        // Fixed here to LINEAR_VERTICAL, so the nested console lists inside supplier rows get a
        // vertical LinearLayoutManager.
        rvViewType                      = RecyclerViewType.LINEAR_VERTICAL;
        sVehicle                        = (Spinner)                         view.findViewById(R.id.sVehicle);
        sDestination                    = (Spinner)                         view.findViewById(R.id.sDestination);
        sCompanies                      = (Spinner)                         view.findViewById(R.id.sCompanies);

        // FOR INITIAL START
        DataDriver              = new ArrayList < DConsoleUser >();
        DataVehicle             = new ArrayList < DConsoleVehicle >();
        DataCompanies           = new ArrayList<DConsoleCompanies>();
        DataSupplier            = new ArrayList<DConsoleSupplier>();
        idConsole               = new HashMap<String, String>();

        // The company spinner stays hidden until the destination spinner picks UPI.
        sCompanies.setVisibility(View.GONE);
        AFunction.setToolbar(myContext, "OFFICE ASSIGN DRIVER","Assign Driver", "");
        // SET RECYCLEVIEW ADAPTER
        mAdapterDriver = new GenericAdapter<DConsoleUser>(myContext, DataDriver) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked onRecyclerItemClicked) {
                final View view = LayoutInflater.from(myContext).inflate(R.layout.f_temp_items_driver_vehicle, parent, false);
                return new AViewHolder(myContext, view, onRecyclerItemClicked);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder rvholder, final int position, final DConsoleUser items) {
                final AViewHolder holder = (AViewHolder) rvholder;
                // Rows are recycled, so both branches must set the background; otherwise a reused
                // view could keep the tint of an earlier selected row.
                if (DriverSelectedPosition == position)
                    holder.rlMain.setBackgroundColor(myContext.getColor(R.color.disable));
                else
                    holder.rlMain.setBackgroundColor(Color.TRANSPARENT);


                final String imagePath1 = String.valueOf(items.getImage());

                // An empty image string loads the bundled driver icon instead; the loaded bitmap
                // is set on the holder captured when this bind ran.
                Glide.with(myContext).asBitmap().load(imagePath1.equals("") ? R.drawable.ic_png_driver : imagePath1).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        holder.ivMain.setImageBitmap(resource);
                    }
                });
                holder.tvHeader1.setText(items.getFullName());
                holder.cvMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the pick and redraws every row so the old highlight is cleared
                        // and the new one drawn, e.g. moving from position 0 to 2 repaints both
                        // cards.
                        DriverSelectedPosition = position;
                        DriverID = items.getUserID();
                        DriverName = items.getFullName();
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                // Empty listener; selection is handled by the card click set in onBindData.
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View view, int position) {

                    }
                };
            }

            class AViewHolder extends RecyclerView.ViewHolder {
                public CardView cvMain;
                public TextView tvHeader1;
                public ImageView ivMain;
                public RelativeLayout rlMain;

                public AViewHolder(FragmentActivity myContext, View itemView, OnRecyclerItemClicked onRecyclerItemClicked) {
                    super(itemView);

                    cvMain          = (CardView)                itemView.findViewById(R.id.cvMain);
                    rlMain          = (RelativeLayout)          itemView.findViewById(R.id.rlMain);
                    ivMain          = (ImageView)               itemView.findViewById(R.id.ivMain);
                    tvHeader1       = (TextView)                itemView.findViewById(R.id.tvHeader1);
                }

            }
        };

        // Supplier rows: each shows booking ID, shipper name and address and holds a nested
        // RecyclerView of that supplier's consoles.
        mAdapterSupplier = new GenericAdapter<DConsoleSupplier>(myContext, DataSupplier) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked onRecyclerItemClicked) {
                final View view = LayoutInflater.from(myContext).inflate(R.layout.f_temp_header_3_vertical, parent, false);
                return new AViewHolder(myContext, view, onRecyclerItemClicked);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder rvholder, final int position, final DConsoleSupplier items) {
                final AViewHolder holder = (AViewHolder) rvholder;
                holder.tv1.setText(String.valueOf(items.getID()));
                holder.tv2.setText(String.valueOf(items.getShipperName()));
                holder.tv3.setText(String.valueOf(items.getAddrStr()));

                holder.rvMain.setHasFixedSize(true);
                // Nested scrolling is turned off on the inner list so the outer supplier list
                // handles the scrolling.
                holder.rvMain.setNestedScrollingEnabled(false);

                // The layout manager is rebuilt on every bind. Because rvViewType is set once in
                // onCreateView, only the LINEAR_VERTICAL case runs here.
                switch (rvViewType) {
                    case LINEAR_VERTICAL:
                        LinearLayoutManager linearManagerVertical = new LinearLayoutManager(myContext);
                        linearManagerVertical.setOrientation(LinearLayoutManager.VERTICAL);
                        holder.rvMain.setLayoutManager(linearManagerVertical);
                        break;
                    case LINEAR_HORIZONTAL:
                        LinearLayoutManager linearManagerHorizontal =  new LinearLayoutManager(myContext);
                        linearManagerHorizontal.setOrientation(LinearLayoutManager.HORIZONTAL);
                        holder.rvMain.setLayoutManager(linearManagerHorizontal);
                        break;
                    case GRID:
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(myContext, 3);
                        holder.rvMain.setLayoutManager(gridLayoutManager);
                        break;
                }

                // A new console adapter is made for each bound supplier row over that supplier's
                // own console list. The field holds only the last one made, while each row keeps
                // its own through setAdapter.
                mAdapterConsole = new GenericAdapter<DConsoleConsole>(myContext, items.getConsoleConsole()) {
                    @Override
                    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked onRecyclerItemClicked) {
                        final View view = LayoutInflater.from(myContext).inflate(R.layout.f_temp_item_export_assign_ouq, parent, false);
                        return new AViewHolder(myContext, view, onRecyclerItemClicked);
                    }

                    @Override
                    public void onBindData(RecyclerView.ViewHolder rvholder, int i, final DConsoleConsole items) {
                        final AViewHolder holder = (AViewHolder) rvholder;
                        try {
                            // The first bind of a console registers it as off. Later binds read
                            // its stored state to paint the row, so a switch that was turned on
                            // survives scrolling and view recycling.
                            if (! idConsole.containsKey(items.getIDConsole())) {
                                idConsole.put(items.getIDConsole(), "");
                            } else {
                                if (idConsole.get(items.getIDConsole()).equals(""))
                                    holder.rlMain.setBackgroundColor(Color.TRANSPARENT);
                                else
                                    holder.rlMain.setBackgroundColor(myContext.getColor(R.color.disable));
                            }
                            // The listener is replaced before setChecked below. The recycled
                            // switch may still carry a listener tied to another console, and
                            // changing its state first would write into that console's entry.
                            holder.swMain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                    if (isChecked) {
                                        // An on console maps to its own ID and an off one to an
                                        // empty string. The key stays in the map either way, which
                                        // the Done check and sendSinglePost rely on.
                                        idConsole.put(items.getIDConsole(), items.getIDConsole());
                                        holder.rlMain.setBackgroundColor(myContext.getColor(R.color.disable));
                                    } else {
                                        idConsole.put(items.getIDConsole(), "");
                                        holder.rlMain.setBackgroundColor(Color.TRANSPARENT);
                                    }
                                }
                            });
                            // Restores the stored state. The listener fires only when this differs
                            // from the recycled switch's current state; when it does, it repaints
                            // the background to match.
                            holder.swMain.setChecked(!idConsole.get(items.getIDConsole()).equals(""));

                            holder.tvHeader1.setText(items.getIDConsole());
                            holder.tvHeader2.setText(items.getCode());
                            holder.tvHeader3.setText(items.getCommName());
                            // Legend labels are fixed text, rewritten on each bind along with the
                            // console's values.
                            holder.tvLegend1.setText("QTY");
                            holder.tvLegend2.setText("GWT");
                            holder.tv1.setText(String.valueOf(items.getQTY()));
                            holder.tv2.setText(String.valueOf(items.getGWT()));
                        } catch (Exception e) { }
                    }

                    @Override
                    public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                        return new OnRecyclerItemClicked() {
                            @Override
                            public void onItemClicked(View view, int position) {
                                Log.d("status", "kepencet dong");
                            }
                        };
                    }

                    class AViewHolder extends RecyclerView.ViewHolder {
                        private CardView cvMain;
                        private ImageButton ibPlus1, ibMinus1, ibPlus2, ibMinus2;
                        private EditText et1, et2;
                        private Switch swMain;
                        private RelativeLayout rlMain;
                        private TextView tvLegend1, tvLegend2, tvHeader1, tvHeader2, tvHeader3, tv1, tv2;

                        public AViewHolder(FragmentActivity myContext, View itemView, OnRecyclerItemClicked onRecyclerItemClicked) {
                            super(itemView);

                            cvMain          = (CardView)               itemView.findViewById(R.id.cvMain);
                            rlMain          = (RelativeLayout)         itemView.findViewById(R.id.rlMain);
                            swMain          = (Switch)                 itemView.findViewById(R.id.swMain);
                            tvHeader1       = (TextView)               itemView.findViewById(R.id.tvHeader1);
                            tvHeader2       = (TextView)               itemView.findViewById(R.id.tvHeader2);
                            tvHeader3       = (TextView)               itemView.findViewById(R.id.tvHeader3);
                            tvLegend1       = (TextView)               itemView.findViewById(R.id.tvLegend1);
                            tvLegend2       = (TextView)               itemView.findViewById(R.id.tvLegend2);
                            tv1             = (TextView)               itemView.findViewById(R.id.tv1);
                            tv2             = (TextView)               itemView.findViewById(R.id.tv2);
                        }
                    }
                };
                holder.rvMain.setAdapter(mAdapterConsole);
            }

            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View view, int position) {

                    }
                };
            }

            class AViewHolder extends RecyclerView.ViewHolder {
                private CardView cvMain;
                private TextView tvLegend1, tvLegend2, tvLegend3, tv1, tv2, tv3;
                private RecyclerView rvMain;
                private RelativeLayout rlMain;

                public AViewHolder(FragmentActivity myContext, View itemView, OnRecyclerItemClicked onRecyclerItemClicked) {
                    super(itemView);

                    tvLegend1 = (TextView) itemView.findViewById(R.id.tvLegend1);
                    tvLegend2 = (TextView) itemView.findViewById(R.id.tvLegend2);
                    tvLegend3 = (TextView) itemView.findViewById(R.id.tvLegend3);
                    tv1 = (TextView) itemView.findViewById(R.id.tv1);
                    tv2 = (TextView) itemView.findViewById(R.id.tv2);
                    tv3 = (TextView) itemView.findViewById(R.id.tv3);
                    rlMain = (RelativeLayout) itemView.findViewById(R.id.rlMain);
                    rvMain = (RecyclerView) itemView.findViewById(R.id.rvMain);

                    // These labels are the same for every supplier row, so they are set once when
                    // the holder is created rather than on each bind.
                    tvLegend1.setText("Booking ID");
                    tvLegend2.setText("Shipper Name");
                    tvLegend3.setText("Shipper Address");
                }

            }
        };

        // A one-span grid turned horizontal lays the driver cards out as a single scrolling row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(myContext, 1);
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvDriver.setLayoutManager(gridLayoutManager);
        rvDriver.setItemAnimator(new DefaultItemAnimator());
        rvDriver.setAdapter(mAdapterDriver);

        LinearLayoutManager linearManagerVertical = new LinearLayoutManager(myContext);
        rvSupplier.setLayoutManager(linearManagerVertical);
        rvSupplier.setItemAnimator(new DefaultItemAnimator());
        rvSupplier.addItemDecoration(new DividerItemDecoration(myContext, DividerItemDecoration.VERTICAL));
        rvSupplier.setAdapter(mAdapterSupplier);

        sVehicle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Takes the spinner's text, which is a vehicle number from DataVehicle. The empty
                // first entry yields an empty VehicleID, which Done rejects.
                VehicleID = sVehicle.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                VehicleID = "";
            }
        });

        sDestination.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DestinationID = sDestination.getSelectedItem().toString();
                // Only UPI needs a business unit, so the company spinner is shown for that
                // destination alone.
                if (DestinationID.equals("UPI"))
                    sCompanies.setVisibility(View.VISIBLE);
                else
                    sCompanies.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                DestinationID = "";
            }
        });

        sCompanies.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("Position", String.valueOf(position));
                // The first spinner entry is the empty placeholder
                if (position > 0) {
                    // Spinner positions are one ahead of DataCompanies because of the placeholder,
                    // e.g. position 2 reads DataCompanies index 1.
                    Log.d("Data", DataCompanies.get(position - 1).getBusinessUnit());
                    Log.d("Input", sCompanies.getSelectedItem().toString());
                    BusinessUnitID = DataCompanies.get(position - 1).getBusinessUnit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                BusinessUnitID = "";
            }
        });

        Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first missing choice, so one tap
                // shows at most one toast.
                if (DriverID.equals("")) {
                    Toast.makeText(myContext, "PLEASE SELECT YOUR DRIVER", Toast.LENGTH_LONG).show();
                } else if (VehicleID.equals("")) {
                    Toast.makeText(myContext, "PLEASE SELECT YOUR VEHICLE", Toast.LENGTH_LONG).show();
                } else if (DestinationID.equals("")) {
                    Toast.makeText(myContext, "PLEASE SELECT YOUR DESTINATION", Toast.LENGTH_LONG).show();
                } else if (Collections.frequency(idConsole.values(), "") == idConsole.size()) {
                    Toast.makeText(myContext, "PLEASE SELECT YOUR CODE", Toast.LENGTH_LONG).show();
                } else {
                    // UPI also needs a business unit; QUARANTINE posts without that check. The two
                    // ifs cannot both run because DestinationID holds a single value.
                    if (DestinationID.equals("UPI")) {
                        if (BusinessUnitID.equals("")) {
                            Toast.makeText(myContext, "PLEASE SELECT YOUR BUSINESS UNIT", Toast.LENGTH_LONG).show();
                        } else {
                            Log.d("else", DriverID + VehicleID + DestinationID + BusinessUnitID + String.valueOf(idConsole));
                            sendSinglePost(DriverID, VehicleID, DestinationID, BusinessUnitID, idConsole);
                        }
                    }
                    if (DestinationID.equals("QUARANTINE")) {
                        Log.d("else", DriverID + VehicleID + DestinationID + BusinessUnitID + String.valueOf(idConsole));
                        sendSinglePost(DriverID, VehicleID, DestinationID, BusinessUnitID, idConsole);
                    }
                }
            }
        });

        // Loads data last, so all adapters and listeners exist before the response fills them.
        refresh();
        return view;
    }

    /**
     * Resets every selection and the console map, then fetches the assignment data. The success
     * callback refills the shared lists in place and rebuilds the spinner adapters.
     */
    private void refresh() {
        Url = "https://api.example/air_freight/api/outgoing/office/assign_driver/add?token="
                + user.get("key_token");
        DriverID = "";
        VehicleID = "";
        DestinationID = "";
        BusinessUnitID = "";
        DriverName = "";
        VehicleNo = "";
        DriverSelectedPosition = -1;
        VehicleSelectedPosition = -1;

        // Clearing the map before data arrives means consoles register again as off when their
        // rows bind.
        idConsole.clear();
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                try {
                    Gson gson = new Gson();
                    DApi ApiResponse = gson.fromJson(response.toString(), DApi.class);

                    // Nothing changes when success is not true; any exception while parsing or
                    // filling is caught and its stack trace printed.
                    if (ApiResponse.getSuccess().equals(true)) {
                        // Show the selection summary as title only while the toolbar is collapsed
                        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                            // isShow records that a title may be showing, so expanding clears it
                            // once rather than on every offset change.
                            boolean isShow = true;
                            int scrollRange = -1;

                            @Override
                            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                // The total scroll range is read on the first callback and cached
                                // for later ones.
                                if (scrollRange == -1) {
                                    scrollRange = appBarLayout.getTotalScrollRange();
                                }
                                // The offset is 0 when expanded and minus the range when fully
                                // collapsed, e.g. a range of 300 and an offset of -300 sum to 0,
                                // so the summary shows only at full collapse.
                                if (scrollRange + verticalOffset == 0) {
                                    // The title is set only when at least one of the three parts
                                    // is non-empty, so a blank summary is never shown.
                                    if (!DriverName.equals("") || !VehicleNo.equals("") || !DestinationID.equals("")) {
                                        ctlMain.setTitle(DriverName + " | " + VehicleNo + " | " + DestinationID);
                                    }
                                    isShow = true;
                                } else if (isShow) {
                                    ctlMain.setTitle("");
                                    isShow = false;
                                }
                            }
                        });
                        // Lists are cleared and refilled rather than replaced because the adapters
                        // hold these same objects.
                        DataDriver.clear();
                        DataVehicle.clear();
                        DataCompanies.clear();
                        DataSupplier.clear();

                        DataDriver.addAll(ApiResponse.getResponse().getConsoleDrivers());
                        DataVehicle.addAll(ApiResponse.getResponse().getConsoleVehicles());
                        DataSupplier.addAll(ApiResponse.getResponse().getConsoleSupplier());
                        DataCompanies.addAll(ApiResponse.getResponse().getConsoleCompanies());
                        mAdapterDriver.notifyDataSetChanged();
                        mAdapterSupplier.notifyDataSetChanged();

                        vehicleList = new ArrayList<String>();
                        companiesList = new ArrayList<String>();
                        destinationList = new ArrayList<String>();

                        // Destination choices are fixed here. The empty first entry gives a
                        // no-choice state that the Done check rejects.
                        destinationList.add("");
                        destinationList.add("UPI");
                        destinationList.add("QUARANTINE");

                        vehicleList.add("");
                        for (int i = 0; i < DataVehicle.size(); i++) {
                            vehicleList.add(DataVehicle.get(i).getVehicleNo());
                        }
                        companiesList.add("");
                        for (int i = 0; i < DataCompanies.size(); i++) {
                            companiesList.add(DataCompanies.get(i).getBusinessUnit());
                        }
                        ArrayAdapter aaVehicle = new ArrayAdapter(myContext, android.R.layout.simple_spinner_item, vehicleList);
                        aaVehicle.setDropDownViewResource(android.R.layout.simple_spinner_item);
                        sVehicle.setAdapter(aaVehicle);

                        ArrayAdapter aaDestination = new ArrayAdapter(myContext, android.R.layout.simple_spinner_item, destinationList);
                        aaDestination.setDropDownViewResource(android.R.layout.simple_spinner_item);
                        sDestination.setAdapter(aaDestination);


                        ArrayAdapter aaCompanies = new ArrayAdapter(myContext, android.R.layout.simple_spinner_item, companiesList);
                        aaCompanies.setDropDownViewResource(android.R.layout.simple_spinner_item);
                        sCompanies.setAdapter(aaCompanies);

                        // Advances the ViewSwitcher to its next child only when at least one
                        // supplier came back; with none, the first child stays shown.
                        if(mAdapterSupplier.getItemCount() > 0) {
                            vsMain.showNext();
                        }
                    }
                } catch (Exception e) {e.printStackTrace();}
            }
            @Override
            public void notifyError(String requestType, String message) {
                // Load errors are shown as a short toast with the service's message.
                Toast.makeText(myContext, message, Toast.LENGTH_SHORT).show();
            }
        };
        // A new VolleyService is built for each request, paired with the callback just created.
        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.getStringVolley("GETCALL", Url);
    }

    /**
     * Builds a form map from the chosen values and posts it with the session token. The parameters
     * shadow the fields of the same names, so the values passed by the Done handler are used.
     */
    private void sendSinglePost(String DriverID, String VehicleID, String DestinationID, String BusinessUnitID, Map<String, String> idConsole) {
        Url = "https://api.example/air_freight/api/outgoing/office/assign_driver/store?token=" + user.get("key_token");
        Map params = new HashMap();

        // String.valueOf turns a null into the text "null" rather than failing. For QUARANTINE,
        // BusinessUnit carries whatever BusinessUnitID currently holds, possibly an empty string.
        params.put("DriverID",      String.valueOf(DriverID));
        params.put("VehicleID",     String.valueOf(VehicleID));
        params.put("BusinessUnit",  String.valueOf(BusinessUnitID));
        params.put("Dest",          String.valueOf(DestinationID));

        Integer number = 0;
        // Only switched-on consoles become fields, numbered from 0 without gaps. For example,
        // entries A to "A", B to "" and C to "C" give IDConsole[0] and IDConsole[1] holding A and
        // C, in HashMap iteration order.
        for(Map.Entry<String, String> entry : idConsole.entrySet())
        {
            if (entry.getValue().equals("")) continue;
            params.put("IDConsole["+ number + "]", entry.getValue());
            Log.d("status " + number, entry.getValue());
            number++;
        }
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                try {
                    Gson gson = new Gson();
                    DApi ApiResponse = gson.fromJson(response.toString(), DApi.class);

                    // Both outcomes pop this fragment off the back stack; only the toast text
                    // differs.
                    if (ApiResponse.getSuccess().equals(true)) {
                        Toast.makeText(myContext, "Success", Toast.LENGTH_LONG).show();
                        myContext.getSupportFragmentManager().popBackStack();
                    } else {
                        Toast.makeText(myContext, "Not Success", Toast.LENGTH_LONG).show();
                        myContext.getSupportFragmentManager().popBackStack();
                    }
                } catch (Exception e) {e.printStackTrace();}
            }

            @Override
            public void notifyError(String requestType, String message) {
                // Store errors show the message as a toast and leave the fragment open with its
                // selections intact.
                Toast.makeText(myContext, message, Toast.LENGTH_SHORT).show();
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
     * Left empty: no VolleyService here is given the fragment itself as its callback, so these
     * methods receive nothing.
     */
    @Override
    public void notifySuccess(String requestType, JSONObject response) { }

    @Override
    public void notifyError(String requestType, String message) { }
}
