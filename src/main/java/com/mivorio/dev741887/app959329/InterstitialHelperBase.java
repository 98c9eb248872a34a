/*
 * Base for interstitial ad helpers: subclasses report ad state and readiness, and this class holds
 * one pending action and decides when to run it. runWhenReady stores the action and runs it at
 * once when the state is BEFORE_SHOW, when no ad is ready, or when the state is AFTER_SHOW.
 * Otherwise the action waits for onAdDismissed or onAdCompleted, which also call
 * AdBannerLoader.onInterstitialFinished. Static fields shared by every helper hold an application
 * context and an audio item captured by the nested receiver.
 */
package com.mivorio.dev741887.app959329;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {
    static Context appContext = null;
    static AudioItem pausedItem = null;
    /**
     * While true, the next Paused broadcast stores its item in pausedItem and clears this flag.
     */
    static boolean awaitingPausedItem = false;
    boolean shouldShow = true;

    private Runnable pendingAction;

    protected abstract boolean showAd(Activity activity);

    public final boolean runWhenReady(Runnable runner) {
        // A second call before the action runs replaces the earlier action, which is then never
        // run.
        pendingAction = runner;

        if (getAdState() == AdStatus.BEFORE_SHOW) {
            runPendingAction();
            AdBannerLoader.onInterstitialFinished();
        }

        // The action runs at most once, because runPendingAction clears it after running, so this
        // second check cannot repeat it.
        boolean result = isReadyToShow();

        if (!result || getAdState() == AdStatus.AFTER_SHOW) {
            runPendingAction();
            AdBannerLoader.onInterstitialFinished();
        }

        return result;
    }

    protected abstract boolean isReadyToShow();

    private void runPendingAction() {
        // Runs the stored action and then clears it, so later triggers find nothing to run.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected void onActivityStarted(Activity activity) {
    }

    protected void onActivityStopped(Activity activity) {
    }

    protected abstract boolean isAdAvailable();

    protected abstract boolean isAdReady();

    protected abstract void requestAd();

    protected abstract int getAdState();

    protected final void onAdDismissed() {
        // A dismissal runs the action only for ON_DISMISS or ON_DISMISS_OR_COMPLETE, but it always
        // reports the interstitial finished.
        if (getAdState() == AdStatus.ON_DISMISS || getAdState() == AdStatus.ON_DISMISS_OR_COMPLETE) {
            runPendingAction();
        }

        AdBannerLoader.onInterstitialFinished();
    }

    protected final void onAdCompleted() {
        // A completion runs the action only under ON_DISMISS_OR_COMPLETE.
        if (getAdState() == AdStatus.ON_DISMISS_OR_COMPLETE) {
            runPendingAction();
        }

        AdBannerLoader.onInterstitialFinished();
    }

    public String getPlacementKey() {
        return "developer_forgot_about_this_one";
    }

    protected void onHelperReset() {
    }

    static AudioServiceReceiver audioReceiver;
    static LocalBroadcastManager localBroadcastManager;

    /**
     * Turns the broadcast's state extra into a PlaybackState by name, and only Paused does
     * anything. A name outside the enum makes valueOf throw.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String stateKey = intent.getStringExtra("");
                AudioPlayback.PlaybackState state = AudioPlayback.PlaybackState.valueOf(stateKey);

                switch (state) {
                    case Preparing:
                    case Stopped:
                    case Playing:
                        break;
                    case Paused:
                        if (awaitingPausedItem) {
                            pausedItem = intent.getParcelableExtra("");
                            awaitingPausedItem = false;
                        }
                        break;
                }
            }
        }
    }
}
