/*
 * Loads pictures for the image viewer through Glide. Glide's start, ready and failure callbacks
 * are passed straight on to the viewer's LoadCallback, so the viewer shows the placeholder, the
 * picture or the error drawable.
 */
package com.prilenia.guosuda.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.ielse.imagewatcher.ImageWatcherHelper;

/**
 * Loads pictures for the image viewer with Glide.
 */
public class SimpleLoader implements ImageWatcherHelper.Loader {
    @Override
    public void load(Context context, Uri uri, final ImageWatcherHelper.LoadCallback lc) {
        // The no-argument CustomTarget asks Glide for the picture at its original size.
        Glide.with(context).load(uri).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                lc.onResourceReady(resource);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                lc.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                lc.onLoadFailed(errorDrawable);
            }

            // Clearing is not passed on, so the LoadCallback only hears of start, ready and
            // failure.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
