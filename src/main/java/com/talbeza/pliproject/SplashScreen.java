package com.talbeza.pliproject;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talbeza.pliproject.Handler.SessionHandler;

/**
 * Launcher: hands on to Login or Home, whichever the session calls for.
 */
public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new SessionHandler(this).checkLogin();
        finish();
    }
}
