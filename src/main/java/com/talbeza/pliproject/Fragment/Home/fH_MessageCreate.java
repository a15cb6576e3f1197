/*
 * Builds the compose form for a message: a horizontal row of users to pick as recipients, a
 * subject, a body and an optional image attachment. refresh fetches the user list and resets the
 * form, and tapping a user card toggles that user's entry in selectedCodeColor between 0 and 1,
 * which drives both the card colour and the recipient list. The send button checks the inputs,
 * then sendSinglePost posts a multipart request built from the selected users, the text and the
 * thumbnail image, and calls refresh again on success. The attachment comes from a gallery or
 * camera activity that startDialog starts and onActivityResult receives.
 */
package com.talbeza.pliproject.Fragment.Home;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talbeza.pliproject.Adapter.GenericAdapter;
import com.talbeza.pliproject.Handler.IResult;
import com.talbeza.pliproject.Handler.SessionHandler;
import com.talbeza.pliproject.Handler.VolleyService;
import com.talbeza.pliproject.Method.AFunction;
import com.talbeza.pliproject.R;
import com.talbeza.pliproject.Response.DApi;
import com.talbeza.pliproject.Response.DConsoleUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The IResult methods on the class itself are empty; each request gets its own anonymous IResult
 * in refresh or sendSinglePost instead.
 */
public class fH_MessageCreate extends Fragment implements IResult {
    private FragmentActivity myContext;
    Button btnSend;
    EditText etSubject, etMessage;
    private VolleyService mVolleyService;
    /**
     * Replaced with a new callback before every request, and each VolleyService is built with the
     * callback current at that moment.
     */
    private IResult mResultCallback = null;
    private GenericAdapter<DConsoleUser> mAdapter;
    private SessionHandler sessionHandler;
    private HashMap<String, String> user;
    private View view;
    private RecyclerView rvView;
    private String Url;
    private Map<String, Map<String, String>> value;
    /**
     * Selection state keyed by user ID, where 0 means shown but not chosen and 1 means chosen as a
     * recipient. onBindData fills it, card clicks toggle it, the send button and sendSinglePost
     * read it, and refresh clears it.
     */
    private Map<String, Integer> selectedCodeColor;
    private Uri selectedFile =null;
    private String selectedName = null;
    private String myImage = null;
    private int selectedPosition =-1;

    private ImageView ivHeader1, ivHeader2, ivHeader3, ivHeader4, ivThumbnail;
    private ImageButton ibUpload;

    @Override
    public void onAttach(Context context) {
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.f_home_message_create, container, false);
        sessionHandler = new SessionHandler(myContext);
        // Reads the stored login details once per view; refresh and sendSinglePost take the API
        // token from this map.
        user = sessionHandler.getUserDetails();

        rvView = view.findViewById(R.id.rvProcess);
        ivHeader1 = view.findViewById(R.id.ivHeader1);
        ivHeader2 = view.findViewById(R.id.ivHeader2);
        ivHeader3 = view.findViewById(R.id.ivHeader3);
        ivHeader4 = view.findViewById(R.id.ivHeader4);
        ivThumbnail = view.findViewById(R.id.ivThumbnail);
        ibUpload = view.findViewById(R.id.ibUpload);
        etSubject = view.findViewById(R.id.et2);
        etMessage = view.findViewById(R.id.et4);
        btnSend = view.findViewById(R.id.btnSend);

        ivHeader1.setImageResource(R.drawable.ic_email_to);
        ivHeader2.setImageResource(R.drawable.ic_email_subject);
        ivHeader3.setImageResource(R.drawable.ic_email_attachment);
        ivHeader4.setImageResource(R.drawable.ic_email_message);

        ibUpload.setImageResource(R.drawable.ic_camera_wireless);

        // Tooltips are set only on API 26 and up, where View.setTooltipText exists; older devices
        // show the icons alone.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ivHeader1.setTooltipText(myContext.getString(R.string.message_create_icon_to));
            ivHeader2.setTooltipText(myContext.getString(R.string.message_create_icon_subject));
            ivHeader3.setTooltipText(myContext.getString(R.string.message_create_icon_attach));
            ivHeader4.setTooltipText(myContext.getString(R.string.message_create_icon_body));

            ibUpload.setTooltipText(myContext.getString(R.string.message_create_icon_camera));
        }

        ibUpload.setBackgroundResource(Color.TRANSPARENT);

        value = new HashMap<>();

        ibUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDialog();
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // every bound user is in the map, so look for an actually selected one
                if(!selectedCodeColor.containsValue(1)){
                    Toast.makeText(myContext, "To, Must Be Set", Toast.LENGTH_SHORT).show();
                }else if(etSubject.getText().toString().length() == 0){
                    Toast.makeText(myContext, "Subject, Must Be Set", Toast.LENGTH_SHORT).show();
                }else if(etMessage.getText().toString().length() <= 5){
                    Toast.makeText(myContext, "Message, 5 Character Minimum", Toast.LENGTH_SHORT).show();
                    etMessage.setError("6 char minimum!");
                }else{
                    // Reached only when at least one user is chosen, the subject is not empty and
                    // the body has six or more characters.
                    sendSinglePost();
                }
            }
        });

        // Created after the send listener is attached but before refresh and any row binding, both
        // of which read it; the listener itself only runs on a later click.
        selectedCodeColor = new HashMap<>();
        AFunction.setToolbar(myContext, myContext.getString(R.string.toolbar_message), getString(R.string.message_create), "");
        mAdapter = new GenericAdapter<DConsoleUser>(myContext, new ArrayList<DConsoleUser>()) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked onRecyclerItemClicked) {
                View itemView = LayoutInflater.from(myContext).inflate(R.layout.f_home_message_create_items, parent, false);
                return new AViewHolder(myContext, itemView, onRecyclerItemClicked);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder holder, final int position, final DConsoleUser item) {
                final AViewHolder vh = (AViewHolder) holder;
                final String userID = item.getUserID();

                //set background color of the item;
                if(!selectedCodeColor.containsKey(userID)){
                    selectedCodeColor.put(userID, 0);
                    vh.rlMain.setBackgroundColor(Color.TRANSPARENT);
                }else if(selectedCodeColor.get(userID) > 0){
                    vh.rlMain.setBackgroundColor(myContext.getColor(R.color.disable));
                }else{
                    vh.rlMain.setBackgroundColor(Color.TRANSPARENT);
                }

                // assign valued to view
                vh.Name.setText(item.getFullName());

                // toggle the selection of this user on click
                vh.cvMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // refresh() empties the map while the rows are still shown
                        if(selectedCodeColor.containsKey(userID) && selectedCodeColor.get(userID) > 0) {
                            selectedCodeColor.put(userID, 0);
                            vh.rlMain.setBackgroundColor(Color.TRANSPARENT);
                        }else{
                            // Any other case, including an ID missing from the map, selects the
                            // user, so the next send includes that user.
                            selectedCodeColor.put(userID, 1);
                            vh.rlMain.setBackgroundColor(myContext.getColor(R.color.disable));
                        }
                    }
                });
            }

            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                // Card clicks are handled by the listener set in onBindData, so this item listener
                // does nothing.
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View v, int position) {

                    }
                };
            }

            class AViewHolder extends RecyclerView.ViewHolder {
                private TextView Name;
                private ImageView Image;
                private CardView cvMain;
                private RelativeLayout rlMain;

                public AViewHolder(FragmentActivity fragmentActivity, View itemView, final OnRecyclerItemClicked onRecyclerItemClicked) {
                    super(itemView);
                    Name = itemView.findViewById(R.id.tvName);
                    cvMain = itemView.findViewById(R.id.cvMain);
                    rlMain = itemView.findViewById(R.id.rlMain);
                }
            }
        };
        // One span with horizontal orientation lays the users out in a single row that scrolls
        // sideways.
        GridLayoutManager glm = new GridLayoutManager(myContext, 1);
        glm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvView.setLayoutManager(glm);
        rvView.setItemAnimator(new DefaultItemAnimator());
        rvView.setAdapter(mAdapter);
        // Runs last because it clears selectedCodeColor and its reply fills mAdapter, and both
        // must already exist.
        refresh();
        return view;
    }

    private void refresh() {
        // The session token is appended to the query string; if the map has no "key_token" entry,
        // string concatenation puts the text "null" there.
        Url = "https://api.example/air_freight/api/message/create?token=" + user.get("key_token");
        etSubject.setText("");
        etMessage.setText("");
        // Clearing here drops all selections; rows rebound after the new list arrives are added
        // again as 0 by onBindData.
        selectedCodeColor.clear();
        // Resource 0 leaves the thumbnail without a drawable, so the next send carries no
        // attachment until a new image is picked.
        ivThumbnail.setImageResource(0);

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                if(response == null){
                    Toast.makeText(myContext, "API response null", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    DApi dataResponse = new Gson().fromJson(response.toString(), DApi.class);
                    // Only a successful reply replaces the list; a reply whose success flag is
                    // false leaves the current users shown, and parse failures are only logged.
                    if(dataResponse.getSuccess().equals(true)){
                        mAdapter.clearAll();
                        mAdapter.setItems(dataResponse.getResponse().getConsoleUsers());
                        // Rebinding every row here re-creates the map entries that were emptied
                        // above.
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void notifyError(String requestType, String error) {
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }
        };
        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.getStringVolley("GETCALL", Url);
    }

    private void sendSinglePost() {
        Url = "https://api.example/air_freight/api/message/send?token=" + user.get("key_token");

        String tempSubject = etSubject.getText().toString().trim();
        String tempMessage = etMessage.getText().toString().trim();

        Map<String, String> params = new HashMap<>();
        // Each chosen user becomes one form field named by its ID. For example, selecting users 7
        // and 12 gives ToUser[7]=7 and ToUser[12]=12, and entries with value 0 are skipped.
        for(Map.Entry<String, Integer> m : selectedCodeColor.entrySet()){
            if(m.getValue() > 0){
                params.put("ToUser[" + m.getKey()+ "]", String.valueOf(m.getKey()));
            }
        }

        params.put("Subject", String.valueOf(tempSubject));
        params.put("Message", String.valueOf(tempMessage));

        // attached image
        Map<String, Drawable> params2 = new HashMap<>();
        // The image is taken from whatever the thumbnail shows, not from a file, so it is the
        // gallery bitmap, the camera bitmap or nothing.
        if(ivThumbnail.getDrawable() != null) {
            params2.put("Attachment", ivThumbnail.getDrawable());
        }

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                try {
                    DApi dataResponse = new Gson().fromJson(response.toString(), DApi.class);
                    if(dataResponse.getSuccess().equals(true)){
                        // Resets the form and reloads the users, so another send needs new
                        // recipients, a new subject and a new body.
                        refresh();
                        Toast.makeText(myContext, "Success", Toast.LENGTH_LONG).show();
                    }else{
                        // When the success flag is false, the server's message is shown and the
                        // form keeps its contents for another try.
                        Toast.makeText(myContext, dataResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void notifyError(String requestType, String error) {
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }
        };
        mVolleyService = new VolleyService(mResultCallback, myContext.getBaseContext());
        // The text fields in params and the image in params2 are handed to VolleyService together
        // as one multipart POST.
        mVolleyService.postMultipartVolley("POSTCALL", Url, params, params2);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void notifySuccess(String requestType, JSONObject response) {

    }

    @Override
    public void notifyError(String requestType, String error) {

    }

    //UPload Dialog
    private void startDialog() {
        AlertDialog.Builder myAlterDialog = new AlertDialog.Builder(myContext);
        myAlterDialog.setTitle("Upload File Option");
        myAlterDialog.setMessage("How do you want to set your file?");

        myAlterDialog.setPositiveButton("Gallery", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Request code 0 marks a gallery pick and 1 a camera shot; onActivityResult
                // switches on these codes.
                Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickPhoto, 0);
            }
        });
        myAlterDialog.setNegativeButton("Camera", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, 1);
            }
        });
        myAlterDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    // The chosen image's URI is loaded into a full bitmap; any load error is
                    // caught and the previous thumbnail stays.
                    Uri selectedImage = data.getData();
                    try {
                        if (Uri.parse(String.valueOf(selectedImage)) != null) {
                            Bitmap bm = MediaStore.Images.Media.getBitmap(myContext.getContentResolver(), Uri.parse(String.valueOf(selectedImage)));
                            ivThumbnail.setImageBitmap(bm);
                        }
                    } catch (Exception e) {

                    }
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // Without an output URI, the camera app returns a small bitmap in the "data"
                    // extra, and that bitmap is what gets shown and later sent.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    ivThumbnail.setImageBitmap(photo);
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    selectedFile = data.getData();
                }
                break;
        }
    }
}
