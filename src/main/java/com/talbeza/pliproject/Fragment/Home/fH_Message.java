/*
 * Builds the message screen: a tab strip with create, inbox and outbox tabs above a pager that
 * shows one child fragment per tab. The tabs are added first so that their count can size the
 * pager adapter, whose getItem maps positions 0, 1 and 2 to the three child fragments. Two
 * listeners keep the strip and the pager in step: one moves the pager when a tab is chosen, and
 * the other moves the tab highlight when the user swipes.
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
import com.talbeza.pliproject.Method.AFunction;
import com.talbeza.pliproject.R;

public class fH_Message extends Fragment {
    private FragmentActivity myContext;

    private View view;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private GenericPagerAdapter pageAdapter;

    @Override
    public void onAttach(Context context) {
        // Kept as a FragmentActivity because onCreateView needs it for strings and for the toolbar
        // helper; the cast throws ClassCastException if the host is not a FragmentActivity.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.f_temp_header_main, container, false);

        tabLayout = view.findViewById(R.id.tablayout);
        tabLayout.addTab(tabLayout.newTab().setText(myContext.getString(R.string.message_create)).setIcon(R.drawable.ic_email_add));
        tabLayout.addTab(tabLayout.newTab().setText(myContext.getString(R.string.message_inbox)).setIcon(R.drawable.ic_email_inbox));
        tabLayout.addTab(tabLayout.newTab().setText(myContext.getString(R.string.message_outbox)).setIcon(R.drawable.ic_email_outbox));

        viewPager = view.findViewById(R.id.viewPager);
        AFunction.setToolbar(myContext, myContext.getString(R.string.toolbar_message), "", "");

        // The child fragment manager is used so the pages belong to this fragment; the count
        // passed is 3, from the tabs added above, which matches the three cases in getItem.
        pageAdapter = new GenericPagerAdapter(this.getChildFragmentManager(), tabLayout.getTabCount()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new fH_MessageCreate();
                    case 1:
                        return new fH_MessageInbox();
                    case 2:
                        return new fH_MessageOutbox();
                }
                return null;
            }
        };
        viewPager.setAdapter(pageAdapter);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // This is the reverse of the tab listener above: swiping the pager selects the matching
        // tab, so the strip and the pager show the same position.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
