/*
 * Part of the stand-in back end (see BackendServer): what each user follows (teachers refType 0,
 * columns 1, subjects 2), shared by the parts: the news part's follow calls store a follow here,
 * the me part's lists (the me page's count, "my follows") read it.
 */
package com.soltetec.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Follows {

    /** One followed code as the follow lists read it. */
    public static final class Follow {
        public String code;
        public int refType;
        public String name;
        public String image;
        public String introduction;
        public long createTime;
        public int isPushMsg = 1;
    }

    private static final Follows INSTANCE = new Follows();

    private final Map<Long, List<Follow>> byUser = new HashMap<>();

    private Follows() {
    }

    /** The follows of the stand-in running in this JVM. */
    public static Follows get() {
        return INSTANCE;
    }

    /** Follows code of refType for the user; following it again keeps the first follow. */
    public synchronized Follow follow(long userId, String code, int refType, String name, String image, String introduction) {
        Follow follow = find(userId, code, refType);
        if (follow == null) {
            follow = new Follow();
            follow.code = code;
            follow.refType = refType;
            follow.name = name;
            follow.image = image;
            follow.introduction = introduction;
            follow.createTime = System.currentTimeMillis();
            byUser.computeIfAbsent(userId, id -> new ArrayList<>()).add(0, follow);
        }
        return follow;
    }

    /** Drops the follow; false when the user did not follow it. */
    public synchronized boolean unfollow(long userId, String code, int refType) {
        Follow follow = find(userId, code, refType);
        return follow != null && byUser.get(userId).remove(follow);
    }

    /** Turns the pushes of a followed code on (1) or off (0); false when the user does not follow it. */
    public synchronized boolean setPush(long userId, String code, int refType, int isPushMsg) {
        Follow follow = find(userId, code, refType);
        if (follow != null) {
            follow.isPushMsg = isPushMsg;
        }
        return follow != null;
    }

    /** The user's follows of refType (all kinds when refType is negative), newest first. */
    public synchronized List<Follow> list(long userId, int refType) {
        List<Follow> list = new ArrayList<>();
        for (Follow follow : byUser.getOrDefault(userId, new ArrayList<>())) {
            if (refType < 0 || follow.refType == refType) {
                list.add(follow);
            }
        }
        return list;
    }

    /** How many users follow code of refType. */
    public synchronized int followers(String code, int refType) {
        int count = 0;
        for (Long userId : byUser.keySet()) {
            count += find(userId, code, refType) == null ? 0 : 1;
        }
        return count;
    }

    private Follow find(long userId, String code, int refType) {
        for (Follow follow : byUser.getOrDefault(userId, new ArrayList<>())) {
            if (follow.refType == refType && follow.code.equals(code)) {
                return follow;
            }
        }
        return null;
    }
}
