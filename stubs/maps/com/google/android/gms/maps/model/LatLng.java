// Stands in for the Google Maps renderer, which is not served for the android.support libraries
// (play-services-maps exists here only for AndroidX). It does no drawing: it keeps only what
// fD_Tracking1 uses, and the map lists its markers as plain rows.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
