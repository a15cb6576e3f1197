/*
 * Shows the export home menu as a grid of image tiles chosen by the signed-in user's role, and
 * opens the matching screen when a tile is tapped. The host activity saved in onAttach is used by
 * onCreateView to read the role from the session, build a three-column adapter and fill it from a
 * switch on the role. Each GenericDataSection pairs a drawable id with a Fragment class. The card
 * click listener creates that class by reflection and replaces frame_home with it on the back
 * stack. The ViewSwitcher is advanced by count checks both before and after the menu is loaded.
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
import android.util.Log;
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
import com.talbeza.pliproject.Fragment.Home.Outgoing.fO_ADO1;
import com.talbeza.pliproject.Fragment.Home.Outgoing.fO_ADQ1;
import com.talbeza.pliproject.Fragment.Home.Outgoing.fO_ADU1;
import com.talbeza.pliproject.Fragment.Home.Outgoing.fO_DT1;
import com.talbeza.pliproject.Fragment.Home.Outgoing.fO_EW1;
import com.talbeza.pliproject.Fragment.Home.Outgoing.fO_PCQ1;
import com.talbeza.pliproject.Fragment.Home.Outgoing.fO_PCU1;
import com.talbeza.pliproject.Handler.SessionHandler;
import com.talbeza.pliproject.Method.AFunction;
import com.talbeza.pliproject.R;

import java.util.ArrayList;
import java.util.HashMap;

public class fH_MainExport extends Fragment {
    private ViewSwitcher vsMain;
    private RecyclerView rvMain;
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
     * Role code from the session; it selects the export tiles in the switch.
     */
    private String role = "";

    @Override
    public void onAttach(Context context) {
        // The host has to be a FragmentActivity, or this cast throws ClassCastException; the saved
        // value feeds the session, the toolbar and Glide in onCreateView.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.f_temp_header_home_main, container, false);

        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();
        // Must not be null, because the String switch below calls hashCode on it, so the session
        // has to hold key_role.
        role = user.get("key_role");

        listMenu = new ArrayList<GenericDataSection>();
        rvMain = view.findViewById(R.id.rvMain);
        vsMain = view.findViewById(R.id.vsMain);
        AFunction.setToolbar(myContext,myContext.getString(R.string.toolbar_home),"","");

        // Created with an empty list; the role's tiles are handed over only after the switch.
        mAdapter = new GenericAdapter<GenericDataSection>(myContext, new ArrayList<GenericDataSection>()) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked listener) {
                View view = LayoutInflater.from(myContext).inflate(R.layout.f_temp_items_1image,parent,false);
                return new AViewHolder(myContext, view, listener);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder holder, int position, final GenericDataSection item) {
                AViewHolder aViewHolder = (AViewHolder) holder;
                final Integer image1 = item.getImage();
                final Class classname = item.getClassname();
                // Loads the tile's drawable resource id into its ImageView.
                Glide.with(myContext).load(image1).into(aViewHolder.image1);
                aViewHolder.cvMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            activity = (AppCompatActivity) v.getContext();
                            fragmentManager = activity.getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            // The tile's class needs an accessible no-argument constructor;
                            // otherwise one of the catches below runs and the menu stays on
                            // screen.
                            Fragment f1 = (Fragment) classname.newInstance();
                            fragmentTransaction.replace(R.id.frame_home,f1 );
                            fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
                            // Putting the replacement on the back stack lets Back return to this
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
                // Card clicks bound in onBindData do the navigation, so this item listener is
                // empty.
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
                    // Tiles show only an image, so the label is hidden.
                    text1.setVisibility(View.GONE);
                }
            }
        };
        // Three per row; for example, ADM's seven tiles form rows of three, three and one.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(myContext,3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMain.setLayoutManager(gridLayoutManager);
        rvMain.setItemAnimator(new DefaultItemAnimator());
        rvMain.setAdapter(mAdapter);
        // Logs the count while the adapter still holds only the empty list it was built with.
        Log.d("count", String.valueOf(mAdapter.getItemCount()));
        // Runs before the switch adds any tile, so it tests that starting list rather than the
        // role's menu.
        if (mAdapter.getItemCount() > 0) {
            vsMain.showNext();
        }
        // HDRV gets three tiles, ADM and SUU the same seven, and DRV, UPI, QRT and EWH one each.
        // Every other role gets none.
        switch (role){
            case "HDRV":
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_export_ado,fO_ADO1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_export_adu,fO_ADU1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_export_adq,fO_ADQ1.class));
                break;
            case "DRV":
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_export_dt,fO_DT1.class));
                break;
            case "ADM":
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_export_ado,fO_ADO1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_export_adu,fO_ADU1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_export_adq,fO_ADQ1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_export_dt,fO_DT1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_export_pcu,fO_PCU1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_export_pcq,fO_PCQ1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_export_ew,fO_EW1.class));
                break;
            case "SUU":
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_export_ado,fO_ADO1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_export_adu,fO_ADU1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_export_adq,fO_ADQ1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_export_dt,fO_DT1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_export_pcu,fO_PCU1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_export_pcq,fO_PCQ1.class));
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_export_ew,fO_EW1.class));
                break;
            case "UPI":
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_export_pcu,fO_PCU1.class));
                break;
            case "QRT":
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_export_pcq,fO_PCQ1.class));
                break;
            case "EWH":
                listMenu.add(new GenericDataSection(R.drawable.ic_menu_export_ew,fO_EW1.class));
                break;
            default:
                break;
        }

        // The role's list replaces whatever the adapter holds, and notifyDataSetChanged makes the
        // grid redraw with it.
        mAdapter.clearAll();
        mAdapter.setItems(listMenu);
        mAdapter.notifyDataSetChanged();
        // Only a non-empty menu sets the slide-out animation and advances the switcher; a role
        // with no tiles skips both.
        if (mAdapter.getItemCount() > 0) {
            Animation outanim = AnimationUtils.loadAnimation(myContext, android.R.anim.slide_out_right);
            vsMain.setOutAnimation(outanim);
            vsMain.showNext();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Only defers to the superclass; the menu is built in onCreateView.
        super.onActivityCreated(savedInstanceState);
    }

}
