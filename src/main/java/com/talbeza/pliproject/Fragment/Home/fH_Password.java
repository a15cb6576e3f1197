/*
 * Changes the signed-in user's password. Each tap reads both fields and posts them as Password and
 * Confirm, with the session token in the URL. The answer is reported in a toast, and on success
 * both fields are cleared. The request and its callback are built anew on every tap.
 */
package com.talbeza.pliproject.Fragment.Home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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

public class fH_Password extends Fragment {

    private SessionHandler sessionHandler;
    /**
     * Read once when the view is created; every tap uses the key_token held here.
     */
    private HashMap<String, String> user;

    private View view;
    private EditText etNewPassword;
    private EditText etReNewPassword;
    private Button btnUpdatePassword;

    private FragmentActivity myContext;

    private IResult mResultCallback = null;
    private VolleyService mVolleyService;
    private String Url = "";

    @Override
    public void onAttach(Context context) {
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.f_home_password, container, false);
        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();

        etNewPassword = (EditText) view.findViewById(R.id.et1);
        etReNewPassword = (EditText) view.findViewById(R.id.et2);
        btnUpdatePassword = (Button) view.findViewById(R.id.btnUpdatePassword);

        AFunction.setToolbar(myContext, myContext.getString(R.string.core_nav_password), "", "");

        btnUpdatePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both entries are trimmed, so leading or trailing spaces are not part of what is
                // sent. The two values are not compared here, only sent side by side.
                String passNew = etNewPassword.getText().toString().trim();
                String passRenew = etReNewPassword.getText().toString().trim();

                // The same call as the forgotten-password reset, naming the signed-in user by the session's token
                Url = "https://app.example/air_freight/api/auth/forgot_password/reset/get?token=" + user.get("key_token");
                // The new password and its repeat travel as these two form fields.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Password", passNew);
                params.put("Confirm", passRenew);

                mResultCallback = new IResult() {
                    @Override
                    public void notifySuccess(String requestType, JSONObject response) {
                        try {
                            // A null answer or unparseable JSON throws here and is swallowed by
                            // the empty catch, so no toast appears at all.
                            DApi dataAll = new Gson().fromJson(response.toString(), DApi.class);
                            // A false success flag shows the generic failure toast and leaves the
                            // typed text in place.
                            if (dataAll.getSuccess().equals(true)) {
                                Toast.makeText(myContext, "Congratulations Your Password Successfully Changed", Toast.LENGTH_SHORT).show();
                                // Once both fields are cleared after a success, tapping the button
                                // again sends empty values.
                                etNewPassword.setText("");
                                etReNewPassword.setText("");
                            } else {
                                Toast.makeText(myContext, "Oops. Something Went Wrong, Please Try Again.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void notifyError(String requestType, String error) {
                        // The error text from the request is not shown; every transport failure
                        // gives the same connection message.
                        Toast.makeText(myContext, "Connection Lost, Please Try Again", Toast.LENGTH_LONG).show();
                    }
                };

                // Each tap gets a fresh VolleyService that carries the callback made for that tap.
                mVolleyService = new VolleyService(mResultCallback, myContext);
                mVolleyService.postStringVolley("POSTCALL", Url, params);
            }
        });

        return view;
    }
}
