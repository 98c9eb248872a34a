/*
 * Created per load with the view and its file name; the check at delivery keeps a late result out
 * of a view now tagged for another photo.
 */
package com.mivorio.dev741887.app959329;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded photo into its view, unless the view has been bound to another photo meanwhile.
 */
public final class ThumbnailRequest {
    private final ImageView view;
    private final String fileName;

    public ThumbnailRequest(ImageView view, String fileName) {
        this.view = view;
        this.fileName = fileName;
    }

    void onDrawableLoaded(BitmapDrawable drawable) {
        // equals is called on the stored name, so a view whose tag was cleared to null never
        // matches.
        if (fileName.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
