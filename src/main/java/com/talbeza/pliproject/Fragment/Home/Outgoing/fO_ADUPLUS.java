/*
 * Screen that loads drivers, vehicles and supplier groups from one GET request and lets the user
 * pick one driver, one vehicle and any number of consoles before posting the assignment. onAttach
 * keeps the host activity, and onCreateView then builds the adapters, attaches them to the three
 * lists and calls refresh, which resets every selection and fetches the data. Supplier rows nest a
 * list of supplier details, and each detail nests a list of consoles, so the screen has three
 * levels of RecyclerView. The adapters and the Done button share the selection fields and the
 * idConsole map. Done checks the selections and calls sendSinglePost, which sends the form and
 * pops the fragment off the back stack when a response arrives.
 */
package com.talbeza.pliproject.Fragment.Home.Outgoing;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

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
import com.talbeza.pliproject.Response.Outgoing.DConsoleConsole;
import com.talbeza.pliproject.Response.Outgoing.DConsoleSupplier;
import com.talbeza.pliproject.Response.Outgoing.DConsoleSupplierDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Each request passes its own anonymous IResult to VolleyService, so the fragment's own
 * notifySuccess and notifyError bodies below are empty and receive nothing from the shown
 * requests.
 */
public class fO_ADUPLUS extends Fragment implements IResult {
    private View view;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout ctlMain;
    private RecyclerView rvDriver, rvVehicle, rvSupplier;

    /**
     * Chooses the layout manager that the nested supplier-detail and console lists get on every
     * bind; onCreateView assigns LINEAR_VERTICAL.
     */
    private RecyclerViewType rvViewType;
    private GenericAdapter<DConsoleUser> mAdapterDriver;
    private GenericAdapter<DConsoleVehicle> mAdapterVehicle;
    private GenericAdapter<DConsoleSupplier> mAdapterSupplier;
    /**
     * Both fields are reassigned each time a supplier or detail row is bound, so each holds
     * whichever nested adapter was created most recently, not one adapter per row.
     */
    private GenericAdapter<DConsoleSupplierDetail> mAdapterSupplierDetail;
    private GenericAdapter<DConsoleConsole> mAdapterConsole;

    /**
     * The fragment owns these lists and hands the same instances to the adapters; refresh clears
     * and refills them in place, so the adapters see new data without being rebuilt.
     */
    private List<DConsoleUser> DataDriver;
    private List<DConsoleVehicle> DataVehicle;
    private List<DConsoleSupplier> DataSupplier;

    private Button Done;

    /**
     * An empty DriverID or VehicleID means nothing has been chosen yet; the Done button checks
     * these before posting, and the names are only used for the collapsed toolbar title.
     */
    private String DriverID = "", DriverName = "";
    private String VehicleID = "", VehicleNo = "";
    /**
     * refresh resets Destination to empty and it is passed to sendSinglePost, while the form sends
     * the fixed Dest value built there.
     */
    private String Destination = "";

    /**
     * Set in onAttach before onCreateView runs; the cast throws ClassCastException if the host is
     * not a FragmentActivity.
     */
    private FragmentActivity myContext;

    /**
     * Adapter position of the highlighted driver and vehicle card; refresh sets both to -1 so that
     * no row matches until the user taps one.
     */
    private int DriverSelectedPosition, VehicleSelectedPosition;
    /**
     * Maps each console ID seen during binding to either "" (not selected) or the same ID
     * (selected); bind code, switch listeners, the Done check and sendSinglePost all read this one
     * map.
     */
    private Map<String, String> idConsole;

    /**
     * Reused for both the GET and the POST; each request overwrites it with its own address and
     * the session token.
     */
    private String Url = "", role = "";

    /**
     * Session details read once in onCreateView; key_token is appended to every request address.
     */
    private HashMap<String, String> user;

    private SessionHandler sessionHandler;

    private VolleyService mVolleyService;
    /**
     * Replaced by a new anonymous callback before each request, with a new VolleyService built
     * around it.
     */
    private IResult mResultCallback = null;


    @Override
    public void onAttach(Context context) {
        // The activity is kept before super.onAttach so every later callback can use it as a
        // Context.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.f_temp_header_ouqadplus, container, false);

        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();
        role = user.get("key_role");

        ctlMain = (CollapsingToolbarLayout) view.findViewById(R.id.ctlMain);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appBar);
        rvDriver = (RecyclerView) view.findViewById(R.id.rvDriver);
        rvVehicle = (RecyclerView) view.findViewById(R.id.rvVehicles);
        rvSupplier = (RecyclerView) view.findViewById(R.id.rvWarehouse);

        Done = (Button) view.findViewById(R.id.btnProcess);

        // Read by the nested adapters' onBindData, so it must be set before any supplier row is
        // bound.
        rvViewType = RecyclerViewType.LINEAR_VERTICAL;

        DataDriver = new ArrayList<>();
        DataVehicle = new ArrayList<>();
        DataSupplier = new ArrayList<>();
        idConsole = new HashMap<>();

        // Sets the toolbar title and subtitle for this screen through the shared helper.
        AFunction.setToolbar(myContext, "UPI ASSIGN DRIVER", "Assign Driver", "");

        // Driver cards: the row whose position equals DriverSelectedPosition gets the disable
        // colour and all others are transparent, so exactly one or zero cards are highlighted.
        mAdapterDriver = new GenericAdapter<DConsoleUser>(myContext, DataDriver) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup viewGroup, OnRecyclerItemClicked onRecyclerItemClickListener) {
                View view = LayoutInflater.from(myContext).inflate(R.layout.f_temp_items_driver_vehicle, viewGroup, false);
                return new AViewHolder(myContext, view, onRecyclerItemClickListener);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder viewHolder, final int position, final DConsoleUser items) {
                final AViewHolder holder = (AViewHolder) viewHolder;
                if (DriverSelectedPosition == position) {
                    holder.rlMain.setBackgroundColor(myContext.getColor(R.color.disable));
                } else {
                    holder.rlMain.setBackgroundColor(Color.TRANSPARENT);
                }
                // String.valueOf turns a null image into the text "null", which is not empty, so
                // only an empty string selects the placeholder drawable.
                String image = String.valueOf(items.getImage());
                if (image.equals("")) {
                    // Glide decodes the drawable as a Bitmap into a SimpleTarget, and the callback
                    // sets it on the captured holder's ImageView when it is ready.
                    Glide.with(myContext)
                            .asBitmap()
                            .load(R.drawable.ic_png_driver)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    holder.ivMain.setImageBitmap(resource);
                                }
                            });
                } else {
                    Glide.with(myContext)
                            .asBitmap()
                            .load(image)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    holder.ivMain.setImageBitmap(resource);
                                }
                            });
                }

                holder.tvHeader1.setText(items.getFullName());
                // Clicks are handled here rather than through onItemClicked. The position captured
                // at bind time becomes the selection and notifyDataSetChanged rebinds every row so
                // that the old highlight clears; tapping card 2 after card 0 repaints both.
                holder.cvMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DriverSelectedPosition = position;
                        DriverID = items.getUserID();
                        DriverName = items.getFullName();
                        notifyDataSetChanged();
                    }
                });
            }

            // Empty listener; selection is driven by the cvMain click set in onBindData.
            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View itemView, int position) {

                    }
                };
            }

            // Looks up the card, background layout, image and single text line from
            // f_temp_items_driver_vehicle, the layout both driver and vehicle rows use.
            class AViewHolder extends RecyclerView.ViewHolder {
                public TextView tvHeader1;
                public ImageView ivMain;
                public CardView cvMain;
                public RelativeLayout rlMain;

                public AViewHolder(final FragmentActivity context, View itemView, OnRecyclerItemClicked onRecyclerItemClickListener) {
                    super(itemView);
                    cvMain = (CardView) itemView.findViewById(R.id.cvMain);
                    rlMain = (RelativeLayout) itemView.findViewById(R.id.rlMain);
                    ivMain = (ImageView) itemView.findViewById(R.id.ivMain);
                    tvHeader1 = (TextView) itemView.findViewById(R.id.tvHeader1);
                }
            }
        };

        // Vehicle cards work like driver cards but track VehicleSelectedPosition, VehicleID and
        // VehicleNo and fall back to the truck drawable.
        mAdapterVehicle = new GenericAdapter<DConsoleVehicle>(myContext, DataVehicle) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup viewGroup, OnRecyclerItemClicked onRecyclerItemClickListener) {
                View view = LayoutInflater.from(myContext).inflate(R.layout.f_temp_items_driver_vehicle, viewGroup, false);
                return new AViewHolder(myContext, view, onRecyclerItemClickListener);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder viewHolder, final int position, final DConsoleVehicle items) {
                final AViewHolder holder = (AViewHolder) viewHolder;
                if (VehicleSelectedPosition == position) {
                    holder.rlMain.setBackgroundColor(myContext.getColor(R.color.disable));
                } else {
                    holder.rlMain.setBackgroundColor(Color.TRANSPARENT);
                }

                String image = String.valueOf(items.getVehicleImage());
                if (image.equals("")) {
                    Glide.with(myContext)
                            .asBitmap()
                            .load(R.drawable.ic_png_truck)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    holder.ivMain.setImageBitmap(resource);
                                }
                            });
                } else {
                    Glide.with(myContext)
                            .asBitmap()
                            .load(image)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    holder.ivMain.setImageBitmap(resource);
                                }
                            });
                }

                // Shows the plate and maximum weight on two lines, e.g. number B1234 with weight
                // 500 gives "B1234", then "M : 500Kg".
                holder.tvHeader1.setText(items.getVehicleNo() + "\n" + "M : " + items.getMaxWeight() + "Kg");
                holder.cvMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores the chosen position and identity, then rebinds all rows so only
                        // the new card shows the selected colour.
                        VehicleSelectedPosition = position;
                        VehicleID = items.getID();
                        VehicleNo = items.getVehicleNo();
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View itemView, int position) {

                    }
                };
            }

            class AViewHolder extends RecyclerView.ViewHolder {
                public TextView tvHeader1;
                public ImageView ivMain;
                public CardView cvMain;
                public RelativeLayout rlMain;

                public AViewHolder(final FragmentActivity context, View itemView, OnRecyclerItemClicked onRecyclerItemClickListener) {
                    super(itemView);
                    cvMain = (CardView) itemView.findViewById(R.id.cvMain);
                    rlMain = (RelativeLayout) itemView.findViewById(R.id.rlMain);
                    ivMain = (ImageView) itemView.findViewById(R.id.ivMain);
                    tvHeader1 = (TextView) itemView.findViewById(R.id.tvHeader1);
                }
            }
        };

        // Supplier rows show the assign and pack IDs and host a nested RecyclerView whose adapter
        // is rebuilt on every bind from that supplier's detail list.
        mAdapterSupplier = new GenericAdapter<DConsoleSupplier>(myContext, DataSupplier) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup viewGroup, OnRecyclerItemClicked onRecyclerItemClickListener) {
                View view = LayoutInflater.from(myContext).inflate(R.layout.f_temp_header_3_vertical, viewGroup, false);
                return new AViewHolder(myContext, view, onRecyclerItemClickListener);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder viewHolder, final int position, final DConsoleSupplier supplier) {
                final AViewHolder holder = (AViewHolder) viewHolder;

                holder.tvLegend1.setText("Assign ID");
                holder.tvLegend2.setText("Pack ID");
                // The supplier row uses only two columns, so the third legend, its separator and
                // value are hidden.
                holder.tvLegend3.setVisibility(View.GONE);
                holder.tvSPT3.setVisibility(View.GONE);
                holder.tv3.setVisibility(View.GONE);

                holder.tv1.setText(String.valueOf(supplier.getAssignID()));
                holder.tv2.setText(String.valueOf(supplier.getPackID()));
                // Nested scrolling is off so the inner list does not scroll on its own inside the
                // outer one, and a fresh layout manager is installed on each bind.
                holder.rvMain.setHasFixedSize(true);
                holder.rvMain.setNestedScrollingEnabled(false);
                // With rvViewType set to LINEAR_VERTICAL, only the vertical LinearLayoutManager
                // branch runs; GRID would lay the items out three per row.
                switch (rvViewType) {
                    case LINEAR_HORIZONTAL:
                        LinearLayoutManager layoutManager = new LinearLayoutManager(myContext, LinearLayoutManager.HORIZONTAL, false);
                        holder.rvMain.setLayoutManager(layoutManager);
                        break;
                    case LINEAR_VERTICAL:
                        LinearLayoutManager layoutManager1 = new LinearLayoutManager(myContext, LinearLayoutManager.VERTICAL, false);
                        holder.rvMain.setLayoutManager(layoutManager1);
                        break;
                    case GRID:
                        GridLayoutManager layoutManager2 = new GridLayoutManager(myContext, 3);
                        holder.rvMain.setLayoutManager(layoutManager2);
                        break;
                }


                // A new adapter over this supplier's detail list is created for each bind, so a
                // recycled holder always gets the list of the supplier now at this position.
                mAdapterSupplierDetail = new GenericAdapter<DConsoleSupplierDetail>(myContext, supplier.getConsoleSupplierDetail()) {
                    @Override
                    public RecyclerView.ViewHolder setViewHolder(ViewGroup viewGroup, OnRecyclerItemClicked onRecyclerItemClickListener) {
                        View view = LayoutInflater.from(myContext).inflate(R.layout.f_temp_header_3_vertical, viewGroup, false);
                        return new AViewHolder(myContext, view, onRecyclerItemClickListener);
                    }

                    @Override
                    public void onBindData(RecyclerView.ViewHolder viewHolder, final int position, final DConsoleSupplierDetail detail) {

                        final AViewHolder holder = (AViewHolder) viewHolder;
                        // Any exception during the detail bind is caught and ignored, which leaves
                        // that row with whatever was set before the failure.
                        try {
                            holder.tvLegend1.setText("ID");
                            holder.tvLegend2.setText("Name");
                            holder.tvLegend3.setText("Address");

                            holder.tv1.setText(String.valueOf(detail.getID()));
                            holder.tv2.setText(String.valueOf(detail.getName()));
                            holder.tv3.setText(String.valueOf(detail.getAddr()));

                            holder.rvMain.setHasFixedSize(true);
                            holder.rvMain.setNestedScrollingEnabled(false);
                            switch (rvViewType) {
                                case LINEAR_HORIZONTAL:
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(myContext, LinearLayoutManager.HORIZONTAL, false);
                                    holder.rvMain.setLayoutManager(layoutManager);
                                    break;
                                case LINEAR_VERTICAL:
                                    LinearLayoutManager layoutManager1 = new LinearLayoutManager(myContext, LinearLayoutManager.VERTICAL, false);
                                    holder.rvMain.setLayoutManager(layoutManager1);
                                    break;
                                case GRID:
                                    GridLayoutManager layoutManager2 = new GridLayoutManager(myContext, 3);
                                    holder.rvMain.setLayoutManager(layoutManager2);
                                    break;
                            }


                            holder.rvMain.setHasFixedSize(true);
                            holder.rvMain.setNestedScrollingEnabled(false);
                            switch (rvViewType) {
                                case LINEAR_HORIZONTAL:
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(myContext, LinearLayoutManager.HORIZONTAL, false);
                                    holder.rvMain.setLayoutManager(layoutManager);
                                    break;
                                case LINEAR_VERTICAL:
                                    LinearLayoutManager layoutManager1 = new LinearLayoutManager(myContext, LinearLayoutManager.VERTICAL, false);
                                    holder.rvMain.setLayoutManager(layoutManager1);
                                    break;
                                case GRID:
                                    GridLayoutManager layoutManager2 = new GridLayoutManager(myContext, 3);
                                    holder.rvMain.setLayoutManager(layoutManager2);
                                    break;
                            }

                            // Console list for one supplier detail; each console row carries a
                            // switch whose state is read from and written to idConsole.
                            mAdapterConsole = new GenericAdapter<DConsoleConsole>(myContext, detail.getConsoleConsole()) {
                                @Override
                                public RecyclerView.ViewHolder setViewHolder(ViewGroup viewGroup, final OnRecyclerItemClicked onRecyclerItemClickListener) {
                                    View view = LayoutInflater.from(myContext).inflate(R.layout.f_temp_item_export_assign_ouq, viewGroup, false);
                                    return new AViewHolder(myContext, view, onRecyclerItemClickListener);
                                }

                                @Override
                                public void onBindData(RecyclerView.ViewHolder viewHolder, final int position, final DConsoleConsole items) {

                                    final AViewHolder holder = (AViewHolder) viewHolder;
                                    try {
                                        // an empty value marks a console that is not selected
                                        if (idConsole.containsKey(items.getIDConsole())) {
                                            if (idConsole.get(items.getIDConsole()).equals("")) {
                                                holder.rlMain.setBackgroundColor(Color.TRANSPARENT);
                                            } else {
                                                holder.rlMain.setBackgroundColor(myContext.getColor(R.color.disable));
                                            }
                                        } else {
                                            // The first bind registers the console as not
                                            // selected, so every console that has been on screen
                                            // has an entry; consoles never bound have none and
                                            // cannot be sent.
                                            idConsole.put(items.getIDConsole(), "");
                                        }
                                        // The listener is replaced before setChecked below, so
                                        // when a recycled holder's switch changes state it writes
                                        // to the console now bound, not to the one shown there
                                        // before.
                                        holder.swMain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                                // A checked switch stores the console ID as its own
                                                // value and an unchecked one stores "", matching the
                                                // rule the Done check and sendSinglePost rely on.
                                                if (isChecked == true) {
                                                    idConsole.put(items.getIDConsole(), items.getIDConsole());
                                                    holder.rlMain.setBackgroundColor(myContext.getColor(R.color.disable));
                                                } else {
                                                    idConsole.put(items.getIDConsole(), "");
                                                    holder.rlMain.setBackgroundColor(Color.TRANSPARENT);
                                                }
                                            }
                                        });
                                        // The switch state comes from the map, so a selection
                                        // survives scrolling and recycling; setChecked fires the
                                        // listener only when the state changes, and then it writes
                                        // back the same value.
                                        holder.swMain.setChecked(!idConsole.get(items.getIDConsole()).equals(""));

                                        holder.tvHeader1.setText(items.getIDConsole());
                                        holder.tvHeader2.setText(items.getCode());
                                        holder.tvHeader3.setText(items.getCommName());

                                        // Only two value columns exist in this layout: quantity
                                        // and gross weight.
                                        holder.tvLegend1.setText("QTY");
                                        holder.tvLegend2.setText("GWT");

                                        holder.tv1.setText(String.valueOf(items.getQTY()));
                                        holder.tv2.setText(String.valueOf(items.getGWT()));
                                    } catch (Exception e) {
                                    }
                                }

                                // Logs a tag on item click; selecting a console is done with the
                                // switch instead.
                                @Override
                                public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                                    return new OnRecyclerItemClicked() {
                                        @Override
                                        public void onItemClicked(View itemView, int position) {
                                            Log.d("status", "kepencet dong");
                                        }
                                    };
                                }

                                // Holds the card background, switch, three header lines and two
                                // legend/value pairs from f_temp_item_export_assign_ouq.
                                class AViewHolder extends RecyclerView.ViewHolder {
                                    private CardView cvMain;
                                    private RelativeLayout rlMain;
                                    private TextView tvHeader1, tvHeader2, tvHeader3;
                                    private TextView tvLegend1, tvLegend2;
                                    private ImageButton ibPlus1, ibPlus2;
                                    private EditText et1, et2;
                                    private ImageButton ibMinus1, ibMinus2;
                                    private TextView tv1, tv2;
                                    private Switch swMain;

                                    public AViewHolder(FragmentActivity context, View itemView, final OnRecyclerItemClicked onRecyclerItemClickListener) {
                                        super(itemView);
                                        cvMain = (CardView) itemView.findViewById(R.id.cvMain);
                                        rlMain = (RelativeLayout) itemView.findViewById(R.id.rlMain);
                                        swMain = (Switch) itemView.findViewById(R.id.swMain);
                                        tvHeader1 = (TextView) itemView.findViewById(R.id.tvHeader1);
                                        tvHeader2 = (TextView) itemView.findViewById(R.id.tvHeader2);
                                        tvHeader3 = (TextView) itemView.findViewById(R.id.tvHeader3);

                                        tvLegend1 = (TextView) itemView.findViewById(R.id.tvLegend1);
                                        tvLegend2 = (TextView) itemView.findViewById(R.id.tvLegend2);

                                        tv1 = (TextView) itemView.findViewById(R.id.tv1);
                                        tv2 = (TextView) itemView.findViewById(R.id.tv2);

                                    }
                                }
                            };
                            // Attaching the freshly built console adapter replaces whatever
                            // adapter a recycled detail holder showed before.
                            holder.rvMain.setAdapter(mAdapterConsole);

                        } catch (Exception ex) {

                        }
                    }

                    @Override
                    public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                        return new OnRecyclerItemClicked() {
                            @Override
                            public void onItemClicked(View itemView, int position) {
                                Log.d("status", "kepencet dong");
                            }
                        };
                    }

                    // Detail rows reuse f_temp_header_3_vertical with all three columns and their
                    // own nested console list.
                    class AViewHolder extends RecyclerView.ViewHolder {
                        private CardView cvMain;
                        private RelativeLayout rlMain;
                        private TextView tvLegend1, tvLegend2, tvLegend3;
                        private TextView tv1, tv2, tv3;
                        private RecyclerView rvMain;

                        public AViewHolder(FragmentActivity context, View itemView, OnRecyclerItemClicked onRecyclerItemClickListener) {
                            super(itemView);
                            tvLegend1 = (TextView) itemView.findViewById(R.id.tvLegend1);
                            tvLegend2 = (TextView) itemView.findViewById(R.id.tvLegend2);
                            tvLegend3 = (TextView) itemView.findViewById(R.id.tvLegend3);
                            tv1 = (TextView) itemView.findViewById(R.id.tv1);
                            tv2 = (TextView) itemView.findViewById(R.id.tv2);
                            tv3 = (TextView) itemView.findViewById(R.id.tv3);
                            rlMain = (RelativeLayout) itemView.findViewById(R.id.rlMain);
                            rvMain = (RecyclerView) itemView.findViewById(R.id.rvMain);
                        }
                    }
                };
                // Attached after the adapter is built so the nested list shows this supplier's
                // details on this bind.
                holder.rvMain.setAdapter(mAdapterSupplierDetail);
            }

            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View itemView, int position) {
                    }
                };
            }

            class AViewHolder extends RecyclerView.ViewHolder {
                private CardView cvMain;
                private RelativeLayout rlMain;
                private TextView tvLegend1, tvLegend2, tvLegend3, tvSPT3;
                private TextView tv1, tv2, tv3;
                private RecyclerView rvMain;

                public AViewHolder(FragmentActivity context, View itemView, OnRecyclerItemClicked onRecyclerItemClickListener) {
                    super(itemView);
                    tvLegend1 = (TextView) itemView.findViewById(R.id.tvLegend1);
                    tvLegend2 = (TextView) itemView.findViewById(R.id.tvLegend2);
                    tvLegend3 = (TextView) itemView.findViewById(R.id.tvLegend3);
                    tv1 = (TextView) itemView.findViewById(R.id.tv1);
                    tv2 = (TextView) itemView.findViewById(R.id.tv2);
                    tv3 = (TextView) itemView.findViewById(R.id.tv3);
                    tvSPT3 = (TextView) itemView.findViewById(R.id.tvSPT3);
                    rlMain = (RelativeLayout) itemView.findViewById(R.id.rlMain);
                    rvMain = (RecyclerView) itemView.findViewById(R.id.rvMain);
                }
            }
        };


        // A GridLayoutManager with one span and horizontal orientation gives a single row of
        // driver cards that scrolls sideways; the vehicle list below is set up the same way.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(myContext, 1);
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvDriver.setLayoutManager(gridLayoutManager);
        rvDriver.setItemAnimator(new DefaultItemAnimator());
        rvDriver.setAdapter(mAdapterDriver);

        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(myContext, 1);
        gridLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvVehicle.setLayoutManager(gridLayoutManager1);
        rvVehicle.setItemAnimator(new DefaultItemAnimator());
        rvVehicle.setAdapter(mAdapterVehicle);

        // Suppliers stack vertically with a divider between rows.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(myContext);
        rvSupplier.setLayoutManager(linearLayoutManager);
        rvSupplier.setItemAnimator(new DefaultItemAnimator());
        rvSupplier.addItemDecoration(new DividerItemDecoration(myContext, DividerItemDecoration.VERTICAL));
        rvSupplier.setAdapter(mAdapterSupplier);

        // Called only after all three adapters exist, because the success callback calls
        // notifyDataSetChanged on them.
        refresh();

        // The checks run in order (driver, then vehicle, then at least one console), and only the
        // first failing one shows its message.
        Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DriverID.equals("")) {
                    Toast.makeText(myContext, "PLESE SELECT YOUR DRIVER", Toast.LENGTH_LONG).show();
                } else if (VehicleID.equals("")) {
                    Toast.makeText(myContext, "PLESE SELECT YOUR VEHICLE", Toast.LENGTH_LONG).show();
                } else if (Collections.frequency(idConsole.values(), "") == idConsole.size()) {
                    Toast.makeText(myContext, "PLESE SELECT YOUR CODE", Toast.LENGTH_LONG).show();
                } else {
                    sendSinglePost(DriverID, VehicleID, Destination, idConsole);
                }
            }
        });

        return view;
    }

    /**
     * Resets all selection state, builds the list request with the session token, installs a fresh
     * callback and sends the GET; the response fills the three lists.
     */
    private void refresh() {

        Url = "https://freight.example/air_freight/api/outgoing/upi/assign_driver/add?token=" + user.get("key_token");
        DriverID = "";
        DriverName = "";
        VehicleID = "";
        VehicleNo = "";
        Destination = "";
        // -1 matches no adapter position, so no card starts highlighted.
        DriverSelectedPosition = -1;
        VehicleSelectedPosition = -1;
        // Clearing the map drops earlier console choices, and bind code refills it with "" entries
        // as rows appear.
        idConsole.clear();

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(final String requestType, JSONObject response) {
                try {
                    Gson gson = new Gson();
                    DApi dApi = gson.fromJson(response.toString(), DApi.class);
                    // getSuccess returns a Boolean compared with equals; when it is false, nothing
                    // changes on screen.
                    if (dApi.getSuccess().equals(true)) {
                        // Each successful response adds another offset listener. It shows "Driver
                        // | Vehicle" as the title only when the app bar is fully collapsed and at
                        // least one of the two has been chosen, and it clears the title once on
                        // leaving the collapsed state.
                        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                            boolean isShow = true;
                            int scrollRange = -1;

                            @Override
                            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                // The scroll range is read lazily on the first offset event, when
                                // the app bar has been measured.
                                if (scrollRange == -1) {
                                    scrollRange = appBarLayout.getTotalScrollRange();
                                }
                                // Collapsed means the offset cancels the range: with a range of
                                // 300 and an offset of -300 the sum is 0.
                                if (scrollRange + verticalOffset == 0) {
                                    if (!DriverName.equals("") || !VehicleNo.equals("")) {
                                        ctlMain.setTitle(DriverName + " | " + VehicleNo);
                                    }
                                    isShow = true;
                                } else if (isShow) {
                                    ctlMain.setTitle("");
                                    isShow = false;
                                }
                            }
                        });
                        // The lists are cleared and refilled in place because the adapters hold
                        // these same list instances.
                        DataDriver.clear();
                        DataVehicle.clear();
                        DataSupplier.clear();
                        DataDriver.addAll(dApi.getResponse().getConsoleDrivers());
                        DataVehicle.addAll(dApi.getResponse().getConsoleVehicles());
                        DataSupplier.addAll(dApi.getResponse().getConsoleSupplier());

                        mAdapterDriver.notifyDataSetChanged();
                        mAdapterVehicle.notifyDataSetChanged();
                        mAdapterSupplier.notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void notifyError(String requestType, String error) {
                // Network or server errors are shown as a short toast, and the selections are
                // kept.
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }
        };
        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.getStringVolley("GETCALL", Url);
    }

    /**
     * Builds the form fields, sends them with a POST and closes the screen when a parsed response
     * comes back.
     */
    private void sendSinglePost(final String driver, final String vehicle, final String dest, Map<String, String> id) {
        Url = "https://freight.example/air_freight/api/outgoing/upi/assign_driver/store?token=" + user.get("key_token");

        Map<String, String> params = new HashMap();
        params.put("DriverID", String.valueOf(driver));
        params.put("VehicleID", String.valueOf(vehicle));
        // Dest is always sent as QUARANTINE.
        params.put("Dest", "QUARANTINE");

        // the consoles switched on are sent as an indexed array: IDConsole[0], IDConsole[1], ...
        Integer j = 0;
        // Unselected entries are skipped and j grows only for sent ones, so the indices stay
        // contiguous: {"A":"A","B":"","C":"C"} yields two fields, IDConsole[0] and IDConsole[1],
        // in the map's iteration order.
        for (Map.Entry<String, String> entry : id.entrySet()) {
            if (entry.getValue().equals("")) continue;
            params.put("IDConsole[" + j + "]", entry.getValue());
            Log.d("status " + j, entry.getValue());
            j++;
        }

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String tag, JSONObject response) {
                try {
                    Gson gson = new Gson();
                    DApi dApi = gson.fromJson(response.toString(), DApi.class);
                    // Both branches pop the back stack, so the screen closes whether or not the
                    // server reports success; only an exception or a network error keeps it open.
                    if (dApi.getSuccess().equals(true)) {
                        Toast.makeText(myContext, "Success", Toast.LENGTH_LONG).show();
                        myContext.getSupportFragmentManager().popBackStack();
                    } else {
                        Toast.makeText(myContext, "Not Success", Toast.LENGTH_LONG).show();
                        myContext.getSupportFragmentManager().popBackStack();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void notifyError(String requestType, String error) {
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }
        };
        // A new VolleyService is built around the POST callback, so responses reach this callback
        // and not the list-loading one.
        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.postStringVolley("POSTCALL", Url, params);
    }

    /**
     * Required by IResult; requests in this class use their own callbacks, so these stay empty.
     */
    @Override
    public void notifySuccess(String requestType, JSONObject response) {

    }

    @Override
    public void notifyError(String requestType, String error) {

    }

    /**
     * Does nothing beyond the default; all setup happens in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
