/*
 * Moves the top-floor player from PlayerManager into the given container, sized to fill it. When a
 * ViewAttr is given, it then animates the player from those old screen bounds to the container's.
 * The animation is posted so it runs after layout; if the container or the old bounds have zero
 * size, the player is moved without animating.
 */
package com.tencent.liteav.demo.play.transition;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.liteav.demo.play.SuperPlayerView;

/**
 * Moves the current player from the view it plays in into another container, growing it from
 * where it was.
 */
public final class TransitionUtil {
    private static final long DURATION_MS = 300;

    private TransitionUtil() {
    }

    public static void setTransitionPlayer(final PlayerContainer container, final ViewAttr attr) {
        final SuperPlayerView player = PlayerManager.getCurrent();
        if (player == null || container == null) {
            return;
        }
        // A view can have only one parent, so it is detached before addView. If it already sits in
        // this container, it is left in place.
        ViewGroup parent = (ViewGroup) player.getParent();
        if (parent != container) {
            if (parent != null) {
                parent.removeView(player);
            }
            container.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (attr == null) {
            return;
        }
        container.post(() -> animateFrom(player, container, attr));
    }

    private static void animateFrom(View player, View container, ViewAttr attr) {
        if (container.getWidth() == 0 || container.getHeight() == 0 || attr.width == 0 || attr.height == 0) {
            return;
        }
        int[] location = new int[2];
        container.getLocationOnScreen(location);
        player.setPivotX(0);
        player.setPivotY(0);
        // With the pivot at the top-left, scale and offset line up. Example: old bounds of 200x100
        // at (50,400), going into a 1000x500 container at (0,0), start at scale 0.2 and offset
        // (50,400), then ease to scale 1 and offset 0.
        player.setScaleX((float) attr.width / container.getWidth());
        player.setScaleY((float) attr.height / container.getHeight());
        player.setTranslationX(attr.x - location[0]);
        player.setTranslationY(attr.y - location[1]);
        player.animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0).setDuration(DURATION_MS).start();
    }
}
