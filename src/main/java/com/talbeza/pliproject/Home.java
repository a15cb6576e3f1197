/*
 * Main signed-in screen: a navigation drawer swaps fragments inside one frame, the drawer header
 * shows the signed-in user's name, email and fetched profile picture, and incoming chat messages
 * become system notifications. The session map read early in onCreate feeds the header, every
 * presence call and the chat message filter, so it is loaded before any of them run. Lifecycle
 * callbacks report online or offline presence to the backend through statusActive. A shared socket
 * owned by the application delivers chat events to listeners that onCreate registers and onDestroy
 * removes. A foreground service is started on creation and stopped on sign-out.
 */
package com.talbeza.pliproject;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.talbeza.pliproject.Fragment.Home.fH_About;
import com.talbeza.pliproject.Fragment.Home.fH_ChatList;
import com.talbeza.pliproject.Fragment.Home.fH_Main;
import com.talbeza.pliproject.Fragment.Home.fH_Message;
import com.talbeza.pliproject.Fragment.Home.fH_Password;
import com.talbeza.pliproject.Fragment.Home.fH_Profile;
import com.talbeza.pliproject.Handler.IResult;
import com.talbeza.pliproject.Handler.LocaleHelper;
import com.talbeza.pliproject.Handler.PreferenceManager;
import com.talbeza.pliproject.Handler.SessionHandler;
import com.talbeza.pliproject.Handler.VolleyService;
import com.talbeza.pliproject.Method.AFunction;
import com.talbeza.pliproject.Method.Permission;
import com.talbeza.pliproject.Response.DApi;
import com.talbeza.pliproject.Service.MyService;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the drawer listener itself, so onNavigationItemSelected below receives every drawer
 * item click once onCreate registers this activity on the NavigationView.
 */
public class Home extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    // Components
    private Toolbar                 toolbar;
    private DrawerLayout            drawerLayout;
    private NavigationView          navigationView;
    private ActionBarDrawerToggle   toggle;
    private Context                 myContext;
    private View                    navHeaderView;
    private ImageView               iv_NavHeaderProfile;
    private TextView                tv_NavHeaderName, tv_NavHeaderEmail;

    // Fragment
    private FragmentManager         fragmentManager;
    private FragmentTransaction     fragmentTransaction;
    private fH_Main                 frHomeMain;
    private fH_Profile              frHomeProfile;
    private fH_Password             frHomePassword;
    private fH_About                frHomeAbout;
    private fH_ChatList             frHomeChatList;
    private fH_Message              frHomeMessage;

    // Login
    private SessionHandler          sessionHandler = null;

    // Chat
    public static Socket mSocket;
    /**
     * Application object that owns the shared socket; the cast in onCreate throws
     * ClassCastException unless the running application class is ChatApplication.
     */
    private ChatApplication app;
    /**
     * Socket link state, written on the UI thread by the connect and disconnect listeners and
     * checked by onNewMessage before it schedules any work.
     */
    private Boolean isConnected = false;

    // Service
    private Intent intent;

    // Get User Data
    private HashMap<String, String> user;

    // Notification
    private NotificationManager mNotificationManager = null;
    /**
     * Channel ID used both to create the channel on Android O+ and to post chat notifications into
     * it, so the two uses must stay identical.
     */
    private String ChannelID = "PLI";

    // Data
    private String role = "";
    private String isfirstime = "";

    // Language Overriding
    private PreferenceManager preferenceManager;

    // Chat
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // Socket.IO calls listeners on its own event thread, so the flag update is posted to
            // the UI thread where the other writes happen.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isConnected = true;
                }
            });
        }
    };

    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isConnected = false;
                }
            });
        }
    };

    private Emitter.Listener onNewMessage = new Emitter.Listener(){
        @Override
        public void call(final Object... args) {

            // Messages that arrive while the flag is false are dropped, not queued.
            if(isConnected.equals(true)){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The payload is expected as a JSONObject in the first argument; the keys
                        // read below are user, myname, message, time and profile.
                        JSONObject data = (JSONObject) args[0];
                        try {
                            if(sessionHandler != null){
                                // Only messages whose user field equals the signed-in key_id raise
                                // a notification, so the same event carrying messages for other
                                // users is ignored here.
                                if(user.get("key_id").equals(data.getString("user"))){
                                    // The fixed notification ID 23 means each new message replaces
                                    // the previous chat notification instead of stacking a second
                                    // one.
                                    updateNewNotification(1,ChannelID,23,data.getString("myname"),data.getString("message"),data.getString("time"),data.getString("profile"));
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed chat payload is ignored
                        }
                    }
                });
            }
        }
    };

    // Language Overriding
    @Override
    protected void attachBaseContext(Context newBase) {

        // Built from newBase because the activity's own context is not attached yet; the stored
        // language has to be read before super wraps the context.
        preferenceManager = new PreferenceManager(newBase);

        // Handing the locale-wrapped context to super makes every resource lookup in this activity
        // use the chosen language.
        super.attachBaseContext(LocaleHelper.onAttach(newBase, preferenceManager.getLanguage()));
    }

    // On Create
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_home);
        // The application context is reused below for the session, the service, the Volley
        // requests, Glide and the notifications.
        myContext = getApplicationContext();

        // Login
        sessionHandler = new SessionHandler(myContext);

        // Get User Data
        user = sessionHandler.getUserDetails();

        // Get Data
        role = user.get("key_role");

        // Notification
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Runs before the socket is connected, so on Android O+ the channel exists before any chat
        // notification is posted to it.
        createNotificationChannel();

        // Service
        intent = new Intent(myContext, MyService.class);
        // The sign-out branch later sends ACTION_STOP_FOREGROUND_SERVICE to the same service
        // class.
        intent.setAction("ACTION_START_FOREGROUND_SERVICE");
        startService(intent);

        // Status Active
        statusActive(1);

        // Chat
        app = (ChatApplication) getApplication();
        // The socket comes from the application and is shared; this activity only attaches its own
        // listeners, which onDestroy detaches again.
        mSocket = app.getSocket();
        mSocket.on(Socket.EVENT_CONNECT, onConnect);
        mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
        // pli_chat is the event onNewMessage handles; onDestroy must pass the same name and
        // listener to remove it.
        mSocket.on("pli_chat", onNewMessage);
        mSocket.connect();

        // connect() returns before the link is up, so this check only catches a socket that was
        // already connected; otherwise onConnect sets the flag later.
        if(mSocket.connected()){
            isConnected = true;
        }

        // Generate Init
        generateInit();

        // Tool Bar
        setSupportActionBar(toolbar);

        // Side Bar
        toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // toolbar and drawerLayout are assigned only inside generateInit, so that call has to stay
        // ahead of setSupportActionBar and this toggle setup; registering the toggle lets the menu
        // icon follow the drawer's movement.
        drawerLayout.addDrawerListener(toggle);
        // Aligns the toggle icon with the drawer's current open or closed state once setup is
        // done.
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        // Set Default Fragment Home (a recreated Home gets its screens back from the saved state)
        if (savedInstanceState == null) {
            fragmentManager = getSupportFragmentManager();
            frHomeMain = new fH_Main();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
            // add rather than replace because the frame starts empty; putting it on the back stack
            // gives a count of 1, which onBackPressed treats as the last screen.
            fragmentTransaction.add(R.id.frame_home, frHomeMain);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }

        // Check Permission
        Permission.checkAndRequestPermissions(Home.this);
    }

    // Generate Init
    private void generateInit() {
        // Views are looked up after setContentView in onCreate and before the toolbar and drawer
        // toggle are configured.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Header widgets live in the NavigationView's first header view, not in the activity
        // layout, so they are found through it.
        navHeaderView = navigationView.getHeaderView(0);

        iv_NavHeaderProfile = (ImageView) navHeaderView.findViewById(R.id.nav_header_profile);
        tv_NavHeaderName = (TextView) navHeaderView.findViewById(R.id.nav_header_name);
        tv_NavHeaderEmail = (TextView) navHeaderView.findViewById(R.id.nav_header_email);

        // The session token goes in as a query parameter; the reply carries the image path for the
        // signed-in user.
        String url = "https://backend.example/air_freight/api/image/me?token=" + user.get("key_token");

        IResult mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType,JSONObject response) {
                // Any parse or null error in this block is caught and ignored, leaving the header
                // picture as the layout defines it.
                try{

                    DApi dApi = new Gson().fromJson(response.toString(), DApi.class);

                    // getSuccess yields a Boolean compared with equals; when it is false the
                    // header picture is left unchanged.
                    if(dApi.getSuccess().equals(true)){

                        String photo_path = dApi.getResponse().getImage();

                        // Loaded as a Bitmap so it can be cropped into a circle before it is set
                        // on the header ImageView.
                        Glide
                                .with(Home.this.myContext)
                                .asBitmap()
                                .load(photo_path)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        iv_NavHeaderProfile.setImageBitmap(AFunction.getCircleBitmap(resource));
                                    }
                                });
                    }

                }
                catch (Exception e){

                }
            }

            @Override
            public void notifyError(String requestType,String erroMessage) {
            }
        };

        // The request is asynchronous; the name and email below are set at once from the session
        // without waiting for it.
        VolleyService mVolleyService = new VolleyService(mResultCallback,myContext);
        mVolleyService.getStringVolley("GETCALL",url);

        tv_NavHeaderName.setText(user.get("key_fullname"));
        tv_NavHeaderEmail.setText(user.get("key_email"));

    }

    // Notification
    private void createNotificationChannel() {

        // Notification channels exist only from Android O (API 26); older versions post without
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Create a new Notification Channel
            String channelName = "Notification PLI Chat";

            String channelDescription = "Notification PLI Chat";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Creating a channel whose ID already exists keeps the settings the user changed, so
            // repeating this on each onCreate does not reset them.
            NotificationChannel mChannel = new NotificationChannel(ChannelID, channelName, importance);
            mChannel.setDescription(channelDescription);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setShowBadge(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mChannel.setVibrationPattern(new long[]{2000});
            mChannel.enableVibration(true);
            mChannel.setShowBadge(false);

            // getSystemService can return null, in which case no channel is created.
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }

        }
    }

    /**
     * Builds a chat notification that reopens Home when tapped and posts it asynchronously, once
     * Glide has loaded or failed to load the sender's profile picture. The ChannelID parameter
     * shadows the field of the same name.
     */
    private void updateNewNotification(final Integer type, String ChannelID, final Integer inNotificationId, String title, String subtitle, String time, String profile) {
        Intent notificationIntent = new Intent(myContext, Home.class);

        notificationIntent.putExtra("orderNotification", "orderNotification");

        // CLEAR_TOP together with SINGLE_TOP brings an existing Home to the front instead of
        // stacking a new copy on top of it.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // FLAG_IMMUTABLE exists only from API 23 (M), so older devices pass 0 as the flags.
        PendingIntent mPendingIntent = PendingIntent.getActivity(myContext, 0,
                notificationIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Declared final so the Glide callbacks below can add the large icon and post it.
            final Notification.Builder finalNotification;

            finalNotification = new Notification.Builder(myContext, ChannelID)
                    .setContentIntent(mPendingIntent)
                    .setColor(getColor(R.color.pli1))
                    .setContentTitle(title)
                    .setContentText(subtitle)
                    .setSmallIcon(R.mipmap.ic_logo_small)
                    .setAutoCancel(true);

            // When expanded, InboxStyle shows the message text and its time as separate lines,
            // with the summary text beneath them.
            Notification.InboxStyle inboxStyle = new Notification.InboxStyle();

            inboxStyle.setSummaryText("You have new chat.");
            inboxStyle.addLine(subtitle);
            inboxStyle.addLine(time);

            finalNotification.setStyle(inboxStyle);

            // Notification is posted once the sender's profile picture is loaded, or without it
            // when it fails to load
            Glide
                    .with(myContext)
                    .asBitmap()
                    .load(profile).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    finalNotification.setLargeIcon(AFunction.getCircleBitmap(resource));
                    mNotificationManager.notify(inNotificationId, finalNotification.build());
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    mNotificationManager.notify(inNotificationId, finalNotification.build());
                }
            });


        } else {
            // The pre-O builder takes no channel ID and uses the full-size logo as its small icon
            // plus a ticker string.
            final Notification.Builder finalNotification;

            finalNotification =
                    new Notification.Builder(myContext)
                            .setContentIntent(mPendingIntent)
                            .setTicker("Ticker")
                            .setContentTitle(title)
                            .setContentText(subtitle)
                            .setSmallIcon(R.mipmap.ic_logo)
                            .setAutoCancel(true);

            Glide
                    .with(myContext)
                    .asBitmap()
                    .load(profile).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    finalNotification.setLargeIcon(AFunction.getCircleBitmap(resource));
                    mNotificationManager.notify(inNotificationId, finalNotification.build());
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    mNotificationManager.notify(inNotificationId, finalNotification.build());
                }
            });

        }
    }

    // Active
    private void statusActive(final Integer status){
        // Presence calls need the session token held in user, so nothing is sent until the session
        // handler exists.
        if(sessionHandler != null){
            // Both outcomes are ignored, so a failed presence update is neither retried nor
            // reported.
            IResult mResultCallback = new IResult() {
                @Override
                public void notifySuccess(String requestType,JSONObject response) {

                }

                @Override
                public void notifyError(String requestType,String erroMessage) {

                }
            };

            String url = "";

            // Status 0 and 1 go to the active endpoint with the status appended as a path segment
            // (status 1 ends in active/1), while status 2 calls the logout endpoint.
            switch (status){
                case 0:
                    url = "https://backend.example/air_freight/api/uauth/active/" + status + "?token=" + user.get("key_token");
                    break;
                case 1:
                    url = "https://backend.example/air_freight/api/uauth/active/" + status + "?token=" + user.get("key_token");
                    break;
                case 2:
                    url = "https://backend.example/air_freight/api/uauth/logout?token=" + user.get("key_token");
                    break;
            }

            VolleyService mVolleyService = new VolleyService(mResultCallback, myContext);
            mVolleyService.getStringVolley("GETCALL", url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onStart and onResume both report 1, and onPause and onStop both report 0, so going to
        // the background sends two offline calls and coming back sends two online calls.
        statusActive(1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        statusActive(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        statusActive(1);
    }

    @Override
    protected void onStop() {
        super.onStop();
        statusActive(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presence is set offline before the listeners are removed; the shared socket is not
        // disconnected here, so the application keeps it.
        statusActive(0);
        // Each off call has to pass the exact listener instance given to on in onCreate, or that
        // handler stays attached to the shared socket.
        mSocket.off(Socket.EVENT_CONNECT, onConnect);
        mSocket.off(Socket.EVENT_DISCONNECT, onDisconnect);
        mSocket.off("pli_chat", onNewMessage);
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first, so back never leaves a screen while the drawer covers
        // it.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        else if(getSupportFragmentManager().getBackStackEntryCount() == 1){

            // A count of 1 means only the initial home fragment remains; popping it would leave an
            // empty frame, so the activity finishes instead.
            finish();

        }
        else{

            // Otherwise the last navigation transaction is undone, bringing back the previous
            // fragment.
            getSupportFragmentManager().popBackStack();

        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each fragment item builds a new instance, replaces the frame content and pushes the
        // transaction, so picking the same item twice adds two back-stack entries.
        if (id == R.id.nav_home) {
            // Set Fragment Home
            fragmentManager = getSupportFragmentManager();
            frHomeMain  = new fH_Main();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
            fragmentTransaction.replace(R.id.frame_home, frHomeMain);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
        else if (id == R.id.nav_editprofile) {
            // Set Fragment Profile
            fragmentManager = getSupportFragmentManager();
            frHomeProfile  = new fH_Profile();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
            fragmentTransaction.replace(R.id.frame_home, frHomeProfile);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
        else if (id == R.id.nav_password) {
            // Set Fragment Password
            fragmentManager = getSupportFragmentManager();
            frHomePassword  = new fH_Password();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
            fragmentTransaction.replace(R.id.frame_home, frHomePassword);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
        else if (id == R.id.nav_about) {
            // Set Fragment about
            fragmentManager = getSupportFragmentManager();
            frHomeAbout  = new fH_About();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
            fragmentTransaction.replace(R.id.frame_home, frHomeAbout);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
        else if (id == R.id.nav_signout) {
            // Logout is sent first, using the token that user read from the session in onCreate,
            // then the session is cleared.
            statusActive(2);
            sessionHandler.signout();
            intent = new Intent(myContext, MyService.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Stops the foreground service started in onCreate; this branch replaces no fragment.
            intent.setAction("ACTION_STOP_FOREGROUND_SERVICE");
            startService(intent);
        }
        else if (id == R.id.nav_chat) {
            // Set Fragment Chat List
            fragmentManager = getSupportFragmentManager();
            frHomeChatList  = new fH_ChatList();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
            fragmentTransaction.replace(R.id.frame_home, frHomeChatList);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
        else if (id == R.id.nav_message) {
            // Set Fragment Message
            fragmentManager = getSupportFragmentManager();
            frHomeMessage  = new fH_Message();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
            fragmentTransaction.replace(R.id.frame_home, frHomeMessage);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }

        // Closing the drawer and returning true for every item marks the clicked item as selected
        // in the drawer.
        drawerLayout.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * Handles the answer to a runtime permission request; when every result is granted nothing
     * further happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {

        // Making sure that permissions are present


        if (permissions.length == 0) {
            // With no permissions in the answer there is nothing to check.
            return;
        }
        /*
         *grantResults  : 0-Allow || -1-Denied
         */

        boolean allPermissionsGranted = true;

        // A single result that is not granted marks the whole request as not fully granted.
        if (grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
        }

        if (!allPermissionsGranted) {
            boolean somePermissionsForeverDenied = false;
            for (String permission: permissions) {
                // The rationale flag is true after an ordinary denial, so those permissions can
                // still be asked for later and are only logged.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    //denied
                    Log.e("denied", permission);
                } else {
                    // A false rationale together with a permission that is still not granted is
                    // treated as never ask again, for example a permission the user denied with
                    // that option chosen.
                    if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                        //allowed
                        Log.e("allowed", permission);
                    } else {
                        //set to never ask again
                        Log.e("set to never ask again", permission);
                        somePermissionsForeverDenied = true;
                    }
                }
            }
            if (somePermissionsForeverDenied) {
                // One dialog is shown for the whole request, not one per permission, and it cannot
                // be dismissed by tapping outside it.
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Permissions Required")
                        .setMessage("You have forcefully denied some of the required permissions " +
                                "for this action. Please open settings, go to permissions and allow them.")
                        .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens this app's system details page, where the user can grant
                                // the blocked permissions by hand.
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", getPackageName(), null));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
            }
        }

    }

}
