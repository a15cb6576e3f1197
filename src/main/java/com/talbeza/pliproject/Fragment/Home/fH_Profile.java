/*
 * Lets the signed-in user edit their full name and email. The form is filled from the session. The
 * save button posts both values to a profile update URL built from the session's ID and token. A
 * successful answer is written back into the session, so later screens and later saves see the new
 * details.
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
import com.talbeza.pliproject.Response.DResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class fH_Profile extends Fragment {

    private SessionHandler sessionHandler;
    /**
     * Reloaded after each successful save, so the next request uses the user ID and token the
     * session then holds.
     */
    private HashMap<String, String> user;

    private View view;
    private EditText etFullName, etEmail;
    private Button btnSave;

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
        view = inflater.inflate(R.layout.f_home_profile, container, false);
        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();

        etFullName = (EditText) view.findViewById(R.id.etFullName);
        etEmail = (EditText) view.findViewById(R.id.etEmail);
        btnSave = (Button) view.findViewById(R.id.btnSave);

        AFunction.setToolbar(myContext, myContext.getString(R.string.core_nav_edit_profile), "", "");

        // The fields start from the values stored in the session, not from a server request.
        etFullName.setText(user.get("key_fullname"));
        etEmail.setText(user.get("key_email"));

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateProfile();
            }
        });

        return view;
    }

    /*sends the new name and email, then keeps the answer in the session*/
    private void updateProfile() {
        // Built on each save from the session map, in the form
        // "/profile/update/<id>?token=<token>".
        Url = "https://api.example/air_freight/api/profile/update/" + user.get("key_id") + "?token=" + user.get("key_token");

        Map<String, String> params = new HashMap<String, String>();
        // Values are trimmed before sending, so surrounding spaces are dropped.
        params.put("FullName", etFullName.getText().toString().trim());
        params.put("Email", etEmail.getText().toString().trim());

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                try {
                    // A null answer or a parse failure throws and is swallowed below, so no toast
                    // appears.
                    DApi dataAll = new Gson().fromJson(response.toString(), DApi.class);
                    if (dataAll.getSuccess().equals(true)) {
                        DResponse data = dataAll.getResponse();
                        // The session is rebuilt from the answer's fields, except the token and
                        // image, which are copied over from the old session because they are not
                        // read from the response.
                        sessionHandler.createSession(user.get("key_token"), data.getUserID(), data.getEmail(), data.getUserName(), data.getPhone(), data.getFullName(), user.get("key_image"), data.getRoleID(), "1");
                        user = sessionHandler.getUserDetails();

                        Toast.makeText(myContext, "Success", Toast.LENGTH_SHORT).show();
                    } else {
                        // On a false success flag the server's own message is shown.
                        Toast.makeText(myContext, dataAll.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void notifyError(String requestType, String error) {
                // Unlike the password screen, this shows the raw error text from the request.
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }
        };

        // A new VolleyService is made on each save, holding that save's callback.
        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.postStringVolley("POSTCALL", Url, params);
    }
}
