/*
 * Each screen subclass answers the abstract questions, and onCreate uses them in order: detail
 * theme style, then layout, then toolbar. The Up item is served by ParentChecker, which looks for
 * the first Activity class among the names the screen gives and restarts it with CLEAR_TOP.
 */
package com.mivorio.dev741887.app959329;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme, layout, toolbar with its Up arrow, and the ad reload hook.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract void setContentView();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    /**
     * The style laid over the theme of a detail screen. The app has no background image.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // Applied before super.onCreate so the style is part of the theme when the window and
            // views are built.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before the toolbar is looked up by id below.
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            // The Up arrow shows only when the subclass says a parent is reachable.
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    /**
     * Called when an interstitial has finished, so the screen can load its banner again.
     */
    public void onDelayedAdLoad() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item searches for a parent; any other item, or home with no parent found,
        // goes to the default handling.
        Class<?> parent = item.getItemId() == android.R.id.home ? ParentChecker.findParent(this) : null;
        if (parent != null) {
            // CLEAR_TOP brings an existing parent instance to the top and removes the screens
            // above it, and this screen finishes.
            startActivity(new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tells whether a screen has a parent to go Up to: an activity named by its
     * getParentClassNamesArray() other than itself.
     */
    public static class ParentChecker {
        public boolean isReachable(MivorioActivity activity, String style) {
            return findParent(activity) != null;
        }

        static Class<?> findParent(MivorioActivity activity) {
            // Names are tried in array order and the first match wins; an empty array gives null.
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    Class<?> parent = Class.forName(className);
                    // A name that loads but is not an Activity, or is this screen's own class, is
                    // skipped.
                    if (Activity.class.isAssignableFrom(parent) && parent != activity.getClass()) {
                        return parent;
                    }
                } catch (ClassNotFoundException e) {
                    // not a class of this app
                }
            }
            return null;
        }
    }
}
