/*
 * Launches MainActivity as the launcher does, with three stations seeded and a panel name set. It
 * checks the grid, the header, the date and the home image, then checks that taps, broadcasts and
 * resuming update the screen.
 */
package syrora.center16;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private GridView grid;

    @Before
    public void startFromLauncher() {
        // Stations are inserted before the activity starts, so its first load already sees them.
        Fixtures.station(1, "North", "2026-12-15 10:30", "green", null, null);
        Fixtures.station(2, "South", "2026-12-15 10:31", "yellow", null, null);
        Fixtures.station(3, "East", "2026-12-15 10:32", "blue", null, null);
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(CConst.panel_name, "Central").commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms that the manifest's launcher entry is MainActivity before driving it.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup runs create, start and resume, so the grid has laid out its children.
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        main = controller.get();
        grid = main.findViewById(R.id.grid);
    }

    private String name(int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.station_name)).getText().toString();
    }

    private int light(int position) {
        // Samples pixel (2, 2) of the drawable rather than comparing resource ids, so the check is
        // on the colour actually drawn.
        return Fixtures.color(((ImageView) grid.getChildAt(position).findViewById(R.id.station_light)).getDrawable(), 2, 2);
    }

    @Test
    public void showsStationsHeaderAndBarAndOpensTappedStation() throws Exception {
        assertEquals(3, grid.getChildCount());
        assertEquals("North", name(0));
        assertEquals("East", name(2));
        assertEquals(Fixtures.GREEN, light(0));
        assertEquals(Fixtures.YELLOW, light(1));
        assertEquals(Fixtures.BLUE, light(2));
        assertEquals("Central", ((TextView) main.findViewById(R.id.tv_panel_header)).getText().toString());
        // Gregorian Latin digits are expected, because the Persian setting is off by default.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date()),
                ((TextView) main.findViewById(R.id.digitalDate)).getText().toString());
        // The home image is loaded by Glide, so the test polls until the expected colour appears.
        assertEquals(0xFF18207B, Fixtures.glideColor((ImageView) main.findViewById(R.id.home), 0xFF18207B));

        // Tapping position 2 must start StationActivity with that station's staId, 3.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(StationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("staId", -1));
    }

    @Test
    public void stationBroadcastReloadsOnlyWithStaId() {
        Fixtures.station(2, "South", "2026-12-15 10:40", "red", null, null);
        // With a staId, the grid reloads, so South shows red.
        main.sendBroadcast(new Intent(CConst.action_rsms).putExtra("staId", 2).putExtra("light", "red"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Fixtures.RED, light(1));

        Fixtures.station(1, "North", "2026-12-15 10:41", "red", null, null);
        // Without a staId, nothing reloads, so North stays green although its row is now red.
        main.sendBroadcast(new Intent(CConst.action_rsms).putExtra("light", "red"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Fixtures.GREEN, light(0));
    }

    @Test
    public void returningHomeReloadsStations() {
        Fixtures.station(2, "South", "2026-12-15 10:40", "red", null, null);
        // Pausing and resuming must reread the store and show the change made meanwhile.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Fixtures.RED, light(1));
    }
}
