/*
 * Drives the settings the way a user would. It changes the panel name and language and returns to
 * MainActivity, toggles full screen across resume, and turns on Persian dates. persianDigits lets
 * expected Persian text be built from Latin strings.
 */
package syrora.center16;

import android.app.Activity;
import android.content.Intent;
import android.icu.util.Calendar;
import android.icu.util.ULocale;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingTest {
    private static String persianDigits(String latin) {
        StringBuilder persian = new StringBuilder();
        for (char c : latin.toCharArray()) {
            // Shifts each digit by its offset from '0' onto '۰', so '4' becomes '۴'; other
            // characters are kept.
            persian.append(Character.isDigit(c) ? (char) (c - '0' + '۰') : c);
        }
        return persian.toString();
    }

    @Test
    public void panelNameAndLanguageTypedInSettingsShowOnHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.setting).performClick();
        // The settings button must start settings for a result, and the same intent builds the
        // SettingActivity.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        ((EditTextPreference) settings.findPreference(CConst.panel_name)).setText("Central");
        ((CheckBoxPreference) settings.findPreference(CConst.toggle_lang)).setChecked(true);
        // Idling delivers the preference callbacks and the broadcasts they send.
        shadowOf(Looper.getMainLooper()).idle();
        // Even a cancelled result must leave the header and both images refreshed.
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);

        assertEquals("Central", ((TextView) main.findViewById(R.id.tv_panel_header)).getText().toString());
        // Both bar images are polled, because Glide loads them after the changes.
        assertEquals(0xFF00695A, Fixtures.glideColor((ImageView) main.findViewById(R.id.home), 0xFF00695A));
        assertEquals(0xFF00695A, Fixtures.glideColor((ImageView) main.findViewById(R.id.maps), 0xFF00695A));
    }

    @Test
    public void fullScreenFollowsTheSettingOnResume() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // Full screen starts off, because the setting defaults to false.
        assertEquals(0, controller.get().getWindow().getAttributes().flags & flag);
        Fixtures.setting(CConst.fullscreen, true);
        // Each pause and resume must reapply the setting, in both directions.
        controller.pause().resume();
        assertEquals(flag, controller.get().getWindow().getAttributes().flags & flag);
        Fixtures.setting(CConst.fullscreen, false);
        controller.pause().resume();
        assertEquals(0, controller.get().getWindow().getAttributes().flags & flag);
    }

    @Test
    public void persianDatesUseTheSolarHijriCalendar() {
        Fixtures.setting(CConst.tongle_persian, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The expected year comes from ICU's persian calendar for today, so the check holds on any
        // run date.
        Calendar persian = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        persian.setTime(new Date());
        String date = ((TextView) main.findViewById(R.id.digitalDate)).getText().toString();
        assertTrue(date, date.startsWith(persianDigits(persian.get(Calendar.YEAR) + "/")));
        // A fixed example: 2026-12-15 10:30 is 1405/09/24 10:30 in the Persian calendar, written
        // in Persian digits.
        assertEquals(persianDigits("1405/09/24 10:30"), CUtil.getCorrecttimeStr(main, "2026-12-15 10:30"));
    }
}
