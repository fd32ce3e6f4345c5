/*
 * Subclasses Application to run setup once per process. It creates an AppOpenManager when the
 * process starts. It also builds one Volley RequestQueue on first use, which activities reach by
 * casting getApplication().
 */
package com.dalvilio.currency.converter.activities;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.dalvilio.currency.converter.utility.AppOpenManager;

public class App extends Application {

    private static AppOpenManager appOpenManager;

    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }

    /**
     * One request queue serves every screen, so its worker threads start once per process.
     */
    public RequestQueue getRequestQueue() {
        // The queue is built on the first call rather than in onCreate. Every later call returns
        // that same instance.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
}
