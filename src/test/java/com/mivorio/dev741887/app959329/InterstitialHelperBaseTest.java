/*
 * Drives InterstitialHelperBase through a subclass that fixes its ad state and readiness, checking
 * when and how often the held action runs for each AdStatus value. A second test sends paused
 * broadcasts through the static manager that MivorioApplication.onCreate set up and checks how the
 * receiver treats pausedItem.
 */
package com.mivorio.dev741887.app959329;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {

    /**
     * Every readiness query answers the same flag, so the base sees one consistent ad; runs counts
     * executions of the held action.
     */
    static class Helper extends InterstitialHelperBase {
        int state;
        boolean ready;
        int runs;

        Helper(int state, boolean ready) {
            this.state = state;
            this.ready = ready;
        }

        /**
         * Returns runWhenReady's answer, which is true when an ad is ready.
         */
        boolean gate() {
            return runWhenReady(new Runnable() {
                @Override
                public void run() {
                    runs++;
                }
            });
        }

        @Override protected boolean showAd(Activity activity) { return ready; }
        @Override protected boolean isReadyToShow() { return ready; }
        @Override protected boolean isAdAvailable() { return ready; }
        @Override protected boolean isAdReady() { return ready; }
        @Override protected void requestAd() { }
        @Override protected int getAdState() { return state; }
    }

    @Test
    public void gateRunsTheActionOnceAtTheMomentTheStateNames() {
        // No ad ready: the action runs at once, and only once even before the show.
        Helper notReady = new Helper(AdStatus.BEFORE_SHOW, false);
        assertFalse(notReady.gate());
        assertEquals(1, notReady.runs);
        // ON_DISMISS without an ad also runs at once, since there is no dismissal to wait for.
        Helper dismissNotReady = new Helper(AdStatus.ON_DISMISS, false);
        assertFalse(dismissNotReady.gate());
        assertEquals(1, dismissNotReady.runs);

        // With an ad ready, both states run the action inside runWhenReady itself, and a later
        // dismissal does not run it again.
        for (int state : new int[]{AdStatus.BEFORE_SHOW, AdStatus.AFTER_SHOW}) {
            Helper helper = new Helper(state, true);
            assertTrue(helper.gate());
            assertEquals(1, helper.runs);
            helper.onAdDismissed();
            assertEquals(1, helper.runs);
        }

        Helper onDismiss = new Helper(AdStatus.ON_DISMISS, true);
        // ON_DISMISS holds the action: completion leaves it waiting, the first dismissal runs it,
        // and a second does not repeat it.
        assertTrue(onDismiss.gate());
        assertEquals(0, onDismiss.runs);
        onDismiss.onAdCompleted();
        assertEquals(0, onDismiss.runs);
        onDismiss.onAdDismissed();
        onDismiss.onAdDismissed();
        assertEquals(1, onDismiss.runs);

        // ON_DISMISS_OR_COMPLETE runs on whichever comes first, completion here or dismissal
        // below.
        Helper onComplete = new Helper(AdStatus.ON_DISMISS_OR_COMPLETE, true);
        onComplete.gate();
        assertEquals(0, onComplete.runs);
        onComplete.onAdCompleted();
        assertEquals(1, onComplete.runs);
        Helper onDismissOrComplete = new Helper(AdStatus.ON_DISMISS_OR_COMPLETE, true);
        onDismissOrComplete.gate();
        onDismissOrComplete.onAdDismissed();
        assertEquals(1, onDismissOrComplete.runs);
    }

    @Test
    public void pausedBroadcastIsCapturedOnceWhileAwaited() {
        // The app's code names the action and both extras by the same (hidden, empty) key, so the
        // state string is what a Paused broadcast carries under the item's key.
        Intent paused = new Intent("").putExtra("", AudioPlayback.PlaybackState.Paused.name());
        InterstitialHelperBase.pausedItem = new AudioItem();
        // The statics are shared by every helper, so the test sets them directly before
        // broadcasting.
        InterstitialHelperBase.awaitingPausedItem = true;
        InterstitialHelperBase.localBroadcastManager.sendBroadcast(paused);
        // LocalBroadcastManager delivers through the main looper, so the looper is idled before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(InterstitialHelperBase.awaitingPausedItem);
        assertNull(InterstitialHelperBase.pausedItem);

        // With awaitingPausedItem now false, the same broadcast leaves a newly set item in place.
        AudioItem kept = new AudioItem();
        InterstitialHelperBase.pausedItem = kept;
        InterstitialHelperBase.localBroadcastManager.sendBroadcast(paused);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(kept, InterstitialHelperBase.pausedItem);
    }
}
