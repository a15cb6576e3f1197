/*
 * Shows a refreshable list of console warehouses for the signed-in user and opens a detail screen
 * for the one tapped. onCreateView builds the list, whose adapter binds each warehouse's name and
 * up to eight airline logos, then calls refresh. refresh sends a GET request with the session
 * token, and its callback parses the JSON reply with Gson into the adapter's items. Tapping a row
 * puts the warehouse's PKId, WhsCode and WhsName into arguments for fDH_CDO2, which replaces this
 * screen in R.id.frame_home and is added to the back stack so Back returns here.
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

public class fDH_CDO1 extends Fragment implements IResult{
    /**
     * Set in onAttach before any view work, so onCreateView, the adapter and the request callbacks
     * can all use it as their Context.
     */
    private FragmentActivity myContext;
    private View view;
    private Bundle bundle;
    private SessionHandler sessionHandler;
    private HashMap<String, String> user;
    private RecyclerView rvMain;
    private SwipeRefreshLayout srlMain;
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    private AppCompatActivity activity;
    private fDH_CDO2 frProcessHCDO2;

    private String Url;
    private VolleyService mVolleyService;
    private IResult mResultCallback = null;

    /**
     * Holds the rows shown; refresh replaces its whole content each time a successful reply
     * arrives.
     */
    private GenericAdapter<DConsoleWarehouse> mAdapter;

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException if the host is not a FragmentActivity, so this
        // fragment can only be attached to one.
        myContext=(FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.f_temp_header_standart, container, false);
        sessionHandler = new SessionHandler(myContext);
        // The map from getUserDetails must hold "key_token", since refresh reads it to build the
        // request URL.
        user = sessionHandler.getUserDetails();
        rvMain = (RecyclerView) view.findViewById(R.id.rvMain);
        srlMain = (SwipeRefreshLayout) view.findViewById(R.id.srlMain);

        AFunction.setToolbar(myContext, myContext.getString(R.string.toolbar_domestic_hcdo), myContext.getString(R.string.toolbar_domestic_hcdo_sub1), "");

        // The adapter starts empty and stays so until the first successful reply reaches refresh's
        // callback.
        mAdapter = new GenericAdapter<DConsoleWarehouse>(myContext, new ArrayList<DConsoleWarehouse>()) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked listener) {
                View v = LayoutInflater.from(myContext).inflate(R.layout.f_temp_items_3image, parent, false);
                return new AViewHolder(myContext, v, listener);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder holder, int position, final DConsoleWarehouse items) {
                // The cast holds because setViewHolder above only ever creates AViewHolder.
                AViewHolder vHolder = (AViewHolder) holder;
                try {
                    vHolder.Warehouse.setText(items.getWhsName());

                    // Glide decodes each logo at 200 by 200 pixels rather than at its full size.
                    RequestOptions requestOptions = new RequestOptions().override(200, 200);

                    List<String> airlineImage = items.getAirlineImage();
                    // The row has eight image slots, iv0 to iv7. Only the first eight URLs are
                    // loaded and any further entries are skipped. For example, ten URLs fill eight
                    // slots. All eight are cleared first, so a recycled row keeps no logo of the
                    // warehouse it showed before.
                    Integer imageCount = airlineImage.size();
                    for (ImageView iv : new ImageView[]{vHolder.iv0, vHolder.iv1, vHolder.iv2, vHolder.iv3, vHolder.iv4, vHolder.iv5, vHolder.iv6, vHolder.iv7}) {
                        Glide.with(myContext).clear(iv);
                    }
                    // Index i goes to slot ivi, so the list's order is the left-to-right logo
                    // order; for i of 8 or more no branch matches and nothing is loaded.
                    for (int i = 0; i < airlineImage.size(); i++) {
                        if (i==0) {
                            Glide.with(myContext).asBitmap().apply(requestOptions).load(airlineImage.get(i)).into(vHolder.iv0);
                        } else if (i==1) {
                            Glide.with(myContext).asBitmap().apply(requestOptions).load(airlineImage.get(i)).into(vHolder.iv1);
                        } else if (i==2) {
                            Glide.with(myContext).asBitmap().apply(requestOptions).load(airlineImage.get(i)).into(vHolder.iv2);
                        } else if (i==3) {
                            Glide.with(myContext).asBitmap().apply(requestOptions).load(airlineImage.get(i)).into(vHolder.iv3);
                        } else if (i==4) {
                            Glide.with(myContext).asBitmap().apply(requestOptions).load(airlineImage.get(i)).into(vHolder.iv4);
                        } else if (i==5) {
                            Glide.with(myContext).asBitmap().apply(requestOptions).load(airlineImage.get(i)).into(vHolder.iv5);
                        } else if (i==6) {
                            Glide.with(myContext).asBitmap().apply(requestOptions).load(airlineImage.get(i)).into(vHolder.iv6);
                        } else if (i==7) {
                            Glide.with(myContext).asBitmap().apply(requestOptions).load(airlineImage.get(i)).into(vHolder.iv7);
                        }
                    }

                    // The listener is set again on every bind, so a recycled card opens the
                    // warehouse it shows now, not the one it showed before.
                    vHolder.cvMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Takes the activity from the clicked view, then sends the three key
                            // fields of this row to the next screen as string arguments.
                            activity = (AppCompatActivity) v.getContext();
                            bundle = new Bundle();
                            bundle.putString("PKId", items.getPKId());
                            bundle.putString("WhsCode", items.getWhsCode());
                            bundle.putString("WhsName", items.getWhsName());

                            fragmentManager = activity.getSupportFragmentManager();
                            frProcessHCDO2 = new fDH_CDO2();
                            frProcessHCDO2.setArguments(bundle);
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
                            // replace removes this fragment's view from frame_home, and
                            // addToBackStack lets Back undo the transaction and show the list
                            // again.
                            fragmentTransaction.replace(R.id.frame_home, frProcessHCDO2);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    });
                } catch (Exception ex) {
                }
            }

            // The adapter's item-click callback does nothing; row taps are handled only by the
            // card listener set in onBindData.
            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View view, int position) {

                    }
                };
            }

            // Looks up the eight logo views and the card once per inflated row so onBindData can
            // reuse them; llMain and mOnRecyclerItemClicked are not read here.
            class AViewHolder extends RecyclerView.ViewHolder {
                private TextView Warehouse;
                private ImageView iv0, iv1, iv2, iv3, iv4, iv5, iv6, iv7;
                private CardView cvMain;
                private LinearLayout llMain;
                private OnRecyclerItemClicked mOnRecyclerItemClicked;

                public AViewHolder(FragmentActivity mContext, View itemView, OnRecyclerItemClicked itemClickListener) {
                    super(itemView);
                    Warehouse = (TextView) itemView.findViewById(R.id.tvLegend1);

                    iv0 = (ImageView) itemView.findViewById(R.id.iv0);
                    iv1 = (ImageView) itemView.findViewById(R.id.iv1);
                    iv2 = (ImageView) itemView.findViewById(R.id.iv2);
                    iv3 = (ImageView) itemView.findViewById(R.id.iv3);
                    iv4 = (ImageView) itemView.findViewById(R.id.iv4);
                    iv5 = (ImageView) itemView.findViewById(R.id.iv5);
                    iv6 = (ImageView) itemView.findViewById(R.id.iv6);
                    iv7 = (ImageView) itemView.findViewById(R.id.iv7);

                    cvMain = (CardView) itemView.findViewById(R.id.cvMain);
                    llMain = (LinearLayout) itemView.findViewById(R.id.llMain);
                }
            }
        };

        // The list runs vertically, one warehouse per row, in the order the reply gave them.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(myContext);
        rvMain.setLayoutManager(mLayoutManager);
        rvMain.setItemAnimator(new DefaultItemAnimator());
        rvMain.addItemDecoration(new DividerItemDecoration(myContext, LinearLayoutManager.HORIZONTAL));
        rvMain.setAdapter(mAdapter);

        // Loads the list once when the view is created; later loads come only from the
        // pull-to-refresh gesture.
        refresh();

        srlMain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
                // The spinner is hidden as soon as the request is sent, so it does not stay on
                // screen until the reply comes back.
                srlMain.setRefreshing(false);
            }
        });

        return view;
    }

    /**
     * Each call builds a new callback and VolleyService, so every pull sends its own request, and
     * whichever reply arrives last decides the list shown.
     */
    private void refresh() {
        // The token is placed in the query string, so a missing "key_token" entry makes the URL
        // end in "null".
        Url = "https://api.example/air_freight/api/history/hcdo?token=" + user.get("key_token");

        // refresh passes this object, not the fragment itself, so the fragment's own notifySuccess
        // and notifyError are never reached from here.
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestId, JSONObject response) {
                // A null reply shows a long toast and leaves the current list as it is.
                if (response == null) {
                    Toast.makeText(myContext, "API response null", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        Gson gson = new Gson();
                        // Parses the whole reply into DApi; a shape Gson cannot map, or a null
                        // success flag or response in the next lines, throws and is only logged by
                        // the catch.
                        DApi api = gson.fromJson(response.toString(), DApi.class);

                        // When the flag is false the old rows stay on screen with no message.
                        if (api.getSuccess().equals(true)) {
                            // Clearing first means the new reply replaces the rows rather than
                            // being added after them; notifyDataSetChanged then redraws every row.
                            mAdapter.clearAll();
                            mAdapter.setItems(api.getResponse().getConsoleWarehouse());
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            // Shows the message from the request failure as a short toast, and the list keeps its
            // last content.
            @Override
            public void notifyError(String requestId, String message) {
                Toast.makeText(myContext, message, Toast.LENGTH_SHORT).show();
            }
        };
        mVolleyService = new VolleyService(mResultCallback, myContext);
        // "GETCALL" is the request id handed back to the callback's notifySuccess and notifyError.
        mVolleyService.getStringVolley("GETCALL", Url);
    }

    /**
     * Only calls the parent; all setup is done in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * These two IResult methods satisfy the interface but are empty, because refresh sends its
     * replies to mResultCallback instead.
     */
    @Override
    public void notifySuccess(String requestType, JSONObject response) {
    }

    @Override
    public void notifyError(String requestType, String message) {
    }
}
