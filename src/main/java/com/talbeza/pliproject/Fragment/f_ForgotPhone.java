/*
 * Runs the phone step of password recovery: the entered number is posted to the forgot-password
 * endpoint, and a reply with a response object is kept in dataSet and swaps the form for four PIN
 * boxes with a 120-second countdown. The PIN button joins the four boxes and compares them with
 * the code in dataSet. A match opens f_ForgotReset with the record's PKId as its token, and a
 * mismatch shows a message and loads a fresh f_ForgotPhone. countDownTimer is the shared state
 * here: the PIN handler and onFinish both check it, and onDestroyView cancels and clears it.
 */
package com.talbeza.pliproject.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talbeza.pliproject.Handler.IResult;
import com.talbeza.pliproject.Handler.VolleyService;
import com.talbeza.pliproject.R;
import com.talbeza.pliproject.Response.DApi;
import com.talbeza.pliproject.Response.DResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class f_ForgotPhone extends Fragment implements IResult{

    private View view;
    private Button btnSend;
    private EditText etPhone;
    private RelativeLayout mRoot;
    /**
     * Set in onAttach and used for toasts, strings and the support fragment manager, so every
     * callback here relies on the fragment having been attached.
     */
    private FragmentActivity myContext;
    private LinearLayout llFirst;
    private Fragment frForgotPhone;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private Fragment frForgotReset;
    private EditText etOne, etTwo, etTree, etFour;
    private Button btnCountdown;
    private TextView tvCountdownSms;
    /**
     * Set by visibleFormPin and cleared on a PIN decision or in onDestroyView. The PIN handler
     * ignores taps while it is null, and onFinish acts only while it is set.
     */
    CountDownTimer countDownTimer = null;
    /**
     * Holds the server's response object between the phone request and the PIN check, which reads
     * getVerifCode() and getPKId() from it.
     */
    private DResponse dataSet;

    private IResult mResultCallback = null;
    private VolleyService mVolleyService;
    private String Url = "";

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException unless the host is a FragmentActivity, which later
        // supplies the support fragment manager.
        myContext=(FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                getFragmentManager().popBackStack();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.f_forgot_phone, container, false);

        dataSet = new DResponse();

        btnSend = (Button) view.findViewById(R.id.btnPhone);
        etPhone = view.findViewById(R.id.etPhone);
        mRoot = view.findViewById(R.id.fragment_phone);
        tvCountdownSms = view.findViewById(R.id.tvCountdownSms);
        llFirst = view.findViewById(R.id.llFirst);
        etOne = view.findViewById(R.id.one);
        etTwo = view.findViewById(R.id.two);
        etTree = view.findViewById(R.id.tree);
        etFour = view.findViewById(R.id.four);
        btnCountdown = view.findViewById(R.id.btnCountdown);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etPhone.getText().toString().trim();

                // trim() runs first, so an empty or all-blank entry is rejected. No other format
                // check is made.
                if(phone.equals("")) {
                    Toast.makeText(myContext, myContext.getString(R.string.legend_forgot_validate_phone), Toast.LENGTH_SHORT).show();
                } else {

                    // The button stops taking taps while the request is out. Each failure branch
                    // below restores it, and the success branch hides it instead.
                    btnSend.setClickable(false);
                    btnSend.setText(getResources().getString(R.string.button_wait));

                    Url = "https://app.example/air_freight/api/auth/forgot_password/phone";
                    dataSet = new DResponse();
                    Map<String, String> params = new HashMap<String, String>();
                    // The trimmed number goes as the form field Phone, so an entry of " 12345 " is
                    // sent as "12345".
                    params.put("Phone", phone);

                    // A new anonymous callback is built on each tap and receives the reply. The
                    // fragment's own IResult methods are not the ones handed to VolleyService.
                    mResultCallback = new IResult() {
                        @Override
                        public void notifySuccess(String requestType, JSONObject response) {
                            try {
                                DApi dataAll = new Gson().fromJson(response.toString(), DApi.class);
                                // getSuccess() is compared with a boxed true, so a null from it
                                // throws. The empty catch then drops the reply and neither branch
                                // runs.
                                if (dataAll.getSuccess().equals(true)) {

                                    // String.valueOf gives the text null for a null response. Only
                                    // a reply that carries a response object opens the PIN form;
                                    // otherwise the field and button are reset.
                                    if (!String.valueOf(dataAll.getResponse()).equals("null")) {
                                        dataSet = dataAll.getResponse();
                                        dataSet.getVerifCode();

                                        visibleFormPin();

                                    } else {
                                        Toast.makeText(myContext, myContext.getString(R.string.legend_forgot_validate_phone), Toast.LENGTH_SHORT).show();
                                        etPhone.setText("");
                                        btnSend.setClickable(true);
                                        btnSend.setText(getResources().getString(R.string.button_send));
                                    }
                                } else {
                                    // A success flag other than true gets the same reset as the
                                    // no-response branch, but with the API-problem message.
                                    Toast.makeText(myContext, myContext.getString(R.string.legend_forgot_api_problem), Toast.LENGTH_SHORT).show();
                                    etPhone.setText("");
                                    btnSend.setClickable(true);
                                    btnSend.setText(getResources().getString(R.string.button_send));
                                }
                            } catch (Exception ignored) {
                            }
                        }

                        @Override
                        public void notifyError(String requestType, String error) {
                            // The error text from VolleyService is shown unchanged, followed by
                            // the same reset of the field and the button.
                            Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();

                            etPhone.setText("");
                            btnSend.setClickable(true);
                            btnSend.setText(getResources().getString(R.string.button_send));
                        }
                    };

                    mVolleyService = new VolleyService(mResultCallback, myContext);
                    mVolleyService.postStringVolley("POSTCALL", Url, params);
                }
            }
        });

    }

    /**
     * Called only after a successful lookup. It hides the send button and shows the countdown and
     * PIN row, then installs the PIN handler and starts the timer.
     */
    private void visibleFormPin() {
        btnSend.setVisibility(View.INVISIBLE);
        tvCountdownSms.setVisibility(View.VISIBLE);
        llFirst.setVisibility(View.VISIBLE);
        etOne.setVisibility(View.VISIBLE);
        etTwo.setVisibility(View.VISIBLE);
        etTree.setVisibility(View.VISIBLE);
        etFour.setVisibility(View.VISIBLE);
        btnCountdown.setVisibility(View.VISIBLE);

        btnCountdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null timer means a decision was already made or the view is gone, so extra
                // taps after a result do nothing.
                if(countDownTimer == null) return;
                // The boxes are joined in order without trimming. Boxes holding 1, 2, 3 and 4 give
                // 1234, which must equal getVerifCode() exactly, and an empty box just makes the
                // string shorter.
                String pin = etOne.getText().toString() + etTwo.getText().toString() + etTree.getText().toString() + etFour.getText().toString();
                if(pin.equals(dataSet.getVerifCode())) {

                    // Cancelling and nulling before navigating keeps onFinish from also replacing
                    // the screen later.
                    countDownTimer.cancel();
                    countDownTimer = null;

                    Bundle bundle = new Bundle();
                    // f_ForgotReset reads this value under the key token and appends it to its
                    // reset URL.
                    bundle.putString("token",dataSet.getPKId());

                    fragmentManager = myContext.getSupportFragmentManager();

                    //Fragment incoming
                    frForgotReset = new f_ForgotReset();
                    frForgotReset.setArguments(bundle);

                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations( R.animator.fragment_left, R.animator.fragment_right );
                    // There is no addToBackStack call, so Back does not undo this replacement.
                    fragmentTransaction.replace(R.id.fMain,frForgotReset);
                    fragmentTransaction.commit();

                } else {

                    // A wrong PIN ends the attempt: the timer stops and a new f_ForgotPhone starts
                    // again from the phone field.
                    countDownTimer.cancel();
                    countDownTimer = null;

                    Toast.makeText(myContext,  myContext.getString(R.string.legend_forgot_wrong_pin), Toast.LENGTH_LONG).show();

                    fragmentManager = myContext.getSupportFragmentManager();

                    //Fragment incoming
                    frForgotPhone = new f_ForgotPhone();

                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations( R.animator.fragment_left, R.animator.fragment_right );
                    fragmentTransaction.replace(R.id.fMain,frForgotPhone);
                    fragmentTransaction.commit();
                }
            }
        });

        // Runs 120000 ms in 1000 ms steps. Each tick shows the whole seconds left (for example
        // 45300 ms left shows 45), and onFinish runs after two minutes.
        countDownTimer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCountdownSms.setText(millisUntilFinished/1000+"");
            }
            @Override
            public void onFinish() {
                // commit() after the activity has saved its state throws IllegalStateException.
                // The empty catch drops any such exception, and the timer simply ends.
                try {
                    // Time is up: start the phone form over, if it is still the screen shown
                    if(countDownTimer != null && myContext.getSupportFragmentManager().findFragmentById(R.id.fMain) == f_ForgotPhone.this) {

                        fragmentManager = myContext.getSupportFragmentManager();

                        //Fragment incoming
                        frForgotPhone = new f_ForgotPhone();

                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.setCustomAnimations( R.animator.fragment_left, R.animator.fragment_right );
                        fragmentTransaction.replace(R.id.fMain,frForgotPhone);
                        fragmentTransaction.commit();
                    }
                } catch (Exception ignored) {}
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops ticks and onFinish from touching views of a destroyed layout.
        // Nulling the timer makes any late PIN tap return early.
        if(countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    /**
     * Left empty, because replies to this fragment's request go to the anonymous callback built in
     * the click handler.
     */
    @Override
    public void notifySuccess(String requestType, JSONObject response) {

    }

    @Override
    public void notifyError(String requestType, String error) {

    }
}
