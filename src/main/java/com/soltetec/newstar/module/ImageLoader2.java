package com.soltetec.newstar.module;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Image loading for the app's screens: Glide requests through {@link GlideApp}.
 */
public final class ImageLoader2 {

    private ImageLoader2() {
    }

    @NonNull
    public static RequestManager with(Context context) {
        return GlideApp.with(context);
    }

    @NonNull
    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }

    /** Requests for the given view, tied to the lifecycle of the screen that holds it. */
    @NonNull
    public static RequestManager load(View view) {
        return GlideApp.with(view.getContext());
    }
}
