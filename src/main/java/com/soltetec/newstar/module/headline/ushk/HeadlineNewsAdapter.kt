/*
 * Backs a news RecyclerView with an internal list plus one trailing footer row. setNews replaces
 * the list and addNews appends to it, each redrawing everything. getItemCount and getItemViewType
 * place the footer at index news.size. Row and footer taps go to the optional
 * HeadlineItemClickListener, and news taps carry this adapter's newsType.
 */
package com.soltetec.newstar.module.headline.ushk

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DateFormatter
import com.sina.ggt.httpprovider.data.StockNews

/**
 * Description: 港美股资讯列表，最后一行为加载更多的页脚（加载动画和“没有更多”）。
 * newsType is "hkstock" or "usstock" and is handed back on every click.
 */
class HeadlineNewsAdapter(private val newsType: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface HeadlineItemClickListener {
        fun onNewsClick(news: StockNews, newsType: String)

        fun onFooterClick()
    }

    /**
     * Owned by the adapter; getNews exposes this same list object.
     */
    private val news = ArrayList<StockNews>()
    private var listener: HeadlineItemClickListener? = null
    private var hasLimit = false

    fun setItemClickListener(listener: HeadlineItemClickListener?) {
        this.listener = listener
    }

    fun setHasLimit(hasLimit: Boolean) {
        this.hasLimit = hasLimit
    }

    /**
     * The incoming list is copied into news, so later changes to it do not show.
     */
    fun setNews(list: List<StockNews>) {
        news.clear()
        news.addAll(list)
        notifyDataSetChanged()
    }

    fun addNews(list: List<StockNews>) {
        news.addAll(list)
        notifyDataSetChanged()
    }

    fun getNews(): List<StockNews> = news

    fun refresh() {
        notifyDataSetChanged()
    }

    /**
     * An empty list shows no footer either; for example, 10 news give 11 rows with the footer at
     * index 10.
     */
    override fun getItemCount(): Int = if (news.isEmpty()) 0 else news.size + 1

    override fun getItemViewType(position: Int): Int = if (position == news.size) TYPE_FOOTER else TYPE_NEWS

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_FOOTER) {
            FooterHolder(inflater.inflate(R.layout.item_headline_news_footer, parent, false))
        } else {
            NewsHolder(inflater.inflate(R.layout.item_headline_news, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer has no data; it only forwards taps to onFooterClick.
        if (holder is FooterHolder) {
            holder.itemView.setOnClickListener { listener?.onFooterClick() }
            return
        }
        // position is below news.size here because the footer holder has already returned above.
        val item = news[position]
        val newsHolder = holder as NewsHolder
        // An empty title shows "--", and a null source shows nothing.
        newsHolder.title.text = if (TextUtils.isEmpty(item.title)) "--" else item.title
        newsHolder.source.text = item.source ?: ""
        newsHolder.time.text = DateFormatter.formatTime(item.showTime)
        val imageUrl = item.attribute?.imageUrl
        // Rows without an image URL hide the image view; visibility is set on every bind because
        // holders are recycled.
        if (TextUtils.isEmpty(imageUrl)) {
            newsHolder.image.visibility = View.GONE
        } else {
            newsHolder.image.visibility = View.VISIBLE
            Glide.with(newsHolder.image).load(imageUrl).into(newsHolder.image)
        }
        // The listener is read at tap time, so one set after binding still applies.
        newsHolder.itemView.setOnClickListener { listener?.onNewsClick(item, newsType) }
    }

    class NewsHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each lookup throws if the row layout lacks the id.
         */
        val title: TextView = view.findViewById<TextView>(R.id.tv_news_title)!!
        val source: TextView = view.findViewById<TextView>(R.id.tv_news_source)!!
        val time: TextView = view.findViewById<TextView>(R.id.tv_news_time)!!
        val image: ImageView = view.findViewById<ImageView>(R.id.iv_news_image)!!
    }

    class FooterHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        private const val TYPE_NEWS = 0
        private const val TYPE_FOOTER = 1
    }
}
