/*
 * Opens MapsActivity and checks markers, camera framing, taps, bar buttons and broadcasts. Markers
 * are ImageViews added to the map fragment's view, read in the order they were added.
 */
package syrora.center16;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTest {
    private MapsActivity maps;
    private ViewGroup mapView;

    @Before
    public void seed() {
        // East has an empty lat and lon, and every test expects two markers, so a station without
        // coordinates gets no marker.
        Fixtures.station(1, "North", "2026-12-15 10:30", "green", "35.7", "51.4");
        Fixtures.station(2, "South", "2026-12-15 10:31", "yellow", "29.6", "52.5");
        Fixtures.station(3, "East", "2026-12-15 10:32", "blue", "", "");
    }

    private void open() {
        maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        // Idling the main looper runs pending posted work before the markers are read.
        shadowOf(Looper.getMainLooper()).idle();
        mapView = maps.findViewById(R.id.map);
    }

    private Bitmap icon(int index) {
        return ((BitmapDrawable) ((ImageView) mapView.getChildAt(index)).getDrawable()).getBitmap();
    }

    private int light(int index) {
        Bitmap icon = icon(index);
        // Samples at (h/2, h/2), the centre of a square icon. For a wider icon, that point stays
        // in its left h-by-h part; a 40x20 icon is sampled at (10, 10).
        return icon.getPixel(icon.getHeight() / 2, icon.getHeight() / 2);
    }

    @Test
    public void showsNamedMarkersFitsCameraAndOpensTappedStation() {
        open();
        assertEquals(2, mapView.getChildCount());
        assertEquals(Fixtures.GREEN, light(0));
        assertEquals(Fixtures.YELLOW, light(1));
        // A marker with its name shown is drawn wider than it is tall.
        assertTrue(icon(0).getWidth() > icon(0).getHeight());
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // getCameraBounds returns the bounds last given to animateCamera. The expected corners are
        // the minimum and maximum of the two coordinated stations: south-west (29.6, 51.4) and
        // north-east (35.7, 52.5).
        LatLngBounds bounds = map[0].getCameraBounds();
        assertEquals(29.6, bounds.southwest.latitude, 1e-4);
        assertEquals(51.4, bounds.southwest.longitude, 1e-4);
        assertEquals(35.7, bounds.northeast.latitude, 1e-4);
        assertEquals(52.5, bounds.northeast.longitude, 1e-4);

        // Tapping South's marker must open staId 2, and the map finishes itself.
        mapView.getChildAt(1).performClick();
        Intent started = shadowOf(maps).getNextStartedActivity();
        assertEquals(StationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("staId", -1));
        assertTrue(maps.isFinishing());
    }

    @Test
    public void markersHaveNoNamesWhenTurnedOff() {
        // With togle_marker off, the icon must be square, without the name beside the light.
        Fixtures.setting(CConst.togle_marker, false);
        open();
        assertEquals(icon(0).getHeight(), icon(0).getWidth());
    }

    @Test
    public void barButtonsCloseTheMapOrOpenSettings() {
        open();
        maps.findViewById(R.id.setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(maps).getNextStartedActivity().getComponent().getClassName());
        open();
        maps.findViewById(R.id.home).performClick();
        assertTrue(maps.isFinishing());
    }

    @Test
    public void broadcastLeavesOneMarkerPerStationInItsNewLight() {
        open();
        // North turns red. After the broadcast there must still be one marker per station, with
        // the redrawn North now added after South, at index 1.
        Fixtures.station(1, "North", "2026-12-15 10:40", "red", "35.7", "51.4");
        maps.sendBroadcast(new Intent(CConst.action_rsms).putExtra("staId", 1).putExtra("light", "red"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, mapView.getChildCount());
        assertEquals(Fixtures.YELLOW, light(0));
        assertEquals(Fixtures.RED, light(1));

        // A broadcast without a staId must not duplicate the markers.
        maps.sendBroadcast(new Intent(CConst.action_rsms));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, mapView.getChildCount());
    }

    @Test
    public void broadcastBeforeTheMapIsReadyShowsOnceItIs() {
        // Stops after create, and the registered action_rsms receivers are called directly, before
        // start and resume.
        maps = Robolectric.buildActivity(MapsActivity.class).create().get();
        Fixtures.station(1, "North", "2026-12-15 10:40", "red", "35.7", "51.4");
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.intentFilter.hasAction(CConst.action_rsms)) {
                wrapper.broadcastReceiver.onReceive(maps, new Intent(CConst.action_rsms).putExtra("staId", 1));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        mapView = maps.findViewById(R.id.map);
        // Once shown, the map must have both markers, with North's new red light first.
        assertEquals(2, mapView.getChildCount());
        assertEquals(Fixtures.RED, light(0));
    }
}
