package com.soltetec.newstar.module;

import android.content.Context;

import androidx.annotation.NonNull;
import com.bumptech.glide.RequestManager;

/**
 * Image loading for the app's lists: Glide requests through {@link GlideApp}.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    @NonNull
    public static RequestManager with(Context context) {
        return GlideApp.with(context);
    }
}
