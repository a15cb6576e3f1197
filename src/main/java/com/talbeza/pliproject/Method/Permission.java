/*
 * Checks nine runtime permissions against the given activity, gathers those not granted, and asks
 * for all of them in one system request. The boolean result only reports whether everything was
 * already granted. False means a request was started, and the user's answer arrives later in the
 * activity's onRequestPermissionsResult with request code 1.
 */
package com.talbeza.pliproject.Method;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Permission {
    /**
     * Request code passed to requestPermissions; a result handler must compare against this value
     * to recognise this batch.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    public static boolean checkAndRequestPermissions(Activity activityNama) {
        int INTERNET = ContextCompat.checkSelfPermission(activityNama, Manifest.permission.INTERNET);
        int CAMERA = ContextCompat.checkSelfPermission(activityNama, Manifest.permission.CAMERA);
        int ACCESS_COARSE_LOCATION = ContextCompat.checkSelfPermission(activityNama, Manifest.permission.ACCESS_COARSE_LOCATION);
        int ACCESS_FINE_LOCATION = ContextCompat.checkSelfPermission(activityNama, Manifest.permission.ACCESS_FINE_LOCATION);
        int WRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(activityNama, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int READ_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(activityNama, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int ACCESS_WIFI_STATE = ContextCompat.checkSelfPermission(activityNama, Manifest.permission.ACCESS_WIFI_STATE);
        int ACCESS_NETWORK_STATE = ContextCompat.checkSelfPermission(activityNama, Manifest.permission.ACCESS_NETWORK_STATE);
        int CHANGE_NETWORK_STATE = ContextCompat.checkSelfPermission(activityNama, Manifest.permission.CHANGE_NETWORK_STATE);
        // Gets one entry for each permission whose check returned anything other than
        // PERMISSION_GRANTED, in the order of the checks below. It therefore holds zero to nine
        // names.
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (INTERNET != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.INTERNET);
        }
        if (CAMERA != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (ACCESS_COARSE_LOCATION != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (ACCESS_FINE_LOCATION != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (WRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (READ_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ACCESS_WIFI_STATE != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_WIFI_STATE);
        }
        if (ACCESS_NETWORK_STATE != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_NETWORK_STATE);
        }
        if (CHANGE_NETWORK_STATE != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CHANGE_NETWORK_STATE);
        }
        // Skipped when the list is empty, so the method returns true with no dialog. Otherwise it
        // returns false at once, before the user has answered.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(activityNama,listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }
}
