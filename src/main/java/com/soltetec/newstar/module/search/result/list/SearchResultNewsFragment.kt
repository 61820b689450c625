/*
 * Lists news search results, with the server's highlight tags turned into blue font tags in the
 * title. When the highlighted title is empty, the plain title is shown instead. Tapping a row
 * opens the article through NewsNavigator, which marks it as a flash item when clsType is "-1".
 */
package com.soltetec.newstar.module.search.result.list

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DateFormatter
import com.soltetec.newstar.module.headline.NewsNavigator
import com.soltetec.newstar.module.search.SearchType
import com.sina.ggt.httpprovider.data.RecommendInfo

class SearchResultNewsFragment : BaseSearchResultListFragment<RecommendInfo>() {

    override fun onCreateAdapter(): BaseQuickAdapter<RecommendInfo, BaseViewHolder> {
        return object : BaseQuickAdapter<RecommendInfo, BaseViewHolder>(R.layout.search_result_news_item) {
            override fun convert(helper: BaseViewHolder?, item: RecommendInfo?) {
                helper!!.bindNewsItem(item!!)
            }

            protected fun BaseViewHolder.bindNewsItem(info: RecommendInfo) {
                val hightLightTitleString: String = info.hightlightFields.getHightLightTitleString()
                // For example, "<highlight>A</highlight>B" becomes "<font
                // color=#0A7FFE>A</font>B", which Html.fromHtml then renders in blue.
                val titleText = hightLightTitleString.replace("<highlight>", "<font color=#0A7FFE>", false)
                        .replace("</highlight>", "</font>", false)
                val highlightTitle = if (TextUtils.isEmpty(titleText)) info.title else titleText
                getView<TextView>(R.id.tv_title).text = Html.fromHtml(highlightTitle)
                getView<TextView>(R.id.tv_time).text = DateFormatter.formatTime(info.showTime)
                val divider = getView<View>(R.id.divider)
                // Only the last row hides its divider.
                divider.visibility = if (adapterPosition == itemCount - 1) View.INVISIBLE else View.VISIBLE
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = adapter!!.getItem(position) as RecommendInfo
        // isSingle is false only when clsType equals "-1", which opens the article with isFlash
        // true.
        val isSingle = item.attribute.clsType != "-1"
        NewsNavigator.openArticle(requireContext(), "文章", item.newsId, "", isFlash = !isSingle, position = "search", source = "list")
    }

    override fun onSearchType(): SearchType {
        return SearchType.NEWS
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
