// Stands in for the Google Maps renderer, which is not served for the android.support libraries
// (play-services-maps exists here only for AndroidX). It does no drawing: it keeps only what
// fD_Tracking1 uses, and the map lists its markers as plain rows.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate();
    }
}
