package com.nortevio.ytxemotionkeyboard.model;

/**
 * What a cell of the emoji grid does: insert an emoji or delete backwards.
 */
public enum EmojiKeyType {
    EMOJI,
    DELATE
}
