/*
 * Sign-in entry screen: it applies the stored language to its context before creation and, on
 * first creation only, puts the login fragment into its single frame.
 */
package com.talbeza.pliproject;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.talbeza.pliproject.Fragment.f_Login;
import com.talbeza.pliproject.Handler.LocaleHelper;
import com.talbeza.pliproject.Handler.PreferenceManager;

public class Login extends AppCompatActivity {

    // Components
    private Context                  myContext;

    // Fragment
    private FragmentManager          fragmentManager;
    private FragmentTransaction      fragmentTransaction;
    private f_Login                  frWelcomeLogin;

    // Language Overriding
    private PreferenceManager preferenceManager;

    @Override
    protected void attachBaseContext(Context newBase) {

        // Built from newBase because the activity context is not attached yet; the language is
        // read before super wraps the context.
        preferenceManager = new PreferenceManager(newBase);

        super.attachBaseContext(LocaleHelper.onAttach(newBase, preferenceManager.getLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_login);
        myContext = getApplicationContext();

        // Set Default Fragment Welcome Login (a recreated Login gets it back from the saved state)
        if (savedInstanceState == null) {
            fragmentManager = getSupportFragmentManager();
            frWelcomeLogin  = new f_Login();
            fragmentTransaction = fragmentManager.beginTransaction();
            // Added without addToBackStack, so pressing back closes the activity rather than
            // leaving an empty frame.
            fragmentTransaction.add(R.id.fMain,frWelcomeLogin);
            fragmentTransaction.commit();
        }

    }

}
