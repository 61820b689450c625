package com.tencent.liteav.demo.play.cover;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The cover over the player while nothing plays: a picture and maybe a play button. The player
 * hides it when the first frame shows.
 */
public abstract class BaseCoverView extends FrameLayout {

    public BaseCoverView(Context context) {
        this(context, null);
    }

    public BaseCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Loads the cover picture from an address. */
    public abstract void setBackground(String url);

    public abstract void hidePlayBtn();

    public abstract void showPlayBtn();

    /** Whether the play button may show when the cover shows. */
    public abstract void setCanShowPlayBtn(boolean canShowPlayBtn);

    /** The cover as a drawable, e.g. to show while the player moves; plain black here. */
    public Drawable getCoverDrawable() {
        return new ColorDrawable(Color.BLACK);
    }
}
