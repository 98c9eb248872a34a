/*
 * Path, title, caption and captions flag go into the argument bundle, which survives recreation;
 * the ImageLoader is a plain field that does not. onCreateView binds the texts, applies the flag
 * without animation, tags the photo view with its path and asks the loader. A cached drawable is
 * set at once; otherwise ThumbnailRequest sets it later. setCaptionsVisible updates the bundle
 * first and then the panel, if one exists.
 */
package com.mivorio.dev741887.app959329;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    private ImageLoader imageLoader;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionsVisible, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // Not in the bundle, so a recreated fragment has it null and onCreateView takes the
        // singleton instead.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // No animation at creation, so a page built with captions off starts hidden.
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);

        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // A fragment restored by its pager adapter comes without the loader it was given.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getContext());
        }
        String path = args.getString(ARG_PATH);
        // The tag marks the view as waiting for this path; ThumbnailRequest sets a drawable only
        // while the tag still matches.
        photo.setTag(path);
        BitmapDrawable drawable = imageLoader.loadDrawable(path, new ThumbnailRequest(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // A cache hit clears the tag too, so the view does not count as waiting.
            photo.setTag(null);
        }
        registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, setCaptionsVisible only updates the bundle.
        captionPanel = null;
    }

    public void setCaptionsVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        final View panel = captionPanel;
        if (panel == null) {
            return;
        }
        // Cancelling a running hide also drops its end action, which would otherwise set GONE on a
        // panel just made visible.
        panel.animate().cancel();
        if (!animate) {
            // Full alpha, since a cancelled fade may have stopped partway.
            panel.setAlpha(1f);
            panel.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (visible) {
            panel.setVisibility(View.VISIBLE);
            panel.setAlpha(0f);
            panel.animate().alpha(1f);
        } else {
            // GONE is set only after the fade ends, so the panel fades out before it stops taking
            // space.
            panel.animate().alpha(0f).withEndAction(new Runnable() {
                @Override
                public void run() {
                    panel.setVisibility(View.GONE);
                }
            });
        }
    }
}
