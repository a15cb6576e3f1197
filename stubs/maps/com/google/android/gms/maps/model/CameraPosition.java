// Stands in for the Google Maps renderer, which is not served for the android.support libraries
// (play-services-maps exists here only for AndroidX). It does no drawing: it keeps only what
// fD_Tracking1 uses, and the map lists its markers as plain rows.
package com.google.android.gms.maps.model;

/** Where the camera would look; with nothing drawn, the values are not kept. */
public final class CameraPosition {

    CameraPosition() {
    }

    public static final class Builder {
        public Builder target(LatLng location) {
            return this;
        }

        public Builder zoom(float zoom) {
            return this;
        }

        public Builder bearing(float bearing) {
            return this;
        }

        public Builder tilt(float tilt) {
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition();
        }
    }
}
