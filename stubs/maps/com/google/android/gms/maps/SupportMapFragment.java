// Stands in for the Google Maps renderer, which is not served for the android.support libraries
// (play-services-maps exists here only for AndroidX). It does no drawing: it keeps only what
// fD_Tracking1 uses, and the map lists its markers as plain rows.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** The map's fragment: its view is a vertical list that holds one row per marker. */
public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rows = new LinearLayout(inflater.getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        map = new GoogleMap(rows);
        return rows;
    }

    /** Hands the map to the callback on the main thread, after the caller has returned. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
