/*
 * Fragment that shows one subject column's news list and forwards refresh and load-more requests
 * to a SubjectColumnPresenter. It draws the empty state and login prompt when the presenter calls
 * back. The column type comes from the arguments set by newInstance and is read in onCreate before
 * any request is made. Every request casts the base fragment's presenter, so that presenter must
 * be a SubjectColumnPresenter.
 */
package com.soltetec.newstar.module.headline.concern.fragment

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import com.chad.library.adapter.base.BaseQuickAdapter
import com.soltetec.android.kotlin.ext.click
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.ToastHelper
import com.soltetec.newstar.module.headline.concern.allsubject.MatterMainActivity
import com.soltetec.newstar.module.headline.section.adapter.SectionDetailAdapter

class SubjectColumnFragment : SubjectBaseFragment(),
    BaseQuickAdapter.RequestLoadMoreListener,
    SubjectColumnContract.SubjectColumnView,
    SectionDetailAdapter.SectionItemListener {

    /**
     * Column type 1 sets this to 0 in onCreate, and other columns leave it null; it is forwarded
     * unchanged as the presenter's pageNo argument.
     */
    private var sortTimestamp: Int? = null
    private var columnType = 1
    private val activityHelperLazy = lazy { ToastHelper.from(requireActivity()) }

    companion object {
        fun newInstance(columnType: Int): SubjectColumnFragment {
            return SubjectColumnFragment().apply {
                arguments = bundleOf(
                    "columnType" to columnType
                )
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the type falls back to 1, but with arguments that lack the key,
        // Bundle.getInt yields 0.
        columnType = (arguments?.getInt("columnType") ?: 1)
        if (columnType == 1) sortTimestamp = 0
    }

    override fun loadNews(isLoadMore: Boolean) {
        if (isLoadMore) {
            (presenter as SubjectColumnPresenter).loadMoreNews(columnType, sortTimestamp)
        } else {
            (presenter as SubjectColumnPresenter).refreshNews(false, columnType, sortTimestamp)
        }
    }

    override fun showEmptyView(isFirstLoad: Boolean) {
        // Only a first page shows the empty layout; an empty load-more page leaves the list as it
        // is.
        if (isFirstLoad) {
            binding.progressContent.showEmpty()
            val tvEmptyLabel = binding.progressContent.findViewById<AppCompatTextView>(R.id.tvEmptyLabel)
            val tvEmptyJump = binding.progressContent.findViewById<AppCompatTextView>(R.id.tvEmptyJump)
            // Column type 1 hides the jump button, while other columns show it and open
            // MatterMainActivity on tap.
            if (columnType == 1) {
                tvEmptyJump.gone()
                tvEmptyLabel.text = "还未发布任何内容"
            } else {
                tvEmptyJump.visible()
                tvEmptyLabel.text = "暂无内容，快去发现精彩内容吧"
                tvEmptyJump.text = "立即前往"
                tvEmptyJump.click {
                    MatterMainActivity.start(requireContext())
                }
            }
        }
    }

    override fun showLoginPrompt(flag: Int) {
        getActivityHelper().showInActivity(requireActivity(), flag)
    }

    /**
     * Unlike loadNews, this refresh passes showLogin as true. Both public entry points do nothing
     * while the fragment is not added.
     */
    fun refreshNews() {
        if (isAdded) (presenter as SubjectColumnPresenter).refreshNews(true, columnType, sortTimestamp)
    }

    fun loadMoreNews() {
        if (isAdded) (presenter as SubjectColumnPresenter).loadMoreNews(columnType, sortTimestamp)
    }

    private fun getActivityHelper() = activityHelperLazy.value
}
