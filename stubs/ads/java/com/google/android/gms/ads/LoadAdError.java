package com.google.android.gms.ads;

/*
 * Stand-in for the Google Mobile Ads SDK (stubs/ads): only the members that the app calls.
 * No ad loads unless a test calls AdStandIn.deliverNextAd().
 */
public class LoadAdError {
}
