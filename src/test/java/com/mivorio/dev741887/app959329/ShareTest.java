/*
 * Checks both share routes. The grid hands out a FileAssetProvider content URI that serves the
 * asset itself, while the viewer copies the photo into app storage and shares it through the app's
 * provider authority with a read grant. Helpers build context-menu items, drain streams and unwrap
 * the chooser.
 */
package com.mivorio.dev741887.app959329;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The asset both share tests expect for position 2.
     */
    private static final String PHOTO = "Gallery199258/gallery_0/photo_3.jpg";

    /**
     * The index becomes the item id and the group is set separately; these are the two values
     * onContextItemSelected is given.
     */
    static RoboMenuItem contextItem(int group, int index) {
        RoboMenuItem item = new RoboMenuItem(index);
        item.setGroupId(group);
        return item;
    }

    static byte[] read(InputStream in) throws Exception {
        // Closes the passed stream even when reading throws.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Stops at -1; with a non-empty buffer read never returns 0, so > 0 is the end test.
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static Intent sentIntent(Activity activity) {
        // Takes the next recorded start off Robolectric's list, so a second call sees a later one.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser carries the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void gridSharesTheAssetThroughFileAssetProvider() throws Exception {
        Gallery199258 grid = Robolectric.buildActivity(Gallery199258.class).setup().get();
        assertTrue(grid.onContextItemSelected(contextItem(3, 2)));

        Uri stream = sentIntent(grid).getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider authority followed by the plain asset path.
        assertEquals("content://com.mivorio.dev741887.app959329.provider.FileAssetProvider/" + PHOTO, stream.toString());
        ContentResolver resolver = grid.getContentResolver();
        byte[] asset = read(grid.getAssets().open(PHOTO));
        // Byte-for-byte equality shows that the provider streams the asset unchanged.
        assertArrayEquals(asset, read(resolver.openInputStream(stream)));
        assertEquals("image/jpeg", resolver.getType(stream));
        // With a null projection the cursor still carries the name, size and MIME type columns.
        try (Cursor cursor = resolver.query(stream, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_3.jpg", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset.length, cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndexOrThrow("mime_type")));
        }
    }

    @Test
    public void missingAssetIsReportedWithItsUri() {
        Uri missing = Uri.parse("content://com.mivorio.dev741887.app959329.provider.FileAssetProvider/Gallery199258/gallery_0/none.jpg");
        try {
            // No setup is run: only the activity's content resolver is needed, not its screen.
            Robolectric.buildActivity(Gallery199258.class).get().getContentResolver().openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file " + missing, e.getMessage());
        }
    }

    @Test
    public void viewerSharesACopyThroughFileProviderWithAReadGrant() throws Exception {
        Gallery199258_Content viewer = ViewerTest.openViewer(2).get();
        shadowOf(viewer).clickMenuItem(R.id.share);

        Intent send = sentIntent(viewer);
        // Masking tests the grant bit alone, whatever other flags are set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority differs from FileAssetProvider's, so this is the copied file, not the
        // asset URI.
        assertEquals("com.mivorio.dev741887.app959329.provider", stream.getAuthority());
        assertArrayEquals(read(viewer.getAssets().open(PHOTO)), read(viewer.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void viewerShareStartsNothingWhenTheCopyFails() throws Exception {
        Gallery199258_Content viewer = ViewerTest.openViewer(2).get();
        File files = viewer.getFilesDir();
        // A plain file in place of the files directory makes copying into it fail; assertTrue
        // checks both steps.
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(viewer).clickMenuItem(R.id.share);
        // Null means neither a chooser nor any other activity was started.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
