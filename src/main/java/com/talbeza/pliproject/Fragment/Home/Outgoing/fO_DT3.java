/*
 * Shows one shipper of a driver's export task, read from the fragment arguments that fO_DT2 sets.
 * Every value goes through arg(), which turns a missing key or the text "null" into an empty
 * string. Coordinate pairs go through location(), so fields with no value show as blank rather
 * than as "null". Only the driver photo is loaded, and nothing is sent back.
 */
package com.talbeza.pliproject.Fragment.Home.Outgoing;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talbeza.pliproject.Method.AFunction;
import com.talbeza.pliproject.R;

/**
 * Read-only detail of one shipper of a driver's export task, opened from fO_DT2: the driver, the
 * task, the shipper and the start and destination points, all taken from the arguments.
 */
public class fO_DT3 extends Fragment {

    private View view;
    /**
     * Set in onAttach, which runs before onCreateView; it is used for the toolbar and for Glide.
     */
    private FragmentActivity myContext;

    private ImageView ivMain;
    private TextView tvHeader1, tvHeader2;
    private TextView tvLegend1, tvLegend2, tvLegend3, tvLegend4, tvLegend5, tvLegend6,
            tvLegend7, tvLegend8, tvLegend9, tvLegend10, tvLegend11;
    private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11;

    public fO_DT3() {
    }

    @Override
    public void onAttach(Context context) {
        // The cast requires the host to be a FragmentActivity; any other context throws
        // ClassCastException here.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.f_outgoing_task_detail, container, false);

        ivMain = (ImageView) view.findViewById(R.id.ivMain);
        tvHeader1 = (TextView) view.findViewById(R.id.tvHeader1);
        tvHeader2 = (TextView) view.findViewById(R.id.tvHeader2);

        tvLegend1 = (TextView) view.findViewById(R.id.tvLegend1);
        tvLegend2 = (TextView) view.findViewById(R.id.tvLegend2);
        tvLegend3 = (TextView) view.findViewById(R.id.tvLegend3);
        tvLegend4 = (TextView) view.findViewById(R.id.tvLegend4);
        tvLegend5 = (TextView) view.findViewById(R.id.tvLegend5);
        tvLegend6 = (TextView) view.findViewById(R.id.tvLegend6);
        tvLegend7 = (TextView) view.findViewById(R.id.tvLegend7);
        tvLegend8 = (TextView) view.findViewById(R.id.tvLegend8);
        tvLegend9 = (TextView) view.findViewById(R.id.tvLegend9);
        tvLegend10 = (TextView) view.findViewById(R.id.tvLegend10);
        tvLegend11 = (TextView) view.findViewById(R.id.tvLegend11);
        tv1 = (TextView) view.findViewById(R.id.tv1);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        tv3 = (TextView) view.findViewById(R.id.tv3);
        tv4 = (TextView) view.findViewById(R.id.tv4);
        tv5 = (TextView) view.findViewById(R.id.tv5);
        tv6 = (TextView) view.findViewById(R.id.tv6);
        tv7 = (TextView) view.findViewById(R.id.tv7);
        tv8 = (TextView) view.findViewById(R.id.tv8);
        tv9 = (TextView) view.findViewById(R.id.tv9);
        tv10 = (TextView) view.findViewById(R.id.tv10);
        tv11 = (TextView) view.findViewById(R.id.tv11);

        // Title and subtitle are literal strings here rather than string resources, so they stay
        // in English whatever the device language.
        AFunction.setToolbar(myContext, "EXPORT", "Shipper Detail", "");

        // The eleven legends pair one to one with tv1 to tv11, which are set below. A row added to
        // the layout needs both a legend and a value.
        tvLegend1.setText("Assign ID");
        tvLegend2.setText("Generated");
        tvLegend3.setText("Destination");
        tvLegend4.setText("Shipper ID");
        tvLegend5.setText("Shipper Name");
        tvLegend6.setText("Shipper Address");
        tvLegend7.setText("Shipper Location");
        tvLegend8.setText("Start Time");
        tvLegend9.setText("Start Location");
        tvLegend10.setText("Destination Address");
        tvLegend11.setText("Destination Location");

        // fO_DT2 passes every value as a String; its String.valueOf turns a missing value into "null"
        String driverImg = arg("driverImg");
        // An empty result covers both a missing key and the text "null", and both fall back to the
        // bundled driver icon.
        if (driverImg.equals("")) {
            ivMain.setImageResource(R.drawable.ic_png_driver);
        } else {
            Glide.with(myContext).load(driverImg).into(ivMain);
        }

        tvHeader1.setText(arg("driverName"));
        // Only the exact text "true" counts as started; "false", "TRUE", "1" or a missing value
        // all show "Not Started".
        tvHeader2.setText(arg("startStat").equals("true") ? "Started" : "Not Started");

        tv1.setText(arg("AssignID"));
        tv2.setText(arg("Generated"));
        tv3.setText(arg("Destination"));
        tv4.setText(arg("ShipperID"));
        tv5.setText(arg("ShipperName"));
        tv6.setText(arg("ShipperAddr"));
        tv7.setText(location(arg("ShipperLat"), arg("ShipperLong")));
        tv8.setText(arg("startTime"));
        tv9.setText(location(arg("startLat"), arg("startLong")));
        tv10.setText(arg("destAddr"));
        tv11.setText(location(arg("destLat"), arg("destLong")));

        return view;
    }

    // An argument's text, or "" when it is missing
    private String arg(String key) {
        // getArguments() is null when the fragment was created without arguments, and then every
        // field reads as empty.
        String value = getArguments() == null ? null : getArguments().getString(key);
        return value == null || value.equals("null") ? "" : value;
    }

    // "lat, long", or "" when neither is known
    private String location(String lat, String lng) {
        // A blank comes back only when both parts are empty. If only one part is known it still
        // prints, so lat "-6.2" with no long gives "-6.2, ".
        if (lat.equals("") && lng.equals("")) {
            return "";
        }
        return lat + ", " + lng;
    }
}
