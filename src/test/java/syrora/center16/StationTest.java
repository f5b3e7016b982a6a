/*
 * Opens StationActivity for station 1, with three reports inserted out of time order and one for
 * station 2. It checks the report list, the header and status texts and the light, and how
 * broadcasts refresh them.
 */
package syrora.center16;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StationTest {
    /**
     * Expected header and status texts join their two parts with the platform line separator.
     */
    private static final String ENTER = System.getProperty("line.separator");
    private StationActivity station;
    private ListView list;

    @Before
    public void openStationOne() {
        Fixtures.station(1, "North", "2026-12-15 10:30", "green", null, null);
        // This newest report has an empty value; the test expects the status ALARM, the newest
        // non-empty value, beside 10V, the newest power.
        Fixtures.report(1, "2026-12-15 10:20", "", "10V");
        Fixtures.report(1, "2026-12-15 10:00", "OK", "12V");
        Fixtures.report(1, "2026-12-15 10:10", "ALARM", "11V");
        // Station 2's report must not appear, so the list holds three rows.
        Fixtures.report(2, "2026-12-15 10:25", "OTHER", "1V");
        station = Robolectric.buildActivity(StationActivity.class,
                new Intent().putExtra("staId", 1)).setup().get();
        list = station.findViewById(R.id.listview);
    }

    private String text(int id) {
        return ((TextView) station.findViewById(id)).getText().toString();
    }

    private void send(String action, int staId) {
        station.sendBroadcast(new Intent(action).putExtra("staId", staId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsReportsOldestFirstWithHeaderStatusAndLight() throws Exception {
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("OK", ((TextView) list.getChildAt(0).findViewById(R.id.sms_value)).getText().toString());
        // Oldest first: row 0 is the 10:00 report, with its time reformatted with slashes.
        assertEquals("2026/12/15 10:00", ((TextView) list.getChildAt(0).findViewById(R.id.sms_time)).getText().toString());
        assertEquals("North" + ENTER + "2026/12/15 10:30", text(R.id.chat_name_time));
        assertEquals("ALARM" + ENTER + "10V", text(R.id.chat_sys_status));
        assertEquals(Fixtures.GREEN, Fixtures.glideColor((ImageView) station.findViewById(R.id.chat_light), Fixtures.GREEN));
    }

    @Test
    public void broadcastsRefreshOnlyThisStation() {
        Fixtures.report(1, "2026-12-15 10:40", "FIRE", "9V");
        send(CConst.action_rsms, 1);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("FIRE" + ENTER + "9V", text(R.id.chat_sys_status));

        Fixtures.report(1, "2026-12-15 10:50", "LATE", "8V");
        // A broadcast for station 2 must not reload station 1, so the LATE report stays hidden.
        send(CConst.action_rsms, 2);
        assertEquals(4, list.getAdapter().getCount());

        Fixtures.station(1, "Nord", "2026-12-15 10:30", "green", null, null);
        // action_header must reread the station, so the new name shows.
        send(CConst.action_header, 1);
        assertEquals("Nord" + ENTER + "2026/12/15 10:30", text(R.id.chat_name_time));
    }

    @Test
    public void stationThatAppearsLaterFillsItsScreen() {
        // The screen is opened for staId 5 before that station exists; a later action_rsms for 5
        // must fill the list.
        StationActivity later = Robolectric.buildActivity(StationActivity.class,
                new Intent().putExtra("staId", 5)).setup().get();
        Fixtures.station(5, "West", "2026-12-15 10:35", "red", null, null);
        Fixtures.report(5, "2026-12-15 10:36", "ON", "5V");
        later.sendBroadcast(new Intent(CConst.action_rsms).putExtra("staId", 5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ListView) later.findViewById(R.id.listview)).getAdapter().getCount());
    }
}
