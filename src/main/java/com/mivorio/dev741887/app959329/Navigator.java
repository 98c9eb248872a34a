/*
 * Every start goes through one shared helper, so the ad state lives in that single instance across
 * all screens.
 */
package com.mivorio.dev741887.app959329;

import android.app.Activity;
import android.content.Intent;

final class Navigator {
    private static final InterstitialHelperBase interstitialHelper = new InterstitialHelper();

    private Navigator() {
    }

    /**
     * Starts the activity once the interstitial gate lets it through, and shows the ad when one
     * is ready.
     */
    static void start(final Activity activity, final Intent intent) {
        boolean adReady = interstitialHelper.runWhenReady(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });

        // showAd runs only when the gate reports a ready ad; when the start itself runs then
        // follows the helper's ad state.
        if (adReady) {
            interstitialHelper.showAd(activity);
        }
    }
}
