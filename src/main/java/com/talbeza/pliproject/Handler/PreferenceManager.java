/*
 * Persists two app settings, a first-launch flag and a language string, in a private
 * SharedPreferences file opened in the constructor. Each setter writes through one shared editor
 * and commits synchronously, so the value is saved before the call returns.
 */
package com.talbeza.pliproject.Handler;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {

    private static final String PREFERENCE = "Javapapers";
    Context context;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor spEditor;
    /**
     * Only this app can read the file.
     */
    int MODE = Context.MODE_PRIVATE;
    private static final String FIRST_LAUNCH = "firstLaunch";
    private static final String DEFAULT_LANGUAGE = "";

    public PreferenceManager(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(PREFERENCE, MODE);
        spEditor = sharedPreferences.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        spEditor.putBoolean(FIRST_LAUNCH, isFirstTime);
        spEditor.commit();
    }

    public boolean FirstLaunch() {
        // Defaults to true, so a launch counts as the first until setFirstTimeLaunch(false) has
        // been committed.
        return sharedPreferences.getBoolean(FIRST_LAUNCH,true);
    }

    public void setLanguage(String language) {
        spEditor.putString(DEFAULT_LANGUAGE,language);
        spEditor.commit();
    }

    public String getLanguage() {
        return sharedPreferences.getString(DEFAULT_LANGUAGE,"");
    }

}
