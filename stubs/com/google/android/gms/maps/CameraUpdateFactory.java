package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

/** Stand-in for the Google Maps SDK: the camera keeps the bounds; size and padding only frame them. */
public class CameraUpdateFactory {
    /**
     * Ignores width, height and padding, which the Maps SDK uses to frame the bounds.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(bounds);
    }
}
