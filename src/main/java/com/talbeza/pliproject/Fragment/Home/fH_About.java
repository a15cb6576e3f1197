/*
 * Shows the static about page under a toolbar titled from core_nav_about, with no subtitle; it
 * loads no data.
 */
package com.talbeza.pliproject.Fragment.Home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbeza.pliproject.Method.AFunction;
import com.talbeza.pliproject.R;

public class fH_About extends Fragment {

    private FragmentActivity myContext;

    @Override
    public void onAttach(Context context) {
        // Stored before super so that onCreateView can use the activity for the toolbar; the cast
        // fails if the host is not a FragmentActivity.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_home_about, container, false);

        AFunction.setToolbar(myContext, myContext.getString(R.string.core_nav_about), "", "");

        return view;
    }
}
