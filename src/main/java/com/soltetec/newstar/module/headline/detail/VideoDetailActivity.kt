/*
 * Hosts VideoDetailFragment in the common single-fragment layout and defines the intent extras
 * that open it. The companion's start methods build their intent through createIntent, which puts
 * the news id and a source. Calls without a source use "other". startWithViewPointId builds its
 * own intent with a viewpoint id and no news id. Every start method does nothing when context is
 * null.
 */
package com.soltetec.newstar.module.headline.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.provider.framework.NBBaseActivity

/**
 * Description: 视频详情页，承载 VideoDetailFragment。
 * The fragment reads the news id (or viewpoint id), the from-comment flag and the source from
 * this activity's intent.
 */
class VideoDetailActivity : NBBaseActivity<NBPresenter<*, *>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_layout)
        // Only on first creation. A recreated activity keeps the fragment the system restores
        // instead of adding a second one on top.
        if (savedInstanceState == null) {
            showFragment(VideoDetailFragment.newInstance())
        }
    }

    companion object {
        /**
         * These key strings are how the intent's extras reach the fragment; both sides must use
         * the same values.
         */
        const val KEY_NEWS_ID = "video_detail_news_id"
        const val KEY_VIEW_POINT_ID = "view_point_detail_news_id"
        const val KEY_FROM_COMMENT = "key_is_from_comment"
        const val KEY_SOURCE = "source"

        @JvmStatic
        fun createIntent(context: Context?, newsId: String?, source: String?): Intent {
            return Intent(context, VideoDetailActivity::class.java)
                .putExtra(KEY_NEWS_ID, newsId)
                .putExtra(KEY_SOURCE, source)
        }

        @JvmStatic
        fun start(context: Context?, newsId: String?) {
            // Without a source the page is opened with "other".
            start(context, newsId, "other")
        }

        @JvmStatic
        fun start(context: Context?, newsId: String?, source: String?) {
            context?.startActivity(createIntent(context, newsId, source))
        }

        /**
         * fromComment scrolls the page to the comments once they are loaded.
         */
        @JvmStatic
        fun start(context: Context?, newsId: String?, fromComment: Boolean) {
            // The from-comment flag is added on top of createIntent's news id and the "other"
            // source.
            context?.startActivity(createIntent(context, newsId, "other").putExtra(KEY_FROM_COMMENT, fromComment))
        }

        @JvmStatic
        fun startWithViewPointId(context: Context?, viewPointId: String?) {
            // This intent carries KEY_VIEW_POINT_ID and no KEY_NEWS_ID, so the two cases differ by
            // which id is present.
            context?.startActivity(
                Intent(context, VideoDetailActivity::class.java)
                    .putExtra(KEY_VIEW_POINT_ID, viewPointId)
                    .putExtra(KEY_SOURCE, "other")
            )
        }
    }
}
