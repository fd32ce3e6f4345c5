package com.dalvilio.currency.converter.activities;

import android.app.Application;

import com.dalvilio.currency.converter.utility.AppOpenManager;

/**
 * Builds the AppOpenManager once per process, before any activity starts.
 */
public class App extends Application {

    /**
     * The static field keeps the manager referenced for the life of the process.
     */
    private static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}
