/*
 * Keeps the logged-in user's session in a private SharedPreferences file. createSession stores the
 * token and profile strings and sets a login flag, createlonglat adds a location, and the getters
 * read these back as string maps. checkLogin tests that flag to open Login or Home, while signout
 * and backsplash wipe every stored key before opening Login or SplashScreen. All writes go through
 * one editor created in the constructor and end in a synchronous commit, so the saved state is in
 * place before any navigation that follows.
 */
package com.talbeza.pliproject.Handler;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talbeza.pliproject.Home;
import com.talbeza.pliproject.Login;
import com.talbeza.pliproject.SplashScreen;

import java.util.HashMap;

public class SessionHandler {

    //Deklarasi Variabel
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context;
    int mode = Context.MODE_PRIVATE;
    /**
     * Name of the session file; getUserDetails also reads it as a key, though createSession never
     * writes that key.
     */
    private static final String pref_name = "crudpref";

    //Deklarasi Variabel Value Static
    private static final String is_login = "islogin";

    //Kunci Array Data
    public static final String pref_token = "key_token";
    public static final String pref_id = "key_id";
    public static final String pref_username = "key_username";
    public static final String pref_email = "key_email";
    public static final String pref_phone = "key_phone";
    public static final String pref_fullname = "key_fullname";
    public static final String pref_image = "key_image";
    public static final String pref_role = "key_role";
    public static final String pref_service = "key_service";
    public static final String pref_latitude = "key_latitude";
    public static final String pref_longitude = "key_longitude";
    /**
     * getUserDetails reads this key, but no method in this class stores a value under it.
     */
    public static final String kunci_email = "keyemail";

    //Membuka Penyimpanan Session
    public SessionHandler(Context context) {
        this.context = context;
        // The same private mode as in PreferenceManager.
        pref = context.getSharedPreferences(pref_name, mode);
        // One editor serves every method; each write sequence ends in commit(), which returns only
        // after the data is saved.
        editor = pref.edit();
    }

    //Untuk Membuat Session
    public void createSession(String token, String id, String email, String username, String phone, String fullname, String image, String role, String service){
        //Menyimpan Data
        editor.putString(pref_token, token);
        editor.putString(pref_id, id);
        editor.putString(pref_email, email);
        editor.putString(pref_username, username);
        editor.putString(pref_phone, phone);
        editor.putString(pref_fullname, fullname);
        editor.putString(pref_image, image);
        editor.putString(pref_role, role);
        editor.putString(pref_service, service);
        // This flag is what checkLogin tests; a stored token without it would still route to
        // Login.
        editor.putBoolean(is_login, true);
        editor.commit();
    }

    //Membuat Session Longitude, Latitude
    public void createlonglat(Double longitude, Double latitude){
        // String.valueOf on a null Double stores the text "null", not an absent key.
        editor.putString(pref_longitude, String.valueOf(longitude));
        editor.putString(pref_latitude, String.valueOf(latitude));
        editor.commit();
    }

    //Pengecekan Login
    public void checkLogin(){
        //Jika belum login move ke login screen
        if (!this.is_login()){
            Intent at = new Intent(context, Login.class);
            // CLEAR_TOP drops activities above an existing Login instance; NEW_TASK is required
            // when context is not an Activity.
            at.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            at.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(at);
        } else {
            Intent at = new Intent(context, Home.class);
            at.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            at.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(at);
        }
    }

    //Untuk Cek Login
    private boolean is_login(){return pref.getBoolean(is_login, false);}

    //Untuk Signout
    public void signout(){
        // clear() removes every key in this file, including the login flag and the saved location,
        // before Login opens.
        editor.clear();
        editor.commit();
        Intent at = new Intent(context, Login.class);
        at.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        at.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(at);
    }

    //Hapus Session Lalu Kembali Ke Splash Screen
    public void backsplash(){
        // Same wipe as signout, but the stack restarts at SplashScreen instead of Login.
        editor.clear();
        editor.commit();
        Intent at = new Intent(context, SplashScreen.class);
        at.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        at.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(at);
    }

    //Untuk Mendapatkan Value Session Yang Telah Disimpan Dengan Variable
    public HashMap<String, String> getUserDetails(){
        // Missing keys map to null; phone, username, service and the location are not included in
        // this map.
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(pref_name, pref.getString(pref_name, null));
        user.put(kunci_email, pref.getString(kunci_email, null));
        user.put(pref_token, pref.getString(pref_token, null));
        user.put(pref_id, pref.getString(pref_id, null));
        user.put(pref_email, pref.getString(pref_email, null));
        user.put(pref_fullname, pref.getString(pref_fullname, null));
        user.put(pref_image, pref.getString(pref_image, null));
        user.put(pref_role, pref.getString(pref_role, null));
        return user;
    }

    //Untuk Mendapatkan Value Longitude, Latitude Yang Tersimpan
    public HashMap<String, String> getlonglat(){
        HashMap<String, String> values = new HashMap<String, String>();
        // Unlike getUserDetails, missing coordinates come back as empty strings rather than null.
        values.put(pref_longitude, pref.getString(pref_longitude, ""));
        values.put(pref_latitude, pref.getString(pref_latitude, ""));
        return values;
    }

}
