/*
 * Runs a started Android service that, once it gets the start action, repeats a poll every
 * SYNC_TIME milliseconds. Each pass checks the session token, posts the driver's last known
 * location, and fetches new notifications and messages, raising a system notification for each one
 * found. The fused location client from Google Play services writes each new fix into the location
 * field, and the polling pass reads that field. The user id and token are read from SessionHandler
 * once in onCreate and added to every request URL. If the token check reports failure, the user is
 * signed out and the service stops itself.
 */
package com.talbeza.pliproject.Service;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.talbeza.pliproject.Handler.IResult;
import com.talbeza.pliproject.Handler.SessionHandler;
import com.talbeza.pliproject.Handler.VolleyService;
import com.talbeza.pliproject.Home;
import com.talbeza.pliproject.R;
import com.talbeza.pliproject.Response.DApi;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class MyService extends Service implements IResult, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    public static final String ACTION_START_FOREGROUND_SERVICE = "ACTION_START_FOREGROUND_SERVICE";
    public static final String ACTION_STOP_FOREGROUND_SERVICE = "ACTION_STOP_FOREGROUND_SERVICE";
    private static final String TAG_FOREGROUND_SERVICE = "FOREGROUND_SERVICE";
    /**
     * These values are the typeStyle argument of updateNewNotification: MESSAGE selects an inbox
     * style and INCOMING a big-picture style, while DEFAULT matches no case and leaves the
     * notification unstyled.
     */
    public static final int TAG_NOTIFICATION_DEFAULT = 0;
    public static final int TAG_NOTIFICATION_MESSAGE = 1;
    public static final int TAG_NOTIFICATION_INCOMING = 2;
    /**
     * 10000 ms, or 10 s, is used both as the delay between polling passes and as the location
     * update interval; the fastest location interval is half of it, 5000 ms.
     */
    private static final int SYNC_TIME = 10000;
    private static final String TAG = MyService.class.getSimpleName();
    private Context mContext;
    private Thread mThread;
    private SessionHandler sessionHandler=null;
    private HashMap<String, String> user;
    GoogleApiClient mLocationClient;
    LocationRequest mLocationRequest = new LocationRequest();
    /**
     * Written by onLocationChanged and read by the polling thread; it stays null until the first
     * fix, and while it is null updateLocationDriver does nothing.
     */
    private Location location = null;
    private String userID = "";
    private String tokenID = "";
    private NotificationManager mNotificationManager = null;
    private Bitmap LargeIcon = null;
    private String GROUP_KEY_NOTIFICATION = "com.example.pliproject.service";
    /**
     * The id of the foreground notification; it lies outside the 3 to 99 range used for posted
     * notifications, so those never replace it.
     */
    private Integer notifyID = 101;
    /**
     * Static, so the rotating notification id keeps counting across service instances within the
     * same process.
     */
    private static int notifyCount = 0;
    private String ChannelID = "PLI";

    public static String str_receiver = "com.example.pliproject.service";
    Intent intent;

    /**
     * A single-thread scheduler that re-runs the polling Runnable; clearing this reference is what
     * ends the loop.
     */
    ScheduledExecutorService worker;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        sessionHandler = new SessionHandler(mContext);
        if(sessionHandler!=null){
            // The token and id are only assigned here, so a token saved to the session after the
            // service was created is not seen until the service is created again.
            user = sessionHandler.getUserDetails();
            userID = user.get("key_id");
            tokenID = user.get("key_token");
        }else{
            Log.d("a", null);
        }

        // One Intent is reused for every location broadcast; each fix overwrites its longitude and
        // latitude extras before sending.
        intent = new Intent(str_receiver);

        LargeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // The client is built only once, but connect is called on every start command, including
        // for the stop action.
        if (mLocationClient == null) {
            mLocationClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }

        // The request must be configured before connect, because onConnected passes this same
        // object to requestLocationUpdates.
        mLocationRequest.setInterval(SYNC_TIME);
        mLocationRequest.setFastestInterval(SYNC_TIME / 2);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationClient.connect();

        if (intent != null) {
            String action = intent.getAction();

            // Only the two action constants do anything here; any other action only connects the
            // location client.
            switch (action) {
                case ACTION_START_FOREGROUND_SERVICE:
                    startForegroundService();
                    break;

                case ACTION_STOP_FOREGROUND_SERVICE:
                    stopForegroundService();
                    break;
            }
        }

        // by returning this we make sure the service is restarted if the system kills the service
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopForegroundService also calls stopSelf and clears worker, so no new polling pass gets
        // scheduled after this.
        stopForegroundService();
        // Updates are removed only while connected, because the fused API needs a connected client
        // for removal.
        if (mLocationClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mLocationClient, this);
        }
        mLocationClient.disconnect();

        Log.d("lewat dimari", "ok");
    }

    private void startForegroundService() {
        if (sessionHandler != null) {
            Log.d(TAG, "/Start In Service.");

            // updateNewNotification posts through this manager, so notifications are only posted
            // after this line has run.
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Below Android O there is no startForeground call and no channel, so the service runs
            // as a plain started service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel();
                // notify is 0 here, so updateNewNotification only returns the builder;
                // startForeground then shows it under notifyID 101.
                startForeground(notifyID, updateNewNotification(0,0, ChannelID,1, "PLI Service", "App is running background operations", null).build());

            }

            // Instantiate an Executor Service:
            if (worker == null) {
                worker = Executors.newSingleThreadScheduledExecutor();
            }

            // The first pass runs on this new thread, which ends after that pass; later passes run
            // on the worker thread, each scheduled SYNC_TIME after the previous pass has queued
            // its requests.
            if (mThread == null || (!mThread.isAlive())) {
                mThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("tes", "d");
                        checkToken();
                        updateLocationDriver(location);
                        checkNewNotification();
                        checkNewMessage();
                        if (worker != null) {
                            // Rescheduling the same Runnable keeps the loop going; once worker has
                            // been cleared, a pass that was already queued still runs once, then
                            // skips this step and the chain ends.
                            worker.schedule(this, SYNC_TIME, TimeUnit.MILLISECONDS);
                        }
                    }
                });
                mThread.start();
            }
        }
    }


    private void stopForegroundService() {
        // Clearing the reference is how the loop is told to stop; see the check inside the
        // Runnable.
        worker = null;
        if (mThread != null && mThread.isAlive()) {
            // This only affects the first pass, since later passes run on the worker thread, not
            // on mThread.
            mThread.interrupt();
        }

        // stop foreground service and remove the notification
        stopForeground(true);

        // stop the foreground service
        stopSelf();

        Log.d(TAG + "-" + TAG_FOREGROUND_SERVICE, "Stop In Service.");
    }


    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        // The foreground notification and the posted notifications all use the same "PLI" channel
        // id, so they share these settings.
        NotificationChannel notificationChannel = new NotificationChannel(ChannelID, "Notification PLI Incomming", importance);

        // Configure the channel.
        notificationChannel.setDescription("This Chanel For Notification PLI");
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.setShowBadge(true);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationChannel.setVibrationPattern(new long[]{2000});
        notificationChannel.enableVibration(true);
        notificationChannel.setShowBadge(false);

        // The manager is set in startForegroundService just before this is called; without it the
        // channel would not be created.
        if (mNotificationManager != null) {
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
    }

    private void checkToken(){
        String url = "https://api.example/air_freight/api/uauth/check?token=" + tokenID;
        IResult mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                try {
                    Gson gson = new Gson();
                    // Any parse failure or missing field throws inside this try and is only
                    // printed, so the service keeps running.
                    DApi dApi = gson.fromJson(response.toString(), DApi.class);

                    // getSuccess is compared to a boxed false, so a null success value throws and
                    // is caught below instead of causing a sign-out.
                    if(dApi.getSuccess().equals(false)){

                        // The session is signed out before the service stops, so the next start
                        // finds no valid user.
                        sessionHandler.signout();
                        stopForegroundService();
                        Log.d("status", "logout");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(String requestType, String error) {
                Log.d(TAG_FOREGROUND_SERVICE, error);
            }
        };
        VolleyService client = new VolleyService(mResultCallback, mContext);
        client.getStringVolley("POSTCALL", url);
    }

    private void updateLocationDriver(Location location) {
        // Only users whose role is "DRV" report a location, and only once a fix exists; for every
        // other role the whole method does nothing.
        if (user.get("key_role").equals("DRV") && location != null) {

            if (sessionHandler != null) {
                // The fix is also saved to the session, so other screens can read the last
                // position without this service.
                sessionHandler.createlonglat(location.getLongitude(), location.getLatitude());
            }

            String longitude = String.valueOf(location.getLongitude());
            String latitude = String.valueOf(location.getLatitude());

            intent.putExtra("longitude",longitude);
            intent.putExtra("latitude",latitude);
            // Sent with the str_receiver action, so receivers registered for that action get the
            // coordinates as string extras.
            sendBroadcast(intent);

            String url = "https://api.example/air_freight/api/profile/update/" + userID + "?token=" + tokenID;
            Map<String, String> params = new HashMap<>();
            // The "Lang" parameter carries the longitude and "Lat" the latitude, both as decimal
            // strings from String.valueOf.
            params.put("Lang", longitude);
            params.put("Lat", latitude);

            IResult mResultCallback = new IResult() {
                @Override
                public void notifySuccess(String requestType, JSONObject response) {
                    try {
                        Log.d(TAG_FOREGROUND_SERVICE, response + "\nLang: " + longitude + "\nLat: " + latitude);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void notifyError(String requestType, String error) {
                    Log.d(TAG_FOREGROUND_SERVICE, error);
                }
            };
            // This request uses the service itself as its context, while the other requests use
            // the application context.
            VolleyService client = new VolleyService(mResultCallback, this);
            client.postStringVolley("POSTCALL", url, params);
        }
    }

    private void checkNewNotification(){
        String url = "https://api.example/air_freight/api/notify/get_new/" + userID + "?token=" + tokenID;
        IResult mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                try {
                    Gson gson = new Gson();
                    DApi dApi = gson.fromJson(response.toString(), DApi.class);

                    if(dApi.getSuccess().equals(true)) {
                        // The loop relies on count; if the notify list holds fewer entries, get(i)
                        // throws, and the catch ends the loop while keeping any notifications
                        // already posted.
                        if(dApi.getCount() > 0){
                            int count = dApi.getCount();
                            if(count > 0){
                                for (int i=0; i < count; i++){
                                    // Html.fromHtml turns the title and text into plain strings,
                                    // so any markup in them does not appear in the notification.
                                    String header = Html.fromHtml(dApi.getResponse().getConsoleNotify().get(i).getTitleNtf()).toString();
                                    String content = Html.fromHtml(dApi.getResponse().getConsoleNotify().get(i).getTextNtf()).toString();

                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("content", content);
                                    map.put("header", header);

                                    // Posts with notify=1 and the INCOMING style, which picks a
                                    // picture from the first word of content.
                                    updateNewNotification(1, TAG_NOTIFICATION_INCOMING, ChannelID,1, header, content, map);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(String requestType, String error) {
                Log.d(TAG_FOREGROUND_SERVICE, error);
            }
        };
        VolleyService client = new VolleyService(mResultCallback, mContext);
        client.getStringVolley("POSTCALL", url);
    }

    private void checkNewMessage(){
        String url = "https://api.example/air_freight/api/message/receive?token=" + tokenID;
        IResult mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                try {
                    Gson gson = new Gson();
                    DApi dApi = gson.fromJson(response.toString(), DApi.class);

                    if(dApi.getSuccess().equals(true)) {
                        // The loop count comes from getTotalNewMessage, not getCount, and the loop
                        // indexes getConsoleMessage with it.
                        if(dApi.getResponse().getTotalNewMessage() > 0){
                            int count = dApi.getResponse().getTotalNewMessage();
                            if(count > 0){
                                for (int i=0; i < count; i++){
                                    // The title uses getUserFullName, while the "fullName" extra
                                    // below comes from getFullName.
                                    String subject = "New message from " + dApi.getResponse().getConsoleMessage().get(i).getUserFullName();
                                    String content = dApi.getResponse().getConsoleMessage().get(i).getSubject();

                                    HashMap<String, String> map = new HashMap<>();
                                    // The inbox style calls toString on date, subject and message,
                                    // so a null in any of them throws there and ends this loop
                                    // through the catch.
                                    map.put("fullName", dApi.getResponse().getConsoleMessage().get(i).getFullName());
                                    map.put("subject", dApi.getResponse().getConsoleMessage().get(i).getSubject());
                                    map.put("date", dApi.getResponse().getConsoleMessage().get(i).getMsgDate());
                                    map.put("attach", dApi.getResponse().getConsoleMessage().get(i).getAttachName());
                                    map.put("image", dApi.getResponse().getConsoleMessage().get(i).getUserImage());
                                    map.put("message", dApi.getResponse().getConsoleMessage().get(i).getMessage());

                                    updateNewNotification(1, TAG_NOTIFICATION_MESSAGE, ChannelID,1, subject, content, map);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(String requestType, String error) {
                Log.d(TAG_FOREGROUND_SERVICE, error);
            }
        };
        VolleyService client = new VolleyService(mResultCallback, mContext);
        client.getStringVolley("POSTCALL", url);
    }

    // Method to create a new notification
    private Notification.Builder updateNewNotification(Integer notify, Integer typeStyle, String ChannelID, Integer NotifyToggle, String header, String content, HashMap extra){
        Intent notificationIntent = new Intent(mContext, Home.class);
        // With CLEAR_TOP and SINGLE_TOP, tapping the notification brings an existing Home back to
        // the top instead of stacking a new one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 and an identical intent make every notification share one PendingIntent;
        // FLAG_IMMUTABLE is only applied from Android M on.
        PendingIntent intent = PendingIntent.getActivity(mContext, 0, notificationIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

        String[] arr;
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            // Every notification built here is marked as the group summary of the same group key.
            builder = new Notification.Builder(mContext, ChannelID)
                    .setContentIntent(intent)
                    .setColor(getColor(R.color.pli1))
                    .setContentTitle(header)
                    .setContentText(content)
                    .setSmallIcon(R.mipmap.ic_logo_small)
                    .setLargeIcon(LargeIcon)
                    .setGroup(GROUP_KEY_NOTIFICATION)
                    .setGroupSummary(true);
            // With a null extra, as for the foreground notification, no style is set.
            if(extra != null){
                switch (typeStyle){
                    case TAG_NOTIFICATION_MESSAGE:
                        Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
                        inboxStyle.setSummaryText("You have new message.");
                        inboxStyle.addLine(extra.get("date").toString());
                        inboxStyle.addLine(extra.get("subject").toString());
                        inboxStyle.addLine(extra.get("message").toString());
                        builder.setStyle(inboxStyle);
                        break;
                    case TAG_NOTIFICATION_INCOMING:
                        content = extra.get("content").toString();
                        header = extra.get("header").toString();
                        // content is split on single spaces, and the first word picks the picture:
                        // "Est." gives ic_incomming_1, "Console" or "Driver" give ic_incomming_2,
                        // and "Items" gives ic_incomming_4; any other word leaves the style
                        // without a picture.
                        arr = content.split(" ");
                        Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle();

                        switch (arr[0]){
                            case "Est.":
                                bigPictureStyle.bigPicture(BitmapFactory.decodeResource(getResources(), R.drawable.ic_incomming_1));
                                break;
                            case "Console":
                                bigPictureStyle.bigPicture(BitmapFactory.decodeResource(getResources(), R.drawable.ic_incomming_2));
                                break;
                            case "Driver":
                                bigPictureStyle.bigPicture(BitmapFactory.decodeResource(getResources(), R.drawable.ic_incomming_2));
                                break;
                            case "Items":
                                bigPictureStyle.bigPicture(BitmapFactory.decodeResource(getResources(), R.drawable.ic_incomming_4));
                                break;
                            case "All":
                                // For content starting with "All", the fifth word (index 4) must
                                // be "Verified" or "Packed" to get a picture; content with fewer
                                // than five words throws here.
                                if(arr[4].equals("Verified")){
                                    bigPictureStyle.bigPicture(BitmapFactory.decodeResource(getResources(), R.drawable.ic_incomming_5));
                                }
                                if(arr[4].equals("Packed")){
                                    bigPictureStyle.bigPicture(BitmapFactory.decodeResource(getResources(), R.drawable.ic_incomming_6));
                                }
                                break;
                        }

                        bigPictureStyle.setSummaryText(content);
                        bigPictureStyle.setBigContentTitle(header);
                        builder.setStyle(bigPictureStyle);
                        break;
                }
            }
        }else{
            builder = new Notification.Builder(mContext)
                    .setContentIntent(intent)
                    .setTicker("Ticker")
                    .setContentTitle(header)
                    .setContentText(content)
                    .setSmallIcon(R.mipmap.ic_logo)
                    .setAutoCancel(true);
        }

        if(notify > 0){
            // Ids cycle through 3 to 99: notifyCount 0 gives 3, 96 gives 99, and 97 wraps back to
            // 3, so the 98th notification replaces the first.
            int id = 3 + (notifyCount++ % 97);
            mNotificationManager.notify(id, builder.build());
        }

        return builder;
    }

    /**
     * These two methods are empty because each request passes its own anonymous IResult callback
     * instead of the service.
     */
    @Override
    public void notifySuccess(String requestType, JSONObject response) {

    }

    @Override
    public void notifyError(String requestType, String error) {

    }

    @Override
    public void onConnected(Bundle bundle) {

        // Can we access the user's current location?
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "Location - Error On onConnected() Permission not granted");

        } else {
            LocationServices.FusedLocationApi.requestLocationUpdates(mLocationClient, mLocationRequest, this);
            Log.d(TAG, "Location - Connected to Google API");
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "Location - Connection suspended");

    }

    @Override
    public void onLocationChanged(Location location) {
        // Null fixes are ignored, so the last good fix stays available to the polling pass.
        if (location != null) {
            Log.d(TAG, "Location - Location Change");
            this.location = location;
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A failure is only logged; the next onStartCommand calls connect again.
        Log.d(TAG, "Location - Failed to connect to Google API");

    }
}
