/*
 * Shows recommended items in a multi-type list, with a header layout and a content layout
 * registered at construction. convert casts every item to RecommendItem and fills title and
 * introduction, using dashes when they are empty. It shows the first label's name or a default
 * text, and styles that label with one of two palettes depending on whether the item sits at index
 * 0 of the adapter data.
 */
package com.soltetec.newstar.module.home.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.soltetec.newstar.R
import com.soltetec.newstar.module.home.model.RecommendItem

/**
 * @description:今日精选推荐适配器
 */
class TodayChoiceAdapter(private val context: Context) : BaseMultiItemQuickAdapter<MultiItemEntity, ChoiceViewHolder>(null)  {
    init {
        addItemType(HEADER_TYPE, R.layout.item_home_today_choice_header)
        addItemType(contentType, R.layout.item_home_today_choice)
    }


    override fun convert(holder: ChoiceViewHolder, item: MultiItemEntity) {
        // The cast applies to every item regardless of its item type, so any entry that is not a
        // RecommendItem throws ClassCastException.
        val info = (item as RecommendItem).recommendInfo
        val title = info.title
        val description = info.introduction
        holder.title?.text = if (TextUtils.isEmpty(title)) {
            "--"
        } else {
            title
        }
        holder.introduction?.text =  if (TextUtils.isEmpty(description)) {
            "--"
        } else {
            description
        }
        val labels = info.labels
        // The default text is used when labels is null or empty, and again below when the first
        // label's name is empty.
        val labelName = if (!labels.isNullOrEmpty()) {
            labels[0].name
        } else {
            "热议"
        }
        holder.addOnClickListener(com.soltetec.kepler.R.id.rl_item_container)
        // indexOf compares with equals, so an item equal to the first one also gets the first-item
        // styling; the list is scanned on every bind.
        val isFirst = this.data.indexOf(item) == 0
        holder.label?.apply {
            text = if (TextUtils.isEmpty(labelName)) {
                "热议"
            } else {
                labelName
            }

            setTextColor(Color.parseColor(if (isFirst) "#FFFF2E04" else "#FF3D7DFF"))
            setBackgroundResource(if (isFirst) R.mipmap.bg_home_today_choice_lable_pink else R.mipmap.bg_home_today_choice_lable_blue)
        }
    }

    companion object {
         private const val HEADER_TYPE = 0x0000
         /**
          * Readable from outside but only set inside; the companion init assigns the same value
          * the initializer already gave it.
          */
         var contentType : Int = 0x0001
             private set

         init {
             contentType = 0x0001
         }
    }
}
