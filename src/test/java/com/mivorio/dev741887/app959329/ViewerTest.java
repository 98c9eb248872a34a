/*
 * Opens the viewer through the intent extra the grid sends and reaches each page's view through
 * the pager adapter. It then checks page texts, the captions toggle across held pages and
 * recreation, and Up navigation to the grid.
 */
package com.mivorio.dev741887.app959329;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    static ActivityController<Gallery199258_Content> openViewer(int index) {
        Intent intent = new Intent().putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery199258_Content.class, intent).setup();
    }

    private static View page(Gallery199258_Content viewer, int position) {
        // Asks the adapter for the fragment at that position and takes its view.
        return ((PhotoViewerFragment) viewer.pagerAdapter.instantiateItem(viewer.pager, position)).getView();
    }

    @Test
    public void opensOnThePhotoWithItsTitleAndCaption() {
        View page = page(openViewer(1).get(), 1);
        assertEquals("Green", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals("A placeholder photo in green", ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
    }

    @Test
    public void captionsItemHidesCaptionsOnHeldPagesAndSurvivesRecreation() {
        ActivityController<Gallery199258_Content> controller = openViewer(1);
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // Advancing the clock two seconds lets the fade finish, so the end action that sets GONE
        // has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Positions 0 to 2 are the shown page and the neighbours the pager keeps, so the toggle
        // reaches every held page.
        for (int position = 0; position <= 2; position++) {
            assertEquals(View.GONE, page(controller.get(), position).findViewById(R.id.caption_panel).getVisibility());
        }

        // Pages rebuild from their bundles, which setCaptionsVisible updated, so captions stay
        // hidden.
        controller.recreate();
        for (int position = 0; position <= 2; position++) {
            assertEquals(View.GONE, page(controller.get(), position).findViewById(R.id.caption_panel).getVisibility());
        }

        // A second click shows the captions again.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, page(controller.get(), 1).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void upLeadsFromTheViewerToTheGridWhichHasNoUpArrow() {
        Gallery199258_Content viewer = openViewer(0).get();
        // The viewer finds a parent, so its action bar shows the Up arrow.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        assertEquals(Gallery199258.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());

        Gallery199258 grid = Robolectric.buildActivity(Gallery199258.class).setup().get();
        // The grid finds no parent to go to, so its Up flag is off.
        assertEquals(0, grid.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }
}
