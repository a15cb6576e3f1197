/*
 * Shows the domestic home menu as a grid of image tiles chosen by the signed-in user's role, and
 * opens the matching screen when a tile is tapped. onAttach keeps the host activity, and
 * onCreateView then uses it to read the role from the session, build a three-column adapter and
 * fill it through a switch on the role. Each GenericDataSection pairs a drawable id with a
 * Fragment class. The click listener set in onBindData creates that class by reflection and swaps
 * it into frame_home on the back stack. The ViewSwitcher moves to its next child only when at
 * least one tile was added.
 */
package com.talbeza.pliproject.Fragment.Home;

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
import com.talbeza.pliproject.Fragment.Home.Domestic.fDH_LOG;
import com.talbeza.pliproject.Fragment.Home.Domestic.fD_CDO1;
import com.talbeza.pliproject.Fragment.Home.Domestic.fD_DOP1;
import com.talbeza.pliproject.Fragment.Home.Domestic.fD_DOV1;
import com.talbeza.pliproject.Fragment.Home.Domestic.fD_POD1;
import com.talbeza.pliproject.Fragment.Home.Domestic.fD_PODX;
import com.talbeza.pliproject.Fragment.Home.Domestic.fD_Tracking1;
import com.talbeza.pliproject.Handler.SessionHandler;
import com.talbeza.pliproject.Method.AFunction;
import com.talbeza.pliproject.R;

import java.util.ArrayList;
import java.util.HashMap;

public class fH_MainDomestic extends Fragment {
    /**
     * Moves to its next child only after the menu has tiles, so a role with no tiles leaves the
     * current child on screen.
     */
    private ViewSwitcher vsMain;
    private RecyclerView rvMain;
    /**
     * The manager, the transaction and the activity field are all reassigned on every tile tap and
     * are not reused between taps.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private FragmentActivity myContext;
    private ArrayList<GenericDataSection>listMenu;
    private View view;
    private GenericAdapter<GenericDataSection> mAdapter;
    private HashMap<String, String> user;
    private AppCompatActivity activity;
    private SessionHandler sessionHandler;
    /**
     * Role code read from the session; the switch in onCreateView uses it to decide which tiles
     * appear.
     */
    private String role = "";

    @Override
    public void onAttach(Context context) {
        // The host must be a FragmentActivity or this cast throws ClassCastException; onCreateView
        // relies on myContext, and it runs after attach.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.f_temp_header_home_main, container, false);

        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();
        // The switch below needs a non-null value, because switching on a String calls hashCode,
        // so the session must hold key_role.
        role = user.get("key_role");

        listMenu = new ArrayList<GenericDataSection>();
        rvMain = view.findViewById(R.id.rvMain);
        vsMain = view.findViewById(R.id.vsMain);
        AFunction.setToolbar(myContext,myContext.getString(R.string.toolbar_home),"","");
        // The adapter starts from an empty list, and the role's menu is loaded into it only after
        // the switch.
        mAdapter = new GenericAdapter<GenericDataSection>(myContext, new ArrayList<GenericDataSection>()) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked listener) {
                // Every tile uses the one-image item layout.
                View view = LayoutInflater.from(myContext).inflate(R.layout.f_temp_items_1image,parent,false);
                return new AViewHolder(myContext, view, listener);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder holder, int position, final GenericDataSection item) {
                AViewHolder aViewHolder = (AViewHolder) holder;
                final Integer image1 = item.getImage();
                final Class classname = item.getClassname();
                // The item's image is a drawable resource id, which Glide loads into the tile's
                // ImageView.
                Glide.with(myContext).load(image1).into(aViewHolder.image1);
                aViewHolder.cvMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            activity = (AppCompatActivity) v.getContext();
                            fragmentManager = activity.getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            // Reflection needs an accessible no-argument constructor on the tile's
                            // Fragment class; without one a catch below runs and no screen opens.
                            Fragment f1 = (Fragment) classname.newInstance();
                            fragmentTransaction.replace(R.id.frame_home,f1 );
                            fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
                            // Even with a null name, the back-stack entry lets Back return to this
                            // menu.
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        } catch (Fragment.InstantiationException | IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (java.lang.InstantiationException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                // Taps are handled by the card listener set in onBindData, so this item listener
                // does nothing.
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View itemView, int position) {

                    }
                };
            }
            class AViewHolder extends RecyclerView.ViewHolder{
                private ImageView image1;
                private TextView text1;
                private RelativeLayout rlMain;
                private CardView cvMain;

                public AViewHolder(FragmentActivity myContext, final View view, final OnRecyclerItemClicked listener) {
                    super(view);

                    image1= view.findViewById(R.id.iv1);
                    text1=view.findViewById(R.id.tv1);
                    rlMain=view.findViewById(R.id.rlMain);
                    cvMain=view.findViewById(R.id.cvMain);
                    // Tiles show only their image, so the text view is hidden.
                    text1.setVisibility(View.GONE);
                }
            }
        };
        // Three tiles per row; for example, the four OFC tiles fill one row of three and a second
        // row of one.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(myContext,3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMain.setLayoutManager(gridLayoutManager);
        rvMain.setItemAnimator(new DefaultItemAnimator());
        rvMain.setAdapter(mAdapter);

        // OPS and HOPS get the same three tiles, OFC and HOFC the same four, and ADM and SUU the
        // same six. HDRV and DRV get three each. Any other role falls to default and gets no
        // tiles.
        switch (role){
            case "OPS":
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_cdo,fD_CDO1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_dov,fD_DOV1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_log,fDH_LOG.class));
                break;
            case "HOPS":
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_cdo,fD_CDO1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_dov,fD_DOV1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_log,fDH_LOG.class));
                break;
            case "OFC":
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_cdo,fD_CDO1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_dov,fD_DOV1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_pod,fD_POD1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_log,fDH_LOG.class));
                break;
            case "HOFC":
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_cdo,fD_CDO1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_dov,fD_DOV1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_pod,fD_POD1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_log,fDH_LOG.class));
                break;
            case "HDRV":
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_dop,fD_DOP1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_pod,fD_POD1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_tracking,fD_Tracking1.class));
                break;
            case "DRV":
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_pod,fD_POD1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_podx,fD_PODX.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_log,fDH_LOG.class));
                break;
            case "ADM":
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_cdo,fD_CDO1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_dov,fD_DOV1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_dop,fD_DOP1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_pod,fD_POD1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_log,fDH_LOG.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_tracking,fD_Tracking1.class));
                break;
            case "SUU":
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_cdo,fD_CDO1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_dov,fD_DOV1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_dop,fD_DOP1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_pod,fD_POD1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_log,fDH_LOG.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_domestic_tracking,fD_Tracking1.class));
                break;

            default:
                break;
        }

        mAdapter.clearAll();
        mAdapter.setItems(listMenu);
        mAdapter.notifyDataSetChanged();
        // With no tiles, for example for an unrecognised role, no out-animation is set and the
        // switcher is not advanced.
        if (mAdapter.getItemCount() > 0) {
            Animation outanim = AnimationUtils.loadAnimation(myContext, android.R.anim.slide_out_right);
            vsMain.setOutAnimation(outanim);
            vsMain.showNext();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Only calls the superclass; all setup happens in onCreateView.
        super.onActivityCreated(savedInstanceState);
    }
}
