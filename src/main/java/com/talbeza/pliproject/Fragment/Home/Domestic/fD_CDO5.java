/*
 * Shows one console record of a flight and its SMU, reads its counts from the fragment arguments,
 * and lets users whose role is not in a fixed list adjust actual quantity, broken, offload and
 * weight, attach up to four photos and submit them. onCreateView binds the views and fills them
 * from the arguments. It then either locks every control through disableAll, when the role matches
 * or the record is finished or locked, or calls enableAll and wires the stepper, camera and
 * process buttons. The steppers change the shared Integer fields and mirror them into the edit
 * texts, while the submit reads the edit texts. Picked or captured bitmaps fill the four image
 * views in order, and sendSinglePost reads those views back and posts them with the counts as one
 * multipart request.
 */
package com.talbeza.pliproject.Fragment.Home.Domestic;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.talbeza.pliproject.Handler.IResult;
import com.talbeza.pliproject.Handler.SessionHandler;
import com.talbeza.pliproject.Handler.VolleyService;
import com.talbeza.pliproject.Method.AFunction;
import com.talbeza.pliproject.R;
import com.talbeza.pliproject.Response.DApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fragment implements IResult, but its own notifySuccess and notifyError are empty; the
 * request made in sendSinglePost reports to a separate anonymous IResult instead.
 */
public class fD_CDO5 extends Fragment implements IResult {
    /**
     * ivImage1 to ivImage4 hold the photo evidence. They are filled by Glide for a finished or
     * locked record and by onActivityResult while editing, and sendSinglePost uploads whatever
     * drawable each one holds.
     */
    private ImageView ivLegend1, ivLegend2, ivLegend3, ivLegend4, ivRemarks, ivImage1, ivImage2, ivImage3, ivImage4;
    private TextView tvHeader1, tvHeader2, tvHeader3, tvHeader4, tvHeader5;
    private TextView tv1, tv2, tv3, tv4;
    private ImageButton ibPlus1, ibPlus2, ibPlus3, ibPlus4, ibPlus5;
    private ImageButton ibMinus1, ibMinus2, ibMinus3, ibMinus4, ibMinus5;
    private ImageButton ibCamera;
    private EditText et1, et2, et3, et4, et5;
    private EditText etRemarks;
    private Button btnProcess;
    private View view;
    /**
     * Set in onAttach and used for every context need here: colors, toasts, dialogs, the toolbar,
     * the content resolver and the fragment manager.
     */
    private FragmentActivity myContext;

    private SessionHandler sessionHandler;
    private VolleyService mVolleyService;
    private IResult mResultCallback = null;
    /**
     * Session details as a map; the "key_role" entry picks the read-only path, and the "key_token"
     * entry is appended to the request URL.
     */
    private HashMap<String, String> user;

    //Initialize variable here
    private String role                  = "";
    private String Url                   = "";
    /**
     * These four counters are the live values behind et2 to et5 while the form is editable. Only
     * the plus and minus buttons change them, so text typed directly into an edit text is not
     * copied back. The next button press overwrites that text with the field value plus or minus
     * one.
     */
    private Integer EstQuantity          = 0;
    private Integer Quantity             = 0;
    private Integer Weight               = 0;
    private Integer Offload              = 0;
    private Integer Broken               = 0;
    /**
     * Strings copied from the fragment arguments. IDSMU and IDConsole form the update path, and
     * FlightNo, SMUNo and CodeNo appear on screen and in the default remarks text.
     */
    private String IDConsole, CodeNo, Commudity, Address, Remarks, Image1, Image2, Image3, Image4;
    private String FlightNo, IDSMU, SMUNo;
    /**
     * Both are compared with 1 in onCreateView; a value of 1 in either one makes the whole form
     * read-only.
     */
    private Integer IsFinish, IsLock;

    //Implement onAttach fragment
    @Override
    public void onAttach(Context context) {
        // The cast assumes the host is a FragmentActivity; any other Context throws
        // ClassCastException here, before the fragment attaches.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    //Build the view and bind the data
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.f_process_cdo5, container, false);
        //Session Handler Check Login
        sessionHandler = new SessionHandler(myContext);
        // The role is read once when the view is built, so a role change during the session only
        // takes effect when the view is created again.
        user = sessionHandler.getUserDetails();
        role = user.get("key_role");
        //Form for Content Legend
        ivLegend1 = (ImageView) view.findViewById(R.id.ivLegend1);
        ivLegend2 = (ImageView) view.findViewById(R.id.ivLegend2);
        ivLegend3 = (ImageView) view.findViewById(R.id.ivLegend3);
        ivLegend4 = (ImageView) view.findViewById(R.id.ivLegend4);
        tv1 = (TextView) view.findViewById(R.id.tv1);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        tv3 = (TextView) view.findViewById(R.id.tv3);
        tv4 = (TextView) view.findViewById(R.id.tv4);
        //Form for Image Header and Data
        ivRemarks = (ImageView) view.findViewById(R.id.ivRemarks);
        tvHeader1 = (TextView) view.findViewById(R.id.tvHeader1);
        tvHeader2 = (TextView) view.findViewById(R.id.tvHeader2);
        tvHeader3 = (TextView) view.findViewById(R.id.tvHeader3);
        tvHeader4 = (TextView) view.findViewById(R.id.tvHeader4);
        tvHeader5 = (TextView) view.findViewById(R.id.tvHeader5);
        ibMinus1 = (ImageButton) view.findViewById(R.id.ibMinus1);
        ibMinus2 = (ImageButton) view.findViewById(R.id.ibMinus2);
        ibMinus3 = (ImageButton) view.findViewById(R.id.ibMinus3);
        ibMinus4 = (ImageButton) view.findViewById(R.id.ibMinus4);
        ibMinus5 = (ImageButton) view.findViewById(R.id.ibMinus5);
        et1 = (EditText) view.findViewById(R.id.et1);
        et2 = (EditText) view.findViewById(R.id.et2);
        et3 = (EditText) view.findViewById(R.id.et3);
        et4 = (EditText) view.findViewById(R.id.et4);
        et5 = (EditText) view.findViewById(R.id.et5);
        ibPlus1 = (ImageButton) view.findViewById(R.id.ibPlus1);
        ibPlus2 = (ImageButton) view.findViewById(R.id.ibPlus2);
        ibPlus3 = (ImageButton) view.findViewById(R.id.ibPlus3);
        ibPlus4 = (ImageButton) view.findViewById(R.id.ibPlus4);
        ibPlus5 = (ImageButton) view.findViewById(R.id.ibPlus5);
        ibCamera = (ImageButton) view.findViewById(R.id.ibCamera);
        etRemarks = (EditText) view.findViewById(R.id.etRemarks);
        ivImage1 = (ImageView) view.findViewById(R.id.ivImage1);
        ivImage2 = (ImageView) view.findViewById(R.id.ivImage2);
        ivImage3 = (ImageView) view.findViewById(R.id.ivImage3);
        ivImage4 = (ImageView) view.findViewById(R.id.ivImage4);
        btnProcess = (Button) view.findViewById(R.id.btnProcess);

        //Check SDK For Tooltip Text
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // setTooltipText exists only from API 26 (Build.VERSION_CODES.O), so on older devices
            // these four rows show no tooltip.
            LinearLayout llFirst1 = (LinearLayout) view.findViewById(R.id.llFirst1);
            LinearLayout llFirst2 = (LinearLayout) view.findViewById(R.id.llFirst2);
            LinearLayout llSecond1 = (LinearLayout) view.findViewById(R.id.llSecond1);
            LinearLayout llSecond2 = (LinearLayout) view.findViewById(R.id.llSecond2);
            llFirst1.setTooltipText(myContext.getString(R.string.incoming_flightno)); //FlightNo Tooltip
            llFirst2.setTooltipText(myContext.getString(R.string.incoming_smu)); //SMUNo Tooltip
            llSecond1.setTooltipText(myContext.getString(R.string.incoming_colly)); //EstQuantity Tooltip
            llSecond2.setTooltipText(myContext.getString(R.string.incoming_code)); //CodeNo Tooltip
        }
        //Set Layout Content
        //Header
        tvHeader1.setText(getString(R.string.incoming_legend_estquantity));
        // The headers start black; disableAll later switches all five to the disable color on the
        // read-only paths.
        tvHeader1.setTextColor(ContextCompat.getColor(myContext, R.color.black));
        tvHeader2.setText(getString(R.string.incoming_legend_actquantity));
        tvHeader2.setTextColor(ContextCompat.getColor(myContext, R.color.black));
        tvHeader3.setText(getString(R.string.incoming_legend_broken));
        tvHeader3.setTextColor(ContextCompat.getColor(myContext, R.color.black));
        tvHeader4.setText(getString(R.string.incoming_legend_offload));
        tvHeader4.setTextColor(ContextCompat.getColor(myContext, R.color.black));
        tvHeader5.setText(getString(R.string.incoming_legend_weight));
        tvHeader5.setTextColor(ContextCompat.getColor(myContext, R.color.black));
        // Button Process
        btnProcess.setText(getString(R.string.button_process));
        btnProcess.setTextColor(myContext.getColor(R.color.white));
        btnProcess.setBackgroundResource(R.drawable.button_enable_no_rounded);

        //Disable EstQuantity controls in Fragment
        ibPlus1.setEnabled(false);
        // The estimated quantity is never editable. It only serves as the upper bound checked by
        // ibPlus2.
        et1.setEnabled(false);
        ibMinus1.setEnabled(false);
        ibPlus1.setColorFilter(ContextCompat.getColor(myContext, R.color.disable), PorterDuff.Mode.MULTIPLY);
        ibMinus1.setColorFilter(ContextCompat.getColor(myContext, R.color.disable), PorterDuff.Mode.MULTIPLY);

        //Get Data using bundle for Content
        try {
            // Everything below runs inside one try whose catch does nothing. If a step throws, the
            // rest of the setup is skipped and the view is still returned in whatever state it
            // reached.
            ivLegend1.setImageResource(R.drawable.ic_airplane_takeoff);
            ivLegend2.setImageResource(R.drawable.ic_id);
            ivLegend3.setImageResource(R.drawable.ic_package);
            ivLegend4.setImageResource(R.drawable.ic_code);
            ivRemarks.setImageResource(R.drawable.ic_edit2);

            // Without arguments the form keeps its layout defaults: the legends are set, but no
            // data is shown, no listeners are attached, and neither disableAll nor enableAll runs.
            if (getArguments() != null) {
                FlightNo     = getArguments().getString("FlightNo");
                IDSMU        = getArguments().getString("IDSMU");
                SMUNo        = getArguments().getString("SMUNo");
                IDConsole    = getArguments().getString("IDConsole");
                CodeNo       = getArguments().getString("CodeNo");
                Commudity    = getArguments().getString("Commudity");
                Address      = getArguments().getString("Address");
                Remarks      = getArguments().getString("Remarks");
                Image1       = getArguments().getString("Image1");
                Image2       = getArguments().getString("Image2");
                Image3       = getArguments().getString("Image3");
                Image4       = getArguments().getString("Image4");
                // Counts arrive as strings under these keys; the flag for IsFinish is read from
                // "Finish". A missing or non-numeric value makes Integer.valueOf throw
                // NumberFormatException, which stops the setup at this point.
                IsFinish     = Integer.valueOf(getArguments().getString("Finish"));
                IsLock       = Integer.valueOf(getArguments().getString("IsLock"));
                EstQuantity  = Integer.valueOf(getArguments().getString("EstQuantity"));
                Quantity     = Integer.valueOf(getArguments().getString("Quantity"));
                Broken       = Integer.valueOf(getArguments().getString("Broken"));
                Offload      = Integer.valueOf(getArguments().getString("Offload"));
                Weight       = Integer.valueOf(getArguments().getString("Weight"));

                AFunction.setToolbar(myContext, myContext.getString(R.string.toolbar_domestic_cdo), myContext.getString(R.string.toolbar_domestic_cdo_sub5), "");
                //Set data
                et1.setText(String.valueOf(EstQuantity));
                et2.setText(String.valueOf(Quantity));
                et3.setText(String.valueOf(Broken));
                et4.setText(String.valueOf(Offload));
                et5.setText(String.valueOf(Weight));

                // The summary row combines each value with its label string, so tv3 reads the
                // estimate followed by the colly label, for example "10 " plus the label.
                tv1.setText(FlightNo);
                tv2.setText(SMUNo + " [" + getString(R.string.incoming_smu) + "]");
                tv3.setText(EstQuantity + " " + getString(R.string.incoming_colly));
                tv4.setText(CodeNo + " " + getString(R.string.incoming_code));

                //Set Property for Different User
                if (role.equals("SUU") || role.equals("ADM") || role.equals("HOFC") || role.equals("OFC") || role.equals("HDRV") || role.equals("DRV")) {
                    // Roles in this list always get a read-only form. Unlike the finished or
                    // locked path, they get no Glide photos and no saved remarks.
                    disableAll();
                } else {
                    //Controller for IsFinish
                    if (IsFinish == 1 || IsLock == 1) {
                        // A finished or locked record is shown read-only. Its saved photos and
                        // remarks are loaded so the user can still see what was submitted.
                        disableAll();
                        //Photo Evidence
                        if (!"".equals(Image1)) {
                            Glide.with(myContext).load(Image1).into(ivImage1);
                        }
                        if (!"".equals(Image2)) {
                            Glide.with(myContext).load(Image2).into(ivImage2);
                        }
                        if (!"".equals(Image3)) {
                            Glide.with(myContext).load(Image3).into(ivImage3);
                        }
                        if (!"".equals(Image4)) {
                            Glide.with(myContext).load(Image4).into(ivImage4);
                        }

                        etRemarks.setText(Remarks);
                    } else {
                        // Listeners are attached only on this editable path, so on the read-only
                        // paths the buttons have no click handlers at all, besides being disabled.
                        enableAll();
                        ibPlus2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Quantity, Offload and Broken together may not exceed the
                                // estimate. With EstQuantity 10, Quantity 6, Offload 2 and Broken
                                // 1, the sum 9 is below 10 and Quantity becomes 7. On the next
                                // press the sum is 10, so the toast appears and nothing changes.
                                if ((Quantity + Offload + Broken) < EstQuantity) {
                                    Quantity=Quantity+1;
                                    et2.setText(String.valueOf(Quantity));
                                } else {
                                    Toast.makeText(myContext, "Total Estimated Must Be Bigger Than Total Actual ", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        ibMinus2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Quantity never goes below zero through this button. The total
                                // for the estimate check drops by one.
                                if (Quantity >0) {
                                    Quantity=Quantity-1;
                                    et2.setText(String.valueOf(Quantity));
                                }
                            }
                        });

                        ibPlus3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Broken moves units out of Quantity one at a time, so their sum
                                // stays the same. It only moves while Quantity is greater than
                                // Broken: with Quantity 3 and Broken 2 one press gives Quantity 2
                                // and Broken 3, and further presses do nothing.
                                if (Quantity > Broken) {
                                    Broken=Broken+1;
                                    et3.setText(String.valueOf(Broken));
                                    Quantity=Quantity-1;
                                    et2.setText(String.valueOf(Quantity));
                                }
                            }
                        });

                        ibMinus3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This undoes one broken unit by returning it to Quantity; the sum
                                // used by the ibPlus2 check stays the same.
                                if (Broken > 0) {
                                    Broken=Broken-1;
                                    et3.setText(String.valueOf(Broken));
                                    Quantity=Quantity+1;
                                    et2.setText(String.valueOf(Quantity));
                                }
                            }
                        });

                        ibPlus4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Offload also takes units from Quantity, and it may empty
                                // Quantity completely. With Quantity 1 and Offload 0, one press
                                // gives Quantity 0 and Offload 1.
                                if (Quantity > 0) {
                                    Offload=Offload+1;
                                    et4.setText(String.valueOf(Offload));
                                    Quantity=Quantity-1;
                                    et2.setText(String.valueOf(Quantity));
                                }
                            }
                        });

                        ibMinus4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This returns one offloaded unit to Quantity, the mirror of
                                // ibPlus4.
                                if (Offload > 0) {
                                    Offload=Offload-1;
                                    et4.setText(String.valueOf(Offload));
                                    Quantity=Quantity+1;
                                    et2.setText(String.valueOf(Quantity));
                                }
                            }
                        });

                        ibPlus5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Weight has no upper bound and does not depend on the other
                                // counts.
                                Weight=Weight+1;
                                et5.setText(String.valueOf(Weight));
                            }
                        });

                        ibMinus5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Weight > 0) {
                                    Weight=Weight-1;
                                    et5.setText(String.valueOf(Weight));
                                }
                            }
                        });

                        // Opens the gallery or camera chooser; the chosen image arrives later in
                        // onActivityResult.
                        ibCamera.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startDialog();
                            }
                        });

                        // Submission is confirmed through a dialog first. Only the positive button
                        // sends anything, and the negative button just closes the dialog.
                        btnProcess.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
                                builder.setTitle(getString(R.string.alertdialog_header1)); //header alertdialog
                                builder.setMessage(getString(R.string.alertdialog_message1)); //message alertdialog

                                builder.setPositiveButton(getString(R.string.alertdialog_yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The button is disabled before the upload starts so that
                                        // a second tap cannot send the request twice. It is
                                        // enabled again on a parse failure, on an error callback,
                                        // or on a parsed response.
                                        btnProcess.setEnabled(false);
                                        Toast.makeText(myContext, "Please Wait, Uploading Data and Content..", Toast.LENGTH_LONG).show();

                                        int InputQuantity, InputBroken, InputOffload, InputWeight;
                                        try {
                                            // The values sent are whatever the edit texts hold
                                            // now, including text the user typed, not the Integer
                                            // fields that the steppers change.
                                            InputQuantity = Integer.parseInt(et2.getText().toString().trim());
                                            InputBroken   = Integer.parseInt(et3.getText().toString().trim());
                                            InputOffload  = Integer.parseInt(et4.getText().toString().trim());
                                            InputWeight   = Integer.parseInt(et5.getText().toString().trim());
                                        } catch (NumberFormatException e) {
                                            // a count typed empty or too long is not sent
                                            btnProcess.setEnabled(true);
                                            Toast.makeText(myContext, "Actual Quantity, Broken, Offload And Weight Must Be Numbers", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        // The local Remarks shadows the field of the same name, so
                                        // the text saved for a finished record is not overwritten
                                        // here.
                                        String getRemarks = String.valueOf(etRemarks.getText().toString().trim());
                                        String Remarks    = "";

                                        if(getRemarks.equals("")){
                                            // With empty remarks, a summary is built instead. It
                                            // has a header with FlightNo, SMUNo and CodeNo,
                                            // followed by one line each for the estimated quantity
                                            // and the parsed actual quantity, offload, broken and
                                            // weight.
                                            Remarks = "Iregularities" + " [" + FlightNo + " | " + SMUNo + " | " + CodeNo + "]" + ":" + "\n" + "Estimated Quantity :" + String.valueOf(EstQuantity) + "\n" + "Actual Quantity :" + InputQuantity
                                                    + "\n" + "Offload :" + InputOffload + "\n" + "Broken :" + InputBroken+"\n"+"Actual Weight :"+InputWeight;
                                        } else {
                                            Remarks = getRemarks;
                                        }

                                        //Send the images too; the data is sent as locked
                                        sendSinglePost(IDSMU, IDConsole, InputQuantity, InputWeight, InputBroken, InputOffload, Remarks);
                                    }
                                });

                                builder.setNegativeButton(getString(R.string.alertdialog_no), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                // The builder uses myContext, so the dialog belongs to the host
                                // activity.
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
        }
        // The same view is returned whatever path the setup took, including one cut short by the
        // empty catch.
        return view;
    }

    /**
     * Greys out and disables the actual quantity, broken, offload and weight controls, the
     * remarks, the camera and the process button. The estimated quantity controls are already
     * disabled in onCreateView.
     */
    private void disableAll() {
        tvHeader1.setTextColor(ContextCompat.getColor(myContext, R.color.disable)); //EstQuantity
        tvHeader2.setTextColor(ContextCompat.getColor(myContext, R.color.disable)); //ActQuantity
        tvHeader3.setTextColor(ContextCompat.getColor(myContext, R.color.disable)); //Broken
        tvHeader4.setTextColor(ContextCompat.getColor(myContext, R.color.disable)); //Offload
        tvHeader5.setTextColor(ContextCompat.getColor(myContext, R.color.disable)); //Weight

        // The process button gets the disabled background here, while enableAll keeps the enabled
        // background set in onCreateView.
        btnProcess.setBackgroundResource(R.drawable.button_disable_no_rounded);
        btnProcess.setText(getString(R.string.button_process));

        //Disable Act Quantity
        ibPlus2.setEnabled(false);
        et2.setEnabled(false);
        ibMinus2.setEnabled(false);
        ibPlus2.setColorFilter(ContextCompat.getColor(myContext, R.color.disable), PorterDuff.Mode.MULTIPLY);
        ibMinus2.setColorFilter(ContextCompat.getColor(myContext, R.color.disable), PorterDuff.Mode.MULTIPLY);
        //Disable Broken
        ibPlus3.setEnabled(false);
        et3.setEnabled(false);
        ibMinus3.setEnabled(false);
        ibPlus3.setColorFilter(ContextCompat.getColor(myContext, R.color.disable), PorterDuff.Mode.MULTIPLY);
        ibMinus3.setColorFilter(ContextCompat.getColor(myContext, R.color.disable), PorterDuff.Mode.MULTIPLY);
        //Disable Offload
        ibPlus4.setEnabled(false);
        et4.setEnabled(false);
        ibMinus4.setEnabled(false);
        ibPlus4.setColorFilter(ContextCompat.getColor(myContext, R.color.disable), PorterDuff.Mode.MULTIPLY);
        ibMinus4.setColorFilter(ContextCompat.getColor(myContext, R.color.disable), PorterDuff.Mode.MULTIPLY);
        //Disable Weight
        ibPlus5.setEnabled(false);
        et5.setEnabled(false);
        ibMinus5.setEnabled(false);
        ibPlus5.setColorFilter(ContextCompat.getColor(myContext, R.color.disable), PorterDuff.Mode.MULTIPLY);
        ibMinus5.setColorFilter(ContextCompat.getColor(myContext, R.color.disable), PorterDuff.Mode.MULTIPLY);
        //Disable Remarks
        etRemarks.setEnabled(false);
        // Only the remarks icon is tinted; etRemarks itself is just disabled.
        ivRemarks.setColorFilter(ContextCompat.getColor(myContext, R.color.disable), PorterDuff.Mode.MULTIPLY);
        //Disable Camera
        ibCamera.setEnabled(false);
        ibCamera.setColorFilter(ContextCompat.getColor(myContext, R.color.disable), PorterDuff.Mode.MULTIPLY);
        //Button Process
        btnProcess.setEnabled(false);
    }

    /**
     * Turns the same controls on without clearing a color filter, which is safe only because
     * onCreateView calls this instead of disableAll and never after it.
     */
    private void enableAll() {
        //Enable Act Quantity
        ibPlus2.setEnabled(true);
        // Enabling et2 to et5 lets the user type values, and those typed values are what the
        // submit parses.
        et2.setEnabled(true);
        ibMinus2.setEnabled(true);
        //Enable Broken
        ibPlus3.setEnabled(true);
        et3.setEnabled(true);
        ibMinus3.setEnabled(true);
        //Enable Offload
        ibPlus4.setEnabled(true);
        et4.setEnabled(true);
        ibMinus4.setEnabled(true);
        //Enable Weight
        ibPlus5.setEnabled(true);
        et5.setEnabled(true);
        ibMinus5.setEnabled(true);
        //Enable Remarks
        etRemarks.setEnabled(true);
        //Enable Camera
        ibCamera.setEnabled(true);
        //Button Process
        btnProcess.setEnabled(true);
    }

    //Send the data and images to the server as a multipart request
    private void sendSinglePost(String IDSMU, String IDConsole, int Quantity, int Weight, int Broken, int Offload, String Remarks) {
        // The path carries IDSMU and IDConsole, and the session token goes in the query string. A
        // null token becomes the text "null" through string concatenation.
        Url = "https://api.example/air_freight/api/incoming/cdo/update/"+IDSMU+"/"+IDConsole+"?token="+user.get("key_token");
        //Prepare Content Data
        Map<String, String> paramsA = new HashMap<>();
        //Set Data
        paramsA.put("ActQTY", String.valueOf(Quantity));
        paramsA.put("Broken",String.valueOf(Broken));
        // Missing is sent as 0 on every submit; this screen has no control for it.
        paramsA.put("Missing",String.valueOf(0));
        paramsA.put("Offload",String.valueOf(Offload));
        paramsA.put("ActWeight",String.valueOf(Weight));
        paramsA.put("Remarks", Remarks);
        // Each submit marks the record locked but not finished. After it, the check in
        // onCreateView on IsLock makes the form read-only.
        paramsA.put("IsLock",String.valueOf(1));
        paramsA.put("IsFinish",String.valueOf(0));

        //Prepare Image Data
        Map<String,Drawable> paramB = new HashMap<>();
        // Only image views that hold a drawable are sent, keyed by their slot. If only ivImage1
        // and ivImage3 hold images, the keys are Image[0] and Image[2].
        if(ivImage1.getDrawable() != null){
            paramB.put("Image[0]",ivImage1.getDrawable());
        }
        if(ivImage2.getDrawable() != null){
            paramB.put("Image[1]",ivImage2.getDrawable());
        }
        if(ivImage3.getDrawable() != null){
            paramB.put("Image[2]",ivImage3.getDrawable());
        }
        if(ivImage4.getDrawable() != null){
            paramB.put("Image[3]",ivImage4.getDrawable());
        }
        // Call method for response and content
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                // A null response only shows a toast. The process button stays disabled and the
                // fragment stays on screen.
                if (response != null) {
                    try {
                        Gson gson = new Gson();
                        // DApi is filled by Gson from the response text, and getSuccess is then
                        // compared with true. If it returns null, or parsing fails, the catch only
                        // prints the stack trace and the button stays disabled.
                        DApi DataObject = gson.fromJson(response.toString(), DApi.class); //class API Response
                        if (DataObject.getSuccess().equals(true)) {
                            btnProcess.setEnabled(true);
                            Toast.makeText(myContext , "Success", Toast.LENGTH_LONG).show();
                            // On success and on a reported failure alike, the button is enabled
                            // again and the fragment pops itself off the back stack. Only the
                            // toast text differs.
                            myContext.getSupportFragmentManager().popBackStack();
                        } else {
                            btnProcess.setEnabled(true);
                            Toast.makeText(myContext , "Not Success", Toast.LENGTH_LONG).show();
                            myContext.getSupportFragmentManager().popBackStack();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(myContext , "API response null", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void notifyError(String requestType, String message) {
                // On a request error the button is enabled again and the fragment stays, so the
                // user can retry with the same inputs.
                btnProcess.setEnabled(true);
                Toast.makeText(myContext , message, Toast.LENGTH_SHORT).show();
            }
        };

        // Both the callback and the service are created anew on each submit, so the result goes to
        // the callback built for this request.
        mVolleyService = new VolleyService(mResultCallback, myContext.getBaseContext());
        // "POSTCALL" is passed as the request type, and it is handed back to notifySuccess or
        // notifyError.
        mVolleyService.postMultipartVolley("POSTCALL", Url, paramsA, paramB);
    }

    //Begin Request Image
    private void startDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
        builder.setTitle(getString(R.string.alertdialog_upload_header1)); //header alertdialog
        builder.setMessage(getString(R.string.alertdialog_upload_message1)); //message alertdialog

        // The gallery choice starts request code 0 and the camera choice request code 1.
        // onActivityResult uses these codes to tell the two sources apart.
        builder.setPositiveButton(getString(R.string.alertdialog_upload_gallery), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //ambil gambar dari folder gambar
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 0);
            }
        });

        builder.setNegativeButton(getString(R.string.alertdialog_upload_camera), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Ambil gambar dari kamera
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Without an output URI, ACTION_IMAGE_CAPTURE returns a small thumbnail bitmap in
                // the "data" extra, and onActivityResult reads that.
                startActivityForResult(intent, 1);
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    //Request RESULTCODE
    private int counter=1;
    /**
     * The counter field declared above starts at 1 and picks which image view gets the next
     * picture. Slots fill in order from 1 to 4, whether the picture comes from the gallery or the
     * camera, and a cancelled result leaves it unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0: //riquest code untuk pilih gambar
                if (resultCode == Activity.RESULT_OK) {
                    // The picked image's content URI. Its bitmap is loaded in full through the
                    // content resolver.
                    Uri selectedImage = data.getData();
                    try {
                        if (Uri.parse(String.valueOf(selectedImage)) != null) {
                            // If loading the bitmap throws, the empty catch skips both the image
                            // and the counter increment, so the same slot is used for the next
                            // pick.
                            Bitmap bitmapImage = MediaStore.Images.Media.getBitmap(myContext.getContentResolver(), Uri.parse(String.valueOf(selectedImage)));

                            if(counter==1) {
                                ivImage1.setImageBitmap(bitmapImage);
                            }
                            if(counter==2) {
                                ivImage2.setImageBitmap(bitmapImage);
                            }
                            if(counter==3) {
                                ivImage3.setImageBitmap(bitmapImage);
                            }
                            if(counter==4) {
                                ivImage4.setImageBitmap(bitmapImage);
                            }

                            // The counter is incremented only after a bitmap was loaded, so each
                            // successful pick moves on to the next slot.
                            counter++;
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            case 1: //request code untuk kamera
                if (resultCode == Activity.RESULT_OK) {
                    // The camera thumbnail from the "data" extra fills the same slot order as the
                    // gallery branch.
                    Bitmap bitmapImage = (Bitmap) data.getExtras().get("data");

                    if(counter==1) {
                        ivImage1.setImageBitmap(bitmapImage);
                    }
                    if(counter==2) {
                        ivImage2.setImageBitmap(bitmapImage);
                    }
                    if(counter==3) {
                        ivImage3.setImageBitmap(bitmapImage);
                    }
                    if(counter==4) {
                        ivImage4.setImageBitmap(bitmapImage);
                    }

                    // The gallery and camera branches share the counter. After a gallery pick into
                    // slot 1, the next camera shot goes into slot 2.
                    counter++;
                }
                break;
            default:
                break;
        }
    }

    /**
     * This override only calls the superclass.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * This callback receives nothing from the update request, which reports to the anonymous
     * mResultCallback built in sendSinglePost.
     */
    @Override
    public void notifySuccess(String requestType, JSONObject response) {

    }

    /**
     * This callback is empty as well; request errors are handled by the anonymous callback in
     * sendSinglePost.
     */
    @Override
    public void notifyError(String requestType, String message) {
    }
}
