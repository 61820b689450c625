package com.soltetec.newstar.support.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.d.a.e_2;

/**
 * Loaded bitmaps, and error drawables backed by a bitmap, are shown through a
 * RoundedBitmapDrawable.
 */
public class RoundedImageTarget extends e_2<Bitmap> {

    public RoundedImageTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void a(Bitmap resource) {
        setRoundedBitmap(resource);
    }

    @Override
    public void e(Drawable errorDrawable) {
        if (errorDrawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) errorDrawable).getBitmap();
            setRoundedBitmap(bitmap);
        } else {
            // Only a Bitmap can be wrapped by RoundedBitmapDrawableFactory, so other drawables are
            // shown unchanged.
            a.setImageDrawable(errorDrawable);
        }
    }

    private void setRoundedBitmap(Bitmap bitmap) {
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(a.getContext().getResources(), bitmap);
        roundedBitmapDrawable.a(true);
        a.setImageDrawable(roundedBitmapDrawable);
    }
}
