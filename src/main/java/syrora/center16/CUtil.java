/*
 * Gives the screens static access to the SQLite store and the default preferences. Rows are copied
 * into model objects, stored times are reformatted in the Gregorian or Persian calendar per
 * tongle_persian, light names become drawables and views become bitmaps. store must be set, as
 * CenterApp.onCreate does, before any read, or the reads throw NullPointerException.
 */
package syrora.center16;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.icu.util.ULocale;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import models.RSMS;
import models.STA;

/**
 * Reads the station store and the settings, and formats dates, lights and marker bitmaps for the
 * screens.
 */
public class CUtil {
    /** Set by CenterApp when the application starts. */
    static Store store;

    /**
     * These are parallel arrays: the index of a name in lights picks the drawable at the same
     * index, so both must keep the same order and length.
     */
    private static final String[] lights = {"white", "green", "red", "yellow", "blue"};
    private static final int[] lightDrawables = {R.drawable.light_white, R.drawable.light_green,
            R.drawable.light_red, R.drawable.light_yellow, R.drawable.light_blue};

    /**
     * Opens center16.db at version 1; onCreate builds both tables only when the database is first
     * created.
     */
    static class Store extends SQLiteOpenHelper {
        Store(Context context) {
            super(context, "center16.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE sta (staId INTEGER PRIMARY KEY, name TEXT, time TEXT, light TEXT, lat TEXT, lon TEXT)");
            // Reports get their own autoincrement _id, so identical reports stay separate rows and
            // _id breaks ties between equal times.
            db.execSQL("CREATE TABLE rsms (_id INTEGER PRIMARY KEY AUTOINCREMENT, staId INTEGER, time TEXT, value TEXT, power TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public static List<STA> getAllSTA() {
        return readSTA(null, null);
    }

    /**
     * staId is the primary key, so at most one row matches; if none does, the result is null.
     */
    public static STA getSTAFromIndex(int staId) {
        List<STA> found = readSTA("staId = ?", new String[]{String.valueOf(staId)});
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<STA> readSTA(String where, String[] args) {
        ArrayList<STA> list = new ArrayList<>();
        // A null where clause with null args selects every row. Ordering by staId makes getAllSTA
        // list stations in ascending id order.
        Cursor c = store.getReadableDatabase().query("sta", null, where, args, null, null, "staId");
        while (c.moveToNext()) {
            STA sta = new STA();
            sta.staId = c.getInt(c.getColumnIndexOrThrow("staId"));
            sta.name = c.getString(c.getColumnIndexOrThrow("name"));
            sta.time = c.getString(c.getColumnIndexOrThrow("time"));
            sta.light = c.getString(c.getColumnIndexOrThrow("light"));
            sta.lat = c.getString(c.getColumnIndexOrThrow("lat"));
            sta.lon = c.getString(c.getColumnIndexOrThrow("lon"));
            list.add(sta);
        }
        c.close();
        return list;
    }

    public static List<RSMS> getRSMSFromStationId(int staId) {
        ArrayList<RSMS> list = new ArrayList<>();
        // Sorts on the time text, then _id. With yyyy-MM-dd HH:mm text, string order is time
        // order: 10:00, 10:10, 10:20, whatever the insert order.
        Cursor c = store.getReadableDatabase().query("rsms", null, "staId = ?",
                new String[]{String.valueOf(staId)}, null, null, "time, _id");
        while (c.moveToNext()) {
            RSMS rsms = new RSMS();
            rsms.staId = staId;
            rsms.time = c.getString(c.getColumnIndexOrThrow("time"));
            rsms.value = c.getString(c.getColumnIndexOrThrow("value"));
            rsms.power = c.getString(c.getColumnIndexOrThrow("power"));
            list.add(rsms);
        }
        c.close();
        return list;
    }

    public static String getPrefStr(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static boolean getPrefBool(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static String getCorrectDateStr(Context context) {
        return format(context, new Date(), "yyyy/MM/dd");
    }

    /** Shows a stored "yyyy-MM-dd HH:mm" time; one that does not parse is shown as it is. */
    public static String getCorrecttimeStr(Context context, String time) {
        if (time == null || time.isEmpty()) {
            return "";
        }
        try {
            // Example: 2026-12-15 10:30 parses and comes back as 2026/12/15 10:30. With the
            // Persian setting on, it comes back as 1405/09/24 10:30 in Persian digits.
            return format(context, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(time), "yyyy/MM/dd HH:mm");
        } catch (ParseException ex) {
            return time;
        }
    }

    private static String format(Context context, Date date, String pattern) {
        // The setting is read on every call, so a change applies to the next formatted date
        // without a restart.
        if (getPrefBool(context, CConst.tongle_persian, false)) {
            return new android.icu.text.SimpleDateFormat(pattern, new ULocale("fa_IR@calendar=persian")).format(date);
        }
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static int getColorIdFromStringForChat(String light) {
        // indexOf compares with equals, so matching is case-sensitive; null or an unknown name
        // gives -1 and thus light_black.
        int i = Arrays.asList(lights).indexOf(light);
        return i < 0 ? R.drawable.light_black : lightDrawables[i];
    }

    public static int getColorIdFromStringForMaps(String light) {
        return getColorIdFromStringForChat(light);
    }

    public static void toggleFullscreen(Window window) {
        // Both branches are needed, so that a later call with the setting off clears a flag an
        // earlier call added.
        if (getPrefBool(window.getContext(), CConst.fullscreen, false)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Measures, lays out and draws the view into a bitmap, at most the screen's size. */
    public static Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // AT_MOST lets the view take its wrapped size, up to the screen's size. Measure and layout
        // must come before draw, because an unmeasured view reports zero size, which createBitmap
        // rejects.
        view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
