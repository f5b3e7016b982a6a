package com.google.android.gms.maps;

/** Stand-in for the Google Maps SDK's map controls; this stand-in has no zoom to control. */
public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
