/*
 * Plain int constants, returned by getAdState; InterstitialHelperBaseTest shows when the held
 * action runs for each value.
 */
package com.mivorio.dev741887.app959329;

/**
 * When InterstitialHelperBase runs the action it holds, relative to the interstitial ad.
 */
final class AdStatus {
    static final int BEFORE_SHOW = 0;
    static final int AFTER_SHOW = 1;
    static final int ON_DISMISS = 2;
    static final int ON_DISMISS_OR_COMPLETE = 3;

    private AdStatus() {
    }
}
