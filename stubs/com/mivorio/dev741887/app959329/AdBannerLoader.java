/*
 * Ad stand-in: the ad network is not rebuilt. A banner is one plain placeholder view that names
 * its placement, and the end of an interstitial asks the last screen to load its banner again.
 */
package com.mivorio.dev741887.app959329;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class AdBannerLoader {
    private static WeakReference<MivorioActivity> lastActivity = new WeakReference<>(null);

    private AdBannerLoader() {
    }

    public static void loadBanner(MivorioActivity activity, LinearLayout layout, String placement) {
        lastActivity = new WeakReference<>(activity);
        if (layout == null) {
            return;
        }
        TextView banner = new TextView(activity);
        banner.setText("Ad placeholder: " + placement);
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.DKGRAY);
        banner.setTextColor(Color.WHITE);
        banner.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        layout.removeAllViews();
        layout.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public static void onInterstitialFinished() {
        MivorioActivity activity = lastActivity.get();
        if (activity != null) {
            activity.onDelayedAdLoad();
        }
    }
}
