/*
 * Shows a four-column grid of image tiles, each of which opens another fragment in the host
 * activity's frame_home container. onAttach stores the host activity, and onCreateView then uses
 * it for the session lookup, the adapter's inflation and image loading, and the toolbar text. The
 * grid uses an anonymous GenericAdapter whose bind step attaches a click handler to each card.
 * That handler builds the tile's fragment class by reflection and swaps it in with a back-stack
 * entry. The four tiles are fixed in code and loaded into the adapter once the RecyclerView is set
 * up.
 */
package com.talbeza.pliproject.Fragment.Home.Domestic;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.talbeza.pliproject.Adapter.GenericAdapter;
import com.talbeza.pliproject.Adapter.GenericDataSection;
import com.talbeza.pliproject.Handler.IResult;
import com.talbeza.pliproject.Handler.SessionHandler;
import com.talbeza.pliproject.Method.AFunction;
import com.talbeza.pliproject.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class fDH_LOG extends Fragment implements IResult {

    private FragmentActivity myContext;
    private View view;

    private SessionHandler sessionHandler;
    private HashMap<String, String> user;
    private String role = "";

    private ViewSwitcher vsMain;
    private RecyclerView rvMain;
    private ArrayList<GenericDataSection> listMenu;
    private GenericAdapter<GenericDataSection> mAdapter;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private AppCompatActivity activity;

    @Override
    public void onAttach(Context context) {
        // The host must be a FragmentActivity or this cast throws ClassCastException; onCreateView
        // depends on this stored reference, and the fragment lifecycle runs attach before view
        // creation.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.f_temp_header_home_main, container, false);

        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();
        // HashMap.get returns null when the session map has no "key_role" entry, so role can end
        // up null rather than its initial empty string.
        role = user.get("key_role");

        listMenu = new ArrayList<>();

        rvMain = view.findViewById(R.id.rvMain);
        vsMain = view.findViewById(R.id.vsMain);

        // The adapter starts with an empty list; the menu items are only supplied after the layout
        // manager and adapter are attached to rvMain.
        mAdapter = new GenericAdapter<GenericDataSection>(myContext, new ArrayList<GenericDataSection>()) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked listener) {
                View mView = LayoutInflater.from(myContext).inflate(R.layout.f_temp_items_1image, parent, false);
                return new AViewHolder(myContext, mView, listener);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder holder, int position, GenericDataSection data) {
                // The image is a drawable resource id, which Glide loads into the tile; classname
                // is the Fragment subclass to show when the card is tapped.
                final Integer iData = data.getImage();
                final Class classname = data.getClassname();

                final AViewHolder mHolder = (AViewHolder) holder;
                Glide.with(myContext).load(iData).into(mHolder.image1);
                // Each menu tile opens the fragment class bound to it
                mHolder.cvMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The clicked view's context must be an AppCompatActivity for this
                            // cast, so the transaction runs on the host's support fragment
                            // manager.
                            activity = (AppCompatActivity) v.getContext();
                            fragmentManager = activity.getSupportFragmentManager();

                            fragmentTransaction = fragmentManager.beginTransaction();
                            // newInstance needs an accessible no-argument constructor; if it
                            // fails, one of the catches below prints the stack trace and no
                            // transaction is committed.
                            Fragment fragment = (Fragment) classname.newInstance();
                            fragmentTransaction.replace(R.id.frame_home, fragment);
                            fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
                            // Adding the transaction to the back stack lets Back pop the opened
                            // fragment and return to this grid.
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        } catch (Fragment.InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (java.lang.InstantiationException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                // Taps are handled by the card listener set in onBindData, so this adapter-level
                // item listener takes no action.
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View v, int position) {

                    }
                };
            }

            // Holds one tile's views; text1 is hidden at construction so each tile shows only its
            // image.
            class AViewHolder extends RecyclerView.ViewHolder {
                private ImageView image1;
                private TextView text1;

                private RelativeLayout rlMain;
                private CardView cvMain;

                public AViewHolder(FragmentActivity context, View itemView, OnRecyclerItemClicked listener) {
                    super(itemView);
                    image1 = itemView.findViewById(R.id.iv1);
                    text1 = itemView.findViewById(R.id.tv1);
                    rlMain = itemView.findViewById(R.id.rlMain);
                    cvMain = itemView.findViewById(R.id.cvMain);

                    text1.setVisibility(View.GONE);
                }
            }


        };
        // With 4 spans and vertical orientation, the four menu entries below fill exactly one row;
        // a fifth entry would start a second row.
        GridLayoutManager lLayout = new GridLayoutManager(myContext, 4);
        lLayout.setOrientation(LinearLayoutManager.VERTICAL);
        rvMain.setLayoutManager(lLayout);
        rvMain.setItemAnimator(new DefaultItemAnimator());
        rvMain.setAdapter(mAdapter);

        // Each section pairs a tile drawable with the fragment class that the click handler
        // instantiates, so list order is the on-screen order from left to right.
        listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_cdo, fDH_CDO1.class));
        listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_dop, fDH_DOP1.class));
        listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_dov, fDH_DOV1.class));
        listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_pod, fDH_POD1.class));

        // The adapter is cleared before the list is set, so the grid shows exactly these four
        // entries; notifyDataSetChanged then redraws it.
        mAdapter.clearAll();
        mAdapter.setItems(listMenu);
        mAdapter.notifyDataSetChanged();

        // Sets the toolbar title and subtitle from string resources, passing an empty string as
        // the third argument.
        AFunction.setToolbar(myContext, myContext.getString(R.string.toolbar_domestic_log), myContext.getString(R.string.toolbar_domestic_log_sub1), "");

        // Slide away the first view of the switcher to reveal the menu grid
        Animation out = AnimationUtils.loadAnimation(myContext, android.R.anim.slide_out_right);
        vsMain.setOutAnimation(out);
        vsMain.showNext();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Both IResult callbacks leave this screen unchanged whatever request type or response
     * arrives.
     */
    @Override
    public void notifySuccess(String requestType, JSONObject response) {

    }

    @Override
    public void notifyError(String requestType, String error) {

    }

}
