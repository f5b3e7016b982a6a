package com.google.android.gms.maps;

/** Stand-in for the Google Maps SDK: called with the map once it is ready. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
