/*
 * Submits a new password after the PIN step. The token argument is read in onCreateView, and each
 * tap on the update button posts both password fields to the reset endpoint with that token in the
 * query string. A success reply shows a confirmation and opens the Login activity. A false or
 * failed reply only shows a message and leaves the form open for another try.
 */
package com.talbeza.pliproject.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talbeza.pliproject.Handler.IResult;
import com.talbeza.pliproject.Handler.VolleyService;
import com.talbeza.pliproject.Login;
import com.talbeza.pliproject.R;
import com.talbeza.pliproject.Response.DApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class f_ForgotReset extends Fragment implements IResult {

    private View view;
    private EditText etNewPassword;
    private EditText etReNewPassword;
    private Button btnUpdatePassword;
    f_ForgotOptions frForgotOptions;
    private FragmentActivity myContext;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private String token;

    private IResult mResultCallback = null;
    private VolleyService mVolleyService;
    private String Url = "";

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException unless the host activity is a FragmentActivity.
        myContext=(FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // setHasOptionsMenu(true) in onCreateView lets the toolbar home item reach this
                // handler, which pops the fragment back stack.
                getFragmentManager().popBackStack();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            // f_ForgotPhone supplies the verified record's PKId here. Without arguments token
            // stays null, and string concatenation then puts token=null in the URL below.
            token = getArguments().getString("token");
        }
        view = inflater.inflate(R.layout.f_forgot_reset, container, false);

        etNewPassword = (EditText) view.findViewById(R.id.et1);
        etReNewPassword = (EditText) view.findViewById(R.id.et2);
        btnUpdatePassword = (Button) view.findViewById(R.id.btnUpdatePassword);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        btnUpdatePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both entries are trimmed and sent as Password and Confirm. No empty check or
                // comparison runs before the request.
                String passNew = etNewPassword.getText().toString().trim();
                String passRenew = etReNewPassword.getText().toString().trim();


                // The token travels in the query string, while the passwords go as POST
                // parameters.
                Url = "https://app.example/air_freight/api/auth/forgot_password/reset/get?token=" + token;
                Map<String, String> params = new HashMap<String, String>();
                params.put("Password", passNew);
                params.put("Confirm", passRenew);

                mResultCallback = new IResult() {
                    @Override
                    public void notifySuccess(String requestType, JSONObject response) {

                        try {
                            DApi dataAll = new Gson().fromJson(response.toString(), DApi.class);
                            // A null success value throws, and the empty catch drops the reply
                            // without showing any message.
                            if (dataAll.getSuccess().equals(true)) {
                                Toast.makeText(myContext, "Congratulations Your Password Successfully Changed", Toast.LENGTH_SHORT).show();

                                // No intent flags are set, unlike the clear-task start of Home
                                // after login.
                                Intent intent = new Intent(myContext, Login.class);
                                startActivity(intent);
                            }
                            else {
                                Toast.makeText(myContext, "Oops. Something Went Wrong, Please Try Again.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void notifyError(String requestType, String error) {
                        // A fixed message is shown instead of the error text. The button was never
                        // disabled, so the user can tap again at once.
                        Toast.makeText(myContext, "Connection Lost, Please Try Again", Toast.LENGTH_LONG).show();
                        Log.d("Response", "Volley Masuk Error Listener");
                    }


                };

                mVolleyService = new VolleyService(mResultCallback, myContext);
                mVolleyService.postStringVolley("POSTCALL", Url, params);
            }
        });

    }

    /**
     * Left empty, because the per-tap callback receives this screen's replies.
     */
    @Override
    public void notifySuccess(String requestType, JSONObject response) {

    }

    @Override
    public void notifyError(String requestType, String error) {

    }
}
