// Stand-in for the ads SDK's InterstitialAd: no ad server is reached here, so no ad ever loads.
package com.google.ads;

import android.app.Activity;

public class InterstitialAd {

    public InterstitialAd(Activity activity, String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }
}
