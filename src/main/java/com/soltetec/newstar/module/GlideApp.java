package com.soltetec.newstar.module;

import android.content.Context;

import androidx.annotation.NonNull;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's Glide entry: request managers tied to the lifecycle of what is passed.
 */
public final class GlideApp {

    private GlideApp() {
    }

    @NonNull
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
