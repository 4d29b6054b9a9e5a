// Stand-in for Google Mobile Ads (not served here): a full-screen ad that never loads. Each load
// fails as it does offline: the main thread then tells the listener set by that time
// onAdFailedToLoad(2), the network error. isLoaded() always answers false, and show() has nothing
// to show.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String unitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing here checks for an ad unit id. The real InterstitialAd throws if none was set before
     * loadAd.
     */
    public void loadAd(AdRequest request) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(2);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
