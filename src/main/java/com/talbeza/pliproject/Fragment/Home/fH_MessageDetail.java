/*
 * Shows the full details of a single message. onCreateView inflates the layout, fetches the
 * session user and sets the header icons. It then reads the "MsgID" and "MsgType" arguments to
 * build the request address with the session token and to choose the toolbar subtitle and
 * tooltips. refresh sends a GET through VolleyService, and its anonymous callback parses the JSON
 * with Gson into DApi and fills the text views from the first DConsoleMessage. msgType is read
 * both during setup and later in the asynchronous callback, so it must be assigned before refresh
 * runs.
 */
package com.talbeza.pliproject.Fragment.Home;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talbeza.pliproject.Handler.IResult;
import com.talbeza.pliproject.Handler.SessionHandler;
import com.talbeza.pliproject.Handler.VolleyService;
import com.talbeza.pliproject.Method.AFunction;
import com.talbeza.pliproject.R;
import com.talbeza.pliproject.Response.DApi;
import com.talbeza.pliproject.Response.DConsoleMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class fH_MessageDetail extends Fragment implements IResult {

    private SessionHandler sessionHandler;
    private HashMap<String, String> user;

    private View view;
    private ImageView ivHeader1, ivHeader2, ivHeader3, ivHeader4, ivHeader5, ivHeader6;
    private TextView tvUserID, tvMsgID, tvToName, tvMsgDate, tvFromTo, tvSubject, tvAttachName, tvAttachUrl, tvMessage;

    private String userID, msgID, toName, msgDate, frName, subject, attachName, attachUrl, message,msgType;
    private List<DConsoleMessage> data;

    private Gson gson;
    private DApi dataAll;
    private String Url;

    private VolleyService mVolleyService;
    private IResult mResultCallback = null;

    private FragmentActivity myContext;

    @Override
    public void onAttach(Context context){
        // onAttach runs before onCreateView, so myContext is already set when the session, toolbar
        // and strings are read; the cast throws ClassCastException if the host is not a
        // FragmentActivity.
        myContext=(FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.f_home_message_detail, container, false);
        sessionHandler = new SessionHandler(this.myContext);
        // The user map supplies "key_token", which is appended to the request address as the token
        // query parameter.
        user = sessionHandler.getUserDetails();

        ivHeader1=view.findViewById(R.id.ivHeader1);
        ivHeader3=view.findViewById(R.id.ivHeader3);
        ivHeader4=view.findViewById(R.id.ivHeader4);
        ivHeader5=view.findViewById(R.id.ivHeader5);
        ivHeader6=view.findViewById(R.id.ivHeader6);

        tvMsgDate=view.findViewById(R.id.tv1);
        tvFromTo=view.findViewById(R.id.tv3);
        tvSubject=view.findViewById(R.id.tv4);
        tvAttachUrl=view.findViewById(R.id.tv5);
        tvMessage=view.findViewById(R.id.tv6);

        ivHeader1.setImageResource(R.drawable.ic_email_date);
        ivHeader3.setImageResource(R.drawable.ic_email_to);
        ivHeader4.setImageResource(R.drawable.ic_email_subject);
        ivHeader5.setImageResource(R.drawable.ic_email_attachment);
        ivHeader6.setImageResource(R.drawable.ic_email_message);

        // The caller supplies these arguments; for example, the inbox list puts the tapped
        // message's id and "inbox". The local msgID is used only to build the address, and the
        // field of the same name is filled later from the response.
        if (getArguments() != null) {
            String msgID = getArguments().getString("MsgID");
            msgType = getArguments().getString("MsgType");
            // For example, a MsgID of "42" gives a path ending in /view/42, followed by ?token=
            // and the session token.
            Url = "https://pli.example/air_freight/api/message/view/" + msgID + "?token=" + user.get("key_token");
            // Only "inbox" and "outbox" set a toolbar subtitle, and any other type leaves the
            // toolbar unchanged.
            if(msgType.equals("inbox")){

                AFunction.setToolbar(myContext, myContext.getString(R.string.toolbar_message), getString(R.string.toolbar_message_sub_inbox_detail), "");
            }
            if(msgType.equals("outbox")){
                AFunction.setToolbar(myContext, myContext.getString(R.string.toolbar_message), getString(R.string.toolbar_message_sub_outbox_detail), "");

            }

            // setTooltipText exists only from API 26, so older devices show the icons without
            // tooltips; the third icon is labelled as sender for inbox and as recipient for
            // outbox.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                ivHeader1.setTooltipText(myContext.getString(R.string.message_create_icon_date));
                if(msgType.equals("inbox")){
                    ivHeader3.setTooltipText(myContext.getString(R.string.message_create_icon_from));
                }
                if(msgType.equals("outbox")){
                    ivHeader3.setTooltipText(myContext.getString(R.string.message_create_icon_to));
                }
                ivHeader4.setTooltipText(myContext.getString(R.string.message_create_icon_subject));
                ivHeader5.setTooltipText(myContext.getString(R.string.message_create_icon_attach));
                ivHeader6.setTooltipText(myContext.getString(R.string.message_create_icon_body));
            }

        }else{
            // With no arguments the address is empty, and refresh still issues the request with
            // it.
            Url = "";
        }

        refresh();

        return view;
    }

    /*loads the message details*/
    private void refresh() {
        // This callback runs after the GET returns and writes into the views that onCreateView
        // looked up.
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {

                try {
                    gson = new Gson();
                    data = new ArrayList<>();
                    dataAll = gson.fromJson(response.toString(), DApi.class);

                    // The views are filled only when the success flag equals true; otherwise they
                    // keep their layout text.
                    if (dataAll.getSuccess().equals(true)) {
                        data = dataAll.getResponse().getConsoleMessage();
                        // Only the first element of the list is shown, and an empty list makes
                        // get(0) throw, which the catch below absorbs, leaving the views unfilled.
                        msgID = data.get(0).getMsgID();

                        tvMsgDate.setText(String.valueOf(data.get(0).getMsgDate()));
                        // An inbox message shows the sender's full name, and an outbox message
                        // shows the recipient's name.
                        if(msgType.equals("inbox")){
                            tvFromTo.setText(String.valueOf(data.get(0).getFullName()));
                        }
                        if(msgType.equals("outbox")){
                            tvFromTo.setText(String.valueOf(data.get(0).getToName()));
                        }
                        tvSubject.setText(String.valueOf(data.get(0).getSubject()));
                        // A non-empty attachment address becomes a "Download" link; htmlEncode
                        // escapes quotes so the address stays inside the href attribute, and
                        // LinkMovementMethod makes the link respond to taps.
                        if(!data.get(0).getAttachUrl().equals("")){
                            tvAttachUrl.setClickable(true);
                            tvAttachUrl.setMovementMethod(LinkMovementMethod.getInstance());
                            String link = "<a href='" + TextUtils.htmlEncode(data.get(0).getAttachUrl()) + "'> Download </a>";
                            tvAttachUrl.setText(Html.fromHtml(link));
                            tvAttachUrl.setTextColor(myContext.getColor(R.color.pli3));
                        }else{
                            // Clearing the text hides the attachment row's content when the
                            // message has no attachment.
                            tvAttachUrl.setText("");
                        }
                        tvMessage.setText(String.valueOf(data.get(0).getMessage()));
                    }

                } catch (Exception ex) {
                }
            }

            @Override
            public void notifyError(String requestType, String message) {
                // Request failures show VolleyService's message in a short toast.
                Toast.makeText(myContext, message, Toast.LENGTH_SHORT).show();
            }
        };

        // A new service is created on each refresh and bound to this callback; "GETCALL" is passed
        // back as the request type.
        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.getStringVolley("GETCALL", Url);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The fragment's own IResult methods are empty because responses go to the anonymous callback
     * created in refresh.
     */
    @Override
    public void notifySuccess(String requestType, JSONObject response) {

    }

    @Override
    public void notifyError(String requestType, String message) {

    }

}
