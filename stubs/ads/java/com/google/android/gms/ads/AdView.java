package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/*
 * Stand-in for the Google Mobile Ads SDK (stubs/ads): only the members that the app calls.
 * No ad loads unless a test calls AdStandIn.deliverNextAd().
 */
public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The banner stays empty, and so takes no room. */
    public void loadAd(AdRequest adRequest) {
    }
}
