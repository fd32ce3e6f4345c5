/*
 * Registers itself for activity lifecycle callbacks when constructed, and counts started
 * activities to tell when the app enters the foreground. When the count rises from zero to one, it
 * requests a new app-open ad. If the load succeeds, the ad is shown over the activity that just
 * started; a failed load only logs. Only onActivityStarted and onActivityStopped do any work, so
 * the count stays balanced as long as those two callbacks arrive in pairs.
 */
package com.dalvilio.currency.converter.utility;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.android.voicegps.currency.converter.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Each time the app comes to the foreground (its first activity starts), loads an app-open ad and
 * shows it over that activity if one loaded.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    private final Application application;
    /**
     * Number of activities between onStart and onStop. Moving from one activity to another starts
     * the new one before stopping the old, so the count goes from 1 to 2 and back to 1 without
     * reaching zero. Leaving the app brings it to zero, and returning raises it to one, which
     * requests an ad.
     */
    private int startedActivities = 0;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    private void showAdIfAvailable(final Activity activity) {
        AppOpenAd.load(application, application.getString(R.string.admob_app_open_id), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                        // Shown on the activity captured when it started, once the asynchronous
                        // load completes.
                        appOpenAd.show(activity);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Utility.logCatMsg("App open ad not loaded");
                    }
                });
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // The post-increment compares the old value, so only a start that finds no other started
        // activity requests an ad.
        if (startedActivities++ == 0) {
            showAdIfAvailable(activity);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
