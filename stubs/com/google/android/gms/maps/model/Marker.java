package com.google.android.gms.maps.model;

import android.view.View;
import android.view.ViewGroup;

/** Stand-in for the Google Maps SDK: a marker shown as its icon's view on the map. */
public class Marker {
    private final View view;
    private final MarkerOptions options;

    public Marker(View view, MarkerOptions options) {
        this.view = view;
        this.options = options;
    }

    public void remove() {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getSnippet() {
        return options.getSnippet();
    }
}
