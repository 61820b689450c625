/*
 * Binds SpecialStockV2 entries into half-width cards for a BaseQuickAdapter grid. convert sizes
 * each card from the screen width and turns recordChangeRatio into a signed, colored percentage.
 * It then fills the stock name and selection date and picks an icon and mark image by strategy
 * code. Last, it toggles between an unlock prompt and the stock name based on a permission check.
 * SpecialViewHolder looks its views up once; each one is nullable, so every write is skipped when
 * the layout lacks that id.
 */
package com.soltetec.newstar.module.home.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hyphenate.im.chat.utils.DisplayUtils
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DateFormatter
import com.soltetec.newstar.module.me.permission.StockType
import com.soltetec.newstar.module.me.permission.UserPermissionManager
import com.soltetec.newstar.support.utils.DimensionUtils
import com.soltetec.newstar.support.utils.StockEntryNavigator
import com.sina.ggt.httpprovider.data.SpecialStockV2

/**
 * Description:项目精选股票样式adapter
 */
class SpecialStockAdapter : BaseQuickAdapter<SpecialStockV2, SpecialStockAdapter.SpecialViewHolder>(R.layout.item_home_special_stock) {
    override fun convert(holder: SpecialViewHolder, item: SpecialStockV2) {
        val context = holder.itemView.context
        val container = holder.container
        val lp = container?.layoutParams
        if (lp != null) {
            // Card width is (screen width − 79dp) / 2, so two cards share a row. For example, a
            // 1080px screen at 3x density gives (1080 − 237) / 2 = 421px after toInt.
            lp.width = ((DimensionUtils.getScreenWidth(context.resources) - DisplayUtils.dp2px(context, 79f)) / 2).toInt()
        }
        container?.layoutParams = lp
        val resources = context.resources
        var percentColor = resources.getColor(R.color.common_quote_red)
        val green = resources.getColor(R.color.common_quote_green)
        val gray = resources.getColor(R.color.common_quote_gray)
        val stockPoolName = item.stockPoolName ?: ""
        val strategyCode = item.code
        val xlabelActivitylist = item.labels
        val percent = item.recordChangeRatio
        holder.poolName?.text = placeholderIfEmpty(stockPoolName)
        // The sign comes from the text. Empty gives a gray "--", any "-" gives green "-1.2%", and
        // otherwise red with a plus, so "3.5" shows "+3.5%". The !! cannot fail because
        // TextUtils.isEmpty already handled null.
        val percentStr = when {
            TextUtils.isEmpty(percent) -> {
                percentColor = gray
                "--"
            }
            percent!!.contains("-") -> {
                percentColor = green
                "$percent%"
            }
            else -> {
                "+$percent%"
            }
        }

        holder.winRate?.text = percentStr
        holder.winRate?.setTextColor(percentColor)
        // Name and date are only filled from the record when recordStock exists; otherwise both
        // show dashes.
        if (item.recordStock != null) {
            val recordStock = item.recordStock
            holder.stockName?.text = recordStock?.name
            holder.time?.text = String.format("入选日期：%s", DateFormatter.formatDate(item.recordTime))
        } else {
            holder.stockName?.text = "--"
            holder.time?.text = String.format("入选日期：%s", "--")
        }

        // These defaults remain for any code not listed, including ZTXF, whose branch is empty.
        var iconRes = R.mipmap.ic_home_lzxf
        var markRes = R.mipmap.ic_home_lzxf_mark
        when (strategyCode) {

            "BDDJ" -> {
                iconRes = R.mipmap.ic_home_bddj
                markRes = R.mipmap.ic_home_bddj_mark
            }

            "WPQN" -> {
                iconRes = R.mipmap.ic_home_wpqn
                markRes = R.mipmap.ic_home_wpqn_mark
            }

            "ZTXF" -> {
            }
        }

        holder.icon?.setImageResource(iconRes)
        holder.label?.setImageResource(markRes)
        val hasSpecialGold = UserPermissionManager.getInstance().hasPermission(StockType.SPECIAL_GOLD_STOCK)

        // The unlock prompt and the stock name are mutually exclusive. The name stays hidden
        // behind the prompt unless the user holds SPECIAL_GOLD_STOCK or
        // StockEntryNavigator.isSameJobFlag returns true.
        holder.unlock?.visibility = if (!hasSpecialGold && !StockEntryNavigator.isSameJobFlag(context)) View.VISIBLE else View.GONE
        holder.stockName?.visibility = if (!hasSpecialGold && !StockEntryNavigator.isSameJobFlag(context)) View.GONE else View.VISIBLE
    }

    /**
     * Returns "--" for null or empty input, otherwise the input unchanged.
     */
    private fun placeholderIfEmpty(str: String?): String? {
        return if (TextUtils.isEmpty(str)) "--" else str
    }

    class SpecialViewHolder(view: View?) : BaseViewHolder(view) {
        val container: RelativeLayout? = view?.findViewById(com.soltetec.kepler.R.id.rl_item_container)
        val poolName: TextView? = view?.findViewById(com.soltetec.kepler.R.id.tv_pool_name)
        val label: ImageView? = view?.findViewById(com.soltetec.kepler.R.id.iv_label)
        val icon: ImageView? = view?.findViewById(R.id.iv_icon)
        val winRate: TextView? = view?.findViewById(R.id.tv_strategy_win_rate)
        val stockName: TextView? = view?.findViewById(com.soltetec.kepler.R.id.tv_stock_name)
        val unlock: TextView? = view?.findViewById(R.id.tv_unlock)
        val time: TextView? = view?.findViewById(R.id.tvTime)
    }

}
