/*
 * Builds the home screen as two tabs backed by a ViewPager, where tab 0 shows fH_MainDomestic and
 * tab 1 shows fH_MainExport. Which tab opens first depends on the role stored in the session. A
 * tab listener moves the pager and a page-change listener moves the tabs, so both stay on the same
 * page.
 */
package com.talbeza.pliproject.Fragment.Home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbeza.pliproject.Adapter.GenericPagerAdapter;
import com.talbeza.pliproject.Handler.SessionHandler;
import com.talbeza.pliproject.Method.AFunction;
import com.talbeza.pliproject.R;

import java.util.HashMap;

public class fH_Main extends Fragment{
    private FragmentActivity myContext;
    private View view;
    private SessionHandler sessionHandler;
    private HashMap<String, String> user;
    private GenericPagerAdapter pageAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private String role = "";

    @Override
    public void onAttach(Context context) {
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.f_temp_header_main, container,false);
        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();
        // The role read from the session decides the opening tab in the switch further down.
        role = user.get("key_role");
        tabLayout = (TabLayout) view.findViewById(R.id.tablayout);
        // The order of these two tabs fixes the pager positions: domestic is 0 and export is 1.
        tabLayout.addTab(tabLayout.newTab().setText(myContext.getString(R.string.pli_domestic)).setIcon(R.drawable.ic_airplane_landing));
        tabLayout.addTab(tabLayout.newTab().setText(myContext.getString(R.string.pli_export)).setIcon(R.drawable.ic_airplane_takeoff));

        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        AFunction.setToolbar(myContext, myContext.getString(R.string.toolbar_home),
                "List Menu","");
        // The pager is given the tab count, 2, which matches positions 0 and 1 handled in getItem.
        pageAdapter = new GenericPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount()) {
            @Override
            public android.support.v4.app.Fragment getItem(int position) {
                switch (position) {
                    case 0 :
                        return new fH_MainDomestic();

                    case 1 :
                        return new fH_MainExport();

                    default:
                        return null;
                }
            }
        };
        viewPager.setAdapter(pageAdapter);

        // This listener is added before the role switch, so the selection made there also moves
        // the pager to that page.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // UPI, QRT and EWH open on the export tab; every other role, including any not listed,
        // opens on domestic.
        switch (role){
            case "SUU":
                tabLayout.getTabAt(0).select();
                break;

            case "ADM":
                tabLayout.getTabAt(0).select();
                break;

            case "HOFC":
                tabLayout.getTabAt(0).select();
                break;

            case "OFC":
                tabLayout.getTabAt(0).select();
                break;

            case "HOPS":
                tabLayout.getTabAt(0).select();
                break;

            case "OPS":
                tabLayout.getTabAt(0).select();
                break;

            case "HDRV":
                tabLayout.getTabAt(0).select();
                break;

            case "DRV":
                tabLayout.getTabAt(0).select();
                break;

            case "UPI":
                tabLayout.getTabAt(1).select();
                break;

            case "QRT":
                tabLayout.getTabAt(1).select();
                break;

            case "EWH":
                tabLayout.getTabAt(1).select();
                break;

            default:
                tabLayout.getTabAt(0).select();
                break;
        }

        // Swiping the pager updates the selected tab, the reverse of the tab listener above.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
