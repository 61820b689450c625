/*
 * Feeds a RecyclerView with push message rows followed by one trailing footer row. Callers fill
 * the backing list through replaceAll or append, and both end in notifyDataSetChanged.
 * onBindViewHolder then fills each message row and looks at the message before it to decide
 * whether the row's date label, time label and divider show. It also wires the row's click to the
 * listener set through setMessageCenterListener. The newsType passed in picks TYPE_SYSTEM rows,
 * which show a title and line_divider_system, or other rows, which hide the title and use
 * line_divider_stock.
 */
package com.soltetec.newstar.module.message.system

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DateFormatUtils
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.support.utils.DeviceUtils
import com.sina.ggt.httpprovider.data.me.message.PushMessageResult
import kotlinx.android.extensions.LayoutContainer

/**
 * @Description: 消息适配器
 */
class SystemMessageAdapter(private val newsType: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type returned for every message row; the footer uses footerViewType, so the two values
     * must differ for onCreateViewHolder to tell the rows apart.
     */
    private var footerType = 0 // 0是正常类型
    private val footerViewType = -1
    private val newsList = mutableListOf<PushMessageResult.PushMessageBean>()
    private var listener: MessageCenterListener? = null

    companion object {
        val TYPE_SYSTEM = 0
        val TYPE_STOCK = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == footerViewType) {
            FooterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_common_footer, parent, false))
        } else {
            NewsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_system_message, parent, false),
                newsType)
        }
    }

    /**
     * The footer row exists only when there are messages: 3 messages give a count of 4 with the
     * footer at position 3, while an empty list gives 0 and no footer.
     */
    override fun getItemCount(): Int = if (newsList.size > 0) newsList.size + 1 else newsList.size

    override fun getItemViewType(position: Int): Int {
        // Only the slot right after the last message is the footer; with 3 messages, position 3
        // returns -1 and positions 0 to 2 return 0.
        return if (newsList.size > 0 && position == newsList.size) footerViewType else footerType
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    fun append(news: List<PushMessageResult.PushMessageBean>) {
        newsList.addAll(news)
        notifyDataSetChanged()
    }

    /**
     * Clears first so the list holds exactly the new items; the single notify happens inside
     * append.
     */
    fun replaceAll(news: List<PushMessageResult.PushMessageBean>) {
        newsList.clear()
        append(news)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NewsViewHolder) {
            // Returns early for a position outside the list, which leaves the row with whatever a
            // previous bind put in it.
            val bean = getItem(position) ?: return
            holder.bindNews(bean)
            // The click handler is set on every bind, so a recycled row reports the message it now
            // shows and not the one it held before.
            holder.itemView.findViewById<LinearLayout>(R.id.rl_push_message).setOnClickListener {
                notifyListener(bean)
            }

            // Every branch below sets both labels explicitly, because recycled rows keep the
            // visibility a previous bind gave them. The first row always shows its full date and
            // time.
            if (position == 0) {
                holder.itemView.findViewById<TextView>(R.id.tv_month_day_time).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_hour_minutes_time).visibility = View.VISIBLE
            } else {
                val lastNewsBean = getItem(position - 1)
                val itemNewsBean = getItem(position)
                //两个时间是否为同一天
                val isSameDay = DateFormatUtils.isSameDay(lastNewsBean?.createTime ?: 0, itemNewsBean?.createTime ?: 0)
                if (isSameDay) {
                    holder.itemView.findViewById<TextView>(R.id.tv_month_day_time).visibility =
                        View.GONE
                    //两个时间的时分如果相等则隐藏时分
                    val hourMinutes = DateFormatUtils.format(lastNewsBean?.createTime ?: 0, "HH:mm")
                    val nextHourMinutes = DateFormatUtils.format(itemNewsBean?.createTime ?: 0, "HH:mm")
                    // Within one day, rows in the same minute collapse: 09:15 followed by 09:15
                    // hides the second row's time, while 09:15 followed by 09:40 shows 09:40.
                    if (hourMinutes == nextHourMinutes) {
                        holder.itemView.findViewById<TextView>(R.id.tv_hour_minutes_time).visibility = View.GONE
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.tv_hour_minutes_time).visibility =
                            View.VISIBLE
                    }
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_month_day_time).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tv_hour_minutes_time).visibility = View.VISIBLE
                }
            }

            // The divider shows only when the date label is hidden, that is, between messages of
            // the same day. The divider not used by this list type is always hidden.
            if (newsType == TYPE_SYSTEM) {
                holder.itemView.findViewById<View>(R.id.line_divider_system).visibility =
                    if (holder.itemView.findViewById<TextView>(R.id.tv_month_day_time).visibility == View.VISIBLE) View.GONE else View.VISIBLE
                holder.itemView.findViewById<View>(R.id.line_divider_stock).visibility = View.GONE
            } else {
                holder.itemView.findViewById<View>(R.id.line_divider_system).visibility = View.GONE
                holder.itemView.findViewById<View>(R.id.line_divider_stock).visibility =
                    if (holder.itemView.findViewById<TextView>(R.id.tv_month_day_time).visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        } else if (holder is FooterViewHolder) {
            // The footer colour is read through the application instance rather than the parent
            // view's context.
            holder.itemView.findViewById<ConstraintLayout>(R.id.cs_common_footer).setBackgroundColor(
                NBApplication.getInstance().resources.getColor(R.color.window_background)
            )
            holder.itemView.findViewById<TextView>(R.id.tv_common_footer).text = "没有更多"
            holder.itemView.findViewById<TextView>(R.id.tv_common_footer).setTextColor(Color.parseColor("#FF98A0B3"))
        }
    }

    /**
     * Fills the text of one message row; whether the date and time labels are visible is decided
     * afterwards by the adapter.
     */
    class NewsViewHolder(override val containerView: View, private val newsType: Int) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindNews(newsItem: PushMessageResult.PushMessageBean) {
            when (newsType) {
                // Only TYPE_SYSTEM rows show a title, and a message without one gets
                // DeviceUtils.getDefaultTitle instead; every other type hides the title view.
                TYPE_SYSTEM -> {
                    itemView.findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                    if (TextUtils.isEmpty(newsItem.messageTitle)) {
                        itemView.findViewById<TextView>(R.id.tv_title).text =
                            DeviceUtils.getDefaultTitle(itemView.findViewById<TextView>(R.id.tv_title).context)
                    } else {
                        itemView.findViewById<TextView>(R.id.tv_title).text = newsItem.messageTitle
                    }
                }
                else -> {
                    itemView.findViewById<TextView>(R.id.tv_title).visibility = View.GONE
                }
            }
            val tvContent = itemView.findViewById<TextView>(R.id.tv_content)
            // Empty or null content gets a fixed prompt instead of a blank line.
            if (TextUtils.isEmpty(newsItem.messageContent)) {
                tvContent.text = "点击查看更多内容"
            } else {
                tvContent.text = newsItem.messageContent
            }
            // Both labels are filled on every bind, even when the adapter then hides them, so a
            // label made visible on a recycled row never shows stale text.
            itemView.findViewById<TextView>(R.id.tv_month_day_time).text =
                DateFormatUtils.format(newsItem.createTime, "yyyy年M月d日")
            itemView.findViewById<TextView>(R.id.tv_hour_minutes_time).text =
                DateFormatUtils.format(newsItem.createTime, "HH:mm")
        }
    }

    class FooterViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer

    private fun notifyListener(bean: PushMessageResult.PushMessageBean) {
        listener?.onItemClick(bean)
    }

    /**
     * Bounds-checked lookup that returns null instead of throwing for negative positions and for
     * the footer position or beyond.
     */
    fun getItem(position: Int): PushMessageResult.PushMessageBean? {
        return if (position >= 0 && position < newsList.size) {
            newsList[position]
        } else null
    }

    interface MessageCenterListener {
        fun onItemClick(bean: PushMessageResult.PushMessageBean)
    }

    /**
     * Keeps one listener, and a later call replaces the earlier one; clicks before any call do
     * nothing.
     */
    fun setMessageCenterListener(listener: MessageCenterListener) {
        this.listener = listener
    }
}
