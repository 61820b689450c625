/*
 * Manages fragment pages for a ViewPager, pairing each fragment with the data item it was built
 * from and its current position in an ItemHolder, which is the object handed back to the pager.
 * instantiateItem and destroyItem queue add and remove operations on one shared pending
 * transaction, which finishUpdate commits and clears. When data changes, getItemPosition checks
 * each holder's data against the item now at its index through the abstract hooks and records any
 * new position in the holder, and compactItems then moves holders to those indices. States of
 * destroyed fragments are kept by position and reapplied when the page is rebuilt, and
 * saveState/restoreState carry them across recreation.
 */
package com.soltetec.newstar.module.headline

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.soltetec.newstar.support.tabs.TabFragmentAdapter

/**
* Description:头条模块Adapter基类，选择性重用FragmentStatePagerAdapter的代码
* </p>
*/
abstract class BaseHeadlinePagerAdapter<T>(mFragmentManager: FragmentManager, context: Context) : TabFragmentAdapter(context, mFragmentManager) {
    private val fragmentManager: FragmentManager
    private val tag = "FragmentStatePagerAdapter"
    /**
     * Created lazily by the first add or remove in an update pass, and committed then cleared by
     * finishUpdate.
     */
    private var transaction: FragmentTransaction? = null
    /**
     * Indexed by page position; an entry is null where no state was saved.
     */
    private val savedStates = ArrayList<Fragment.SavedState?>()
    /**
     * Indexed by each holder's position, with null where no fragment is live; compactItems
     * replaces the whole list.
     */
    private var items = ArrayList<ItemHolder<T>?>()
    private var primaryFragment: Fragment? = null
    /**
     * Set by getItemPosition so that compactItems rebuilds items only after positions may have
     * moved.
     */
    private var dataChanged: Boolean = false//数据是否改变

    init {
        fragmentManager = mFragmentManager
    }

    override fun startUpdate(container: ViewGroup) {
        // Fragments are added under container.id, so a container without an id cannot host them.
        if (container.id == View.NO_ID) {
            throw IllegalStateException("ViewPager with adapter $this requires a view id")
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A holder is reused only while its recorded position still equals this position;
        // otherwise items is compacted and a new fragment is still created here.
        val oldHolder = if (items.size > position) {
            items[position]
        } else {
            null
        }
        if (oldHolder != null) {
            if (oldHolder.position == position) {
                return oldHolder//如果当前位置的Fragment已经存在，直接返回
            }
            compactItems()//已经设置过Fragment，但位置改变了
        }

        val f = getItem(position)
        // Reapplies the state saved when this position's fragment was last destroyed.
        if (savedStates.size > position) {
            val fss = savedStates[position]
            if (fss != null) {
                f.setInitialSavedState(fss)
            }
        }
        // Pads with nulls so the slot can be assigned, e.g. size 2 and position 4 add three nulls.
        while (this.items.size <= position) {
            this.items.add(null)
        }
        // New pages start hidden; setPrimaryItem turns the menu and visibility hint on for the
        // page being shown.
        f.setMenuVisibility(false)
        f.userVisibleHint = false
        // The data captured here is what getItemPosition later compares with the item now at this
        // index.
        val holder = ItemHolder(f, getItemAt(position), position)
        this.items[position] = holder

        (transaction ?: fragmentManager.beginTransaction().also { transaction = it }).add(container.id, f)

        // The pager receives the holder, not the fragment, which is why the other overrides cast
        // obj to ItemHolder.
        return holder
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val holder = obj as ItemHolder<T>
        val fragment = holder.fragment
        while (savedStates.size <= position) {
            savedStates.add(null)
        }
        // State is saved only for a fragment that is still added; otherwise the slot is cleared.
        savedStates[position] = if (fragment.isAdded) fragmentManager.saveFragmentInstanceState(fragment) else null
        this.items[position] = null

        (transaction ?: fragmentManager.beginTransaction().also { transaction = it }).remove(fragment)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        val holder: ItemHolder<*>? = obj as? ItemHolder<*>
        val fragment = holder?.fragment
        // Identity comparison, so the hint flags change only when a different page becomes
        // primary; the old one is hidden first.
        if (fragment !== this.primaryFragment) {
            if (this.primaryFragment != null) {
                this.primaryFragment!!.setMenuVisibility(false)
                this.primaryFragment!!.userVisibleHint = false
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true)
                fragment.userVisibleHint = true
            }
            this.primaryFragment = fragment
        }
    }

    override fun finishUpdate(container: ViewGroup) {
        // Runs the queued operations synchronously, even after the host's state is saved; clearing
        // the field makes the next pass begin a new transaction.
        transaction?.commitNowAllowingStateLoss()
        this.transaction = null
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return (obj as ItemHolder<*>).fragment.view === view
    }

    /**
     * When the data item at the holder's index differs, the holder's item is looked up again, e.g.
     * after tabs 0 and 2 swap, a holder at 0 with item A gets position 2; an item that is gone
     * yields POSITION_NONE, which compactItems drops.
     */
    override fun getItemPosition(obj: Any): Int {
        dataChanged = true
        val holder: ItemHolder<T> = obj as ItemHolder<T>
        val index = items.indexOf(holder)
        if (index < 0) {
            return POSITION_UNCHANGED
        }
        val itemData = holder.data
        if (!isSameItem(itemData, getItemAt(index))) {
            val holder1 = items[index]
            var position = indexOfItem(itemData)
            if (position < 0) {
                position = POSITION_NONE
            }
            holder1?.position = position
            return position
        }
        return POSITION_UNCHANGED
    }

    override fun notifyDataSetChanged() {
        // The superclass call makes the pager query getItemPosition for its pages, and
        // compactItems then applies the recorded positions.
        super.notifyDataSetChanged()
        compactItems()
    }

    /**
     * Builds a list of the old size and places each holder at its recorded position, dropping
     * negative positions and growing the list when needed, e.g. [A at 2, B at 1, null] becomes
     * [null, B, A].
     */
    private fun compactItems() {
        if (!dataChanged) {
            return
        }
        dataChanged = false
        val list = ArrayList<ItemHolder<T>?>(items.size)
        repeat(items.size) {
            list.add(null)//预填空数据
        }
        items.forEach {
            if (it != null && it.position >= 0) {
                while (list.size <= it.position) {
                    list.add(null)//确保如果有比原集合大的需要插入的位置，数组不出现IndexOutOfBoundsException
                }
                list[it.position] = it
            }
        }
        items = list
    }

    /**
     * Returns null when there are neither saved states nor added fragments.
     */
    override fun saveState(): Parcelable? {
        var state: Bundle? = null
        if (savedStates.size > 0) {
            state = Bundle()
            val fss = arrayOfNulls<Parcelable>(savedStates.size)
            savedStates.toArray(fss)

            state.putParcelableArray("states", fss)
        }
        for (i in 0 until items.size) {
            val holder = items[i]
            val f = holder?.fragment
            if (f != null && f.isAdded) {
                if (state == null) {
                    state = Bundle()
                }
                // The index after the f prefix is parsed back by restoreState.
                val key = "f$i"
                fragmentManager.putFragment(state, key, f)
            }
        }
        return state
    }

    /**
     * Holders rebuilt here take their data from getItemAt, so they match the current list rather
     * than the saved one.
     */
    override fun restoreState(parcelable: Parcelable?, loader: ClassLoader?) {
        if (parcelable != null) {
            val bundle = parcelable as Bundle
            bundle.classLoader = loader
            val fss = bundle.getParcelableArray("states")
            savedStates.clear()
            this.items.clear()
            if (fss != null) {
                for (i in fss.indices) {
                    savedStates.add(fss[i] as? Fragment.SavedState)
                }
            }
            val keys = bundle.keySet()
            for (key in keys) {
                if (key.startsWith("f")) {
                    val index = java.lang.Integer.parseInt(key.substring(1))
                    val f = fragmentManager.getFragment(bundle, key)
                    if (f != null) {
                        while (this.items.size <= index) {
                            this.items.add(null)
                        }
                        f.setMenuVisibility(false)
                        this.items[index] = ItemHolder(f, getItemAt(index), index)
                    }
                }
            }
        }
    }

    /**
     * Must return a negative value when the item is absent.
     */
    abstract fun indexOfItem(item: T?): Int

    abstract fun isSameItem(a: T?, b: T?): Boolean

    /**
     * Expected to return null for positions beyond the data.
     */
    abstract fun getItemAt(position: Int): T?

    class ItemHolder<D>(val fragment: Fragment, val data: D?, var position: Int)
}
