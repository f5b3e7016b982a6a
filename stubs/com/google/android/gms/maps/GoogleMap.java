package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in for the Google Maps SDK's map: each marker is its icon in the fragment's view, a tap
 * on it calls the marker-click listener, and the camera keeps the bounds it was last given.
 */
public class GoogleMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final ViewGroup view;
    private final UiSettings uiSettings = new UiSettings();
    private OnMarkerClickListener onMarkerClickListener;
    private LatLngBounds cameraBounds;

    GoogleMap(ViewGroup view) {
        this.view = view;
    }

    /**
     * Adds an ImageView to the fragment's view, unlike the Maps SDK, which draws markers on the
     * map.
     */
    public Marker addMarker(MarkerOptions options) {
        ImageView icon = new ImageView(view.getContext());
        icon.setImageBitmap(options.getIcon().getBitmap());
        icon.setAlpha(options.getAlpha());
        view.addView(icon);
        final Marker marker = new Marker(icon, options);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMarkerClickListener != null) {
                    onMarkerClickListener.onMarkerClick(marker);
                }
            }
        });
        return marker;
    }

    /** This stand-in has no location to show. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /**
     * Stores the bounds at once, where the Maps SDK moves the camera in an animation.
     */
    public void animateCamera(CameraUpdate update) {
        cameraBounds = update.bounds;
    }

    /** Only in this stand-in: the bounds that the camera was last moved to. */
    public LatLngBounds getCameraBounds() {
        return cameraBounds;
    }
}
