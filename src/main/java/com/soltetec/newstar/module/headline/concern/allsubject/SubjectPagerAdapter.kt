/*
 * Pages label items as SubjectFragments, one per item, and takes each page title from the item's
 * name. setItems rebuilds the fragment list and notifies the pager. POSITION_NONE and
 * identity-based ids make every page be recreated rather than reused.
 */
package com.soltetec.newstar.module.headline.concern.allsubject

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.soltetec.newstar.module.headline.concern.subject.SubjectFragment
import com.sina.ggt.httpprovider.data.KeyValueItem

class SubjectPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private var items: List<KeyValueItem>? = null
    private val fragments = ArrayList<SubjectFragment>()

    @JvmName("setItems1")
    fun setItems(items: List<KeyValueItem>?) {
        // A null argument becomes an empty list, so getCount returns 0 and no fragments are built.
        this.items = (items as MutableList<KeyValueItem>?) ?: ArrayList()
        this.fragments.clear()
        items?.forEachIndexed { index, keyValueItem ->
            fragments.add(SubjectFragment.newInstance(keyValueItem.code, index))
        }
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * FragmentPagerAdapter tags fragments by this id. Using the instance's identity hash means
     * fragments rebuilt by setItems get fresh ids instead of matching cached pages at the same
     * position.
     */
    override fun getItemId(position: Int): Long {
        return System.identityHashCode(fragments[position]).toLong()
    }

    /**
     * Marks every page as changed, so notifyDataSetChanged drops the existing pages and fetches
     * new ones from getItem.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return items?.get(position)?.name ?: ""
    }

    override fun getCount(): Int {
        return items?.size ?: 0
    }

    @JvmName("getItems1")
    fun getItems(): List<KeyValueItem>? {
        return items
    }
}
