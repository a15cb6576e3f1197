/*
 * Builds a screen for assigning a driver and a vehicle to a set of console entries, then submits
 * that assignment to a remote API. refresh() issues a GET whose JSON result fills three backing
 * lists: drivers, vehicles and a nested supplier tree. The supplier rows contain detail rows,
 * which in turn contain console rows with on/off switches. Taps on driver and vehicle cards and
 * the console switches write into shared fields of the fragment: the selected IDs, positions and
 * the idConsole map. The Done button validates those fields and hands them to sendSinglePost(),
 * which posts them and leaves the screen on any parsed reply. The adapters must exist before
 * refresh() runs, because its success callback notifies them.
 */
package com.talbeza.pliproject.Fragment.Home.Outgoing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
 * Implements IResult, but its own notifySuccess and notifyError are empty; the responses shown
 * here are handled by anonymous IResult objects created per request in refresh() and
 * sendSinglePost().
 */
public class fO_ADQPLUS extends Fragment implements IResult {
    /**
     * Replaced with a new anonymous callback before each request, so it always refers to the
     * handler of the most recent call.
     */
    private IResult mResultCallback = null;
    /**
     * Rebuilt for every request around the current mResultCallback, which ties each request to its
     * own handler.
     */
    private VolleyService mVolleyService;
    private View view;
    /**
     * Set in onAttach from the host context; it is the Context for views, Glide, toasts and the
     * fragment manager used to pop the screen.
     */
    private FragmentActivity myContext;
    private SessionHandler sessionHandler;
    /**
     * Session values read once in onCreateView; key_token is appended to both request URLs and
     * key_role is copied into role.
     */
    private HashMap<String, String> user;
    private String Url = "", role = "";
    private RecyclerView rvDriver, rvVehicle, rvSupplier;
    private RecyclerViewType rvViewType;
    /**
     * Backing lists shared with the adapters below; refresh() clears and refills them in place so
     * the adapters keep the same list objects.
     */
    private List<DConsoleUser> DataDriver;
    private List<DConsoleVehicle> DataVehicle;
    private List<DConsoleSupplier> DataSupplier;
    /**
     * The driver, vehicle and supplier adapters are built once in onCreateView and bound to the
     * lists above.
     */
    private GenericAdapter<DConsoleUser> mAdapterDriver;
    private GenericAdapter<DConsoleVehicle> mAdapterVehicle;
    private GenericAdapter<DConsoleSupplier> mAdapterSupplier;
    /**
     * The supplier-detail adapter and the console adapter are reassigned on every bind of a parent
     * row, so each field only holds the adapter made by the latest bind.
     */
    private GenericAdapter<DConsoleSupplierDetail> mAdapterSupplierDetail;
    private GenericAdapter<DConsoleConsole> mAdapterConsole;

    private CollapsingToolbarLayout ctlMain;
    private AppBarLayout appBarLayout;

    private Button Done;

    // Console ID -> the same ID when switched on, empty string when switched off
    private Map<String, String> idConsole;
    /**
     * Current selection sent by Done; an empty string means nothing is chosen, and refresh()
     * resets all of them to empty.
     */
    private String DriverID = "", DriverName = "", VehicleID = "", VehicleNo = "", Destination = "";

    /**
     * Adapter position of the highlighted driver and vehicle card; refresh() sets -1 so no card
     * matches and none is highlighted.
     */
    private int DriverSelectedPosition, VehicleSelectedPosition;

    @Override
    public void onAttach(Context context) {
        // The cast requires the host to be a FragmentActivity; any other Context makes onAttach
        // throw ClassCastException.
        myContext = ((FragmentActivity) context);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.f_temp_header_ouqadplus, container, false);

        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();

        role = user.get("key_role");

        ctlMain = view.findViewById(R.id.ctlMain);
        appBarLayout = view.findViewById(R.id.appBar);

        rvDriver = view.findViewById(R.id.rvDriver);
        rvVehicle = view.findViewById(R.id.rvVehicles);
        rvSupplier = view.findViewById(R.id.rvWarehouse);

        Done = view.findViewById(R.id.btnProcess);

        // Fixed to LINEAR_VERTICAL here, so the layout-manager switches in the nested binds always
        // take the vertical LinearLayoutManager branch.
        rvViewType = RecyclerViewType.LINEAR_VERTICAL;

        DataDriver = new ArrayList<>();
        DataVehicle = new ArrayList<>();
        DataSupplier = new ArrayList<>();

        // Console ID to switch state, shared by every console row in every supplier; the same
        // console ID under two suppliers therefore shares one entry and one switch state.
        idConsole = new HashMap<>();

        AFunction.setToolbar(myContext, "UPI ASSIGN DRIVER", "Assign Driver", "");

        // Driver cards: the bound position is compared with DriverSelectedPosition to highlight
        // one card, and a tap records that driver.
        mAdapterDriver = new GenericAdapter<DConsoleUser>(myContext, DataDriver) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked listener) {
                final View view = LayoutInflater.from(myContext)
                        .inflate(R.layout.f_temp_items_driver_vehicle, parent, false);

                return new AViewHolder(myContext, view, listener);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder viewHolder, final int positionDriver, final DConsoleUser items) {
                final AViewHolder holder = (AViewHolder) viewHolder;

                // Setting both colours on every bind matters because holders are recycled; without
                // the else branch a reused view would keep the highlight of an earlier row.
                if (DriverSelectedPosition == positionDriver) {
                    holder.rlMain.setBackgroundColor( myContext.getColor(R.color.disable));
                } else {
                    holder.rlMain.setBackgroundColor(Color.TRANSPARENT);
                }

                String image = String.valueOf(items.getImage());

                // An empty image string loads the bundled driver drawable; otherwise the string is
                // handed to Glide as the image source, and the bitmap is set when it arrives.
                if (image.equals("")) {
                    Glide.with(myContext).asBitmap().load(R.drawable.ic_png_driver).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            holder.ivMain.setImageBitmap(resource);
                        }
                    });
                } else {
                    Glide.with(myContext).asBitmap().load(image).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            holder.ivMain.setImageBitmap(resource);
                        }
                    });
                }

                holder.tvHeader1.setText(items.getFullName());

                holder.cvMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is the value captured when this row was bound; it becomes
                        // the highlighted row and its user ID and name become the selection.
                        DriverSelectedPosition = positionDriver;

                        DriverID = items.getUserID();
                        DriverName = items.getFullName();

                        // Rebinds every row so the previously highlighted card is repainted
                        // transparent and the new one gets the disable colour.
                        notifyDataSetChanged();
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

            class AViewHolder extends RecyclerView.ViewHolder {
                public CardView cvMain;

                public RelativeLayout rlMain;
                public ImageView ivMain;
                public TextView tvHeader1;

                public AViewHolder(FragmentActivity activity, View itemView, OnRecyclerItemClicked listener) {
                    super(itemView);
                    cvMain = itemView.findViewById(R.id.cvMain);

                    rlMain = itemView.findViewById(R.id.rlMain);
                    ivMain = itemView.findViewById(R.id.ivMain);
                    tvHeader1 = itemView.findViewById(R.id.tvHeader1);
                }
            }
        };

        // Vehicle cards use the same highlight-and-select pattern as drivers, keyed by
        // VehicleSelectedPosition and storing the vehicle ID and number.
        mAdapterVehicle = new GenericAdapter<DConsoleVehicle>(myContext, DataVehicle) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked listener) {
                final View view = LayoutInflater.from(myContext)
                        .inflate(R.layout.f_temp_items_driver_vehicle, parent, false);

                return new AViewHolder(myContext, view, listener);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder viewHolder, final int positionVehicle, final DConsoleVehicle items) {
                final AViewHolder holder = (AViewHolder) viewHolder;

                if (VehicleSelectedPosition == positionVehicle) {
                    holder.rlMain.setBackgroundColor( myContext.getColor(R.color.disable));
                } else {
                    holder.rlMain.setBackgroundColor(Color.TRANSPARENT);
                }

                String image = String.valueOf(items.getVehicleImage());

                if (image.equals("")) {
                    Glide.with(myContext).asBitmap().load(R.drawable.ic_png_truck).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            holder.ivMain.setImageBitmap(resource);
                        }
                    });
                } else {
                    Glide.with(myContext).asBitmap().load(image).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            holder.ivMain.setImageBitmap(resource);
                        }
                    });
                }

                // Two-line label, e.g. vehicle number AB12 with max weight 500 renders as "AB12"
                // over "M : 500Kg".
                holder.tvHeader1.setText(String.format("%s\nM : %sKg", items.getVehicleNo(), items.getMaxWeight()));

                holder.cvMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the tapped vehicle; VehicleNo is later shown in the collapsed
                        // toolbar title and VehicleID is what Done checks and posts.
                        VehicleSelectedPosition = positionVehicle;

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
                    public void onItemClicked(View view, int position) {

                    }
                };
            }

            class AViewHolder extends RecyclerView.ViewHolder {
                public CardView cvMain;

                public RelativeLayout rlMain;
                public ImageView ivMain;
                public TextView tvHeader1;

                public AViewHolder(FragmentActivity activity, View itemView, OnRecyclerItemClicked listener) {
                    super(itemView);
                    cvMain = itemView.findViewById(R.id.cvMain);

                    rlMain = itemView.findViewById(R.id.rlMain);
                    ivMain = itemView.findViewById(R.id.ivMain);
                    tvHeader1 = itemView.findViewById(R.id.tvHeader1);
                }
            }
        };

        // Supplier rows show an assign ID and pack ID, and each row hosts its own inner
        // RecyclerView of supplier details.
        mAdapterSupplier = new GenericAdapter<DConsoleSupplier>(myContext, DataSupplier) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked listener) {
                final View view = LayoutInflater.from(myContext)
                        .inflate(R.layout.f_temp_header_3_vertical, parent, false);

                return new AViewHolder(myContext, view, listener);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder viewHolder, final int positionSup, final DConsoleSupplier items) {
                final AViewHolder holder = (AViewHolder) viewHolder;

                // The shared three-column layout is reduced to two columns here by hiding the
                // third legend, its separator and its value.
                holder.tvLegend1.setText("Assign ID");
                holder.tvLegend2.setText("Pack ID");
                holder.tvLegend3.setVisibility(View.GONE);
                holder.tvSPT3.setVisibility(View.GONE);
                holder.tv3.setVisibility(View.GONE);

                holder.tv1.setText(String.valueOf(items.getAssignID()));
                holder.tv2.setText(String.valueOf(items.getPackID()));

                holder.rvMain.setHasFixedSize(true);
                holder.rvMain.setNestedScrollingEnabled(false);

                // Picks the inner list's layout manager from rvViewType; with LINEAR_VERTICAL each
                // supplier's details stack vertically.
                switch (rvViewType) {
                    case LINEAR_HORIZONTAL:
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(myContext, LinearLayoutManager.HORIZONTAL, false);
                        holder.rvMain.setLayoutManager(linearLayoutManager);

                        break;
                    case LINEAR_VERTICAL:
                        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(myContext, LinearLayoutManager.VERTICAL, false);
                        holder.rvMain.setLayoutManager(linearLayoutManager1);

                        break;
                    case GRID:
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(myContext, 3);
                        holder.rvMain.setLayoutManager(gridLayoutManager);

                        break;
                    default:
                        break;
                }

                // A new adapter is made for each bind from this supplier's own detail list, so a
                // recycled row shows the details of the supplier now bound to it.
                mAdapterSupplierDetail = new GenericAdapter<DConsoleSupplierDetail>(myContext, items.getConsoleSupplierDetail()) {
                    @Override
                    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked listener) {
                        final View view = LayoutInflater.from(myContext)
                                .inflate(R.layout.f_temp_header_3_vertical, parent, false);

                        return new AViewHolder(myContext, view, listener);
                    }

                    @Override
                    public void onBindData(RecyclerView.ViewHolder viewHolder, final int positionSupDet, final DConsoleSupplierDetail itemsSupDet) {
                        final AViewHolder holderSupDet = (AViewHolder) viewHolder;

                        // Any exception while filling a detail row is swallowed, so the row may
                        // stay partly filled with no console list, and binding continues.
                        try {
                            holderSupDet.tvLegend1.setText("ID");
                            holderSupDet.tvLegend2.setText("Name");
                            holderSupDet.tvLegend3.setText("Address");

                            holderSupDet.tv1.setText(String.valueOf(itemsSupDet.getID()));
                            holderSupDet.tv2.setText(String.valueOf(itemsSupDet.getName()));
                            holderSupDet.tv3.setText(String.valueOf(itemsSupDet.getAddr()));

                            holderSupDet.rvMain.setHasFixedSize(true);
                            holderSupDet.rvMain.setNestedScrollingEnabled(false);

                            switch (rvViewType) {
                                case LINEAR_HORIZONTAL:
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(myContext, LinearLayoutManager.HORIZONTAL, false);
                                    holderSupDet.rvMain.setLayoutManager(linearLayoutManager);

                                    break;
                                case LINEAR_VERTICAL:
                                    LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(myContext, LinearLayoutManager.VERTICAL, false);
                                    holderSupDet.rvMain.setLayoutManager(linearLayoutManager1);

                                    break;
                                case GRID:
                                    GridLayoutManager gridLayoutManager = new GridLayoutManager(myContext, 3);
                                    holderSupDet.rvMain.setLayoutManager(gridLayoutManager);

                                    break;
                                default:
                                    break;
                            }

                            // The layout manager is set a second time from the same rvViewType,
                            // replacing the one set just above with an equivalent one.
                            holderSupDet.rvMain.setHasFixedSize(true);
                            holderSupDet.rvMain.setNestedScrollingEnabled(false);

                            switch (rvViewType) {
                                case LINEAR_HORIZONTAL:
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(myContext, LinearLayoutManager.HORIZONTAL, false);
                                    holderSupDet.rvMain.setLayoutManager(linearLayoutManager);

                                    break;
                                case LINEAR_VERTICAL:
                                    LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(myContext, LinearLayoutManager.VERTICAL, false);
                                    holderSupDet.rvMain.setLayoutManager(linearLayoutManager1);

                                    break;
                                case GRID:
                                    GridLayoutManager gridLayoutManager = new GridLayoutManager(myContext, 3);
                                    holderSupDet.rvMain.setLayoutManager(gridLayoutManager);

                                    break;
                                default:
                                    break;
                            }

                            // Console rows for one supplier detail; each row's switch writes into
                            // the shared idConsole map, keyed by console ID.
                            mAdapterConsole = new GenericAdapter<DConsoleConsole>(myContext, itemsSupDet.getConsoleConsole()) {
                                @Override
                                public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked listener) {
                                    final View view = LayoutInflater.from(myContext)
                                            .inflate(R.layout.f_temp_item_export_assign_ouq, parent, false);

                                    return new AViewHolder(myContext, view, listener);
                                }

                                @Override
                                public void onBindData(RecyclerView.ViewHolder viewHolder, final int position, final DConsoleConsole items) {
                                    final AViewHolder holder = (AViewHolder) viewHolder;

                                    try {
                                        // On first sight of a console ID an entry with the value
                                        // "" (off) is created. Known IDs repaint from their stored
                                        // state: "" is transparent, and anything else uses the
                                        // disable colour.
                                        if(idConsole.containsKey(items.getIDConsole()))
                                        {
                                            if(idConsole.get(items.getIDConsole()).equals(""))
                                            {
                                                holder.rlMain.setBackgroundColor(Color.TRANSPARENT);
                                            }
                                            else
                                            {
                                                holder.rlMain.setBackgroundColor( myContext.getColor(R.color.disable));
                                            }
                                        }
                                        else
                                        {
                                            idConsole.put(items.getIDConsole(), "");
                                        }

                                        // The listener is attached before setChecked below so that
                                        // a recycled switch's old listener can't write the new
                                        // check state into the previous item's entry. Checking
                                        // stores the ID itself as the value, and unchecking stores
                                        // "".
                                        holder.swMain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                if(isChecked)
                                                {
                                                    idConsole.put(items.getIDConsole(), items.getIDConsole());

                                                    holder.rlMain.setBackgroundColor( myContext.getColor(R.color.disable));
                                                }
                                                else
                                                {
                                                    idConsole.put(items.getIDConsole(), "");

                                                    holder.rlMain.setBackgroundColor(Color.TRANSPARENT);
                                                }
                                            }
                                        });
                                        // Restores the switch from the map. If the recycled switch
                                        // changes state, the listener just installed fires and
                                        // writes the same value back, also repainting the
                                        // background.
                                        holder.swMain.setChecked(!idConsole.get(items.getIDConsole()).equals(""));

                                        holder.tvHeader1.setText(items.getIDConsole());
                                        holder.tvHeader2.setText(items.getCode());
                                        holder.tvHeader3.setText(items.getCommName());

                                        holder.tvLegend1.setText("QTY");
                                        holder.tvLegend2.setText("GWT");

                                        holder.tv1.setText(String.valueOf(items.getQTY()));
                                        holder.tv2.setText(String.valueOf(items.getGWT()));
                                    } catch (Exception ex) {

                                    }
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

                                    private RelativeLayout rlMain;
                                    private Switch swMain;
                                    private TextView tvHeader1, tvHeader2, tvHeader3, tvLegend1, tvLegend2, tv1, tv2;
                                    private ImageButton ibMinus1, ibMinus2, ibPlus1, ibPlus2;
                                    private EditText et1, et2;

                                    public AViewHolder(FragmentActivity activity, View itemView, OnRecyclerItemClicked listener) {
                                        super(itemView);
                                        cvMain = itemView.findViewById(R.id.cvMain);

                                        rlMain = itemView.findViewById(R.id.rlMain);
                                        swMain = itemView.findViewById(R.id.swMain);
                                        tvHeader1 = itemView.findViewById(R.id.tvHeader1);
                                        tvHeader2 = itemView.findViewById(R.id.tvHeader2);
                                        tvHeader3 = itemView.findViewById(R.id.tvHeader3);
                                        tvLegend1 = itemView.findViewById(R.id.tvLegend1);
                                        tvLegend2 = itemView.findViewById(R.id.tvLegend2);

                                        tv1 = itemView.findViewById(R.id.tv1);
                                        tv2 = itemView.findViewById(R.id.tv2);
                                    }
                                }
                            };

                            holderSupDet.rvMain.setAdapter(mAdapterConsole);
                        } catch (Exception ex) {

                        }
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
                        private RecyclerView rvMain;
                        private TextView tvLegend1, tvLegend2, tvLegend3, tv1, tv2, tv3;
                        private RelativeLayout rlMain;
                        private CardView cvMain;

                        public AViewHolder(FragmentActivity activity, View itemView, OnRecyclerItemClicked listener) {
                            super(itemView);

                            tvLegend1 = itemView.findViewById(R.id.tvLegend1);
                            tvLegend2 = itemView.findViewById(R.id.tvLegend2);
                            tvLegend3 = itemView.findViewById(R.id.tvLegend3);

                            tv1 = itemView.findViewById(R.id.tv1);
                            tv2 = itemView.findViewById(R.id.tv2);
                            tv3 = itemView.findViewById(R.id.tv3);

                            rlMain = itemView.findViewById(R.id.rlMain);
                            rvMain = itemView.findViewById(R.id.rvMain);
                        }
                    }
                };

                // Attaches the freshly built detail adapter to this supplier row's inner list.
                holder.rvMain.setAdapter(mAdapterSupplierDetail);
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
                private RecyclerView rvMain;
                private TextView tvLegend1, tvLegend2, tvLegend3, tv1, tv2, tv3, tvSPT3;
                private RelativeLayout rlMain;
                private CardView cvMain;

                public AViewHolder(FragmentActivity activity, View itemView, OnRecyclerItemClicked listener) {
                    super(itemView);

                    tvLegend1 = itemView.findViewById(R.id.tvLegend1);
                    tvLegend2 = itemView.findViewById(R.id.tvLegend2);
                    tvLegend3 = itemView.findViewById(R.id.tvLegend3);

                    tv1 = itemView.findViewById(R.id.tv1);
                    tv2 = itemView.findViewById(R.id.tv2);
                    tv3 = itemView.findViewById(R.id.tv3);

                    tvSPT3 = itemView.findViewById(R.id.tvSPT3);

                    rlMain = itemView.findViewById(R.id.rlMain);
                    rvMain = itemView.findViewById(R.id.rvMain);
                }
            }
        };

        // A one-span grid oriented horizontally lays the driver cards out in a single row that
        // scrolls sideways; vehicles below use the same arrangement.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(myContext, 1);
        gridLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);

        rvDriver.setLayoutManager(gridLayoutManager1);
        rvDriver.setItemAnimator(new DefaultItemAnimator());
        rvDriver.setAdapter(mAdapterDriver);

        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(myContext, 1);
        gridLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);

        rvVehicle.setLayoutManager(gridLayoutManager2);
        rvVehicle.setItemAnimator(new DefaultItemAnimator());
        rvVehicle.setAdapter(mAdapterVehicle);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(myContext);

        rvSupplier.setLayoutManager(linearLayoutManager);
        rvSupplier.setItemAnimator(new DefaultItemAnimator());
        rvSupplier.addItemDecoration(new DividerItemDecoration(myContext, DividerItemDecoration.VERTICAL));
        // Supplier rows scroll vertically with a divider drawn between them.
        rvSupplier.setAdapter(mAdapterSupplier);

        Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: driver, then vehicle, then at least one switched-on
                // console. The last check counts empty values. With {A:"", B:"B"} the count is 1
                // against a size of 2, so it passes; an empty map gives 0 == 0 and shows the code
                // prompt.
                if(DriverID.equals(""))
                {
                    Toast.makeText(myContext, "PLESE SELECT YOUR DRIVER", Toast.LENGTH_LONG).show();
                }
                else if(VehicleID.equals(""))
                {
                    Toast.makeText(myContext, "PLESE SELECT YOUR VEHICLE", Toast.LENGTH_LONG).show();
                }
                else if(Collections.frequency(idConsole.values(), "") == idConsole.size())
                {
                    Toast.makeText(myContext, "PLESE SELECT YOUR CODE", Toast.LENGTH_LONG).show();
                }
                else
                {
                    // Only reached with a driver, a vehicle and at least one console switched on.
                    // The whole idConsole map is passed, and sendSinglePost skips the entries that
                    // are off.
                    sendSinglePost(DriverID, VehicleID, Destination, idConsole);
                }
            }
        });

        // Runs last because its success callback clears the lists and notifies adapters, which
        // must already exist. It also resets the selection and idConsole before any data arrives.
        refresh();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Left empty; requests from this fragment pass separate anonymous callbacks to VolleyService
     * instead of this object.
     */
    @Override
    public void notifySuccess(String requestType, final JSONObject response) {
    }

    @Override
    public void notifyError(String requestType, String error) {
    }

    /**
     * Loads drivers, vehicles and the supplier tree with a GET whose URL carries the session
     * token. It first clears every selection so that stale IDs can't be submitted against fresh
     * data.
     */
    private void refresh() {
        Url = "https://api.example/air_freight/api/outgoing/quarantine/assign_driver/add?token=" + user.get("key_token");

        DriverID = "";
        DriverName = "";
        VehicleID = "";
        VehicleNo = "";
        Destination = "";

        // -1 matches no adapter position, so after a refresh no driver or vehicle card is
        // highlighted until one is tapped.
        DriverSelectedPosition = -1;
        VehicleSelectedPosition = -1;

        // Clearing makes all switches start off; console rows re-add their IDs as "" when they are
        // first bound.
        idConsole.clear();

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                try {
                    // The reply is parsed with Gson into DApi; a parse failure or a null field
                    // during handling ends in the catch below, leaving the lists unchanged.
                    DApi rootObject = new Gson().fromJson(response.toString(), DApi.class);

                    if (rootObject.getSuccess().equals(true)) {
                        // Registered on each successful load; it controls the collapsing toolbar
                        // title as the app bar scrolls.
                        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                            boolean isShow = true;
                            int scrollRange = -1;

                            @Override
                            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                // The scroll range is captured lazily on the first callback, when
                                // layout has measured the app bar.
                                if (scrollRange == -1) {
                                    scrollRange = appBarLayout.getTotalScrollRange();
                                }

                                // Offset plus range is zero only when fully collapsed, e.g. a
                                // range of 300 with an offset of -300. The title then shows
                                // "driver | vehicle" if either is chosen. Otherwise isShow makes
                                // the title clear only once per expansion.
                                if (scrollRange + verticalOffset == 0) {
                                    if (!DriverName.equals("") || !VehicleNo.equals(""))
                                        ctlMain.setTitle(DriverName + " | " + VehicleNo);

                                    isShow = true;
                                } else if (isShow) {
                                    ctlMain.setTitle("");

                                    isShow = false;
                                }
                            }
                        });

                        // The lists are cleared and refilled rather than replaced, because each
                        // adapter holds a reference to these same list objects.
                        DataDriver.clear();
                        DataVehicle.clear();
                        DataSupplier.clear();

                        DataDriver.addAll(rootObject.getResponse().getConsoleDrivers());
                        DataVehicle.addAll(rootObject.getResponse().getConsoleVehicles());
                        DataSupplier.addAll(rootObject.getResponse().getConsoleSupplier());

                        // Forces a full rebind; supplier rows rebuild their nested adapters, which
                        // repopulates idConsole through the console binds.
                        mAdapterDriver.notifyDataSetChanged();
                        mAdapterVehicle.notifyDataSetChanged();
                        mAdapterSupplier.notifyDataSetChanged();
                    } else {
                        // A reply whose success flag is false leaves the screen after a toast.
                        Toast.makeText(myContext, "Data Not Found", Toast.LENGTH_LONG).show();

                        myContext.getSupportFragmentManager().popBackStack();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void notifyError(String requestType, String error) {
                // Transport errors from VolleyService only show the error text; the screen stays
                // open with whatever lists it had.
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }
        };

        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.getStringVolley("GETCALL", Url);
    }

    /**
     * Posts the driver, vehicle and switched-on console IDs as form parameters to the store
     * endpoint, then leaves the screen on any parsed reply.
     */
    private void sendSinglePost(String DriverID, String VehicleID, String Dest, Map<String, String> IDConsole) {
        Url = "https://api.example/air_freight/api/outgoing/quarantine/assign_driver/store?token=" + user.get("key_token");

        Map<String, String> params = new HashMap();

        params.put("DriverID", String.valueOf(DriverID));
        params.put("VehicleID", String.valueOf(VehicleID));
        // Dest is sent as the fixed QUARANTINE value, so the Dest argument does not change the
        // request.
        params.put("Dest", "QUARANTINE");

        // count only advances for switched-on entries, which keeps the indexed keys dense from
        // zero.
        Integer count = 0;

        // Off entries ("") are skipped. With {A:"A", B:"", C:"C"} the params are IDConsole[0] and
        // IDConsole[1], each set to a console ID, numbered in HashMap iteration order rather than
        // in display order.
        for (Map.Entry<String, String> entry : IDConsole.entrySet()) {
            if (entry.getValue().equals(""))
                continue;
            params.put("IDConsole["+ count +"]", entry.getValue());

            Log.d("status "+ count, entry.getValue());

            count++;
        }

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                try {
                    DApi rootObject = new Gson().fromJson(response.toString(), DApi.class);

                    // Success and failure both pop the back stack; only the toast text tells them
                    // apart.
                    if (rootObject.getSuccess().equals(true)) {
                        Toast.makeText(myContext, "Success", Toast.LENGTH_LONG).show();

                        myContext.getSupportFragmentManager().popBackStack();
                    } else {
                        Toast.makeText(myContext, "Not Success", Toast.LENGTH_LONG).show();

                        myContext.getSupportFragmentManager().popBackStack();
                    }

                } catch (Exception ex) {
                    // A parse failure here only prints the stack trace, so the screen stays open
                    // and Done can be pressed again.
                    ex.printStackTrace();
                }
            }

            @Override
            public void notifyError(String requestType, String error) {
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }
        };

        // A new service bound to this request's callback sends the form parameters; replies are
        // delivered to the handler defined above.
        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.postStringVolley("POSTCALL", Url, params);
    }
}
