/*
 * Robolectric tests that pick the grid's context menu item from ShareTest.contextItem(1, 0) and
 * check the wallpaper path. They expect the bundled photo to be copied byte for byte into a public
 * Pictures folder, and the copy to be offered through a chooser that wraps ACTION_ATTACH_DATA.
 * Without storage permission they expect a request with code 2. With no app to take the chooser,
 * they expect the photo to become the system wallpaper, with toasts. Each test builds a fresh
 * activity, and native graphics mode gives decoded bitmaps real pixels to compare.
 */
package com.mivorio.dev741887.app959329;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    private static final String PHOTO = "Gallery199258/gallery_0/photo_1.jpg";

    /**
     * The activity is set up before any grant, and an empty argument list grants nothing, which
     * the permission test depends on.
     */
    private static Gallery199258 grid(String... granted) {
        Gallery199258 grid = Robolectric.buildActivity(Gallery199258.class).setup().get();
        shadowOf(grid.getApplication()).grantPermissions(granted);
        return grid;
    }

    /**
     * This is where a copy is expected to land: the public Pictures directory, inside the Mosque
     * Wallpaper HD folder.
     */
    private static File copy(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Mosque Wallpaper HD/" + name);
    }

    @Test
    public void wallpaperCopiesToUniqueFilesAndOffersSetAsChooser() throws Exception {
        Gallery199258 grid = grid(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        byte[] asset = ShareTest.read(grid.getAssets().open(PHOTO));
        // Two selections in a row must not overwrite each other. The first copy is expected as
        // wallpaper.jpg and the second as wallpaper1.jpg, both holding the asset's bytes.
        for (String name : new String[]{"wallpaper.jpg", "wallpaper1.jpg"}) {
            assertTrue(grid.onContextItemSelected(ShareTest.contextItem(1, 0)));
            assertArrayEquals(asset, ShareTest.read(new FileInputStream(copy(name))));

            Intent chooser = shadowOf(grid).getNextStartedActivity();
            // The chooser carries the real intent in EXTRA_INTENT. Its data must be an external
            // media images URI, so the copy is expected to be known to the media store.
            Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            assertTrue(attach.getData().toString().startsWith("content://media/external/images/media/"));
        }
    }

    @Test
    public void withoutStoragePermissionAsksWithCode2AndGoesOnAfterTheGrant() throws Exception {
        Gallery199258 grid = grid();
        grid.onContextItemSelected(ShareTest.contextItem(1, 0));
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        // The permission request is recorded as a started activity. Taking it off the queue here
        // is what lets the later assertNull see an empty queue.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(grid).getNextStartedActivity().getAction());

        // An empty results array counts as no grant, so nothing new may start.
        grid.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[0]);
        assertNull(shadowOf(grid).getNextStartedActivity());
        grid.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Only a grant under request code 2 resumes the copy and opens the chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(grid).getNextStartedActivity().getAction());
    }

    @Test
    public void withNoSetAsAppTheAssetBecomesTheWallpaperAndOneToastFollows() throws Exception {
        Gallery199258 grid = grid(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checking on, starting an intent that nothing resolves throws, as when no
        // Set As app exists.
        shadowOf(grid.getApplication()).checkActivities(true);

        // Without SET_WALLPAPER the app only tells the user.
        grid.onContextItemSelected(ShareTest.contextItem(1, 0));
        assertEquals(grid.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
        // A wallpaper-changed broadcast before any wallpaper is set must add no toast, so the
        // count stays at the single failure toast. Idling runs any pending receivers first.
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());

        shadowOf(grid.getApplication()).grantPermissions(Manifest.permission.SET_WALLPAPER);
        grid.onContextItemSelected(ShareTest.contextItem(1, 0));
        ParcelFileDescriptor wallpaper = WallpaperManager.getInstance(grid).getWallpaperFile(WallpaperManager.FLAG_SYSTEM);
        Bitmap set = BitmapFactory.decodeFileDescriptor(wallpaper.getFileDescriptor());
        // Compares one decoded pixel at (5, 5) of the stored system wallpaper with the asset's, so
        // the check does not need identical file bytes.
        assertEquals(BitmapFactory.decodeStream(grid.getAssets().open(PHOTO)).getPixel(5, 5), set.getPixel(5, 5));
        // Two broadcasts must raise the count by one only: the failure toast plus one success
        // toast make 2.
        for (int i = 0; i < 2; i++) {
            grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(grid.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
