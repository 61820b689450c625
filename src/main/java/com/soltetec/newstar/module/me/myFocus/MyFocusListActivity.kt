package com.soltetec.newstar.module.me.myFocus

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.databinding.ActivityMyFocusListBinding
import com.soltetec.newstar.provider.framework.BaseMVPViewBindingActivity
import org.jetbrains.anko.intentFor

/**
 * 我的关注列表展示
 * */
class MyFocusListActivity : BaseMVPViewBindingActivity<NBPresenter<*, *>, ActivityMyFocusListBinding>() {
    private lateinit var pagerAdapter: MyFocusPagerAdapter

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(context.intentFor<MyFocusListActivity>())
        }
    }

    override fun inflateBinding(): ActivityMyFocusListBinding {
        return ActivityMyFocusListBinding.inflate(LayoutInflater.from(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViewPager()
    }

    private fun setupViewPager() {
        // The adapter is attached before setViewPager so the tab strip can read its pages.
        pagerAdapter = MyFocusPagerAdapter(supportFragmentManager)
        viewBinding.myFollowTab.setTabSpaceEqual(true)
        viewBinding.myFollowViewPager.adapter = pagerAdapter
        // A limit of 3 with three pages keeps every page alive once created, so switching tabs
        // does not recreate them.
        viewBinding.myFollowViewPager.offscreenPageLimit = 3
        viewBinding.myFollowTab.setSnapOnTabClick(true)
        // Title order must match the adapter positions: 栏目 is type 1, 题材 is type 2, 老师 is type 0.
        // The count must equal getCount, which is 3.
        viewBinding.myFollowTab.setViewPager(viewBinding.myFollowViewPager, arrayOf("栏目", "题材", "老师"))
    }

}
