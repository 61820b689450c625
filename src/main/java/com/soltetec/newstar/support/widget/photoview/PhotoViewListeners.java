package com.soltetec.newstar.support.widget.photoview;

import android.view.View;

/**
 * Taps on a PhotoView: on the picture itself, or anywhere on the view. x and y are in pixels of
 * the view.
 */
public final class PhotoViewListeners {

    private PhotoViewListeners() {
    }

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
