package com.nortevio.ytxemotionkeyboard.utils;

import com.nortevio.ytxemotionkeyboard.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The emojis of the input bars: each has a key written into the text, like "[微笑]", and an
 * image shown in its place. Emoji map type 1 is the default set, and the only one.
 */
public final class EmojiResources {
    public static final int MAP_TYPE_DEFAULT = 1;

    private static final Map<String, Integer> EMOJIS = new LinkedHashMap<String, Integer>() {
        {
            put("[微笑]", R.drawable.emoji_01);
            put("[大笑]", R.drawable.emoji_02);
            put("[偷笑]", R.drawable.emoji_03);
            put("[害羞]", R.drawable.emoji_04);
            put("[得意]", R.drawable.emoji_05);
            put("[鼓掌]", R.drawable.emoji_06);
            put("[点赞]", R.drawable.emoji_07);
            put("[加油]", R.drawable.emoji_08);
            put("[握手]", R.drawable.emoji_09);
            put("[胜利]", R.drawable.emoji_10);
            put("[惊讶]", R.drawable.emoji_11);
            put("[疑问]", R.drawable.emoji_12);
            put("[流汗]", R.drawable.emoji_13);
            put("[大哭]", R.drawable.emoji_14);
            put("[生气]", R.drawable.emoji_15);
            put("[再见]", R.drawable.emoji_16);
            put("[爱心]", R.drawable.emoji_17);
            put("[玫瑰]", R.drawable.emoji_18);
            put("[涨]", R.drawable.emoji_19);
            put("[跌]", R.drawable.emoji_20);
        }
    };

    private EmojiResources() {
    }

    /**
     * The keys in keyboard order.
     */
    public static ArrayList<String> getEmojiKeys() {
        return new ArrayList<>(EMOJIS.keySet());
    }

    /**
     * The image of the key, or 0 for a key that is no emoji.
     */
    public static int getDrawableRes(int mapType, String key) {
        Integer res = EMOJIS.get(key);
        return res == null ? 0 : res;
    }
}
