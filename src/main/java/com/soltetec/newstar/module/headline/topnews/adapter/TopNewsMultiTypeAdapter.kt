/*
 * Binds a feed of TopNews items to one of seven row layouts, chosen by each item's itemType, and
 * reports taps to an optional listener. convert sends every full bind through dispatchConvert to a
 * per-type bind method, while partial binds carrying a payload only recolour the title. A tapped
 * news row marks the item read, records it with CacheHelper, and asks for a payload rebind of its
 * own position. The three-image rows keep one nested grid adapter per inner RecyclerView in
 * moreImageAdapters.
 */
package com.soltetec.newstar.module.headline.topnews.adapter

import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nortevio.ytxemotionkeyboard.utils.StringUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.android.kotlin.ext.click
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.image.loadRounded
import com.soltetec.newstar.base.support.image.loadWithOptions
import com.soltetec.newstar.databinding.AdItemBinding
import com.soltetec.newstar.databinding.NewsImageItemBinding
import com.soltetec.newstar.databinding.NewsTextItemBinding
import com.soltetec.newstar.databinding.NewsCoverItemBinding
import com.soltetec.newstar.databinding.TopicNewsItemBinding
import com.soltetec.newstar.databinding.VideoNewsItemBinding
import com.soltetec.newstar.module.headline.CacheHelper
import com.sina.ggt.httpprovider.data.news.TopNews

/**
 * The listener is optional; when it is null, taps on news rows still mark them read and refresh
 * the title colour, but no callback fires.
 */
class TopNewsMultiTypeAdapter(val listener: OnNewsActionListener? = null)
    : BaseMultiItemQuickAdapter<TopNews, BaseViewHolder>(emptyList()) {

  /**
   * onNewsClick serves types 257, 258, 259 and 261, onAdClick serves 260, and onTopicClick serves
   * 262. Topic and ad taps do not change isRead.
   */
  interface OnNewsActionListener {
    fun onNewsClick(news: TopNews)

    fun onAdClick(news: TopNews)

    fun onTopicClick(news: TopNews)
  }

  companion object {

  }

  /**
   * Keyed by the inner RecyclerView instance, so a recycled row finds its existing adapter and
   * gets its layout manager and adapter only on the first bind.
   */
  private val moreImageAdapters = HashMap<RecyclerView, TopNewsMoreImageAdapter>()

  /**
   * A TopNews row renders only if its itemType is one of these seven values, since dispatchConvert
   * switches on the same numbers.
   */
  init {
    addItemType(256, R.layout.top_news_feed_empty)
    addItemType(257, R.layout.top_news_feed_no_image)
    addItemType(258, R.layout.top_news_feed_one_image)
    addItemType(259, R.layout.top_news_feed_more_image)
    addItemType(260, R.layout.top_news_feed_ad)
    addItemType(261, R.layout.top_news_feed_video)
    addItemType(262, R.layout.top_news_feed_topic)
  }

  override fun convert(helper: BaseViewHolder, item: TopNews?) {
    dispatchConvert(helper, item)
  }

  override fun convertPayloads(helper: BaseViewHolder, item: TopNews?, payloads: List<Any?>) {
    convertPayloadsWithUpdate(helper, item, payloads)
  }

  /**
   * Only the first payload is read, and it is taken as a String. Only "update_read" has an effect;
   * other strings and an empty payload list leave the row untouched.
   */
  protected fun convertPayloadsWithUpdate(helper: BaseViewHolder, news: TopNews?, payloads: List<Any?>) {
    if (payloads.isNotEmpty()) {
      val payload = payloads.first() as String
      when (payload) {
        "update_read" -> bindReadState(helper, news)
      }
    }
  }

  /**
   * Looks up tvNewsTitle by id, unlike the full binds, which go through generated bindings. A null
   * news or a null isRead counts as unread and gets the darker colour.
   */
  private fun bindReadState(holder: BaseViewHolder, news: TopNews?) {
    val tvTitle = holder.getView<AppCompatTextView>(R.id.tvNewsTitle)
    if (news?.isRead == true) {
      tvTitle.setTextColor(Color.parseColor("#FF999999"))
    } else {
      tvTitle.setTextColor(Color.parseColor("#FF333333"))
    }
  }

  /**
   * A null news gives a null type and matches no branch, so nothing is bound. Type 256 is matched
   * on purpose and left empty. Inside the other branches, news is smart-cast to non-null.
   */
  protected fun dispatchConvert(helper: BaseViewHolder, news: TopNews?) {
    when (news?.itemType) {
      256 -> {}
      257 -> bindNoImageItem(NewsTextItemBinding.bind(helper.itemView), news, helper.adapterPosition)
      258 -> bindOneImageItem(NewsCoverItemBinding.bind(helper.itemView), news, helper.adapterPosition)
      259 -> bindMoreImageItem(NewsImageItemBinding.bind(helper.itemView), news, helper.adapterPosition)
      260 -> bindAdItem(AdItemBinding.bind(helper.itemView), news)
      261 -> bindVideoItem(VideoNewsItemBinding.bind(helper.itemView), news, helper.adapterPosition)
      262 -> bindTopicItem(TopicNewsItemBinding.bind(helper.itemView), news)
    }
  }

  /**
   * The topic cover comes from subImageUrl rather than appImageUrlList. Topic rows never change
   * their title colour for read state.
   */
  private fun bindTopicItem(binding: TopicNewsItemBinding, news: TopNews) {
    binding.run {
      binding.newsTitle.text = news.newsTitle
      binding.source.text = news.source ?: ""
      if (!StringUtils.isEmpty(news.source)) binding.source.visible() else binding.source.gone()
      binding.cover.loadWithOptions(news.subImageUrl, 4, R.drawable.sp_placeholder_4radius, R.drawable.sp_placeholder_4radius)
      binding.showTime.text = news.showTimeLabel
      binding.container.click { listener?.onTopicClick(news) }
    }
  }

  private fun bindVideoItem(binding: VideoNewsItemBinding, news: TopNews, position: Int) {
    binding.run {
      binding.newsTitle.text = news.newsTitle
      binding.source.text = news.source ?: ""
      if (!StringUtils.isEmpty(news.source)) binding.source.visible() else binding.source.gone()
      // Only the first URL in appImageUrlList is used; a null list passes null to the loader.
      binding.videoCover.loadWithOptions(news.appImageUrlList?.firstOrNull(), 4, R.drawable.sp_image_placeholder, R.drawable.sp_image_placeholder)

      // Only the first label is shown, and only when it has a non-empty name and topStatus is not
      // 0. For example, a label named "Hot" with topStatus 0 stays hidden.
      val label = news.labels?.firstOrNull()
      binding.label.text = label?.name ?: ""
      if (!StringUtils.isEmpty(label?.name)) {
        if (news.topStatus != 0) {
          binding.label.visible()
        } else {
          binding.label.gone()
        }
      } else {
        binding.label.gone()
      }
      binding.showTime.text = news.showTimeLabel

      if (news.isRead == true) {
        binding.newsTitle.setTextColor(Color.parseColor("#FF999999"))
      } else {
        binding.newsTitle.setTextColor(Color.parseColor("#FF333333"))
      }
      // The position is captured at bind time. The payload makes convertPayloads recolour just the
      // title instead of rebinding the whole row.
      binding.container.click {
        news.isRead = true
        notifyItemChanged(position, "update_read")
        CacheHelper.markSeen(news.newsId)
        listener?.onNewsClick(news)
      }
    }
  }

  private fun bindAdItem(binding: AdItemBinding, news: TopNews) {
    binding.run {
      // Both the image and the optional caption come from ext.newsAD; a missing ext or newsAD
      // yields a null image and a hidden caption.
      binding.adImage.loadRounded(news.ext?.newsAD?.image, 5)
      val label = news.ext?.newsAD?.shareDescription
      binding.adLabel.text = label ?: ""
      if (StringUtils.isEmpty(label)) {
        binding.adLabel.gone()
      } else {
        binding.adLabel.visible()
      }
      binding.container.click {
        listener?.onAdClick(news)
      }
    }
  }

  private fun bindMoreImageItem(binding: NewsImageItemBinding, news: TopNews, position: Int) {
    binding.run {
      binding.newsTitle.text = news.newsTitle
      binding.source.text = news.source ?: ""
      if (!StringUtils.isEmpty(news.source)) binding.source.visible() else binding.source.gone()
      binding.showTime.text = news.showTimeLabel

      // The inner grid is built once per RecyclerView and then reused. Later binds only swap its
      // data when the URLs differ.
      var adapter = moreImageAdapters[binding.newsImageList]
      if (adapter == null) {
        adapter = TopNewsMoreImageAdapter()
        binding.newsImageList.layoutManager = GridLayoutManager(binding.root.context, 3)
        binding.newsImageList.adapter = adapter
        moreImageAdapters[binding.newsImageList] = adapter
      }

      val data = news.appImageUrlList
      // At most three URLs are kept to fill the three-column grid. For example, five URLs become
      // the first three, and a null list stays null.
      val listUrl = data?.take(3)
      if (hasImageListChanged(adapter, listUrl)) {
        adapter.setNewData(listUrl)
      }

      val label = news.labels?.firstOrNull()
      binding.label.text = label?.name ?: ""
      if (!StringUtils.isEmpty(label?.name)) {
        if (news.topStatus != 0) {
          binding.label.visible()
        } else {
          binding.label.gone()
        }
      } else {
        binding.label.gone()
      }
      if (news.isRead == true) {
        binding.newsTitle.setTextColor(Color.parseColor("#FF999999"))
      } else {
        binding.newsTitle.setTextColor(Color.parseColor("#FF333333"))
      }
      binding.container.click {
        news.isRead = true
        notifyItemChanged(position, "update_read")
        CacheHelper.markSeen(news.newsId)
        listener?.onNewsClick(news)
      }
      // Taps on the image grid are forwarded to the item root
      binding.newsImageList.setOnTouchListener(object : View.OnTouchListener {
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
          if (event?.action == MotionEvent.ACTION_UP) {
            binding.root.performClick()
          }
          return false
        }
      })
    }
  }

  /**
   * Returns true when the new list is null, when its size differs from the adapter's data, or when
   * any same-index URL differs. For example, held [a, b, c] against new [a, b, d] has equal sizes
   * but differs at index 2, so the result is true. Identical lists reach the end of the apply
   * block and return the false size comparison.
   */
  private fun hasImageListChanged(adapter: TopNewsMoreImageAdapter, list: List<String>?): Boolean {
    return list == null || (adapter.data.size != list.size).apply {
      if (this) return true
      adapter.data.forEachIndexed { index, imgUrl ->
        if (list[index] == imgUrl) return@forEachIndexed
        return true
      }
    }
  }

  private fun bindOneImageItem(binding: NewsCoverItemBinding, news: TopNews, position: Int) {
    binding.run {
      binding.newsTitle.text = news.newsTitle
      binding.source.text = news.source ?: ""
      if (!StringUtils.isEmpty(news.source)) binding.source.visible() else binding.source.gone()
      binding.showTime.text = news.showTimeLabel
      val label = news.labels?.firstOrNull()
      binding.label.text = label?.name ?: ""
      if (!StringUtils.isEmpty(label?.name)) {
        if (news.topStatus != 0) {
          binding.label.visible()
        } else {
          binding.label.gone()
        }
      } else {
        binding.label.gone()
      }
      if (news.isRead == true) {
        binding.newsTitle.setTextColor(Color.parseColor("#FF999999"))
      } else {
        binding.newsTitle.setTextColor(Color.parseColor("#FF333333"))
      }
      // The cover uses the first URL only; when appImageUrlList is null, the safe call passes null
      // to the loader.
      binding.cover.loadWithOptions(news.appImageUrlList?.get(0), 4, R.drawable.sp_placeholder_4radius, R.drawable.sp_placeholder_4radius)
      binding.container.click {
        news.isRead = true
        notifyItemChanged(position, "update_read")
        CacheHelper.markSeen(news.newsId)
        listener?.onNewsClick(news)
      }
    }
  }

  /**
   * Same binding as the one-image row without the cover: title, source, first-label badge, read
   * colour and time.
   */
  private fun bindNoImageItem(binding: NewsTextItemBinding, news: TopNews, position: Int) {
    binding.run {

      binding.newsTitle.text = news.newsTitle
      binding.source.text = news.source ?: ""
      if (!StringUtils.isEmpty(news.source)) binding.source.visible() else binding.source.gone()
      val label = news.labels?.firstOrNull()
      binding.label.text = label?.name ?: ""
      if (!StringUtils.isEmpty(label?.name)) {
        if (news.topStatus != 0) {
          binding.label.visible()
        } else {
          binding.label.gone()
        }
      } else {
        binding.label.gone()
      }
      if (news.isRead == true) {
        binding.newsTitle.setTextColor(Color.parseColor("#FF999999"))
      } else {
        binding.newsTitle.setTextColor(Color.parseColor("#FF333333"))
      }
      binding.showTime.text = news.showTimeLabel
      // Order matters here: isRead is set before notifyItemChanged, so the payload rebind sees the
      // new state and bindReadState applies the read colour.
      binding.container.click {
        news.isRead = true
        notifyItemChanged(position, "update_read")
        CacheHelper.markSeen(news.newsId)
        listener?.onNewsClick(news)
      }
    }
  }
}
