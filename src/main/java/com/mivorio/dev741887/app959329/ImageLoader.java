/*
 * Keeps one loader per process on the application context. loadDrawable answers at once from a
 * path-keyed map, or returns null and starts a Glide load whose callback fills the map and hands
 * the drawable to the ThumbnailRequest.
 */
package com.mivorio.dev741887.app959329;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads photos from the assets with Glide and keeps them in memory by asset path.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    private final Context context;
    private final Map<String, BitmapDrawable> cache = new HashMap<>();

    private ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that two first calls build only one instance; the application context keeps
     * the singleton from holding an activity.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable, or null after starting a load that hands the drawable to the
     * request when it is ready.
     */
    public BitmapDrawable loadDrawable(final String fileName, final ThumbnailRequest request) {
        BitmapDrawable cached = cache.get(fileName);
        if (cached != null) {
            return cached;
        }
        Glide.with(context).load("file:///android_asset/" + fileName).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                // The drawable is cached before the request is told, so a view bound again to this
                // file later finds it at once.
                cache.put(fileName, drawable);
                request.onDrawableLoaded(drawable);
            }
        });
        return null;
    }
}
