/*
 * Drives the login screen: a password field with a show/hide toggle, a login button that posts the
 * trimmed credentials, and a link that opens f_ForgotOptions. A successful reply stores the token
 * and user profile through SessionHandler and starts Home on a fresh task. A rejected or failed
 * reply shows a message and re-enables the button. Both the login button and the link share this
 * fragment's onClick, which dispatches on view id.
 */
package com.talbeza.pliproject.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talbeza.pliproject.Handler.IResult;
import com.talbeza.pliproject.Handler.SessionHandler;
import com.talbeza.pliproject.Handler.VolleyService;
import com.talbeza.pliproject.Home;
import com.talbeza.pliproject.R;
import com.talbeza.pliproject.Response.DApi;
import com.talbeza.pliproject.Response.DResponse;

import java.util.HashMap;

import org.json.JSONObject;

public class f_Login extends Fragment implements View.OnClickListener, IResult {

    private View view;
    private Button btnLogin;
    private EditText etEmail, etPassword;
    private FragmentActivity myContext;
    /**
     * The toggle handlers keep one of these two icons visible and the other gone, and the visible
     * one shows whether the password is currently masked.
     */
    private ImageView ivVisible, ivInvisible;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private IResult mResultCallback = null;
    private VolleyService mVolleyService;
    private String Url;
    private Gson gson;
    private DResponse data;
    private DApi dataAll;
    private SessionHandler sessionHandler;
    private HashMap<String, String> user;
    private f_ForgotOptions frForgotOptions;

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException unless the host activity is a FragmentActivity.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.f_welcome_login2, container, false);

        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();

        etEmail = (EditText) view.findViewById(R.id.etEmail);
        etPassword = (EditText) view.findViewById(R.id.etPassword);
        btnLogin = (Button) view.findViewById(R.id.btnLogin);
        ivVisible = view.findViewById(R.id.ivVisibilityPassword);
        ivInvisible = view.findViewById(R.id.ivInvisibilityPassword);

        // SRC_IN tints both icons solid white, whatever colours they are drawn in.
        ivVisible.setColorFilter(ContextCompat.getColor(myContext, R.color.white), PorterDuff.Mode.SRC_IN);
        ivInvisible.setColorFilter(ContextCompat.getColor(myContext, R.color.white), PorterDuff.Mode.SRC_IN);

        // The field starts masked, so only the show icon is offered at first.
        ivInvisible.setVisibility(View.GONE);

        ivVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HideReturnsTransformationMethod shows the characters in plain text. The icons
                // then swap so the next tap masks them again.
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                ivVisible.setVisibility(View.GONE);
                ivInvisible.setVisibility(View.VISIBLE);
            }
        });

        ivInvisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

                ivInvisible.setVisibility(View.GONE);
                ivVisible.setVisibility(View.VISIBLE);
            }
        });

        // Both the login and the forgot-password taps go to onClick below.
        view.findViewById(R.id.btnLogin).setOnClickListener(this);
        view.findViewById(R.id.tvForgotpass).setOnClickListener(this);

        return view;
    }

    private void loginManual() {

        // The button stays disabled until a reply arrives. The rejected and error paths re-enable
        // it and relabel it with button_send.
        btnLogin.setEnabled(false);
        btnLogin.setText(myContext.getString(R.string.button_wait));

        String username = etEmail.getText().toString().trim();
        // The password is trimmed as well, so " secret " is sent as "secret".
        String password = etPassword.getText().toString().trim();

        Url = "https://app.example/air_freight/api/uauth/attempt";


        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                try {
                    gson = new Gson();
                    data = new DResponse();
                    dataAll = gson.fromJson(response.toString(), DApi.class);
                    // A null success value or a parse failure throws into the empty catch, which
                    // skips both branches.
                    if (dataAll.getSuccess().equals(true)) {
                        data = dataAll.getResponse();
                        // The image path from the reply is prefixed with the site base before it
                        // is stored, and the last argument is the fixed string 1.
                        sessionHandler.createSession(dataAll.getToken(), data.getUserID(), data.getEmail(), data.getUserName(), data.getPhone(), data.getFullName(), "http://app.example/air_freight/" + data.getImage(), data.getRoleID(), "1");

                        Intent intent = new Intent(myContext, Home.class);
                        // NEW_TASK with CLEAR_TASK removes the login activity from the task, so
                        // Back from Home does not return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        // For a rejected login, the server's own message is shown.
                        Toast.makeText(myContext, dataAll.getMessage(), Toast.LENGTH_SHORT).show();
                        btnLogin.setEnabled(true);
                        btnLogin.setText(myContext.getString(R.string.button_send));
                    }
                } catch (Exception ignored) {}
            }

            @Override
            public void notifyError(String requestType, String error) {
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
                btnLogin.setEnabled(true);
                btnLogin.setText(myContext.getString(R.string.button_send));
            }
        };

        HashMap<String, String> params = new HashMap<String, String>();
        // The email box feeds the username field, and both values go as form fields.
        params.put("username", username);
        params.put("password", password);

        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.postStringVolley("POSTCALL", Url, params);
    }

    @Override
    public void onClick(View v) {

        // Only the two ids registered in onCreateView reach this switch. Any other id falls
        // through with no action.
        switch (v.getId()) {
            case R.id.btnLogin:
                loginManual();
                break;
            case R.id.tvForgotpass:
                fragmentManager = myContext.getSupportFragmentManager();

                //Fragment incoming
                frForgotOptions = new f_ForgotOptions();

                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations( R.animator.fragment_left, R.animator.fragment_right );
                fragmentTransaction.replace(R.id.fMain,frForgotOptions);
                // The transaction is added to the back stack so that Back undoes it and restores
                // this login form.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Left empty, because the anonymous callback in loginManual receives the login reply.
     */
    @Override
    public void notifySuccess(String requestType, JSONObject response) {

    }

    @Override
    public void notifyError(String requestType, String error) {

    }
}
