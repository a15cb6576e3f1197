/*
 * Runs the email branch of password recovery. It checks the typed address and posts it through
 * VolleyService. On a success response with a non-null payload, it keeps that payload and reveals
 * a four-box PIN form with a two-minute countdown. The joined PIN is compared with the payload's
 * verification code: a match opens f_ForgotReset with the payload's id, and a mismatch or a
 * timeout swaps in a fresh f_ForgotEmail. The countDownTimer field is shared by the PIN button,
 * the timer itself and onDestroyView, and each of them nulls it once the form is finished.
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

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.talbeza.pliproject.Handler.IResult;
import com.talbeza.pliproject.Handler.VolleyService;
import com.talbeza.pliproject.Method.AFunction;
import com.talbeza.pliproject.R;
import com.talbeza.pliproject.Response.DApi;
import com.talbeza.pliproject.Response.DResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class f_ForgotEmail extends Fragment implements IResult {

    //Properties
    private Fragment frForgotEmail, frForgotReset;
    private EditText etEmail;
    private Button btnEmail;
    private View view;
    private RelativeLayout mRoot;
    /**
     * Set in onAttach and used by every click handler for toasts, strings and the support fragment
     * manager.
     */
    private FragmentActivity myContext;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private VolleyService mVolleyService;
    private RequestQueue requestQueue;
    /**
     * Holds the payload of the last successful lookup; the PIN listener reads its verification
     * code and its id from here.
     */
    private DResponse dataSet;
    private LinearLayout llFirst;
    private Button btnCountdownEmail;
    private EditText etOne,etTwo,etTree,etFour;
    private TextView tvCountdownEmail;
    /**
     * Stays null until visibleFormPin starts it; the PIN click, the wrong-PIN branch and
     * onDestroyView all reset it to null.
     */
    CountDownTimer countDownTimer = null;

    //Callback
    private IResult mResultCallback = null;
    private String Url = "";

    @Override
    public void onAttach(Context context) {
        // Throws ClassCastException if the host activity is not a FragmentActivity, because
        // getSupportFragmentManager is needed later.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Popping the back stack does not consume the event; the result of super is still
            // returned.
            getFragmentManager().popBackStack();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.f_forgot_email, container, false);
        btnEmail = (Button)view.findViewById(R.id.btnEmail);
        etEmail = (EditText)view.findViewById(R.id.etEmail);
        mRoot = (RelativeLayout)view.findViewById(R.id.fragment_email);
        tvCountdownEmail = (TextView)view.findViewById(R.id.tvCountdownEmail);
        llFirst = (LinearLayout)view.findViewById(R.id.llFirst);
        etOne = (EditText)view.findViewById(R.id.one);
        etTwo = (EditText)view.findViewById(R.id.two);
        etTree = (EditText)view.findViewById(R.id.tree);
        etFour = (EditText)view.findViewById(R.id.four);
        btnCountdownEmail = (Button)view.findViewById(R.id.btnCountdownEmail);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Wired here rather than in onCreateView; the views it touches are already bound by this
        // point.
        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataSet = new DResponse();
                String email = etEmail.getText().toString().trim();
                // Trimming first means an address of only spaces counts as empty.
                if (email.equals("")){
                    Toast.makeText(myContext, myContext.getString(R.string.legend_forgot_validate_email), Toast.LENGTH_SHORT).show();
                }
                else {
                    // Empty and malformed addresses get the same message, but only a malformed one
                    // is also cleared from the field.
                    boolean emailChecker = AFunction.isEmailValid(email);
                    if (!emailChecker) {
                        Toast.makeText(myContext, myContext.getString(R.string.legend_forgot_validate_email), Toast.LENGTH_SHORT).show();
                        etEmail.setText("");
                    }
                    else {

                        // Disabling the button and showing the wait text blocks a second submit;
                        // every failure branch below restores it, while on success the button is
                        // hidden instead.
                        btnEmail.setClickable(false);
                        btnEmail.setText(getResources().getString(R.string.button_wait));

                        //Process Call POST
                        Url = "https://api.example/air_freight/api/auth/forgot_password/email";
                        dataSet = new DResponse();
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("Email", email);

                        // Responses arrive through this anonymous callback, not through the
                        // fragment's own IResult methods, which do nothing.
                        mResultCallback = new IResult() {
                            @Override
                            public void notifySuccess(String tag, JSONObject response) {
                                try{
                                    final DApi dataResult;
                                    dataResult = new Gson().fromJson(response.toString(), DApi.class);
                                    if(dataResult.getSuccess().equals(true)){
                                        // String.valueOf turns a null payload into the text
                                        // "null", so a success reply with no response object is
                                        // treated as an unregistered email.
                                        if (!String.valueOf(dataResult.getResponse()).equals("null")){
                                            dataSet = dataResult.getResponse();
                                            visibleFormPin();
                                        }
                                        else {
                                            Toast.makeText(myContext, myContext.getString(R.string.legend_forgot_not_registered_email), Toast.LENGTH_SHORT).show();
                                            etEmail.setText("");
                                            btnEmail.setClickable(true);
                                            btnEmail.setText(getResources().getString(R.string.button_send));
                                        }
                                    }
                                    else{
                                        Toast.makeText(myContext, myContext.getString(R.string.legend_forgot_api_problem), Toast.LENGTH_SHORT).show();
                                        etEmail.setText("");
                                        btnEmail.setClickable(true);
                                        btnEmail.setText(getResources().getString(R.string.button_send));
                                    }
                                }catch(Exception e){
                                }
                            }
                            @Override
                            public void notifyError(String tag, String error) {
                                // Shows VolleyService's error text as is, then resets the field
                                // and the button to the send state.
                                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
                                etEmail.setText("");
                                btnEmail.setClickable(true);
                                btnEmail.setText(getResources().getString(R.string.button_send));
                            }
                        };
                        // A new service is built for each send; the "POSTCALL" tag is handed back
                        // to the callback.
                        mVolleyService = new VolleyService(mResultCallback,myContext);
                        mVolleyService.postStringVolley("POSTCALL",Url,params);
                    }
                }
            }
        });
    }

    /**
     * Left empty; this request's results go to mResultCallback.
     */
    @Override
    public void notifySuccess(String requestType,JSONObject response) {
    }

    @Override
    public void notifyError(String requestType,String error) {
    }

    private void visibleFormPin(){
        // INVISIBLE keeps the send button's space in the layout while the PIN controls appear.
        btnEmail.setVisibility(View.INVISIBLE);
        tvCountdownEmail.setVisibility(View.VISIBLE);
        llFirst.setVisibility(View.VISIBLE);
        etOne.setVisibility(View.VISIBLE);
        etTwo.setVisibility(View.VISIBLE);
        etTree.setVisibility(View.VISIBLE);
        etFour.setVisibility(View.VISIBLE);
        btnCountdownEmail.setVisibility(View.VISIBLE);
        btnCountdownEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once the timer has been nulled by an earlier click or by onDestroyView, further
                // clicks are ignored, so navigation cannot run twice.
                if (countDownTimer == null) return;
                // Boxes are joined in order, so "1","2","3","4" gives "1234"; an empty box adds
                // nothing, so "1","","3","4" gives "134".
                String pin = etOne.getText().toString()+etTwo.getText().toString()+etTree.getText().toString()+etFour.getText().toString();
                if (pin.equals(dataSet.getVerifCode())){
                    // Cancelling and nulling before navigating keeps onFinish from also replacing
                    // the screen.
                    countDownTimer.cancel();
                    countDownTimer = null;

                    //Send Data to f_ForgotReset
                    Bundle bundle = new Bundle();
                    // The payload's id travels to the reset screen under the key "token".
                    bundle.putString("token", dataSet.getPKId());
                    fragmentManager = myContext.getSupportFragmentManager();
                    frForgotReset = new f_ForgotReset();
                    frForgotReset.setArguments(bundle);
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
                    // No addToBackStack call, so Back does not return to this PIN form.
                    fragmentTransaction.replace(R.id.fMain, frForgotReset);
                    fragmentTransaction.commit();

                }
                else {
                    countDownTimer.cancel();
                    countDownTimer = null;
                    Toast.makeText(myContext, myContext.getString(R.string.legend_forgot_api_problem), Toast.LENGTH_LONG).show();

                    //Back to a fresh email form
                    fragmentManager = myContext.getSupportFragmentManager();
                    // A wrong PIN restarts the flow; the user has to submit the email again to get
                    // a new code.
                    frForgotEmail = new f_ForgotEmail();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
                    fragmentTransaction.replace(R.id.fMain, frForgotEmail);
                    fragmentTransaction.commit();
                }

            }
        });
        // The PIN must be entered within two minutes
        countDownTimer = new CountDownTimer(1*120000, 1000) {
            public void onTick(long millisUntilFinished) {

                // Whole seconds left, floored by integer division: 119500 ms shows "119".
                tvCountdownEmail.setText(""+millisUntilFinished/1000);
            }
            public void onFinish() {
                try {
                    // Navigation happens only if the timer was not cancelled and this fragment is
                    // still the one in fMain, so a screen the user has moved on to is not
                    // replaced. Any exception here, such as the IllegalStateException commit
                    // throws after the activity state is saved, is discarded.
                    if(countDownTimer != null && myContext.getSupportFragmentManager().findFragmentById(R.id.fMain) == f_ForgotEmail.this) {
                        //Back to a fresh email form, if this one is still the screen shown
                        fragmentManager = myContext.getSupportFragmentManager();
                        frForgotEmail = new f_ForgotEmail();
                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
                        fragmentTransaction.replace(R.id.fMain, frForgotEmail);
                        fragmentTransaction.commit();
                    }
                }
                catch (Exception e){
                }
            }
        }.start();

    }

    @Override
    public void onDestroyView() {
        // Cancelling stops onTick from writing to views that are being torn down, and nulling the
        // field makes a later onFinish skip navigation.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }
}
