// Stands in for the Google Maps renderer, which is not served for the android.support libraries
// (play-services-maps exists here only for AndroidX). It does no drawing: it keeps only what
// fD_Tracking1 uses, and the map lists its markers as plain rows.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Keeps its markers as rows of the map fragment's list, each showing the marker's title and
 * snippet. Tapping a row does what tapping a marker's info window does: it calls the
 * info-window listener with that marker.
 */
public final class GoogleMap {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final LinearLayout rows;
    private OnInfoWindowClickListener onInfoWindowClickListener;

    GoogleMap(LinearLayout rows) {
        this.rows = rows;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options.getTitle());
        TextView row = new TextView(rows.getContext());
        row.setText(options.getSnippet() == null ? options.getTitle() : options.getTitle() + "\n" + options.getSnippet());
        row.setPadding(24, 16, 24, 16);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after the marker was added is used.
                if (onInfoWindowClickListener != null) {
                    onInfoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        rows.addView(row);
        return marker;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    /** There is no camera: nothing is drawn, so nothing moves. */
    public void animateCamera(CameraUpdate update) {
    }
}
