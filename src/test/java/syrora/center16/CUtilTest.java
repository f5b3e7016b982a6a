/*
 * Checks CUtil's fallbacks: empty or unparsable times, unknown lights, and reads from a store with
 * no rows.
 */
package syrora.center16;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CUtilTest {
    @Test
    public void emptyTimesShowEmptyAndUnparsableOnesAsTheyAre() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("", CUtil.getCorrecttimeStr(app, ""));
        // yesterday fails to parse, so the ParseException branch returns the input unchanged.
        assertEquals("yesterday", CUtil.getCorrecttimeStr(app, "yesterday"));
    }

    @Test
    public void unknownLightsAreBlack() {
        assertEquals(R.drawable.light_black, CUtil.getColorIdFromStringForChat(null));
        assertEquals(R.drawable.light_black, CUtil.getColorIdFromStringForMaps("purple"));
    }

    @Test
    public void missingStationIsNullAndAnEmptyStoreGivesAnEmptyList() {
        // Nothing is inserted in this test, so a missing id gives null and getAllSTA gives an
        // empty list.
        assertNull(CUtil.getSTAFromIndex(7));
        assertTrue(CUtil.getAllSTA().isEmpty());
    }
}
