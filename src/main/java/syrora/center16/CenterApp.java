/*
 * Creates the shared store before any activity runs, since every CUtil read needs it set.
 */
package syrora.center16;

import android.app.Application;

/**
 * Opens the station store with the application context when the app starts.
 */
public class CenterApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        CUtil.store = new CUtil.Store(this);
    }
}
