package com.google.android.gms.ads;

/*
 * Stand-in for the Google Mobile Ads SDK (stubs/ads): only the members that the app calls.
 * No ad loads unless a test calls AdStandIn.deliverNextAd().
 */
public final class AdStandIn {

    private static boolean nextLoadHasAd = false;

    private AdStandIn() {
    }

    /** For tests only: the next ad load of any kind delivers an ad. */
    public static void deliverNextAd() {
        nextLoadHasAd = true;
    }

    /** Whether this load delivers an ad; a delivered ad is used up. */
    public static boolean takeAd() {
        boolean hasAd = nextLoadHasAd;
        nextLoadHasAd = false;
        return hasAd;
    }
}
