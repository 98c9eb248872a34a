/*
 * Ad stand-in: the interstitial ad network is not rebuilt. No ad is ever ready, so the gate of
 * InterstitialHelperBase runs each action at once.
 */
package com.mivorio.dev741887.app959329;

import android.app.Activity;

public class InterstitialHelper extends InterstitialHelperBase {
    @Override
    protected boolean showAd(Activity activity) {
        return false;
    }

    @Override
    protected boolean isReadyToShow() {
        return false;
    }

    @Override
    protected boolean isAdAvailable() {
        return false;
    }

    @Override
    protected boolean isAdReady() {
        return false;
    }

    @Override
    protected void requestAd() {
    }

    @Override
    protected int getAdState() {
        return AdStatus.ON_DISMISS;
    }
}
