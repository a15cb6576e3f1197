/*
 * Shows the console codes of one SMU, loaded by a GET request whose SMU id comes from the fragment
 * arguments, and lets the user record an actual quantity and weight for each code and post them
 * back. onCreateView builds a RecyclerView adapter that binds each code, then calls refresh, which
 * copies the arguments into the header fields and Url and queues the request. The callback of that
 * request replaces the adapter's items. Three maps keyed by adapter position hold each row's
 * estimate, the count changed with the plus and minus buttons, and the weight, and a successful
 * reload clears the last two. Confirming a row calls sendSinglePost, whose success reloads the
 * list, while the problem button passes the row's server values to fD_CDO5 in a Bundle.
 */
package com.talbeza.pliproject.Fragment.Home.Domestic;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.talbeza.pliproject.Adapter.GenericAdapter;
import com.talbeza.pliproject.Handler.IResult;
import com.talbeza.pliproject.Handler.SessionHandler;
import com.talbeza.pliproject.Handler.VolleyService;
import com.talbeza.pliproject.Method.AFunction;
import com.talbeza.pliproject.R;
import com.talbeza.pliproject.Response.DApi;
import com.talbeza.pliproject.Response.DConsoleCode;
import com.talbeza.pliproject.Response.DConsoleCodeIreg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Expects arguments carrying FlightStatus, FlightNo, SMUID, SMUNo, TotalCode, TotalQuantity and
 * TotalWeight as strings. refresh reads them, and without them no list address is set.
 */
public class fD_CDO4 extends Fragment implements IResult {
    private View view;
    /**
     * Set in onAttach and used as the context for every view, dialog, toast, image load and
     * request here, so it must be set before onCreateView runs.
     */
    private FragmentActivity myContext;

    private AppCompatActivity activity;
    private Bundle bundle;
    private SessionHandler sessionHandler;
    private FragmentManager fragmentManager;
    /**
     * Set only when the problem dialog opens fD_CDO5.
     */
    private FragmentTransaction fragmentTransaction;
    private fD_CDO5 frProcessIncoming5;

    private RecyclerView rvView;
    /**
     * Holds the DConsoleCode rows, and a row's position in it is the key for the three maps below.
     */
    private GenericAdapter<DConsoleCode> mAdapter;
    private SwipeRefreshLayout srlView;

    private ImageView ivLegend1, ivLegend2 , ivLegend3, ivLegend4;
    private TextView tv1, tv2 , tv3, tv4;
    private CardView cvMain;

    private CollapsingToolbarLayout ctlMain;
    private AppBarLayout appBarLayout;

    /**
     * Replaced by a new anonymous callback for each request, and handed to the VolleyService
     * created right after it.
     */
    private IResult mResultCallback = null;
    private VolleyService mVolleyService;
    /**
     * Shared by refresh and sendSinglePost. refresh sets it to the list address when arguments
     * exist, and sendSinglePost sets it to the update address, each just before its own request.
     */
    private String Url = "";
    /**
     * Copied from the fragment arguments on every refresh. FlightStatus is parsed as an integer
     * while rows bind: 0 locks every row, and a positive value is needed to open the problem
     * screen.
     */
    private String FlightStatus, FlightNo, SMUID, SMUNo, TotalCode, TotalQuantity, TotalWeight ;
    /**
     * Keyed by adapter position. estQuantity is rewritten on every bind, while quantity and weight
     * keep edited values across rebinds until a successful reload clears them.
     */
    private Map<Integer , Integer> estQuantity, quantity, weight;

    private HashMap<String, String> user;
    /**
     * Filled from the session's key_role value, and decides in onBindData whether rows can be
     * edited.
     */
    private String role = "";

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException when the host isn't a FragmentActivity.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout with the collapsing header and the list, and every findViewById
        // below depends on its ids.
        view = inflater.inflate(R.layout.f_temp_header_cdo34, container, false);

        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();
        // Read once per view creation, so a role change in the session shows only after the view
        // is rebuilt.
        role = user.get("key_role");

        ctlMain = view.findViewById(R.id.ctlMain);
        appBarLayout = view.findViewById(R.id.appBar);


        cvMain = view.findViewById(R.id.cvMain);
        rvView = view.findViewById(R.id.rvMain);
        srlView = view.findViewById(R.id.srlMain);
        ivLegend1 = view.findViewById(R.id.ivLegend1);
        ivLegend2 = view.findViewById(R.id.ivLegend2);
        ivLegend3 = view.findViewById(R.id.ivLegend3);
        ivLegend4 = view.findViewById(R.id.ivLegend4);

        tv1 = view.findViewById(R.id.tv1);
        tv2 = view.findViewById(R.id.tv2);
        tv3 = view.findViewById(R.id.tv3);
        tv4 = view.findViewById(R.id.tv4);

        // New maps for each view creation, so counts edited before the view was destroyed are
        // dropped.
        estQuantity = new HashMap<>();
        quantity = new HashMap<>();
        weight = new HashMap<>();

        // setTooltipText exists from API 26 on, so older devices show the header without tooltips.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            LinearLayout llFirst1 = view.findViewById(R.id.llFirst1);
            LinearLayout llFirst2 = view.findViewById(R.id.llFirst2);
            LinearLayout llSecond1 = view.findViewById(R.id.llSecond1);
            LinearLayout llSecond2 = view.findViewById(R.id.llSecond2);
            llFirst1.setTooltipText(myContext.getString(R.string.incoming_flightno));
            llFirst2.setTooltipText(myContext.getString(R.string.incoming_smu));
            llSecond1.setTooltipText(myContext.getString(R.string.incoming_colly));
            llSecond2.setTooltipText(myContext.getString(R.string.incoming_code));
        }

        // Starts empty, and rows arrive only through the GET callback in refresh.
        mAdapter = new GenericAdapter<DConsoleCode>(myContext, new ArrayList<DConsoleCode>()) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked onRecyclerItemClicked) {
                // Each row inflates f_process_cdo4_items and wraps it in AViewHolder, which keeps
                // references to its child views.
                View rowView = LayoutInflater.from(myContext).inflate(R.layout.f_process_cdo4_items, parent, false);
                return new AViewHolder(myContext,rowView, onRecyclerItemClicked);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder holder, final int pos, final DConsoleCode items) {
                final AViewHolder viewHolder = (AViewHolder) holder;

                try {
                    // A recycled row may come from a finished or locked code: it starts open again, and the role,
                    // the flight status and its own code's state below disable it as they require
                    viewHolder.btnDone.setEnabled(true);
                    viewHolder.btnDone.setText(getString(R.string.button_process));
                    viewHolder.btnDone.setBackgroundResource(R.drawable.button_enable_no_rounded);
                    for (ImageButton button : new ImageButton[]{viewHolder.ibPlus1, viewHolder.ibPlus2, viewHolder.ibMinus1, viewHolder.ibMinus2}) {
                        button.setEnabled(true);
                        button.clearColorFilter();
                    }
                    viewHolder.et1.setEnabled(true);
                    viewHolder.et2.setEnabled(true);
                    for (ImageView image : new ImageView[]{viewHolder.ivImage1, viewHolder.ivImage2, viewHolder.ivImage3, viewHolder.ivImage4}) {
                        // Glide's clear cancels any pending load into the slot and empties it, so
                        // a recycled row doesn't show another code's photos.
                        Glide.with(myContext).clear(image);
                    }

                    // These role codes can view rows but can't change counts or submit. The
                    // problem button stays active for them.
                    if (role.equals("SUU") || role.equals("ADM") || role.equals("HOFC") || role.equals("OFC") || role.equals("HOPS") || role.equals("DRV") ){
                        viewHolder.btnDone.setEnabled(false);
                        viewHolder.btnDone.setBackgroundResource(R.drawable.button_disable_no_rounded);

                        viewHolder.ibPlus1.setEnabled(false);
                        viewHolder.ibPlus2.setEnabled(false);
                        viewHolder.ibPlus1.setColorFilter(ContextCompat.getColor(myContext, R.color.disable),android.graphics.PorterDuff.Mode.MULTIPLY);
                        viewHolder.ibPlus2.setColorFilter(ContextCompat.getColor(myContext, R.color.disable),android.graphics.PorterDuff.Mode.MULTIPLY);

                        viewHolder.et1.setEnabled(false);
                        viewHolder.et2.setEnabled(false);
                        viewHolder.ibMinus1.setEnabled(false);
                        viewHolder.ibMinus2.setEnabled(false);
                        viewHolder.ibMinus1.setColorFilter(ContextCompat.getColor(myContext, R.color.disable),android.graphics.PorterDuff.Mode.MULTIPLY);
                        viewHolder.ibMinus2.setColorFilter(ContextCompat.getColor(myContext, R.color.disable),android.graphics.PorterDuff.Mode.MULTIPLY);

                    }

                    // FlightStatus is a string from the arguments. Integer.valueOf throws on null
                    // or non-numeric text, and the catch at the end then skips the rest of this
                    // row's binding.
                    if (Integer.valueOf(FlightStatus) == 0){

                        viewHolder.btnDone.setEnabled(false);
                        viewHolder.btnDone.setBackgroundResource(R.drawable.button_disable_no_rounded);

                        viewHolder.ibPlus1.setEnabled(false);
                        viewHolder.ibPlus2.setEnabled(false);
                        viewHolder.ibPlus1.setColorFilter(ContextCompat.getColor(myContext, R.color.disable),android.graphics.PorterDuff.Mode.MULTIPLY);
                        viewHolder.ibPlus2.setColorFilter(ContextCompat.getColor(myContext, R.color.disable),android.graphics.PorterDuff.Mode.MULTIPLY);

                        viewHolder.et1.setEnabled(false);
                        viewHolder.et2.setEnabled(false);
                        viewHolder.ibMinus1.setEnabled(false);
                        viewHolder.ibMinus2.setEnabled(false);
                        viewHolder.ibMinus1.setColorFilter(ContextCompat.getColor(myContext, R.color.disable),android.graphics.PorterDuff.Mode.MULTIPLY);
                        viewHolder.ibMinus2.setColorFilter(ContextCompat.getColor(myContext, R.color.disable),android.graphics.PorterDuff.Mode.MULTIPLY);
                    }

                    // IsFinish and IsLock are numeric strings, and any positive value makes the
                    // row read-only.
                    Integer Finish = Integer.valueOf(items.getIsFinish());
                    Integer Lock = Integer.valueOf(items.getIsLock());

                    // Finished or locked rows show the recorded actual quantity instead of the
                    // estimate, and can't be changed.
                    if (Finish > 0 || Lock > 0) {
                        // Overwritten on every bind, so for these rows the server's actual count
                        // always replaces any stored value.
                        quantity.put(pos, Integer.valueOf(items.getActQTY()));

                        viewHolder.llMain.setBackgroundResource(R.drawable.recylerview_rounded_disable);

                        viewHolder.tvLegend1.setTextColor(ContextCompat.getColor(myContext, R.color.disable));
                        viewHolder.tvLegend2.setTextColor(ContextCompat.getColor(myContext, R.color.disable));

                        viewHolder.btnDone.setEnabled(false);

                        if (Lock > 0){
                            viewHolder.btnDone.setBackgroundResource(R.drawable.button_disable_no_rounded);
                            viewHolder.btnDone.setText("Waiting Approval");
                        }

                        // Checked after the lock branch, so a code that is both finished and
                        // locked shows Finish.
                        if (Finish > 0){
                            viewHolder.btnDone.setBackgroundResource(R.drawable.button_disable_no_rounded);
                            viewHolder.btnDone.setText("Finish");
                        }

                        viewHolder.ibPlus1.setEnabled(false);
                        viewHolder.ibPlus1.setColorFilter(ContextCompat.getColor(myContext, R.color.disable),android.graphics.PorterDuff.Mode.MULTIPLY);

                        viewHolder.ibPlus2.setEnabled(false);
                        viewHolder.ibPlus2.setColorFilter(ContextCompat.getColor(myContext, R.color.disable),android.graphics.PorterDuff.Mode.MULTIPLY);

                        viewHolder.et1.setEnabled(false);
                        viewHolder.et2.setEnabled(false);
                        viewHolder.ibMinus1.setEnabled(false);
                        viewHolder.ibMinus1.setColorFilter(ContextCompat.getColor(myContext, R.color.disable),android.graphics.PorterDuff.Mode.MULTIPLY);

                        viewHolder.ibMinus2.setEnabled(false);
                        viewHolder.ibMinus2.setColorFilter(ContextCompat.getColor(myContext, R.color.disable),android.graphics.PorterDuff.Mode.MULTIPLY);

                        // Up to four image addresses fill the four slots in order, and any entries
                        // past the fourth are ignored. Slots without an address stay empty from
                        // the reset above.
                        List<String> Image = items.getImage();
                        for (int i = 0; i < Image.size(); i++) {
                            switch (i) {
                                case 0:
                                    Glide.with(myContext).load(Image.get(i)).into(viewHolder.ivImage1);
                                    break;
                                case 1:
                                    Glide.with(myContext).load(Image.get(i)).into(viewHolder.ivImage2);
                                    break;
                                case 2:
                                    Glide.with(myContext).load(Image.get(i)).into(viewHolder.ivImage3);
                                    break;
                                case 3:
                                    Glide.with(myContext).load(Image.get(i)).into(viewHolder.ivImage4);
                                    break;
                            }
                        }
                    }else{
                        // a row scrolled back keeps the counts entered with plus and minus; a reload clears them
                        if (!quantity.containsKey(pos))
                            quantity.put(pos, Integer.valueOf(items.getEstQTY()));
                        // Removes the grey background that a recycled finished row may have set.
                        viewHolder.llMain.setBackgroundResource(0);
                    }

                    // The estimate is the upper limit for the plus button, and the threshold that
                    // decides IsFinish on submit.
                    estQuantity.put(pos, Integer.valueOf(items.getEstQTY()));
                    // Keeps any weight already changed with plus or minus. Integer.valueOf
                    // requires the server's weight to be a whole-number string.
                    if (!weight.containsKey(pos))
                        weight.put(pos, Integer.valueOf(items.getWeight()));
                    //Icon
                    viewHolder.ivL1.setImageResource(R.drawable.ic_console);
                    viewHolder.ivL2.setImageResource(R.drawable.ic_code);
                    viewHolder.ivL3.setImageResource(R.drawable.ic_user_cool);
                    viewHolder.ivL4.setImageResource(R.drawable.ic_home_marker);
                    viewHolder.ivL5.setImageResource(R.drawable.ic_fish);
                    viewHolder.ivL6.setImageResource(R.drawable.ic_edit2);
                    viewHolder.ivR1.setImageResource(R.drawable.ic_pic);
                    viewHolder.ivR2.setImageResource(R.drawable.ic_phone);

                    // The tooltip calls again need API 26.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        viewHolder.ivL1.setTooltipText(myContext.getString(R.string.incoming_icon_console));
                        viewHolder.ivL2.setTooltipText(myContext.getString(R.string.incoming_icon_code));
                        viewHolder.ivL3.setTooltipText(myContext.getString(R.string.incoming_icon_supplier_name));
                        viewHolder.ivL4.setTooltipText(myContext.getString(R.string.incoming_icon_supplier_address));
                        viewHolder.ivL5.setTooltipText(myContext.getString(R.string.incoming_icon_supplier_commudity));
                        viewHolder.ivL6.setTooltipText(myContext.getString(R.string.incoming_icon_supplier_note));
                        viewHolder.ivR1.setTooltipText(myContext.getString(R.string.incoming_icon_pic_name));
                        viewHolder.ivR2.setTooltipText(myContext.getString(R.string.incoming_icon_pic_phone));

                    }

                    //Text
                    viewHolder.tvLegend1.setText(getString(R.string.incoming_quantity));
                    viewHolder.tvLegend2.setText(getString(R.string.incoming_weight));

                    viewHolder.tvL1.setText(items.getIDConsole());
                    viewHolder.tvL2.setText(items.getCustCode());
                    viewHolder.tvL3.setText(items.getFullName());
                    viewHolder.tvL4.setText(items.getFullAddr());
                    viewHolder.tvL5.setText(items.getCommName());

                    // Removes the listed punctuation, then keeps the text before the first comma.
                    // For example, "Fragile! keep dry, call first" becomes "Fragile keep dry". A
                    // null note gives an empty string, which still splits into one empty element,
                    // so NoteArray[0] always exists.
                    String NoteStr = (items.getNote() == null ? "" : items.getNote())
                            .replaceAll("[-\\[\\]^/'*:.!><~@#$%+=?|\"\\\\()]+", "");
                    String[] NoteArray = NoteStr.split(",");
                    viewHolder.tvL6.setText(NoteArray[0]);
                    viewHolder.tvL6.setTextColor(ContextCompat.getColor(myContext, R.color.red));

                    viewHolder.tvR1.setText(items.getPICName());
                    viewHolder.tvR2.setText(items.getPICPhone());


                    // The edit texts show the map values. Text typed into them isn't read back, so
                    // only the plus and minus buttons change the values that are submitted.
                    viewHolder.et1.setText(String.valueOf(quantity.get(pos)));
                    viewHolder.et2.setText(String.valueOf(weight.get(pos)));

                    // Each listener captures pos and this holder, and reads the maps at click
                    // time, so it always acts on the current stored count.
                    viewHolder.ibPlus1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Raises the count only while it is below the estimate. With estimate
                            // 5 and count 4 the count becomes 5, and the next tap shows the Max
                            // Quantity toast.
                            if (estQuantity.get(pos) > quantity.get(pos)) {
                                quantity.put(pos, quantity.get(pos) + 1);
                                viewHolder.et1.setText(String.valueOf(quantity.get(pos)));
                            }else {
                                Toast.makeText(myContext, "Max Quantity From Estimated", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    viewHolder.ibMinus1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Stops the count at 0.
                            if (quantity.get(pos) > 0) {
                                quantity.put(pos, quantity.get(pos) - 1);
                                viewHolder.et1.setText(String.valueOf(quantity.get(pos)));
                            }
                        }
                    });

                    viewHolder.ibPlus2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Weight has no upper limit, only the floor of 0 in the minus handler.
                            weight.put(pos,weight.get(pos) + 1);
                            viewHolder.et2.setText(String.valueOf(weight.get(pos)));

                        }
                    });

                    viewHolder.ibMinus2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (weight.get(pos) > 0) {
                                weight.put(pos,weight.get(pos) - 1);
                                viewHolder.et2.setText(String.valueOf(weight.get(pos)));
                            }
                        }
                    });

                    // Asks for confirmation, then opens fD_CDO5 with this code's server data.
                    viewHolder.ibProblem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {

                            final android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(myContext);
                            alertDialogBuilder.setTitle(getString(R.string.alertdialog_header2));
                            alertDialogBuilder.setMessage(getString(R.string.alertdialog_message2) + " [Code : "+items.getCustCode()+"]");
                            alertDialogBuilder.setPositiveButton(getString(R.string.alertdialog_yes),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            try{

                                                // The host activity comes from the clicked view's
                                                // context and must be an AppCompatActivity. Any
                                                // exception in this block is swallowed, and the
                                                // screen stays as it is.
                                                activity = (AppCompatActivity) view.getContext();
                                                bundle = new Bundle();

                                                // Only a positive FlightStatus opens the problem
                                                // screen. With 0, the Yes button just closes the
                                                // dialog.
                                                if (Integer.valueOf(FlightStatus) > 0) {
                                                    // All four image keys are blanked first and then
                                                    // filled in order from the image list. A code with
                                                    // two images passes empty strings for Image3 and
                                                    // Image4.
                                                    bundle.putString("Image1","");
                                                    bundle.putString("Image2","");
                                                    bundle.putString("Image3","");
                                                    bundle.putString("Image4","");
                                                    List<String> Image = items.getImage();
                                                    for (int i = 0; i < Image.size(); i++) {
                                                        if (i == 0){
                                                            bundle.putString("Image1", String.valueOf(Image.get(i)));
                                                        }
                                                        if (i == 1){
                                                            bundle.putString("Image2", String.valueOf(Image.get(i)));
                                                        }
                                                        if (i == 2){
                                                            bundle.putString("Image3", String.valueOf(Image.get(i)));
                                                        }
                                                        if (i == 3){
                                                            bundle.putString("Image4", String.valueOf(Image.get(i)));
                                                        }
                                                    }

                                                    //Header
                                                    bundle.putString("FlightNo", FlightNo);
                                                    bundle.putString("SMUNo", SMUNo);

                                                    //Main
                                                    bundle.putString("IDSMU", items.getIDSMU());
                                                    bundle.putString("IDConsole", items.getIDConsole());
                                                    bundle.putString("CodeNo", items.getCustCode());
                                                    bundle.putString("Commudity", items.getCommName());
                                                    bundle.putString("Address", items.getFullAddr());
                                                    bundle.putString("Remarks", String.valueOf(items.getEstRemarks()));
                                                    bundle.putString("EstQuantity", items.getEstQTY());
                                                    bundle.putString("Quantity", String.valueOf(items.getActQTY()));
                                                    bundle.putString("Broken", String.valueOf(items.getGoodsStatus()));

                                                    // Offload is taken only from the first irregularity,
                                                    // and only when its label is exactly Estimate
                                                    // Offload Goods. In every other case, including no
                                                    // irregularities, it is "0".
                                                    if (items.getIregularities().size() > 0){
                                                        List<DConsoleCodeIreg> Ireg = items.getIregularities();
                                                        if (Ireg.get(0).getIreg().equals("Estimate Offload Goods")){
                                                            bundle.putString("Offload", Ireg.get(0).getQTY() );
                                                            Log.d("Offload", Ireg.get(0).getQTY());
                                                        }else{
                                                            bundle.putString("Offload", String.valueOf(0));
                                                        }
                                                    }else{
                                                        bundle.putString("Offload", String.valueOf(0));
                                                    }
                                                    bundle.putString("Weight", String.valueOf(items.getWeight()));

                                                    bundle.putString("Finish", String.valueOf(items.getIsFinish()));
                                                    bundle.putString("IsLock", String.valueOf(items.getIsLock()));

                                                    // Replaces the content of frame_home and adds the
                                                    // change to the back stack, so Back returns to this
                                                    // list.
                                                    fragmentManager = activity.getSupportFragmentManager();
                                                    frProcessIncoming5 = new fD_CDO5();
                                                    frProcessIncoming5.setArguments(bundle);
                                                    fragmentTransaction = fragmentManager.beginTransaction();
                                                    fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
                                                    fragmentTransaction.replace(R.id.frame_home, frProcessIncoming5);
                                                    fragmentTransaction.addToBackStack(null);
                                                    fragmentTransaction.commit();

                                                }
                                            }catch (Exception e){

                                            }

                                        }
                                    });
                            alertDialogBuilder.setNegativeButton(getString(R.string.alertdialog_no),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            final android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();

                        }
                    });

                    // Submits this code's current stored quantity and weight.
                    viewHolder.btnDone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // A count of 0 is refused before any dialog appears.
                            if (quantity.get(pos) == 0){
                                Toast.makeText(myContext, "Actual Quantity Must Be > 0", Toast.LENGTH_LONG).show();
                            }else{

                                // Disabled while the dialog is open, so a second tap can't stack
                                // another dialog. Both dialog buttons enable it again.
                                viewHolder.btnDone.setEnabled(false);
                                android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(myContext);
                                alertDialogBuilder.setTitle(getString(R.string.alertdialog_header1));
                                alertDialogBuilder.setMessage(getString(R.string.alertdialog_message1));
                                alertDialogBuilder.setPositiveButton(getString(R.string.alertdialog_yes),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                // IsFinish is 0 when the count is below the estimate
                                                // and 1 otherwise. With estimate 10, a count of 7
                                                // sends 0 and a count of 10 sends 1.
                                                if (quantity.get(pos) < estQuantity.get(pos)) {
                                                    sendSinglePost(items.getIDSMU(), items.getIDConsole(), quantity.get(pos), weight.get(pos), 0, pos);
                                                    viewHolder.btnDone.setEnabled(true);
                                                } else {
                                                    sendSinglePost(items.getIDSMU(), items.getIDConsole(), quantity.get(pos), weight.get(pos), 1, pos);
                                                    viewHolder.btnDone.setEnabled(true);
                                                }


                                            }
                                        });
                                alertDialogBuilder.setNegativeButton(getString(R.string.alertdialog_no),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                viewHolder.btnDone.setEnabled(true);
                                                dialog.dismiss();
                                            }
                                        });
                                android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();

                            }
                        }
                    });
                }catch (Exception e){

                }

            }

            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View view, int position) {

                    }
                };
            }

            // Keeps the child views of one row so that onBindData can set them without searching
            // again.
            class AViewHolder extends RecyclerView.ViewHolder{
                private LinearLayout llMain;
                private FrameLayout flMain;
                private CardView cvMain;
                private ImageView ivL1, ivL2, ivL3, ivL4, ivL5, ivL6;
                private ImageView ivR1, ivR2;
                private TextView tvL1, tvL2, tvL3, tvL4, tvL5, tvL6;
                private TextView tvR1, tvR2;
                private ImageButton ibPlus1, ibPlus2 ;
                private ImageButton ibMinus1, ibMinus2;
                private EditText et1 , et2;
                private TextView tvLegend1, tvLegend2;
                private ImageView ivImage1, ivImage2, ivImage3, ivImage4;
                private Button btnDone;
                private ImageButton ibProblem;

                public AViewHolder(final FragmentActivity activity, View itemView, final OnRecyclerItemClicked onRecyclerItemClicked){
                    super(itemView);
                    cvMain = itemView.findViewById(R.id.cvMain);
                    llMain = itemView.findViewById(R.id.llMain);
                    flMain = itemView.findViewById(R.id.flMain);
                    ivL1 = itemView.findViewById(R.id.ivL1);
                    ivL2 = itemView.findViewById(R.id.ivL2);
                    ivL3 = itemView.findViewById(R.id.ivL3);
                    ivL4 = itemView.findViewById(R.id.ivL4);
                    ivL5 = itemView.findViewById(R.id.ivL5);
                    ivL6 = itemView.findViewById(R.id.ivL6);

                    ivR1 = itemView.findViewById(R.id.ivR1);
                    ivR2 = itemView.findViewById(R.id.ivR2);

                    tvL1 = itemView.findViewById(R.id.tvL1);
                    tvL2 = itemView.findViewById(R.id.tvL2);
                    tvL3 = itemView.findViewById(R.id.tvL3);
                    tvL4 = itemView.findViewById(R.id.tvL4);
                    tvL5 = itemView.findViewById(R.id.tvL5);
                    tvL6 = itemView.findViewById(R.id.tvL6);
                    tvR1 = itemView.findViewById(R.id.tvR1);
                    tvR2 = itemView.findViewById(R.id.tvR2);

                    ibPlus1 = itemView.findViewById(R.id.ibPlus1);
                    ibPlus2 = itemView.findViewById(R.id.ibPlus2);
                    ibMinus1 = itemView.findViewById(R.id.ibMinus1);
                    ibMinus2 = itemView.findViewById(R.id.ibMinus2);

                    et1 = itemView.findViewById(R.id.et1);
                    et2 = itemView.findViewById(R.id.et2);

                    tvLegend1 = itemView.findViewById(R.id.tvLegend1);
                    tvLegend2 = itemView.findViewById(R.id.tvLegend2);

                    ivImage1 = itemView.findViewById(R.id.ivImage1);
                    ivImage2 = itemView.findViewById(R.id.ivImage2);
                    ivImage3 = itemView.findViewById(R.id.ivImage3);
                    ivImage4 = itemView.findViewById(R.id.ivImage4);
                    btnDone = itemView.findViewById(R.id.btnDone);
                    ibProblem = itemView.findViewById(R.id.ibProblem);

                    // Sets the starting look of the button. onBindData resets the text and
                    // background on every bind, but the white text color is set only here.
                    btnDone.setText(activity.getString(R.string.button_process));
                    btnDone.setBackgroundResource(R.drawable.button_enable_no_rounded);
                    btnDone.setTextColor(activity.getColor(R.color.white));
                }
            }
        };
        // Vertical list with the default add and remove animations.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(myContext);
        rvView.setLayoutManager(linearLayoutManager);
        rvView.setItemAnimator(new DefaultItemAnimator());
        rvView.addItemDecoration(new DividerItemDecoration(myContext, DividerItemDecoration.HORIZONTAL));
        rvView.setAdapter(mAdapter);

        // Runs after the adapter is attached, so the header and Url are set before the first load
        // fills the list.
        refresh();

        // A swipe reloads from the server. The spinner is switched off as soon as refresh returns,
        // not when the data arrives.
        srlView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
                srlView.setRefreshing(false);
            }
        });

        return view;
    }

    /**
     * Posts one code's actual quantity and weight to the update address for its SMU and console.
     * The token is read again through a new SessionHandler.
     */
    private void sendSinglePost(final String IDSMU, final String IDConsole, Integer ActQTY, Integer ActWeight, Integer status, final Integer pos){
        // IDSMU and IDConsole form the path, and the session token goes in the query string.
        Url = "https://api.cargo.example/air_freight/api/incoming/cdo/update/"+IDSMU+"/"+IDConsole+"?token=" + new SessionHandler(myContext).getUserDetails().get("key_token") ;

        // Every value is sent as a string. Missing, Offload and Broken are fixed at 0, and Remarks
        // and Image are empty.
        Map<String, String> mapVolley = new HashMap<>();
        mapVolley.put("ActQTY", String.valueOf(ActQTY));
        mapVolley.put("ActWeight", String.valueOf(ActWeight));
        mapVolley.put("Missing", String.valueOf(0));
        mapVolley.put("Offload", String.valueOf(0));
        mapVolley.put("Broken", String.valueOf(0));
        mapVolley.put("Remarks", "");
        mapVolley.put("Image", "");
        // status comes from the caller: 0 for a partial count, 1 when the count reaches the
        // estimate.
        mapVolley.put("IsFinish", String.valueOf(status));

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {

                Toast.makeText(myContext, "Success", Toast.LENGTH_LONG).show();
                // Reloading also clears the edited quantity and weight maps, so every row shows
                // server values again.
                refresh();


            }

            @Override
            public void notifyError(String requestType, String ErrorMsg) {
                // An error only shows the message, and the rows keep their edited counts.
                Toast.makeText(myContext, ErrorMsg, Toast.LENGTH_SHORT).show();

            }
        };
        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.postStringVolley("POSTCALL", Url, mapVolley);
    }

    /**
     * Copies the header values from the arguments, fills the header, and requests the code list.
     * The list is replaced only when the reply parses and reports success.
     */
    private void refresh(){

        // Without arguments, no header is filled and the request uses whatever Url last held.
        if (getArguments() != null){

            FlightStatus = getArguments().getString("FlightStatus");

            FlightNo = getArguments().getString("FlightNo");
            SMUID = getArguments().getString("SMUID");
            SMUNo = getArguments().getString("SMUNo");

            TotalCode = getArguments().getString("TotalCode");
            TotalQuantity = getArguments().getString("TotalQuantity");
            TotalWeight = getArguments().getString("TotalWeight");

            ivLegend1.setImageResource(R.drawable.ic_airplane_takeoff);
            ivLegend2.setImageResource(R.drawable.ic_id);
            ivLegend3.setImageResource(R.drawable.ic_package);
            ivLegend4.setImageResource(R.drawable.ic_code);

            tv1.setText(FlightNo);
            tv2.setText(SMUNo + " ["+ getString(R.string.incoming_smu) +"]");
            tv3.setText(TotalQuantity  + " " +getString(R.string.incoming_colly));
            tv4.setText(TotalCode+ " " + getString(R.string.incoming_code));

            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

                boolean isShow = true;
                int scrollRange = -1;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // The scroll range is read once, on the first offset change, after the layout
                    // has been measured.
                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.getTotalScrollRange();
                    }
                    // The bar is fully collapsed when the offset equals minus the range. With a
                    // range of 300, an offset of -300 gives 0 and shows "FlightNo | SMUNo" as the
                    // title.
                    if (scrollRange + verticalOffset == 0) {
                        ctlMain.setTitle(FlightNo + " | " + SMUNo);
                        isShow = true;
                    } else if(isShow) {
                        ctlMain.setTitle("");
                        isShow = false;
                    }
                }
            });

            // Sets the activity toolbar title and subtitle for this step.
            AFunction.setToolbar(myContext, myContext.getString(R.string.toolbar_domestic_cdo), myContext.getString(R.string.toolbar_domestic_cdo_sub4), "");
            // Uses the token from the user map read in onCreateView.
            Url = "https://api.cargo.example/air_freight/api/incoming/cdo/smu/"+SMUID+"?token="+ user.get("key_token");

        }

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {

                // A null reply only shows a toast, and the current list stays.
                if (response == null){
                    Toast.makeText(myContext, "API response null", Toast.LENGTH_LONG).show();
                }else{
                    try {
                        Gson gson = new Gson();
                        // Gson maps the whole reply into DApi. A parse failure or a missing field
                        // throws and is printed, leaving the list unchanged.
                        DApi dApi = gson.fromJson(response.toString(), DApi.class);

                        // getSuccess is compared with equals(true), so a false value leaves the
                        // list unchanged.
                        if (dApi.getSuccess().equals(true)){

                            // Clearing quantity and weight makes each row bind fresh values from
                            // the new items, and estQuantity is rewritten on bind.
                            mAdapter.clearAll();
                            quantity.clear();
                            weight.clear();
                            mAdapter.setItems(dApi.getResponse().getConsoleCode());
                            mAdapter.notifyDataSetChanged();

                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void notifyError(String requestType, String ErrorMsg) {

                // A request error shows the message and keeps the current rows.
                Toast.makeText(myContext, ErrorMsg, Toast.LENGTH_SHORT).show();

            }
        };
        mVolleyService = new VolleyService(mResultCallback, this.myContext);
        mVolleyService.getStringVolley("GETCALL", Url);
    }

    /**
     * Requests here report to the anonymous callbacks built in refresh and sendSinglePost, so
     * these interface methods get nothing from them.
     */
    @Override
    public void notifySuccess(String requestType, JSONObject response) {

    }

    @Override
    public void notifyError(String requestType, String ErrorMsg) {

    }

    /**
     * Only calls the superclass.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
