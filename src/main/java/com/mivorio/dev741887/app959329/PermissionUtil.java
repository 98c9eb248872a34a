/*
 * Wallpaper permission checks through the application context: the chooser is forced, and the
 * fallback toast allowed, exactly when SET_WALLPAPER is not granted.
 */
package com.mivorio.dev741887.app959329;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

final class PermissionUtil {
    private PermissionUtil() {
    }

    /**
     * Without SET_WALLPAPER the app cannot set the wallpaper itself, so another app must do it.
     */
    static boolean forceSetAsChooser() {
        return MivorioApplication.getInstance().checkSelfPermission(Manifest.permission.SET_WALLPAPER)
                != PackageManager.PERMISSION_GRANTED;
    }

    static boolean canShowFallback() {
        // Same test as forceSetAsChooser, so the fallback applies only on the chooser path.
        return forceSetAsChooser();
    }

    static void showFallback(Activity activity) {
        Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    }
}
