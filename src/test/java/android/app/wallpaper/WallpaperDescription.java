package android.app.wallpaper;

/**
 * Test shim, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class
 * in its method signatures, and on SDK 35 loading that shadow fails without it.
 */
public final class WallpaperDescription {
}
