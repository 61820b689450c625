/*
 * Opens a screen that hosts one watchlist news-and-notice fragment, chosen by an int type code
 * carried in the launch intent. start writes the code under the shared key, and onCreate reads it
 * into optionalNewsType before building or restoring the fragment in the layout container.
 * readIntentType must run before showNewsFragment, since the fragment choice depends on the stored
 * code.
 */
package com.soltetec.newstar.module.quotation.optional.news

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.module.quote.optional.news.fragment.OptionalNewsAndNoticeFragment
import com.soltetec.newstar.module.quote.optional.news.fragment.OptionalNewsType
import com.soltetec.newstar.provider.framework.NBBaseActivity

/**
 * 自选行情新闻的页面
 */

class OptionalNewsActivity : NBBaseActivity<NBPresenter<*, *>>() {

    companion object {

        private var TYPE_NAME_KEY = "TYPE_NAME"

        fun getTypeName(): String {
            return TYPE_NAME_KEY
        }

        /**
         * Writes the type's int code under the same key that readIntentType reads, so both sides
         * must keep going through getTypeName.
         */
        fun start(context: Context, optionalNewsType: OptionalNewsType) {
            val intent = Intent(context, OptionalNewsActivity::class.java)
            intent.putExtra(getTypeName(), optionalNewsType.type)
            context.startActivity(intent)
        }
    }

    /**
     * Holds -1 until readIntentType runs, and stays -1 when the extra is missing.
     */
    private var optionalNewsType = -1

    private val groupName = "ZIXUAN"

    private lateinit var currentFragment: OptionalNewsAndNoticeFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_optional_news)

        readIntentType()
        showNewsFragment()
        this.setupBackButton()
    }

    private fun showNewsFragment() {
        // After recreation the fragment manager has already re-added the fragment, so reusing it
        // avoids stacking a second copy in the container; in that case the intent's type is not
        // consulted.
        val restored = supportFragmentManager.findFragmentById(R.id.fl_optional_news_and_notice)
        if (restored is OptionalNewsAndNoticeFragment) {
            currentFragment = restored
            return
        }
        // Only an exact match on the notice-only code gives the notice-only fragment; -1 or any
        // unknown code falls back to news and notice.
        currentFragment = if (optionalNewsType == OptionalNewsType.OPTIONAL_NEWS_AND_NOTICE.type) {
            OptionalNewsAndNoticeFragment.FACTORY.create(
                OptionalNewsType.OPTIONAL_NEWS_AND_NOTICE,
                groupName,
                "optional_zixun"
            )
        } else if (optionalNewsType == OptionalNewsType.ONLY_OPTIONAL_NOTICE.type) {
            OptionalNewsAndNoticeFragment.FACTORY.create(
                OptionalNewsType.ONLY_OPTIONAL_NOTICE,
                groupName,
                "optional_zixun"
            )
        } else {
            OptionalNewsAndNoticeFragment.FACTORY.create(
                OptionalNewsType.OPTIONAL_NEWS_AND_NOTICE, groupName, "optional_zixun"
            )
        }

        supportFragmentManager.beginTransaction()
            .add(R.id.fl_optional_news_and_notice, currentFragment).commit()
    }

    private fun readIntentType() {
        optionalNewsType = intent.getIntExtra(getTypeName(), -1)
    }

    private fun setupBackButton() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

}
