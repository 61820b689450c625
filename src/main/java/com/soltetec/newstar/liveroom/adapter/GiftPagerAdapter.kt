/*
 * Splits a gift list into pages of at most 8 and shows each page in a ViewPager as an inflated
 * layout holding a RecyclerView driven by LiveRoomGiftAdapter. Pages are built once in init, and
 * `pages` maps each page index to its slice of `gifts`. When a cell is tapped, its gift is marked
 * chosen within that page, the page redraws, and the optional listener receives the gift.
 */
package com.soltetec.newstar.liveroom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.soltetec.newstar.liveroom.R
import com.soltetec.newstar.liveroom.util.GridSpacingDecoration
import com.sina.ggt.httpprovider.data.gift.Gift

class GiftPagerAdapter(
        var gifts: List<Gift>,
        private val context: Context,
        var itemHeight: Int) : PagerAdapter() {
    /**
     * Keys run from 0 to count-1, which is why instantiateItem can use `!!`. Each value is a
     * subList view over `gifts`.
     */
    private val pages = HashMap<Int, List<Gift>>()
    var listener: OnGiftSelectedListener? = null

    /**
     * With 20 gifts, size is 2 and the loop runs over i = 0..2, giving pages 0-7, 8-15 and 16-19.
     * With 16 gifts, the loop runs over i = 0..1 only, so both pages are full.
     */
    init {
        // split the gifts into pages of 8
        if (gifts.size < 8) {
            // An empty list still gives one empty page.
            pages[0] = gifts
        } else {
            val size = gifts.size / 8
            for (i in 0 until (gifts.size + 7) / 8) {
                if (i == size) {
                    pages[i] = gifts.subList(i * 8, gifts.size)
                } else {
                    pages[i] = gifts.subList(i * 8, 8 * (i + 1))
                }
            }
        }
    }

    override fun getCount(): Int {
        return pages.size
    }

    /**
     * Removes exactly the view that instantiateItem returned as the page's key object.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = createPageView(container, pages[position]!!)
        (container as ViewPager).addView(view)
        return view
    }

    private fun createPageView(container: ViewGroup, gifts: List<Gift>): View {
        val view = LayoutInflater.from(context).inflate(R.layout.gift_pager_item, container, false)
        val rv = view.findViewById<RecyclerView>(R.id.rv_gift)
        val adapter = LiveRoomGiftAdapter(itemHeight)
        adapter.setNewData(gifts)
        // `position` indexes this page's slice, not the whole gift list.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            for (gift in gifts) {
                gift.choose = false
            }
            gifts[position].choose = true
            adapter.notifyDataSetChanged()
            listener?.onGiftSelected2(gifts[position])
        }
        rv.adapter = adapter
        view.findViewById<RecyclerView>(R.id.rv_gift).addItemDecoration(GridSpacingDecoration())
        return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }
}
