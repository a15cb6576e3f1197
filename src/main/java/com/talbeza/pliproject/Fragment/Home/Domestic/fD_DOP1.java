/*
 * Lets a user pick one driver, one vehicle and a count for each console listed under warehouse
 * sections, then posts those choices to the server. onCreateView wires the views, two search
 * boxes, three adapters (the warehouse adapter builds a nested adapter for each section) and the
 * Done button, then calls refresh. refresh fetches JSON through VolleyService and refills the
 * shared lists in place. Row taps write into shared state: DriverID and VehicleID for the two
 * pickers, and iPosition and value for console counts. Done hands that state to sendSinglePost,
 * which flattens value into indexed form fields.
 */
package com.talbeza.pliproject.Fragment.Home.Domestic;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.talbeza.pliproject.Response.DConsoleWarehouseList;
import com.talbeza.pliproject.Response.Outgoing.DConsoleWarehouse2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Declares IResult, but its own two callbacks are empty; every request in this class is given an
 * anonymous IResult built in refresh or sendSinglePost instead.
 */
public class fD_DOP1 extends Fragment implements IResult {
    private View view;
    private FragmentActivity myContext;
    private SessionHandler sessionHandler;
    /**
     * Session details; key_role fills role and key_token is appended to every request URL.
     */
    private HashMap<String, String> user;
    /**
     * Replaced before each request, so it always holds the handler for the request that was sent
     * most recently.
     */
    private IResult mResultCallback = null;
    private VolleyService mVolleyService;
    /**
     * Rewritten at the start of refresh and of sendSinglePost, so it holds whichever endpoint was
     * called last.
     */
    private String Url = "";

    private RecyclerViewType rvViewType;
    private RecyclerView rvDriver, rvVehicle, rvWarehouse2, rvWarehouseList;
    /**
     * Full driver list from the last successful load; refresh clears and refills this same object.
     */
    private List<DConsoleUser> DataDriver;
    /**
     * Subset of DataDriver matching the search box, rebuilt on every keystroke; the driver adapter
     * is switched between this list and DataDriver.
     */
    private List<DConsoleUser> DataDriverSearch;
    private List<DConsoleVehicle> DataVehicle;
    private List<DConsoleVehicle> DataVehicleSearch;
    /**
     * Warehouse sections from the server; each section carries its own console list, which is
     * shown in a nested RecyclerView.
     */
    private List<DConsoleWarehouse2> DataWarehouse2;
    private List<DConsoleWarehouseList> DataWarehouseList;
    private GenericAdapter<DConsoleUser> mAdapterDriver;
    private GenericAdapter<DConsoleVehicle> mAdapterVehicle;
    private GenericAdapter<DConsoleWarehouse2> mAdapterWarehouse2;
    /**
     * Reassigned on every bind of a warehouse section, so it only refers to the inner adapter
     * created by the most recent bind.
     */
    private GenericAdapter<DConsoleWarehouseList> mAdapterWarehouseList;

    private Button Done;
    private EditText etDriverSearch, etVehicleSearch;
    /**
     * The empty string means nothing is chosen; the highlight checks and the Done check both
     * compare against "".
     */
    private String
            DriverID = "",
            DriverName = "",
            VehicleID = "",
            VehicleNo = "";

    /**
     * Records to send, keyed by console ID. Plus and minus taps rebuild a console's record, and a
     * minus tap that brings the count to 0 removes it. Done needs this map to be non-empty.
     */
    private Map<String, Map<String, String>> value;
    /**
     * Chosen count for each console row, keyed by the padded section-and-row position string built
     * in the inner onBindData rather than by console ID. Binding a row restores its count from
     * here.
     */
    private Map<String, Integer> iPosition;

    private int
            textlengthDriver = 0,
            textlengthVehicle = 0;
    /**
     * Set to 1 after the first load that returns warehouses, so vsMain.showNext runs only once. It
     * is reset to 0 when a load returns no warehouses.
     */
    private int shownext = 0;
    private RelativeLayout rlMain;
    private ViewSwitcher vsMain;

    /**
     * Read from the session; the listed role codes disable the Done button and the plus and minus
     * controls.
     */
    private String role = "";

    @Override
    public void onAttach(Context context) {
        // The cast requires the host to be a FragmentActivity, or it throws ClassCastException;
        // myContext is later used as the Context and for the fragment manager.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call onCreateOptionsMenu is never invoked, so the refresh menu item would
        // not appear.
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.f_temp_header_dopx, container, false);
        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();
        role = user.get("key_role");
        vsMain = view.findViewById(R.id.vsMain);
        rlMain = view.findViewById(R.id.rlMain);
        rvDriver = view.findViewById(R.id.rvDriver);
        rvVehicle = view.findViewById(R.id.rvVehicles);
        rvWarehouse2 = view.findViewById(R.id.rvWarehouse);
        Done = view.findViewById(R.id.btnProcess);
        etDriverSearch = view.findViewById(R.id.etDriverSearch);
        etVehicleSearch = view.findViewById(R.id.etVehicleSearch);

        rvViewType = RecyclerViewType.LINEAR_VERTICAL;
        // The lists are created before the adapters below, which receive these same objects;
        // refresh later clears and refills them in place and then notifies the adapters.
        DataDriver = new ArrayList<>();
        DataDriverSearch = new ArrayList<>();
        DataVehicle = new ArrayList<>();
        DataVehicleSearch = new ArrayList<>();
        DataWarehouse2 = new ArrayList<>();
        DataWarehouseList = new ArrayList<>();
        value = new HashMap<String, Map<String, String>>();
        iPosition = new HashMap<String, Integer>();

        // Done starts with the enabled look; for the role codes checked further down, this is
        // replaced with the disabled look.
        Done.setBackgroundResource(R.drawable.button_enable_no_rounded);
        Done.setTextColor(myContext.getColor(R.color.white));

        // mAdapterDriver is assigned further down, but this listener only runs on later text
        // changes, by which point the adapter exists.
        etDriverSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // The filtered list is emptied first so each keystroke filters the whole of
                // DataDriver again rather than narrowing the previous result.
                DataDriverSearch.clear();
                textlengthDriver = etDriverSearch.getText().length();
                // An empty box hands the full list back to the adapter. Otherwise, a name shorter
                // than the typed text is skipped, because it cannot contain it. Both sides are
                // lower-cased and trimmed, so typing "ri" keeps any name with "Ri" or "ri"
                // anywhere in it.
                if (textlengthDriver > 0) {
                    for (int i = 0; i < DataDriver.size(); i++) {
                        if (textlengthDriver <= DataDriver.get(i).getFullName().length()) {
                            if (DataDriver.get(i).getFullName().toLowerCase().trim()
                                    .contains(
                                            etDriverSearch.getText().toString().toLowerCase().trim())) {
                                DataDriverSearch.add(DataDriver.get(i));
                            }
                        }
                    }
                    mAdapterDriver.setItems(DataDriverSearch);
                } else {
                    mAdapterDriver.setItems(DataDriver);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same filtering as drivers, matched on the vehicle number and switching mAdapterVehicle
        // between DataVehicleSearch and DataVehicle.
        etVehicleSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                DataVehicleSearch.clear();
                textlengthVehicle = etVehicleSearch.getText().length();
                if (textlengthVehicle > 0) {
                    for (int i = 0; i < DataVehicle.size(); i++) {
                        if (textlengthVehicle <= DataVehicle.get(i).getVehicleNo().length()) {
                            if (DataVehicle.get(i).getVehicleNo().toLowerCase().trim()
                                    .contains(
                                            etVehicleSearch.getText().toString().toLowerCase().trim())) {
                                DataVehicleSearch.add(DataVehicle.get(i));
                            }
                        }
                    }
                    mAdapterVehicle.setItems(DataVehicleSearch);
                } else {
                    mAdapterVehicle.setItems(DataVehicle);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Sets the host toolbar's title and subtitle from this screen's string resources.
        AFunction.setToolbar(myContext, myContext.getString(R.string.toolbar_domestic_dop),
                myContext.getString(R.string.toolbar_domestic_dop_sub1), "");

        // Driver rows share one layout with vehicle rows; the bind marks the chosen driver and a
        // tap on a row changes the choice.
        mAdapterDriver = new GenericAdapter<DConsoleUser>(myContext, DataDriver) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked listener) {
                View rowView = LayoutInflater.from(myContext)
                        .inflate(R.layout.f_temp_items_driver_vehicle, parent, false);
                return new AViewHolder(myContext, rowView, listener);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder holder, int positionDriver, final DConsoleUser items) {
                final AViewHolder viewHolder = (AViewHolder) holder;
                // The highlight follows the chosen driver itself, whether the adapter shows the
                // filtered or the full list. "", set by refresh, matches no row.
                if (DriverID.equals(items.getUserID())) {
                    viewHolder.llMain.setBackgroundResource(R.drawable.recylerview_rounded_green);
                } else {
                    viewHolder.llMain.setBackgroundColor(Color.TRANSPARENT);
                }
                // An empty image string falls back to the bundled driver drawable; any other value
                // is passed to Glide as the image source.
                final String imageUrl = String.valueOf(items.getImage());
                // Glide decodes to a Bitmap and hands it to a SimpleTarget, which sets it on
                // ivMain once the load completes.
                Glide.with(myContext).asBitmap().load(imageUrl.equals("") ? R.drawable.ic_animation_driver : imageUrl).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        viewHolder.ivMain.setImageBitmap(resource);
                    }
                });
                viewHolder.tvHeader1.setText(items.getFullName());
                viewHolder.llMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a row records that driver's ID and name as the choice for Done.
                        // It then redraws every row so that only the chosen driver stays
                        // highlighted.
                        DriverID = items.getUserID();
                        DriverName = items.getFullName();
                        notifyDataSetChanged();
                    }
                });
            }

            // The adapter-level click handler does nothing; selection is handled by the listener
            // set on llMain in onBindData.
            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(final View v, final int position) {

                    }
                };
            }

            // Holds the row views for a driver row; the listener argument is not used.
            class AViewHolder extends RecyclerView.ViewHolder {
                public CardView cvMain;
                public LinearLayout llMain;
                public ImageView ivMain;
                public TextView tvHeader1;

                public AViewHolder(final FragmentActivity myContext, View v, final OnRecyclerItemClicked listener) {
                    super(v);
                    cvMain = v.findViewById(R.id.cvMain);
                    llMain = v.findViewById(R.id.llMain);
                    ivMain = v.findViewById(R.id.ivMain);
                    tvHeader1 = v.findViewById(R.id.tvHeader1);
                }
            }
        };

        // Vehicle rows reuse the driver row layout; the chosen vehicle is matched by getID against
        // VehicleID.
        mAdapterVehicle = new GenericAdapter<DConsoleVehicle>(myContext, DataVehicle) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked listener) {
                View rowView = LayoutInflater.from(myContext)
                        .inflate(R.layout.f_temp_items_driver_vehicle, parent, false);
                return new AViewHolder(myContext, rowView, listener);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder holder, final int positionVehicle, final DConsoleVehicle items) {
                final AViewHolder viewHolder = (AViewHolder) holder;
                if (VehicleID.equals(items.getID())) {
                    viewHolder.llMain.setBackgroundResource(R.drawable.recylerview_rounded_green);
                } else {
                    viewHolder.llMain.setBackgroundColor(Color.TRANSPARENT);
                }
                // An empty vehicle image string falls back to the bundled truck drawable.
                final String imageUrl = String.valueOf(items.getVehicleImage());
                Glide.with(myContext).asBitmap().load(imageUrl.equals("") ? R.drawable.ic_animation_truck : imageUrl).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        viewHolder.ivMain.setImageBitmap(resource);
                    }
                });
                viewHolder.tvHeader1.setText(items.getVehicleNo());
                viewHolder.llMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same rule as drivers: the highlight follows the tapped vehicle, whose ID
                        // and number become the choice for Done.
                        VehicleID = items.getID();
                        VehicleNo = items.getVehicleNo();
                        notifyDataSetChanged();
                    }
                });
            }

            // Empty like the driver adapter's; taps are handled per row in onBindData.
            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(final View v, final int position) {

                    }
                };
            }

            class AViewHolder extends RecyclerView.ViewHolder {
                public CardView cvMain;
                public LinearLayout llMain;
                public ImageView ivMain;
                public TextView tvHeader1;

                public AViewHolder(final FragmentActivity myContext, View v, final OnRecyclerItemClicked listener) {
                    super(v);
                    cvMain = v.findViewById(R.id.cvMain);
                    llMain = v.findViewById(R.id.llMain);
                    ivMain = v.findViewById(R.id.ivMain);
                    tvHeader1 = v.findViewById(R.id.tvHeader1);
                }
            }
        };

        // Each warehouse section row shows its warehouse code and owns a nested RecyclerView. A
        // new inner adapter over that section's console list is built every time the section is
        // bound.
        mAdapterWarehouse2 = new GenericAdapter<DConsoleWarehouse2>(myContext, DataWarehouse2) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked listener) {
                final View rowView = LayoutInflater.from(myContext)
                        .inflate(R.layout.f_process_domestic_history_section_dop, parent, false);
                return new AViewHolder(myContext, rowView, listener);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder holder, final int position_whs, final DConsoleWarehouse2 warehouse) {
                final AViewHolder viewHolder = (AViewHolder) holder;
                try {
                    viewHolder.tv1.setText(warehouse.getWhsCode());
                    // rvViewType is set to LINEAR_VERTICAL in onCreateView, so each section's
                    // inner list is laid out vertically; the other cases only apply if that
                    // assignment changes.
                    switch (rvViewType) {
                        case LINEAR_VERTICAL:
                            LinearLayoutManager llm1;
                            llm1 = new LinearLayoutManager(myContext,
                                    LinearLayoutManager.VERTICAL, false);
                            viewHolder.rvMain.setLayoutManager(llm1);
                            break;
                        case LINEAR_HORIZONTAL:
                            LinearLayoutManager llm2;
                            llm2 = new LinearLayoutManager(myContext,
                                    LinearLayoutManager.HORIZONTAL, false);
                            viewHolder.rvMain.setLayoutManager(llm2);
                            break;
                        case GRID:
                            GridLayoutManager glm3;
                            glm3 = new GridLayoutManager(myContext,
                                    3);
                            viewHolder.rvMain.setLayoutManager(glm3);
                            break;
                    }
                    // The inner adapter captures warehouse and position_whs, so each console row
                    // knows which section it belongs to and can build its iPosition key.
                    mAdapterWarehouseList = new GenericAdapter<DConsoleWarehouseList>(myContext, warehouse.getConsoleWarehouseList()) {
                        @Override
                        public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked listener) {
                            final View rowView = LayoutInflater.from(myContext)
                                    .inflate(R.layout.f_process_dop1_itemsx, parent, false);
                            return new AViewHolder(myContext, rowView, listener);
                        }

                        @Override
                        public void onBindData(RecyclerView.ViewHolder holder, final int position, final DConsoleWarehouseList items) {
                            final AViewHolder viewHolder = (AViewHolder) holder;
                            // The section's warehouse code, copied into each record so it can be
                            // sent as WhsCode.
                            final String whscode = warehouse.getWhsCode();
                            // key built from the zero-padded section index followed by the zero-padded row index
                            final String finalposition = (position_whs < 10 ? "0" : "") + position_whs + ((position < 10 ? "0" : "") + position);
                            // Example key: section 3, row 12 gives "03" + "12" = "0312"; section
                            // 0, row 5 gives "0005".
                            try {
                                // The first bind of a row seeds its count at 0. Later binds
                                // restore the stored count and the highlight, so a recycled row
                                // view does not keep the state of whatever row it showed before.
                                if (iPosition.containsKey(finalposition)) {
                                    if (iPosition.get(finalposition) > 0) {
                                        viewHolder.llMain.setBackgroundResource(R.drawable.recylerview_rounded_green);
                                    } else {
                                        viewHolder.llMain.setBackgroundColor(Color.TRANSPARENT);
                                    }
                                } else {
                                    iPosition.put(finalposition, 0);
                                    viewHolder.llMain.setBackgroundColor(Color.TRANSPARENT);
                                }

                                // The console ID keys the record in value, so each console has at
                                // most one pending record.
                                final String consoleid = items.getIDConsole();

                                viewHolder.ivL1.setImageResource(R.drawable.ic_calendarlock);
                                viewHolder.ivL2.setImageResource(R.drawable.ic_airplane_takeoff);
                                viewHolder.ivL3.setImageResource(R.drawable.ic_code);
                                viewHolder.ivR1.setImageResource(R.drawable.ic_supplier_user);
                                viewHolder.ivR2.setImageResource(R.drawable.ic_supplier_address);
                                viewHolder.ivR3.setImageResource(R.drawable.ic_fish);

                                viewHolder.tvL1.setText(items.getFlighDate());
                                viewHolder.tvL2.setText(items.getFlightNo());
                                viewHolder.tvL3.setText(items.getCustCode());
                                viewHolder.tvR1.setText(items.getCustName());
                                viewHolder.tvR2.setText(items.getDelvAddr());
                                viewHolder.tvR3.setText(items.getCommodity());
                                // The count box always shows the stored count, 0 for a row that
                                // has not been touched yet.
                                viewHolder.et1.setText(String.valueOf(iPosition.get(finalposition)));

                                // For these role codes, plus, minus and the count box are disabled
                                // and greyed. The listeners below are still attached, but disabled
                                // buttons do not receive taps.
                                if (role.equals("SUU") || role.equals("ADM") || role.equals("HOFC") ||
                                        role.equals("OFC") || role.equals("HOPS") || role.equals("OPS")
                                        || role.equals("DRV")) {
                                    viewHolder.ibPlus1.setEnabled(false);
                                    viewHolder.ibPlus1.setColorFilter(ContextCompat.getColor(myContext, R.color.disable), PorterDuff.Mode.MULTIPLY);
                                    viewHolder.et1.setEnabled(false);
                                    viewHolder.ibMinus1.setEnabled(false);
                                    viewHolder.ibMinus1.setColorFilter(ContextCompat.getColor(myContext, R.color.disable), PorterDuff.Mode.MULTIPLY);
                                }

                                // A tap raises the count by one, capped at the console's QTY. For
                                // example, with QTY 3 and a count of 2, one tap gives 3 and the
                                // next tap shows the maximum toast instead. Every successful tap
                                // rebuilds the console's whole record in value.
                                viewHolder.ibPlus1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (items.getQTY().intValue() > iPosition.get(finalposition)) {
                                            iPosition.put(finalposition, (iPosition.get(finalposition) + 1));
                                            viewHolder.llMain.setBackgroundResource(R.drawable.recylerview_rounded_green);
                                            viewHolder.et1.setText(String.valueOf(iPosition.get(finalposition)));
                                            Log.d("ibplus1", String.valueOf(iPosition.get(finalposition)));
                                            Map<String, String> data = new HashMap<>();
                                            data.put("consoleID", consoleid);
                                            data.put("consoleValue", String.valueOf(iPosition.get(finalposition)));
                                            data.put("whsCode", whscode);
                                            // Origin and destination airport codes are joined with
                                            // " | " into one field.
                                            data.put("origDest", items.getOriAirportIATA() + " | " + items.getDestAirportIATA());
                                            data.put("code",items.getCustCode());
                                            data.put("commudity", items.getCommodity());
                                            data.put("custName", items.getCustName());
                                            data.put("custAddress", items.getDelvAddr());
                                            // The record is replaced whole, so consoleValue always
                                            // matches the current count.
                                            value.put(consoleid, data);
                                        } else {
                                            Toast.makeText(myContext, getString(R.string.alertdialog_max), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });

                                // A long press jumps straight to QTY, writes the record and shows
                                // the maximum toast. Returning true consumes the event, so a plain
                                // click does not also fire.
                                viewHolder.ibPlus1.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        iPosition.put(finalposition, items.getQTY().intValue());
                                        viewHolder.llMain.setBackgroundResource(R.drawable.recylerview_rounded_green);
                                        viewHolder.et1.setText(String.valueOf(iPosition.get(finalposition)));
                                        Map<String, String> data = new HashMap<>();
                                        data.put("consoleID", consoleid);
                                        data.put("consoleValue", String.valueOf(iPosition.get(finalposition)));
                                        data.put("whsCode", whscode);
                                        data.put("origDest", items.getOriAirportIATA() + " | " + items.getDestAirportIATA());
                                        data.put("code",items.getCustCode());
                                        data.put("commudity", items.getCommodity());
                                        data.put("custName", items.getCustName());
                                        data.put("custAddress", items.getDelvAddr());
                                        value.put(consoleid, data);
                                        Toast.makeText(myContext, getString(R.string.alertdialog_max), Toast.LENGTH_LONG).show();
                                        return true;
                                    }
                                });

                                // A tap lowers the count by one but never below 0 and updates the
                                // record. If the count is now 0, the highlight is cleared and the
                                // record is dropped, so Done will not send it. For example, a
                                // count of 1 becomes 0: the record is written and then removed in
                                // the same tap.
                                viewHolder.ibMinus1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (iPosition.get(finalposition) > 0) {
                                            iPosition.put(finalposition, (iPosition.get(finalposition) - 1));
                                            viewHolder.et1.setText(String.valueOf(iPosition.get(finalposition)));
                                            Map<String, String> data = new HashMap<>();
                                            data.put("consoleID", consoleid);
                                            data.put("consoleValue", String.valueOf(iPosition.get(finalposition)));
                                            data.put("whsCode", whscode);
                                            data.put("origDest", items.getOriAirportIATA() + " | " + items.getDestAirportIATA());
                                            data.put("code",items.getCustCode());
                                            data.put("commudity", items.getCommodity());
                                            data.put("custName", items.getCustName());
                                            data.put("custAddress", items.getDelvAddr());
                                            value.put(consoleid, data);
                                        }
                                        if (iPosition.get(finalposition) == 0) {
                                            viewHolder.llMain.setBackgroundColor(Color.TRANSPARENT);
                                            value.remove(consoleid);
                                        }
                                    }
                                });

                                // A long press resets the count to 0 and drops the record,
                                // clearing the row in one step.
                                viewHolder.ibMinus1.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        iPosition.put(finalposition, 0);
                                        viewHolder.et1.setText(String.valueOf(iPosition.get(finalposition)));
                                        viewHolder.llMain.setBackgroundColor(Color.TRANSPARENT);
                                        value.remove(consoleid);
                                        return true;
                                    }
                                });
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                            return new OnRecyclerItemClicked() {
                                @Override
                                public void onItemClicked(final View v, final int position) {

                                }
                            };
                        }

                        // Holds the console row's views; rvMain, cvMain, ivL4 and tvL4 are never
                        // found or used in the bind, and the listener argument is ignored.
                        class AViewHolder extends RecyclerView.ViewHolder {
                            private CardView cvMain;
                            private LinearLayout llMain;
                            private RecyclerView rvMain;
                            private ImageView ivL1, ivL2, ivL3;
                            private TextView tvL1, tvL2, tvL3;
                            private ImageView ivR1, ivR2, ivR3;
                            private TextView tvR1, tvR2, tvR3;
                            private ImageButton ibMinus1, ibPlus1;
                            private EditText et1;
                            private ImageView ivL4;
                            private TextView tvL4;

                            public AViewHolder(final FragmentActivity myContext, View v, final OnRecyclerItemClicked listener) {
                                super(v);
                                cvMain = v.findViewById(R.id.cvMain);
                                llMain = v.findViewById(R.id.llMain);
                                rvMain = v.findViewById(R.id.rvMain);
                                ivL1 = v.findViewById(R.id.ivL1);
                                ivL2 = v.findViewById(R.id.ivL2);
                                ivL3 = v.findViewById(R.id.ivL3);
                                tvL1 = v.findViewById(R.id.tvL1);
                                tvL2 = v.findViewById(R.id.tvL2);
                                tvL3 = v.findViewById(R.id.tvL3);
                                ivR1 = v.findViewById(R.id.ivR1);
                                ivR2 = v.findViewById(R.id.ivR2);
                                ivR3 = v.findViewById(R.id.ivR3);
                                tvR1 = v.findViewById(R.id.tvR1);
                                tvR2 = v.findViewById(R.id.tvR2);
                                tvR3 = v.findViewById(R.id.tvR3);
                                ibMinus1 = v.findViewById(R.id.ibMinus1);
                                ibPlus1 = v.findViewById(R.id.ibPlus1);
                                et1 = v.findViewById(R.id.et1);
                            }
                        }
                    };

                    // Attaching the fresh inner adapter makes the section's console rows bind, and
                    // those binds read and seed iPosition.
                    viewHolder.rvMain.setAdapter(mAdapterWarehouseList);
                } catch (Exception e) {

                }
            }

            // Empty; section rows have no tap handling of their own.
            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(final View v, final int position) {

                    }
                };
            }

            // Only cvMain, tv1 and rvMain are looked up; the legend and tv2 to tv4 fields stay
            // null.
            class AViewHolder extends RecyclerView.ViewHolder {
                private CardView cvMain;
                private TextView tv1;
                private RecyclerView rvMain;
                private ImageView ivLegend1, ivLegend2, ivLegend3, ivLegend4;
                private TextView tv2, tv3, tv4;

                public AViewHolder(final FragmentActivity myContext, View v, final OnRecyclerItemClicked listener) {
                    super(v);
                    cvMain = v.findViewById(R.id.cvMain);
                    tv1 = v.findViewById(R.id.tv1);
                    rvMain = v.findViewById(R.id.rvMain);
                }
            }
        };

        // For these role codes, Done is greyed and disabled and never gets a listener. Every other
        // role gets the confirm-and-send handler.
        if (role.equals("SUU") || role.equals("ADM") || role.equals("HOFC") ||
                role.equals("OFC") || role.equals("DRV") || role.equals("HOPS") || role.equals("OPS")) {
            Done.setEnabled(false);
            Done.setBackgroundResource(R.drawable.button_disable_no_rounded);
        } else {
            Done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sending needs a chosen driver, a chosen vehicle and at least one console
                    // record; DriverName and VehicleNo are not checked.
                    if (DriverID.equals("") || VehicleID.equals("") || value.isEmpty()) {
                        Toast.makeText(myContext, getString(R.string.alertdialog_driver_vehicle_not_set), Toast.LENGTH_SHORT).show();
                    } else {
                        // The send happens only after the user confirms. Choosing No just closes
                        // the dialog and leaves every choice in place.
                        AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
                        builder.setTitle(getString(R.string.alertdialog_header1));
                        builder.setMessage(getString(R.string.alertdialog_message1));
                        builder.setPositiveButton(getString(R.string.alertdialog_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Done is disabled and shows the wait text before the request,
                                // which blocks a second send while this one is in flight. The
                                // sendSinglePost callbacks restore it.
                                Done.setEnabled(false);
                                Done.setText(R.string.button_wait);
                                Done.setBackgroundResource(R.drawable.button_disable_no_rounded);
                                sendSinglePost(DriverID, VehicleID, value);
                            }
                        });
                        builder.setNegativeButton(getString(R.string.alertdialog_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }
            });
        }

        // In a horizontal GridLayoutManager the span count is the number of rows, so drivers fill
        // two rows that scroll sideways.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(myContext, 2);
        gridLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvDriver.setLayoutManager(gridLayoutManager1);
        rvDriver.setItemAnimator(new DefaultItemAnimator());
        rvDriver.setAdapter(mAdapterDriver);

        // Vehicles use the same two-row sideways grid.
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(myContext, 2);
        gridLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvVehicle.setLayoutManager(gridLayoutManager2);
        rvVehicle.setItemAnimator(new DefaultItemAnimator());
        rvVehicle.setAdapter(mAdapterVehicle);

        // A span of 1 puts warehouse sections in a single row that scrolls sideways, with each
        // section's consoles scrolling vertically inside it.
        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(myContext, 1);
        gridLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvWarehouse2.setLayoutManager(gridLayoutManager3);
        rvWarehouse2.setItemAnimator(new DefaultItemAnimator());
        rvWarehouse2.setAdapter(mAdapterWarehouse2);

        // Runs last because its response handler notifies the three adapters, which must already
        // exist.
        refresh();
        return view;
    }

    /**
     * Reloads drivers, vehicles and warehouse consoles, and throws away every local choice. Both
     * chosen IDs go to "" so no row is highlighted, and value and iPosition are emptied so
     * all counts restart at 0. It runs on first show, on the refresh menu item, and after each
     * post result except the one that leaves the screen.
     */
    private void refresh() {
        // The session token is sent as a query parameter.
        Url = "https://logistics.example/air_freight/api/incoming/dopreparation/console/?token=" + user.get("key_token");
        DriverID = "";
        DriverName = "";
        VehicleID = "";
        VehicleNo = "";
        value.clear();
        iPosition.clear();

        // Any response other than null is parsed into DApi. Only when success is true are the
        // three lists cleared, refilled from the response and their adapters notified; when
        // success is false, the screen keeps its current data. Parse or null-field exceptions are
        // only printed.
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                if (response == null){
                    Toast.makeText(myContext, "API response null", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        Gson gson = new Gson();
                        DApi item = gson.fromJson(response.toString(), DApi.class);
                        if (item.getSuccess().equals(true)) {
                            DataDriver.clear();
                            DataVehicle.clear();
                            DataWarehouse2.clear();
                            DataDriver.addAll(item.getResponse().getConsoleDrivers());
                            DataVehicle.addAll(item.getResponse().getConsoleVehicles());
                            DataWarehouse2.addAll(item.getResponse().getConsoleWarehouse2());
                            mAdapterDriver.notifyDataSetChanged();
                            mAdapterVehicle.notifyDataSetChanged();
                            mAdapterWarehouse2.notifyDataSetChanged();

                            // The first load that contains warehouses flips vsMain to its next
                            // view. shownext stops later loads from flipping it again, and an
                            // empty load only resets the flag.
                            if (DataWarehouse2.size() > 0) {
                                if (shownext == 0) {
                                    shownext = 1;
                                    vsMain.showNext();
                                }
                            } else {
                                shownext = 0;
                            }
                        }
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
            @Override
            public void notifyError(String requestType, String error) {
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }
        };
        // A new VolleyService is created for each request with the callback just built, so this
        // response is delivered to the handler above.
        mVolleyService = new VolleyService(mResultCallback,myContext);
        mVolleyService.getStringVolley("GETCALL",Url);
    }

    /**
     * Flattens value into indexed form fields and posts them with the chosen driver and vehicle.
     * The parameters shadow the fields of the same name; the caller passes those fields.
     */
    private void sendSinglePost(final String DriverID, final String VehicleID, final Map<String, Map<String, String>> value){
        Url = "https://logistics.example/air_freight/api/incoming/dopreparation/update?token=" + user.get("key_token");
        Map<String, String> params = new HashMap<>();
        // n is the index of the current console, advanced once per record after its fields are
        // written.
        Integer n = 0;

        // Each record contributes IDConsole[n], ActQTY[n] and WhsCode[n]; its other fields stay
        // local. For two records the fields are IDConsole[0], ActQTY[0], WhsCode[0], IDConsole[1],
        // ActQTY[1], WhsCode[1], numbered in HashMap iteration order rather than screen order.
        for(Map.Entry<String, Map<String, String>>entry : value.entrySet()){
            Log.d("key",entry.getKey());
            for (Map.Entry<String, String>entry2 : entry.getValue().entrySet()){
                String key = entry2.getKey();
                String entryValue = entry2.getValue();
                if(key == "consoleID"){
                    params.put("IDConsole[" + n.toString() + "]", entryValue);
                }
                if(key == "consoleValue"){
                    params.put("ActQTY[" + n.toString() + "]", entryValue);
                }
                if(key == "whsCode"){
                    params.put("WhsCode[" + n.toString() + "]", entryValue);
                }
            }
            n++;
        }

        // The driver and vehicle are sent once, outside the indexed fields.
        params.put("IDDriver", String.valueOf(DriverID));
        params.put("IDVehicle", String.valueOf(VehicleID));

        // On success with warehouses still listed, the button is restored and the screen reloads.
        // On success with none left, this fragment is popped off the back stack. On a reported
        // failure, the screen reloads and the button is restored. A network error shows a toast
        // and restores the button, keeping the choices for another try.
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                try {
                    Gson gson = new Gson();
                    DApi item = gson.fromJson(response.toString(), DApi.class);
                    if (item.getSuccess().equals(true)) {
                        Toast.makeText(myContext, getString(R.string.alertdialog_success), Toast.LENGTH_LONG).show();
                        // The choice between reloading and leaving depends on whether the update
                        // response still lists warehouses.
                        if (item.getResponse().getConsoleWarehouse2().size() > 0) {
                            Done.setEnabled(true);
                            Done.setText(R.string.button_process);
                            Done.setBackgroundResource(R.drawable.button_enable_no_rounded);
                            refresh();
                        } else {
                            // Pops the back stack, removing this screen, so the button is not
                            // restored here.
                            myContext.getSupportFragmentManager().popBackStack();
                        }
                    } else {
                        // A reported failure also discards every local choice, because refresh
                        // resets the IDs and both maps.
                        refresh();
                        Done.setEnabled(true);
                        Done.setText(R.string.button_process);
                        Done.setBackgroundResource(R.drawable.button_enable_no_rounded);
                        Toast.makeText(myContext, getString(R.string.alertdialog_not_success), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            @Override
            public void notifyError(String requestType, String error) {
                Done.setEnabled(true);
                Done.setText(R.string.button_process);
                Done.setBackgroundResource(R.drawable.button_enable_no_rounded);
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }
        };
        mVolleyService = new VolleyService(mResultCallback,myContext);
        mVolleyService.postStringVolley("POSTCALL", Url, params);
    }

    /**
     * Never called by the requests in this class, which pass their own anonymous callbacks to
     * VolleyService.
     */
    @Override
    public void notifySuccess(String requestType, JSONObject response) {

    }

    /**
     * Also unused here; errors go to the notifyError of the anonymous callbacks.
     */
    @Override
    public void notifyError(String requestType, String error) {

    }

    /**
     * Adds the refresh item, which is handled in onOptionsItemSelected.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.refresh, menu);
    }

    /**
     * The refresh item reloads everything and discards local choices; any other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_refresh) {
            refresh();
            return true;
        } else
            return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Only defers to the superclass; all setup happens in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
