/*
 * Sets up the Prefs store when the application process starts, before any activity runs, so later
 * static Prefs reads and writes work.
 */
package com.evvatix.stationary;

import android.app.Application;
import android.content.ContextWrapper;

import com.pixplicity.easyprefs.library.Prefs;

/**
 * Initialises Prefs before any screen reads it.
 */
public class StationaryApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // This must run before any Prefs get or put call elsewhere.
        new Prefs.Builder()
                .setContext(this)
                .setMode(ContextWrapper.MODE_PRIVATE)
                .setPrefsName(getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();
    }
}
