/*
 * Holds one app-wide interstitial ad in a static field. initInterstitial builds it with the
 * admob_fullscreen ad unit, requests a new ad each time one closes, and starts the first load;
 * loadAd needs initInterstitial to have run first.
 */
package com.cyritix.learn_vocabulary;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdHelper {

    public static InterstitialAd interstitialAd;

    public static void loadAd ()
    {
        AdRequest req = new AdRequest.Builder().build();
        interstitialAd.loadAd(req);
    }

    public static void initInterstitial ( Context context ) {

        interstitialAd = new InterstitialAd(context);
        String unitId = context.getResources().getString(R.string.admob_fullscreen);
        interstitialAd.setAdUnitId(unitId);
        // WordListFragment later replaces this listener.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest req = new AdRequest.Builder().build();
                interstitialAd.loadAd(req);
            }
        });
        loadAd();
    }
}
