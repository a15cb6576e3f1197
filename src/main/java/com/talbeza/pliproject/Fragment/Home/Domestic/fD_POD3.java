package com.talbeza.pliproject.Fragment.Home.Domestic;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talbeza.pliproject.Method.AFunction;
import com.talbeza.pliproject.R;

/**
 * DO process step 3: the delivery detail of one console of a delivery order, opened from fD_POD2.
 * Everything it shows comes from the arguments fD_POD2 puts; it loads nothing else and posts
 * nothing, so the page is read-only.
 */
public class fD_POD3 extends Fragment {

    private View view;
    private FragmentActivity myContext;
    private Bundle bundle;

    private CardView cvMain;
    private ImageView iv1, iv2, iv3, iv4;
    private TextView tv1, tv2, tv3, tv4;
    private TextView tvFlight, tvIDConsole, tvCode, tvWarehouse, tvCnee, tvAddress, tvCommodity, tvQuantity;
    private TextView tvPIC, tvPICPhone, tvReceiver, tvDriverFinish, tvDelivery, tvDriverLongLat, tvStart, tvFinish;
    private ImageView ivDriverImage, ivImage1, ivImage2, ivImage3, ivImage4;

    @Override
    public void onAttach(Context context) { myContext = (FragmentActivity) context; super.onAttach(context); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.f_process_pod3, container, false);

        cvMain = view.findViewById(R.id.cvMain);
        iv1 = view.findViewById(R.id.ivLegend1);
        iv2 = view.findViewById(R.id.ivLegend2);
        iv3 = view.findViewById(R.id.ivLegend3);
        iv4 = view.findViewById(R.id.ivLegend4);
        tv1 = view.findViewById(R.id.tv1);
        tv2 = view.findViewById(R.id.tv2);
        tv3 = view.findViewById(R.id.tv3);
        tv4 = view.findViewById(R.id.tv4);

        tvFlight = view.findViewById(R.id.tvFlight);
        tvIDConsole = view.findViewById(R.id.tvIDConsole);
        tvCode = view.findViewById(R.id.tvCode);
        tvWarehouse = view.findViewById(R.id.tvWarehouse);
        tvCnee = view.findViewById(R.id.tvCnee);
        tvAddress = view.findViewById(R.id.tvAddress);
        tvCommodity = view.findViewById(R.id.tvCommodity);
        tvQuantity = view.findViewById(R.id.tvQuantity);
        tvPIC = view.findViewById(R.id.tvPIC);
        tvPICPhone = view.findViewById(R.id.tvPICPhone);
        tvReceiver = view.findViewById(R.id.tvReceiver);
        tvDriverFinish = view.findViewById(R.id.tvDriverFinish);
        tvDelivery = view.findViewById(R.id.tvDelivery);
        tvDriverLongLat = view.findViewById(R.id.tvDriverLongLat);
        tvStart = view.findViewById(R.id.tvStart);
        tvFinish = view.findViewById(R.id.tvFinish);

        ivDriverImage = view.findViewById(R.id.ivDriverImage);
        ivImage1 = view.findViewById(R.id.ivImage1);
        ivImage2 = view.findViewById(R.id.ivImage2);
        ivImage3 = view.findViewById(R.id.ivImage3);
        ivImage4 = view.findViewById(R.id.ivImage4);

        AFunction.setToolbar(myContext, getString(R.string.toolbar_domestic_pod), getString(R.string.toolbar_domestic_pod_sub3), "");

        bundle = getArguments();
        if (bundle != null) {
            // The header repeats the delivery order shown by fD_POD2, with the same icons.
            iv1.setImageResource(R.drawable.ic_id);
            iv2.setImageResource(R.drawable.ic_driver);
            iv3.setImageResource(R.drawable.ic_phone);
            iv4.setImageResource(R.drawable.ic_truck);
            tv1.setText(value("IDDO"));
            tv2.setText(value("Name"));
            tv3.setText(value("Phone"));
            tv4.setText(value("Vehicle"));

            tvFlight.setText(value("Flight"));
            tvIDConsole.setText(value("IDConsole"));
            tvCode.setText(value("Code"));
            tvWarehouse.setText(value("Warehouse"));
            tvCnee.setText(value("Cnee"));
            tvAddress.setText(value("Address"));
            tvCommodity.setText(value("Commodity"));
            tvQuantity.setText(value("Quantity") + " " + getString(R.string.incoming_colly));
            tvPIC.setText(value("PIC"));
            tvPICPhone.setText(value("PICPhone"));
            tvReceiver.setText(value("Receiver"));
            tvDriverFinish.setText(value("DriverFinish"));
            tvDelivery.setText(position("DelvLat", "DelvLong"));
            tvDriverLongLat.setText(value("DriverLongLat"));
            tvStart.setText(position("StartLat", "StartLong"));
            tvFinish.setText(position("FinishLat", "FinishLong"));

            // The status colours the card as fD_POD2 colours the console's row.
            switch (value("Stat")) {
                case "0" : cvMain.setBackgroundColor(Color.TRANSPARENT); break;
                case "1" : cvMain.setBackgroundColor(ContextCompat.getColor(myContext, R.color.lightyellow)); break;
                case "2" : cvMain.setBackgroundColor(ContextCompat.getColor(myContext, R.color.lightgreen)); break;
            }

            // Each photo is a URL, loaded as fD_CDO5 and fD_DOV2 load theirs.
            loadImage(value("DriverImage"), ivDriverImage);
            loadImage(value("Image1"), ivImage1);
            loadImage(value("Image2"), ivImage2);
            loadImage(value("Image3"), ivImage3);
            loadImage(value("Image4"), ivImage4);
        }
        return view;
    }

    // fD_POD2 leaves out the image keys it has no image for, and passes many values through
    // String.valueOf, which turns a null into the text "null". Both show as nothing here.
    private String value(String key) {
        String text = bundle.getString(key);
        return (text == null || text.equals("null")) ? "" : text;
    }

    // A position is shown as "latitude, longitude", or as nothing when neither is known.
    private String position(String latKey, String longKey) {
        if (value(latKey).equals("") && value(longKey).equals("")) { return ""; }
        return value(latKey) + ", " + value(longKey);
    }

    private void loadImage(String url, ImageView imageView) {
        if (!url.equals("")) {
            Glide.with(myContext).load(url).into(imageView);
        }
    }
}
