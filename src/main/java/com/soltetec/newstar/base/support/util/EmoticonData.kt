package com.soltetec.newstar.base.support.util

import com.soltetec.newstar.R

/**
 * The app's emoticons: the code typed into a text, e.g. "[微笑]", and its picture.
 */
object EmoticonData {

    @JvmField
    val emoticonMap: HashMap<String, Int> = linkedMapOf(
        "[微笑]" to R.drawable.emotion_weixiao,
        "[大笑]" to R.drawable.emotion_daxiao,
        "[赞]" to R.drawable.emotion_zan,
        "[鼓掌]" to R.drawable.emotion_guzhang,
        "[哭]" to R.drawable.emotion_ku,
        "[惊讶]" to R.drawable.emotion_jingya,
        "[玫瑰]" to R.drawable.emotion_meigui,
        "[握手]" to R.drawable.emotion_woshou
    ).let { HashMap(it) }
}
