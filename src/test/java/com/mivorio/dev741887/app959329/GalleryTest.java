/*
 * Runs the grid in Robolectric with native graphics, so decoded bitmaps hold real pixels.
 * awaitPhotos polls until every ImageView's tag is cleared, since Glide decodes off the main
 * thread and delivers through the main looper. One test compares each thumbnail with its asset;
 * the other taps a photo and follows the viewer intent.
 */
package com.mivorio.dev741887.app959329;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /** Runs the main looper until no photo view waits for its drawable (ThumbnailRequest clears the tag). */
    static void awaitPhotos(View root) throws InterruptedException {
        // 500 rounds with 10 ms sleeps give the background loads about five seconds before the
        // test fails.
        for (int i = 0; i < 500; i++) {
            // idle() runs what Glide posted to the main thread, where the drawable is set and the
            // tag cleared.
            shadowOf(Looper.getMainLooper()).idle();
            if (!waiting(root)) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("photos not loaded");
    }

    private static boolean waiting(View view) {
        if (view instanceof ImageView) {
            // A non-null tag means the view is still waiting; other views are searched through
            // their children.
            return view.getTag() != null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (waiting(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void launchShowsTitleAndOneThumbnailPerPhoto() throws Exception {
        Gallery199258 activity = Robolectric.buildActivity(Gallery199258.class).setup().get();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        awaitPhotos(recycler);

        assertEquals("Wallpapers", activity.getSupportActionBar().getTitle().toString());
        String[] files = activity.getResources().getStringArray(R.array.Gallery199258_photo_index_files);
        // getChildCount counts only laid-out children, so every photo must fit on the screen for
        // this to match.
        assertEquals(files.length, recycler.getChildCount());
        for (int i = 0; i < files.length; i++) {
            ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
            Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            Bitmap asset = BitmapFactory.decodeStream(activity.getAssets().open("Gallery199258/gallery_0/" + files[i]));
            // A matching pixel at (10, 10) shows that each thumbnail is its own asset, in index
            // order.
            assertEquals(asset.getPixel(10, 10), shown.getPixel(10, 10));
        }
    }

    @Test
    public void tapOnPhotoOpensViewerOnThatPhotoAndReloadsTheBannerInPlace() throws Exception {
        Gallery199258 grid = Robolectric.buildActivity(Gallery199258.class).setup().get();
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        awaitPhotos(recycler);

        // Child 2 is the third photo, at position 2.
        recycler.getChildAt(2).performClick();

        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery199258_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
        // One child in the banner container means the banner was replaced in place, not added
        // beside the old one.
        assertEquals(1, ((ViewGroup) grid.findViewById(R.id.contentAdLayout)).getChildCount());
        Gallery199258_Content viewer = Robolectric.buildActivity(Gallery199258_Content.class, started).setup().get();
        // The viewer opens on the position the intent carried.
        assertEquals(2, viewer.pager.getCurrentItem());
    }
}
