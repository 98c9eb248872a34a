/*
 * Queries the WallpaperManager of MivorioApplication.getInstance(), so it needs the application
 * created first; either missing wallpaper support or a disallowed set makes the answer true.
 */
package com.mivorio.dev741887.app959329;

import android.app.WallpaperManager;

final class FeatureFlags {
    private FeatureFlags() {
    }

    /**
     * True when this device has no wallpaper or does not let this user change it.
     */
    static boolean isWallpaperUnsupported() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }
}
