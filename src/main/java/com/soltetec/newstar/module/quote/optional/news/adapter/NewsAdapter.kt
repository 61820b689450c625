/*
 * Shows stock news and notice rows in a RecyclerView, plus one footer row after them whenever the
 * list is non-empty. Callers supply rows through setNews or appendNews and quote snapshots through
 * setStockList, and each call redraws the whole list. While binding, a row looks up its stock in
 * the quote cache by a normalised market-plus-symbol key and shows dashes when nothing is cached.
 * Taps on a row or on its stock area go to the registered OnNewsClickListener with a
 * NewsDetailType naming the tapped part.
 */
package com.soltetec.newstar.module.quote.optional.news.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.PriceFormatter
import com.lorneza.StockColorHelper
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DateFormatter
import com.soltetec.newstar.module.quote.optional.news.fragment.NewsDetailType
import com.soltetec.newstar.module.quote.optional.news.fragment.OptionalNewsType
import com.soltetec.newstar.module.quote.quote.quotelist.format.StockFormatter
import com.soltetec.newstar.support.utils.getPercentColor
import com.soltetec.newstar.support.widget.ItemViewHolder
import com.sina.ggt.httpprovider.data.optional.optionalNews.OptionalNewsReponseListBean
import kotlinx.android.extensions.LayoutContainer

/**
 * The constructor argument becomes newsType, whose only use is deciding whether the first row
 * shows its note label.
 */
class NewsAdapter(type: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var itemViewType: Int = 0
    private var newsList: ArrayList<OptionalNewsReponseListBean> = arrayListOf()


    private var listener: OnNewsClickListener? = null
    /**
     * Fixed at -1 in init; getItemViewType returns it for the footer slot and onCreateViewHolder
     * checks it to inflate the footer layout.
     */
    private val footerViewType: Int
    private var newsType: Int = 0
    /**
     * Quote snapshots keyed by trimmed, lowercased market plus symbol, so " SH" and "600000 " give
     * "sh600000"; bindStockQuote builds the same key to read them.
     */
    private val cacheStockMap = HashMap<String, Stock>()
    /**
     * Merges into the cache rather than replacing it: a stock with an existing key overwrites the
     * old entry and the others stay. A null or empty list changes nothing and triggers no redraw;
     * if an exception is thrown mid-loop, entries stored so far remain and the redraw is skipped.
     */
    fun setStockList(stockList: List<Stock>?) {
        if (stockList?.isNotEmpty() == true) {
            try {
                val length = stockList.size
                var stock: Stock
                var key: String
                for (i in 0 until length) {
                    stock = stockList[i]
                    key = stock.market.trim() + stock.symbol.trim()
                    key = key.toLowerCase()
                    cacheStockMap[key] = stock
                }
                notifyDataSetChanged()
            } catch (e: Exception) {

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == footerViewType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.home_common_footer, parent, false)
            ItemViewHolder(parent.context, view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_optional_notice, parent, false)
            NewsViewHolder(view)
        }
    }

    /**
     * Adds one slot for the footer only when there is news: 3 items give 4, while an empty list
     * gives 0, so no footer appears alone.
     */
    override fun getItemCount(): Int {
        return if (newsList.size > 0) newsList.size + 1 else newsList.size
    }


    /**
     * With 3 items, position 3 returns the footer type -1 and positions 0 to 2 return
     * itemViewType, which stays 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (newsList.size > 0 && position == newsList.size) {
            footerViewType
        } else {
            itemViewType
        }
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    fun appendNews(newsList: List<OptionalNewsReponseListBean>) {
        this.newsList.addAll(newsList)
        notifyDataSetChanged()
    }

    fun setNews(newsList: List<OptionalNewsReponseListBean>) {
        this.newsList.clear()
        appendNews(newsList)
    }


    /**
     * Only news rows are bound; the footer holder is left as inflated, and a null item from
     * getNewsItem skips binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NewsViewHolder) {
            val newsItem = getNewsItem(position)
            if (newsItem != null) {
                holder.bindMarketLogo(newsItem)
                holder.bindNewsText(newsItem)
                // Visibility is set in both branches because holders are recycled: a view that
                // showed the note at position 0 must hide it when rebound elsewhere.
                if (position == 0 && OptionalNewsType.ONLY_OPTIONAL_NOTICE.type == this.newsType) {
                    holder.containerView.findViewById<TextView>(R.id.tv_note)?.visibility = View.VISIBLE
                } else {
                    holder.containerView.findViewById<TextView>(R.id.tv_note)?.visibility = View.GONE
                }
                // Runs after bindNewsText, so a cached quote overwrites the percent text that
                // bindNewsText took from priceLimit.
                holder.bindStockQuote(newsItem, this@NewsAdapter.cacheStockMap)
                // Listeners are reassigned on every bind so a recycled holder reports the item it
                // shows now.
                holder.containerView.findViewById<RelativeLayout>(R.id.optional_news_and_notice_item).setOnClickListener {
                    notifyListener(newsItem, NewsDetailType.NEW_OR_NOTICE_DETAIL)
                }
                holder.containerView.findViewById<RelativeLayout>(R.id.optional_news_and_notice_stock_item).setOnClickListener {
                    notifyListener(newsItem, NewsDetailType.STOCK_DETAIL_ACTIIVTY)
                }
            }
        }
    }

    private fun notifyListener(newsResponseListBean: OptionalNewsReponseListBean, newsDetailType: NewsDetailType) {
        this.listener?.onNewsClick(newsResponseListBean, newsDetailType)
    }


    class NewsViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindMarketLogo(newsItem: OptionalNewsReponseListBean) {
            val marketLogo = containerView.findViewById<ImageView>(R.id.iv_item_market_logo)
            val marketCode = newsItem.stock.market
            marketLogo.setImageResource(StockFormatter.getMarketLabelRes(marketCode))

        }

        /**
         * Percent shows priceLimit plus a percent sign, or "--" when empty. When type parses to 2
         * the row uses a fixed label, eventName and eventDate formatted with false; any other
         * number uses media, title and ctime_str formatted with true. A non-numeric type makes
         * toInt throw.
         */
        fun bindNewsText(newsItem: OptionalNewsReponseListBean) {
            if (TextUtils.isEmpty(newsItem.stock.priceLimit)) {
                containerView.findViewById<TextView>(R.id.tv_up_down_percent).text = "--"
            } else {
                containerView.findViewById<TextView>(R.id.tv_up_down_percent).text = newsItem.stock.priceLimit + "%"
            }

            if (newsItem.type.toInt() == 2) {
                containerView.findViewById<TextView>(R.id.tv_optional_type).text = "公告"
                containerView.findViewById<TextView>(R.id.tv_title).text = newsItem.eventName
                containerView.findViewById<TextView>(R.id.tv_time).text = DateFormatter.format(newsItem.eventDate, false)
            } else {
                containerView.findViewById<TextView>(R.id.tv_optional_type).text = newsItem.media
                containerView.findViewById<TextView>(R.id.tv_title).text = newsItem.title
                containerView.findViewById<TextView>(R.id.tv_time).text = DateFormatter.format(newsItem.ctime_str, true)
            }

        }

        /**
         * On a cache hit, colours the percent by the stock's change rate and formats it from last
         * price and previous close, each 0 when missing; on a miss or any exception, both fields
         * show "--" in the colour for a zero change.
         */
        fun bindStockQuote(newsItem: OptionalNewsReponseListBean, cacheStockMap: java.util.HashMap<String, Stock>) {
            try {
                val key = (newsItem.stock.market.trim() + newsItem.stock.symbol.trim()).toLowerCase()
                val stock = cacheStockMap[key]
                if (stock != null) {
                    containerView.findViewById<TextView>(R.id.tv_up_down_percent).setTextColor(getPercentColor(StockColorHelper.getChangeRate(stock)))
                    containerView.findViewById<TextView>(R.id.tv_up_down_percent).text = PriceFormatter.formatPercent(stock.dynaQuotation?.lastPrice?.toFloat()
                            ?: 0.0f, stock.statistics?.preClosePrice?.toFloat()
                            ?: 0.0f, 2)
                    containerView.findViewById<TextView>(R.id.tv_company_name).text = stock.name
                } else {
                    containerView.findViewById<TextView>(R.id.tv_up_down_percent).text = "--"
                    containerView.findViewById<TextView>(R.id.tv_up_down_percent).setTextColor(getPercentColor(0.0))
                    containerView.findViewById<TextView>(R.id.tv_company_name).text = "--"
                }
            } catch (exc: Exception) {
                containerView.findViewById<TextView>(R.id.tv_up_down_percent).text = "--"
                containerView.findViewById<TextView>(R.id.tv_company_name).text = "--"
                containerView.findViewById<TextView>(R.id.tv_up_down_percent).setTextColor(getPercentColor(0.0))
            }

        }
    }

    /**
     * Returns null outside 0 until the list size, which includes the footer position.
     */
    fun getNewsItem(position: Int): OptionalNewsReponseListBean? {
        return if (position in 0 until newsList.size) {
            newsList[position]
        } else null
    }

    fun setListener(optionalNewsAndNoticeListener: OnNewsClickListener) {
        this.listener = optionalNewsAndNoticeListener
    }

    interface OnNewsClickListener {
        fun onNewsClick(newsResponseListBean: OptionalNewsReponseListBean, newsDetailType: NewsDetailType)
    }

    init {
        this.footerViewType = -1
        this.newsType = type
    }
}
