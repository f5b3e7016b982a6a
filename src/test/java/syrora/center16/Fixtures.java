/*
 * Writes rows straight into CUtil's store and the default preferences, and reads back the colours
 * drawables render. The helpers need the application already created by Robolectric, because
 * CUtil.store is set in CenterApp.onCreate.
 */
package syrora.center16;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Fills the store and the settings, and reads the colours that the screens show. */
final class Fixtures {
    /**
     * The ARGB colours the light and icon drawables are expected to draw, compared against sampled
     * pixels.
     */
    static final int GREEN = 0xFF00A200;
    static final int RED = 0xFFE70000;
    static final int YELLOW = 0xFFFFD700;
    static final int BLUE = 0xFF1065C6;

    static void station(int staId, String name, String time, String light, String lat, String lon) {
        // INSERT OR REPLACE overwrites the row with the same staId, so calling station again
        // updates that station.
        CUtil.store.getWritableDatabase().execSQL("INSERT OR REPLACE INTO sta VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{staId, name, time, light, lat, lon});
    }

    static void report(int staId, String time, String value, String power) {
        // Each call adds a new row, because _id is generated.
        CUtil.store.getWritableDatabase().execSQL("INSERT INTO rsms (staId, time, value, power) VALUES (?, ?, ?, ?)",
                new Object[]{staId, time, value, power});
    }

    static void setting(String key, boolean on) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(key, on).commit();
    }

    /** The colour that the drawable shows at (x, y). */
    static int color(Drawable drawable, int x, int y) {
        // Renders at intrinsic size, which must be positive or createBitmap throws; (x, y) must
        // lie inside it.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    /** Waits up to five seconds for an image that Glide loads to show the colour, and returns the colour shown. */
    static int glideColor(ImageView view, int expected) throws InterruptedException {
        int shown = 0;
        // Polls up to 250 times with 20 ms sleeps, about five seconds, idling the main looper each
        // round so that posted work can run. It stops early on the expected colour, and gives 0
        // while no drawable is set.
        for (int i = 0; i < 250 && shown != expected; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shown = view.getDrawable() == null ? 0 : color(view.getDrawable(), 2, 2);
            Thread.sleep(20);
        }
        return shown;
    }
}
