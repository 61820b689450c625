/*
 * Shows three MyFollowFragment pages in a pager linked to a tab layout. onCreate runs the base
 * setup, then setupViewPager builds the adapter and binds tabs and pager together.
 */
package com.soltetec.newstar.module.me.myFocus

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.databinding.MyFocusListBinding
import com.soltetec.newstar.provider.framework.BaseMVPViewBindingActivity
import org.jetbrains.anko.intentFor

/**
 * 我的关注列表展示
 * */
class MyFocusListActivity : BaseMVPViewBindingActivity<NBPresenter<*, *>, MyFocusListBinding>() {
    private lateinit var pagerAdapter: MyFocusPagerAdapter

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(context.intentFor<MyFocusListActivity>())
        }
    }

    override fun inflateViewBinding(): MyFocusListBinding {
        return MyFocusListBinding.inflate(LayoutInflater.from(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViewPager()
    }

    private fun setupViewPager() {
        pagerAdapter = MyFocusPagerAdapter(supportFragmentManager)
        viewBinding.tabLayout.setTabSpaceEqual(true)
        viewBinding.viewPager.adapter = pagerAdapter
        // With three pages, a limit of 3 keeps every page attached when switching tabs, so none is
        // rebuilt.
        viewBinding.viewPager.offscreenPageLimit = 3
        viewBinding.tabLayout.setSnapOnTabClick(true)
        // Titles follow adapter order: the first labels newInstance(1), the second newInstance(2),
        // the third newInstance(0).
        viewBinding.tabLayout.setViewPager(viewBinding.viewPager, arrayOf("栏目", "题材", "老师"))
    }

}
