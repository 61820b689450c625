package com.tencent.liteav.demo.play.transition;

import com.tencent.liteav.demo.play.SuperPlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the players of the screens stacked on each other ("floors"): the first floor is the
 * screen the player was started on, later floors are screens it was moved into.
 */
public final class PlayerManager {
    private static final List<SuperPlayerView> FLOORS = new ArrayList<>();

    private PlayerManager() {
    }

    /** Makes the player the only, first floor, releasing any other held. */
    public static void setFirstFloor(SuperPlayerView player) {
        for (SuperPlayerView held : new ArrayList<>(FLOORS)) {
            if (held != player) {
                held.release();
            }
        }
        FLOORS.clear();
        if (player != null) {
            FLOORS.add(player);
        }
    }

    /** Puts a player on top of the held ones. */
    public static void pushFloor(SuperPlayerView player) {
        if (player != null) {
            FLOORS.remove(player);
            FLOORS.add(player);
        }
    }

    /** The player on the top floor, or null. */
    public static SuperPlayerView getCurrent() {
        return FLOORS.isEmpty() ? null : FLOORS.get(FLOORS.size() - 1);
    }

    public static void releaseAll() {
        for (SuperPlayerView held : new ArrayList<>(FLOORS)) {
            held.release();
        }
        FLOORS.clear();
    }
}
