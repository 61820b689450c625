package com.nortevio.ytxemotionkeyboard.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nortevio.ytxemotionkeyboard.utils.EmojiResources;

/**
 * Makes the pages of the emotion pager. Type 1 is the emoji grid of the default emoji set.
 */
public class EmotionFragmentFactory {
    public static final int TYPE_EMOJI = 1;
    public static final String KEY_EMOTION_MAP_TYPE = "EMOTION_MAP_TYPE";

    private static final EmotionFragmentFactory INSTANCE = new EmotionFragmentFactory();

    public static EmotionFragmentFactory getInstance() {
        return INSTANCE;
    }

    /**
     * A new page of the type; null for an unknown type.
     */
    public Fragment create(int type) {
        if (type == TYPE_EMOJI) {
            Bundle args = new Bundle();
            args.putInt(KEY_EMOTION_MAP_TYPE, EmojiResources.MAP_TYPE_DEFAULT);
            return EmojiBaseFragment.createFragment(EmotionComplateFragment.class, args);
        }
        return null;
    }

    /**
     * The same as create.
     */
    public Fragment getFragment(int type) {
        return create(type);
    }
}
