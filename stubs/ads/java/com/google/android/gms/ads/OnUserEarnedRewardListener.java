package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/*
 * Stand-in for the Google Mobile Ads SDK (stubs/ads): only the members that the app calls.
 * No ad loads unless a test calls AdStandIn.deliverNextAd().
 */
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
