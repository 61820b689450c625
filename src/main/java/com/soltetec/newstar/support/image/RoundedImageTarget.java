/*
 * Glide ImageViewTarget that shows each loaded bitmap, and any bitmap-backed error drawable,
 * clipped to a circle through RoundedBitmapDrawable.
 */
package com.soltetec.newstar.support.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.ImageViewTarget;

public class RoundedImageTarget extends ImageViewTarget<Bitmap> {

    public RoundedImageTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        setRoundedBitmap(resource);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // Other error drawables, or a null one, are set unchanged, so a non-bitmap error image is
        // not made round.
        if (errorDrawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) errorDrawable).getBitmap();
            setRoundedBitmap(bitmap);
        } else {
            view.setImageDrawable(errorDrawable);
        }
    }

    private void setRoundedBitmap(Bitmap bitmap) {
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(view.getContext().getResources(), bitmap);
        // setCircular sets the corner radius to half the shorter side, so a non-square bitmap is
        // drawn as a circle rather than an ellipse.
        roundedBitmapDrawable.setCircular(true);
        view.setImageDrawable(roundedBitmapDrawable);
    }
}
