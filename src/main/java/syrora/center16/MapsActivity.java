/*
 * Plots stations on a Google Map as custom bitmap markers and fits the camera around all of them.
 * Each marker is drawn from an inflated layout that shows the station's light color and, when the
 * togle_marker preference allows, its name. onCreate loads the list, requests the map
 * asynchronously and registers a CConst.action_rsms receiver, which onDestroy removes; onMapReady
 * stores the map, draws the markers, fits the camera and installs the marker click handler.
 * markerByStaId is the shared record of drawn markers: addmarker rebuilds it, the receiver
 * replaces one entry, and moveCameraToShowAll reads it for bounds.
 */
package syrora.center16;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import models.STA;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {
    private List<STA> list;
    private GoogleMap mMap;
    private TextView tv_date_header, tv_panel_header;
    private Random r = new Random();
    /**
     * Rebuilt by each addmarker call; moveCameraToShowAll only checks whether it is empty and
     * takes the bounds from markerByStaId.
     */
    private ArrayList<Marker> markers;
    /**
     * Keys are staId values; after its markers are removed from the map, the map object is
     * replaced rather than cleared.
     */
    private HashMap<Integer, Marker> markerByStaId = new HashMap<>();
    private String line = "\n --------------------------------------------------------- \n";
    private static final int RESULT_SETTING = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // Any exception during setup is caught and dropped, so the steps after the failing one,
        // including the receiver registration, are skipped.
        try {
            log = findViewById(R.id.log);
            LanguageHelper.updateLocaleForContext(getApplicationContext());
            CUtil.toggleFullscreen(getWindow());
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            // onMapReady arrives later; until then mMap is null, which the receiver checks before
            // adding a marker.
            mapFragment.getMapAsync(this);
            list = CUtil.getAllSTA();

            tv_panel_header = findViewById(R.id.tv_panel_header);
            tv_date_header = findViewById(R.id.digitalDate);
            tv_panel_header.setText(CUtil.getPrefStr(getApplicationContext(), CConst.panel_name));
            tv_date_header.setText(CUtil.getCorrectDateStr(getApplicationContext()));
            registerReceiver(receiver, new IntentFilter(CConst.action_rsms));
            setupLangForBar();
        } catch (Exception ex) {
        }

    }

    /**
     * Only a true toggle_lang changes the icons; otherwise the buttons keep the images set by the
     * layout.
     */
    private void setupLangForBar() {
        if (CUtil.getPrefBool(getApplicationContext(), CConst.toggle_lang, false)) {
            ImageButton btn_home = findViewById(R.id.home);
            ImageButton btn_maps = findViewById(R.id.maps);
            Glide.with(getApplicationContext()).load(R.drawable.fhome).into(btn_home);
            Glide.with(getApplicationContext()).load(R.drawable.fmap).into(btn_maps);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Before onMapReady, addmarker's first mMap.addMarker call throws on the null map and
            // the exception is swallowed. That leaves markers empty, so the camera call below
            // returns early.
            list = CUtil.getAllSTA();
            addmarker();

            // replace the marker of the changed station
            int staId = intent.getIntExtra("staId", -1);
            // A missing extra gives -1, which normally has no entry, so nothing is removed.
            // Otherwise the marker addmarker just drew is removed and redrawn from the station
            // that CUtil.getSTAFromIndex returns for the broadcast staId.
            if (markerByStaId.get(staId) != null) {
                markerByStaId.get(staId).remove();
            }
            STA sta = CUtil.getSTAFromIndex(staId);
            // Once the map is ready, only known stations with non-empty lat and lon strings get a
            // marker. Both are parsed as floats.
            if (mMap != null && sta != null && sta.lat != null && sta.lon != null && !sta.lat.isEmpty() && !sta.lon.isEmpty()) {
                View marker_one = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_marker_layout, null);
                boolean isShowName = CUtil.getPrefBool(getApplicationContext(), CConst.togle_marker, true);


                TextView tv_marker = marker_one.findViewById(R.id.tv_marker);
                if (isShowName) {
                    tv_marker.setText(sta.name);
                } else {
                    tv_marker.setText("");
                }

                CircleImageView circle = marker_one.findViewById(R.id.light_marker);

                circle.setImageResource(CUtil.getColorIdFromStringForMaps(sta.light));
                Bitmap bmp = CUtil.createDrawableFromView(MapsActivity.this, marker_one);
                // Worked example: staId 3 gives the snippet "2", which the click handler parses as
                // a list position and opens list.get(2). This matches the station only when list
                // positions equal staId minus one.
                Marker marker = mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(Float.parseFloat(sta.lat), Float.parseFloat(sta.lon)))
                        .snippet(sta.staId - 1 + "").alpha(.7f)
                        .icon(BitmapDescriptorFactory.fromBitmap(bmp)));

                // The new marker replaces the old entry, so later bounds and the next addmarker
                // removal use it; the markers list still holds the removed one.
                markerByStaId.put(staId, marker);
            }
            moveCameraToShowAll();
        }
    };

    private EditText log;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The Maps SDK throws SecurityException here unless location permission has been granted.
        mMap.setMyLocationEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        addmarker();
        // addListener follows the camera fit inside one try, so an exception from the fit also
        // leaves marker clicks unhandled.
        try {
            moveCameraToShowAll();
            addListener();
        } catch (Exception ex) {
        }
    }

    private void addListener() {
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // the snippet holds the station's index in the list
                int position = Integer.parseInt(marker.getSnippet());
                Intent intent = new Intent(MapsActivity.this.getApplicationContext(), StationActivity.class);
                intent.putExtra("staId", list.get(position).staId);
                startActivity(intent);
                // This screen finishes after starting StationActivity. Returning true consumes the
                // click, so the map skips its default info window and camera move.
                MapsActivity.this.finish();
                return true;
            }
        });

    }

    private void addmarker() {
        try {
            // Every marker drawn before is removed from the map before the lookup is replaced, so
            // repeated calls do not stack duplicates.
            markers = new ArrayList<>();
            for (Marker old : markerByStaId.values()) {
                old.remove();
            }
            markerByStaId = new HashMap<>();
            // Read once per rebuild with a default of true, so every marker in one pass shows or
            // hides its name alike.
            boolean isShowName = CUtil.getPrefBool(getApplicationContext(), CConst.togle_marker, true);
            for (int i = 0; i < list.size(); i++) {
                // Stations with a null or empty lat or lon get no marker. Non-numeric text makes
                // Float.parseFloat throw, which ends the loop but keeps the markers added so far.
                if (list.get(i).lat != null && list.get(i).lon != null && !list.get(i).lat.isEmpty() && !list.get(i).lon.isEmpty()) {

                    View marker_one = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_marker_layout, null);


                    TextView tv_marker = marker_one.findViewById(R.id.tv_marker);
                    if (isShowName) {
                        tv_marker.setText(list.get(i).name);
                    } else {
                        tv_marker.setText("");
                    }

                    CircleImageView circle = marker_one.findViewById(R.id.light_marker);

                    circle.setImageResource(CUtil.getColorIdFromStringForMaps(list.get(i).light));

                    Bitmap bmp = CUtil.createDrawableFromView(MapsActivity.this, marker_one);

                    Marker marker = mMap.addMarker(new MarkerOptions()
                            .position(new LatLng(Float.parseFloat(list.get(i).lat), Float.parseFloat(list.get(i).lon)))
                            .snippet(list.get(i).staId - 1 + "").alpha(.7f)
                            .icon(BitmapDescriptorFactory.fromBitmap(bmp)));
                    markers.add(marker);
                    markerByStaId.put(list.get(i).staId, marker);

                }
            }
        } catch (Exception ex) {
        }
    }

    private void moveCameraToShowAll() {
        // With no markers there are no bounds to build, so the camera stays put.
        if ((markers == null) || (markers.size() == 0)) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Map.Entry<Integer, Marker> entry : markerByStaId.entrySet()) {
            builder.include(entry.getValue().getPosition());
        }

        LatLngBounds bounds = builder.build();
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        int padding = 100; // offset from edges of the map in pixels

        // Passing an explicit width and height lets this run before the map is laid out; the size
        // used is the whole display's pixels, not the map view's.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
        mMap.animateCamera(cu);
    }


    public void homeClick(View view) {
        switch (view.getId()) {
            case R.id.home:
                finish();
                break;
        }

    }

    public void mapClick(View view) {
        switch (view.getId()) {
            case R.id.maps:
                // The map button refits the camera around all markers instead of opening a new
                // screen.
                moveCameraToShowAll();
                break;
        }
    }

    public void settingClick(View view) {
        switch (view.getId()) {
            case R.id.setting:
                // Settings are opened with startActivity and this screen is finished, so no result
                // comes back here.
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                finish();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
