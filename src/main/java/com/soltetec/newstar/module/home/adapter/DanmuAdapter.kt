/*
 * Feeds a RecyclerView with a looping list of DanmuInfo entries. Once data exists, getItemCount
 * reports Int.MAX_VALUE, so positions run far past the list, and bindHolder wraps them back with a
 * modulo. setDanmuList replaces the shared dataList and forces a full rebind. Each bound row gets
 * a rounded background and label colors from one of two palettes chosen by position parity, plus a
 * circle-cropped avatar loaded through Glide.
 */
package com.soltetec.newstar.module.home.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.soltetec.android.kotlin.ext.dp2px
import com.soltetec.newstar.databinding.DanmuItemBinding
import com.soltetec.newstar.support.widget.danmu.DanmuInfo

/**
 * Description: 弹幕列表
 */
class DanmuAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    /**
     * Owned by the adapter and only replaced wholesale through setDanmuList. While it is empty,
     * getItemCount returns 0, so bindHolder is never reached and its modulo never divides by zero.
     */
    private val dataList = ArrayList<DanmuInfo>()

    override fun getItemCount(): Int {
        // endless scrolling over the list; nothing to show while it is empty
        return if (dataList.isEmpty()) 0 else Int.MAX_VALUE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as DanmuViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): DanmuViewHolder {
        val binding = DanmuItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DanmuViewHolder(binding)
    }

    fun bindHolder(holder: DanmuViewHolder, position: Int) {
        // Parity of the raw position, not the wrapped index, picks the palette. With 3 items,
        // position 3 maps to item 0 but is odd, so the same item alternates palettes on successive
        // loops.
        val danMuColor = if (position % 2 == 0) {
            DanMuColor(Color.parseColor("#FFEBF2FF"), Color.parseColor("#FF3D7DFF"))
        } else {
            DanMuColor(Color.parseColor("#FFFAF6EF"), Color.parseColor("#FFC88B2B"))
        }
        holder.bind(dataList[position % dataList.size], danMuColor)
    }

    fun setDanmuList(danmuList: List<DanmuInfo>) {
        dataList.clear()
        dataList.addAll(danmuList)
        // A full notify is used because the reported count jumps between 0 and Int.MAX_VALUE
        // rather than tracking the list size.
        notifyDataSetChanged()
    }

    inner class DanmuViewHolder(viewBinding: DanmuItemBinding) : RecyclerView.ViewHolder(viewBinding.root) {
        private val binding = viewBinding

        fun bind(danmu: DanmuInfo, danMuColor: DanMuColor) {
            // A new drawable is built on every bind, so a recycled row never keeps the previous
            // position's palette.
            val drawable = GradientDrawable()
            drawable.setColor(danMuColor.solidColor)
            val radius = 14.dp2px().toFloat()
            drawable.cornerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
            val rootView = binding.root
            rootView.background = drawable
            binding.tvUserLabel.text = "${shortenLabel(danmu.userName)} 正在诊断"
            binding.tvUserLabel.setTextColor(danMuColor.labelColor)
            binding.tvStockLabel.text = danmu.stockName.toString()
            binding.tvStockLabel.setTextColor(danMuColor.labelColor)
            Glide.with(rootView.context)
                .load(danmu.headerUrl)
                .apply(RequestOptions.circleCropTransform())
                .into(binding.ivUserAvatar)
        }

        /**
         * Keeps at most four characters: "ABCDEF" becomes "ABCD...", "ABCD" is returned as is, and
         * null or empty yields "", leaving only the suffix in the label.
         */
        private fun shortenLabel(text: String?): String {
            if (text.isNullOrEmpty()) return ""
            return if (text.length > 4) {
                "${text.substring(0, 4)}..."
            } else {
                text
            }
        }
    }

    data class DanMuColor(
        val solidColor: Int,
        val labelColor: Int
    )
}
